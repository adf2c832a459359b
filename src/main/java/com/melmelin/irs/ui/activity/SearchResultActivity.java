/*
 * Shows a list of notice titles fetched once when the screen opens; tapping one opens its app
 * address in a web view, and the back button closes the screen. The adapter and the click handler
 * are both built from the same data list in setData.
 */
package com.melmelin.irs.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.NoticeModel;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends AppCompatActivity {
    ListView lvSearch;
    ImageButton ibLogin;
    TextView tvNavTitle;
    RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView precedes ButterKnife.bind because bind looks the views up in this layout,
        // and loadData and the click binding both need the bound fields.
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        loadData();
        RxView.clicks(ibLogin).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void loadData() {
        // Requests notices with start 1, end 100 and type 2, passed as one quoted-key string;
        // setData runs only when the reply reports success, so a failure leaves the list empty.
        HttpMethods.getInstance().getNoticeList("{'start':'1','end':'100','type':'2'}", new ProgressSubscriber(new SubscriberOnNextListener<NoticeModel>() {
            @Override
            public void onNext(NoticeModel model) {
                if (model.isSuccess()) {
                    setData(model.getData());
                }
            }
        }, this));
    }

    final void setData(final List<NoticeModel.DataEntity> data) {
        lvSearch.setAdapter(new CommonAdapter<NoticeModel.DataEntity>(this, R.layout.search_item, data) {

            @Override
            public void convert(ViewHolder holder, NoticeModel.DataEntity dataEntity) {
                holder.setText(R.id.tv_title, dataEntity.getDoctitle());
            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data is the list the adapter shows, so position maps straight to the tapped
                // notice.
                NoticeModel.DataEntity model = data.get(position);
                // A null app address is passed on as an empty string rather than null.
                new OpenWebActivity().startWebViewTrue(model.getDocappurl() == null ? "" : model.getDocappurl());
            }
        });
    }
}
