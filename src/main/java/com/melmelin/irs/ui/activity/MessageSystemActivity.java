/*
 * Shows a list of system notices. onCreate wraps the layout in a left-edge swipe-back container,
 * binds views through Butter Knife, wires the two title buttons and then requests the notice list.
 * When the reply reports success, setData installs a CommonAdapter that shows each entry's title
 * and publish time, and tapping a row opens that entry's app URL in a web view. The adapter and
 * the click listener share the one list passed to setData.
 */
package com.melmelin.irs.ui.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.melmelin.irs.newwork.model.NoticeModel;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 系统通知
 */
public class MessageSystemActivity extends BaseActivity {

    ImageButton ibLogin;
    ImageButton ibBack;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    ListView lvSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBack.attach(this, Position.LEFT).setContentView(R.layout.activity_message_system).setSwipeBackView(R.layout.swipeback_default);
        // This runs after SwipeBack has set the content view; binding any earlier would find no
        // views and fail on the first required id.
        ButterKnife.bind(this);
        // throttleFirst passes the first tap and drops further taps for 300 ms, so taps at 0, 100
        // and 350 ms call finish() at 0 and 350.
        RxView.clicks(ibLogin)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
        RxView.clicks(ibBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This only posts a plain String event on the default EventBus; the screen
                        // stays open, and whatever subscribes to that string reacts to it.
                        EventBus.getDefault().post("openMainActivity");
                    }
                });

        loadData();
    }

    private void loadData() {
        //系统通知类型为3
        HttpMethods.getInstance().getNoticeList("{'start':'1','end':'100','type':'3'}", new ProgressSubscriber(new SubscriberOnNextListener<NoticeModel>() {
            @Override
            public void onNext(NoticeModel noticeModel) {
                // Only a successful reply fills the list; otherwise lvSec gets no adapter and
                // stays blank.
                if (noticeModel.isSuccess()) {
                    setData(noticeModel.getData());
                }
            }
        }, MessageSystemActivity.this));

    }

    final void setData(final List<NoticeModel.DataEntity> list) {
        lvSec.setAdapter(new CommonAdapter<NoticeModel.DataEntity>(this, R.layout.item_system, list) {
            @Override
            public void convert(ViewHolder holder, NoticeModel.DataEntity item) {
                holder.setText(R.id.tv_title, item.getDoctitle());
                holder.setText(R.id.tv_date, item.getDocpubtime());
            }
        });
        lvSec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was given to the adapter, so the tapped
                // row and the entry match; a null app URL becomes an empty string before the web
                // view is started.
                NoticeModel.DataEntity dataEntity = list.get(position);
                new OpenWebActivity().startWebViewTrue(dataEntity.getDocappurl() == null ? "" : dataEntity.getDocappurl());
            }
        });

    }

    public class HomeAdapter<T> extends CommonAdapter<T> {

        public HomeAdapter(Context context, int layoutId, List<T> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final T item) {

        }

    }
}
