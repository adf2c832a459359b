/*
 * Lists appointments from getMyOrderList and lets each one be cancelled. onCreate sets the layout,
 * binds views, wires listeners, sets an empty-state view and then loads data; a successful reply
 * reaches setDatas, which stores a new OrderAdapter and attaches it to lvSec. Each row shows the
 * hall, the column, the date with its time range and the sequence number. Its delete button calls
 * cancleYY, which on success removes that row through the shared orderAdapter.
 */
package com.melmelin.irs.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.BaseNomarModel;
import com.melmelin.irs.newwork.model.MyOrderListModel;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;

import org.greenrobot.eventbus.EventBus;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 我的预约
 */
public class OrderDescActivity extends AppCompatActivity {

    ImageButton ibLogin;
    ImageButton ibBack;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    ListView lvSec;
    TextView tvClean;
    /**
     * Only setDatas sets this field, and cancleYY removes rows through it; that works because
     * delete buttons exist only once this adapter is showing rows.
     */
    OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_desc);
        ButterKnife.bind(this);
        addListener();
        // While the list has no adapter or no rows, tv_empty is shown instead, including after the
        // last appointment is cancelled.
        lvSec.setEmptyView(findViewById(R.id.tv_empty));
        loadData();
    }

    private void addListener() {

        RxView.clicks(tvClean).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            }
        });


        // Both title buttons drop repeat taps within 300 ms of the first one; ibLogin finishes
        // this activity, while ibBack below only posts the openMainActivity String event.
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
                        EventBus.getDefault().post("openMainActivity");
                    }
                });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        HttpMethods.getInstance().getMyOrderList(new ProgressSubscriber(new SubscriberOnNextListener<MyOrderListModel>() {
            @Override
            public void onNext(MyOrderListModel myOrderListModel) {
                if (myOrderListModel.isSuccess()) {
                    setDatas(myOrderListModel.getData());

                }
            }
        }, OrderDescActivity.this));
    }

    class OrderAdapter extends QuickAdapter<MyOrderListModel.DataEntity> {

        public OrderAdapter(Context context, int layoutResId, List<MyOrderListModel.DataEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final MyOrderListModel.DataEntity item) {
            helper.setText(R.id.tv_dt, "预约大厅：" + item.getDtmc());
            helper.setText(R.id.tv_yylm, "预约栏目：" + item.getYwmc());
            // Joins the date with the start and end times: values R, S and E give 预约日期：R S-E.
            helper.setText(R.id.tv_yyrq, "预约日期：" + item.getYyrq() +" "+ item.getKssj() + "-" + item.getJzsj());
            helper.setText(R.id.tv_yyxlh, "预约序列号：" + item.getYyxh());
            helper.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read when the button is tapped, so the row's index at that
                    // moment is what cancleYY receives.
                    cancleYY(item,helper.getPosition());
                }
            });

        }
    }

    /**
     * 取消预约
     */
    final void cancleYY(final MyOrderListModel.DataEntity dataEntity, final int position) {
        // A negative position sends no request. The id is sent as text via "" + id. The row at
        // position is removed only on a successful reply; a failure leaves the list as it is.
        if (position >= 0) {
            HttpMethods.getInstance().cancelOrder("" + dataEntity.getId(), new ProgressSubscriber(new SubscriberOnNextListener<BaseNomarModel>() {
                @Override
                public void onNext(BaseNomarModel baseNomarModel) {
                    if (baseNomarModel.isSuccess()) {
                        orderAdapter.remove(position);

                    }

                }
            }, this));
        }
    }

    /**
     * 获取当前时间(精确到秒)
     */
    private long getCurrentTime() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // getTime is in milliseconds and integer division drops the remainder, so 12,999 ms gives
        // 12 seconds.
        long time = (timestamp.getTime()) / 1000;//获取当前时间戳
        return time;
    }

    final void setDatas(final List<MyOrderListModel.DataEntity> list) {
        // Each call builds a fresh adapter around the given list and replaces the field, so later
        // cancellations act on this latest list.
        orderAdapter = new OrderAdapter(this, R.layout.item_order_list, list);
        lvSec.setAdapter(orderAdapter);


    }

}
