/*
 * Shows the menu list held by the shared MenuInstace holder, with an icon for each row chosen by
 * its name, and sends row taps to MenuItemClickListener. The content is wrapped in a left-edge
 * swipe-back container before the views are bound. One header button closes the screen and the
 * other posts an event to open the main screen; both are throttled against repeated taps.
 */
package com.melmelin.irs.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.MenuDataEntity;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SecondActivity extends BaseActivity {
    ImageButton ibLogin;
    TextView tvNavTitle;
    ListView lvSec;
    ImageButton ibBack;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Maps six exact menu names to icons h_type_1 to h_type_6; any other name, including a near
     * match with extra spaces, gets h_type_7. The name must not be null, since equals is called on
     * it.
     */
    final int getDrawble(String string) {
        return string.equals("一般纳税人申报") ? R.mipmap.h_type_1 :
                string.equals("小规模纳税人申报") ? R.mipmap.h_type_2 :
                        string.equals("双定户汇总申报") ? R.mipmap.h_type_3 :
                                string.equals("出口退税申报") ? R.mipmap.h_type_4 :
                                        string.equals("代开发票申报") ? R.mipmap.h_type_5 :
                                                string.equals("软件下载") ? R.mipmap.h_type_6 :
                                                        R.mipmap.h_type_7;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_second)
                .setSwipeBackView(R.layout.swipeback_default);
        // Binding must follow setContentView so the layout's views exist, and must come before the
        // listener setup that uses lvSec and the buttons.
        ButterKnife.bind(this);

        HomeAdapter adapter = new HomeAdapter(this, R.layout.home_item, MenuInstace.getInstance().getMenuDataList());
        lvSec.setAdapter(adapter);
        lvSec.setOnItemClickListener(new MenuItemClickListener(this));
        // throttleFirst lets through only the first click in each 300 ms window, so a double tap
        // runs the action once.
        RxView.clicks(ibLogin)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SecondLoginAction(this));
        RxView.clicks(ibBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SecondOpenMainAction(this));
    }

    /**
     * Raw-typed adapter over the shared menu list; convert casts every item to MenuDataEntity, so
     * the list must hold only that type.
     */
    public class HomeAdapter<T> extends CommonAdapter<T> {

        public HomeAdapter(Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, T t) {
            MenuDataEntity entity = (MenuDataEntity) t;
            holder.setImageResource(R.id.iv_icon, getDrawble(entity.getName()));
            holder.setText(R.id.tv_title, entity.getName());
        }
    }
}
