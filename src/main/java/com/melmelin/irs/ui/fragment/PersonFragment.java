/*
 * Shows the shared orders as a single-choice list in which each row gives a morning or afternoon
 * time slot, the places left and a radio button for selection. A tap clears every order's
 * selection, selects the tapped one and rebuilds the adapter through updateAdapter. initViews
 * inflates the layout once and reuses it on later view creations, and onCreateView binds
 * ButterKnife to the view the superclass returns.
 */
package com.melmelin.irs.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.OrderInfoModel;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * orders is static, so every instance shares the same list; each instance keeps its own inflated
 * view.
 */
public class PersonFragment extends BaseFragment {
    static List<OrderInfoModel.DataEntity.DataEntity2> orders = new ArrayList<OrderInfoModel.DataEntity.DataEntity2>();
    /**
     * Kept across view destruction so initViews can reuse the inflated layout instead of inflating
     * it again.
     */
    private View cachedView;
    ListView listView;

    private QuickAdapter adapter;

    /**
     * Builds a new QuickAdapter over the shared orders on every call and installs it only when
     * listView is set.
     */
    final void updateAdapter() {
         adapter = new QuickAdapter<OrderInfoModel.DataEntity.DataEntity2>(MyActivityManager.getInstance().getActivity(),
                R.layout.item_date_hall, orders) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                fillItem(helper, item);
            }

            protected void fillItem(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // The hour before the colon in the end time picks the label. "13:30" gives 13,
                // which is above 11, so it shows afternoon; "11:45" gives 11, so it shows morning.
                // A value with no numeric hour throws NumberFormatException.
                if (Integer.parseInt(item.getJZSJ().split(":")[0]) > 11) {
                    helper.setText(R.id.rb_btn, "下午 " + item.getKSSJ() + "-" + item.getJZSJ());
                } else {
                    helper.setText(R.id.rb_btn, "上午 " + item.getKSSJ() + "-" + item.getJZSJ());
                }
                // Places left are KYYRS minus YYJYRS; for example, 20 and 7 give 13.
                helper.setText(R.id.tv_text, "剩余" + (item.getKYYRS() - item.getYYJYRS()) + "个名额");
                ((RadioButton) helper.getView(R.id.rb_btn)).setChecked(item.isSelect());
            }
        };


        if (listView == null) {
            PLOG.jLog().i("lvDate==null");
        } else if (adapter == null) {
            PLOG.jLog().i("adapter==null");
        } else {
            if (cachedView == null) {
                PLOG.jLog().i("view==null");
            }
            listView.setAdapter(adapter);

        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        if (cachedView != null) {
            //缓存的rootView需要判断是否已经被加过parent，
            //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        } else {
            cachedView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        PLOG.jLog().i("这里执行");
        // ButterKnife binds the views only after initViews returns
        listView = (ListView) cachedView.findViewById(R.id.lv_date_hall);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header here, so position indexes orders directly. Because every
                // order was just cleared, the toggle always leaves the tapped order selected.
                for (OrderInfoModel.DataEntity.DataEntity2 item : orders) {
                    item.setIsSelect(false);
                }
                orders.get(position).setIsSelect(!orders.get(position).isSelect());
                updateAdapter();

                PLOG.jLog().i("点击了");
            }
        });


        return cachedView;

    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds listView through PersonFragment$$ViewBinder to the same lv_date_hall view that
        // initViews found.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets listView to null, but cachedView is kept, so the next initViews looks the
        // list up again in the reused layout.
        ButterKnife.unbind(this);
    }
}
