/*
 * Shows a three-row message menu and sends each row to its screen. onCreate binds the views, wires
 * throttled taps on the two title buttons, and fills the list through HomeAdapter. HomeAdapter
 * shows an unread badge on one row, taken from the launching intent's count extra. The third row
 * first asks the server for a service ticket, then opens a web page whose address carries a fresh
 * random token and that ticket.
 */
package com.melmelin.irs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MessageActivity extends AppCompatActivity {


    ImageButton ibLogin;
    ImageButton ibBack;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    ListView lvSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_message)
                .setSwipeBackView(R.layout.swipeback_default);
        ButterKnife.bind(this);
        // throttleFirst passes the first tap and drops any further taps in the next 300 ms, so a
        // double tap does not run the action twice.
        RxView.clicks(ibLogin)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
        RxView.clicks(ibBack)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Posts the string on the default EventBus. Whatever subscriber listens
                        // for it handles the switch; this activity does not.
                        EventBus.getDefault().post("openMainActivity");
                    }
                });


        // Order and wording matter: the click listener matches rows by position, while the badge
        // test and getDrawble match these exact titles.
        List<String> types = new ArrayList<>();
        types.add("我的预约");
        types.add("系统信息提醒");
        types.add("业务办理信息");
        HomeAdapter<String> adapter = new HomeAdapter<String>(this, R.layout.home_item, types);
        lvSec.setAdapter(adapter);
        lvSec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // 进入预约
                    startActivity(new Intent(MessageActivity.this, OrderDescActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(MessageActivity.this, MessageSystemActivity.class));
                } else if (position == 2) {
                    // A UUID with its dashes removed gives 32 hex characters. The same token goes
                    // into both the ticket request and the final redirect.
                    final String nsrToken = UUID.randomUUID().toString().replace("-", "");
                    HttpMethods.getInstance().getServiceTicket("http://203.0.113.46:160/phone1/myInfo.html?nsrToken=" + nsrToken,
                            new ProgressSubscriber<LoginModel>(new SubscriberOnNextListener<LoginModel>() {
                                @Override
                                public void onNext(LoginModel loginModel) {
                                    // Runs only after the ticket request delivers a result. The
                                    // ticket id from that response completes the redirect address.
                                    String url = "http://tax-service.example/servlet/ClientRedirectServlet?" + "serviceId=YWBLXX&nsrToken=" + nsrToken + "&" + "ticket=" + loginModel.getData().getServiceTicketId();
                                    // 令牌和票据不写入日志
                                    PLOG.jLog().i("url-->" + url.substring(0, url.indexOf('?')));
                                    new OpenWebActivity().startWebViewFormMenu(url, false, false, "业务办理信息");
                                }
                            }, MessageActivity.this));
                }
            }
        });

    }


    /**
     * An inner class, not static, so convert can read the activity's intent and call getDrawble.
     * Items must be Strings, because convert casts each one.
     */
    public class HomeAdapter<T> extends CommonAdapter<T> {

        public HomeAdapter(Context context, int layoutId, List<T> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, T o) {
            // Rows are reused, so the badge is hidden first. It is shown again only on the system
            // message row with a positive count, and a missing extra reads as 0.
            holder.setVisible(R.id.tv_un_count, false);
            String type = (String) o;
            if (type.equals("系统信息提醒")) {
                int count = getIntent().getIntExtra("count", 0);
                if (count > 0) {
                    holder.setVisible(R.id.tv_un_count, true);
                    holder.setText(R.id.tv_un_count, count + "");
                }

            }
            holder.setImageResource(R.id.iv_icon, getDrawble(type));
            holder.setText(R.id.tv_title, type);
        }
    }

    /**
     * Maps a row title to its icon. Any title not matched, such as the first row's, gets the
     * default icon.
     */
    final int getDrawble(String title) {
        if (title.equals("系统信息提醒")) {
            return R.mipmap.message_system;
        } else if (title.equals("业务办理信息")) {
            return R.mipmap.message_remind;
        }
        return R.mipmap.h_type_7;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        ButterKnife.unbind(this);
    }
}
