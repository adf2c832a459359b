/*
 * Presents the time slots from the first entry of MenuInstace's order info list and lets the user
 * choose a single slot. refreshList reassigns the static orderList from that entry and sets a new
 * QuickAdapter on the list view once the view exists; bindItem labels each row, decides from
 * today's date and the current hour whether it is closed, and shows the free places. onCreateView
 * creates or reuses the view, calls refreshList, then installs the click handler, and
 * setUserVisibleHint repeats refreshList whenever the fragment is shown. A permitted click selects
 * the row alone, rebuilds the list and posts its times on the default EventBus.
 */
package com.melmelin.irs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.OrderInfoModel;
import com.melmelin.irs.tools.DateTools;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DateFragment extends Fragment {
    private View rootView;
    private ListView listView;
    private QuickAdapter adapter;
    /**
     * Static, so one list serves every DateFragment; refreshList replaces it, and the click
     * handler looks rows up in it by the adapter's position.
     */
    static List<OrderInfoModel.DataEntity.DataEntity2> orderList = new ArrayList<>();

    final void refreshList() {
        // Reads index 0, which throws IndexOutOfBoundsException if the order info list is empty.
        orderList = MenuInstace.getInstance().getOrderInfoList().get(0).getData();
        adapter = new QuickAdapter<OrderInfoModel.DataEntity.DataEntity2>(MyActivityManager.getInstance().getActivity(), R.layout.item_date_hall, orderList) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // QuickAdapter calls this for each displayed row; the work lives in bindItem.
                bindItem(helper, item);
            }

            protected void bindItem(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // The hour is whatever precedes the first colon of getJZSJ(); "09:30" yields 9,
                // and a non-numeric prefix makes parseInt throw NumberFormatException.
                int endHour = Integer.parseInt(item.getJZSJ().split(":")[0]);
                // 12 and above take the 下午 prefix, 11 and below take 上午; "09:30" is 上午, "13:00" is
                // 下午.
                if (endHour > 11) {
                    helper.setText(R.id.rb_btn, "下午 " + item.getKSSJ() + "-" + item.getJZSJ());
                } else {
                    helper.setText(R.id.rb_btn, "上午 " + item.getKSSJ() + "-" + item.getJZSJ());
                }
                // Logs the current hour beside this row's end hour for every bound row, which
                // helps trace the closing test below.
                PLOG.jLog().i("当前时间：" + DateTools.getHourOfDay() + "ssss-》" + endHour);
                // on today's date a slot is closed once the current hour reaches its end hour
                if (MenuInstace.getInstance().getOrderInfoList().get(0).getTime().equals(DateTools.getNowDateShort()) && DateTools.getHourOfDay() > (endHour - 1)) {
                    // For end hour 9, today's rows show this once the hour is 9 or later (hour >
                    // 8); rows for other dates never reach this branch.
                    helper.setText(R.id.tv_text, "预约时间已过");
                } else {
                    // Free places are getKYYRS() minus getYYJYRS(); 20 and 5 display 剩余15个名额.
                    helper.setText(R.id.tv_text, "剩余" + (item.getKYYRS() - item.getYYJYRS()) + "个名额");
                }
                RadioButton button = helper.getView(R.id.rb_btn);
                // The radio button takes its checked state only from the item's isSelect flag,
                // which the click handler sets.
                button.setChecked(item.isSelect());
            }
        };
        // listView is null while setUserVisibleHint runs before onCreateView; the adapter is then
        // only logged, and onCreateView's later call attaches it.
        if (listView == null) {
            PLOG.jLog().i("lvDate==null");
        } else if (adapter == null) {
            PLOG.jLog().i("adapter==null");
        } else {
            // Diagnostic logging only; it does not decide whether setAdapter runs.
            if (rootView == null) {
                PLOG.jLog().i("view==null");
            } else {
                PLOG.jLog().i("lvDate" +
                        listView.getVisibility());
                PLOG.jLog().i("adapter" +
                        listView.getParent());
                PLOG.jLog().i("view" +
                        rootView.getVisibility());
            }
            listView.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when this fragment's view is created again. It is detached from its old
        // container first, because Android throws if a view with a parent is added again.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        PLOG.jLog().i("这里执行");
        // Looked up after rootView is settled so refreshList attaches the adapter to the list
        // inside the view being returned.
        listView = (ListView) rootView.findViewById(R.id.lv_date_hall);
        refreshList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same closing rule as bindItem: a "09:30" slot tapped today at 9:10 is
                // refused with a toast.
                int endHour = Integer.parseInt(orderList.get(position).getJZSJ().split(":")[0]);
                if (MenuInstace.getInstance().getOrderInfoList().get(0).getTime().equals(DateTools.getNowDateShort()) && DateTools.getHourOfDay() > (endHour - 1)) {
                    Toast.makeText(getActivity(), "预约时间已过，请选择其他时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Every flag is cleared first, so the toggle below always sets the tapped row
                    // to true and no more than one row ends up selected.
                    for (OrderInfoModel.DataEntity.DataEntity2 entity : orderList) {
                        entity.setIsSelect(false);
                    }
                    orderList.get(position).setIsSelect(!orderList.get(position).isSelect());
                    // Rebuilds the rows so the radio buttons show the new choice; it also
                    // reassigns orderList, from which the post below reads the tapped row.
                    refreshList();
                    PLOG.jLog().i("点击了");
                    // Posts a single string such as "refData08:00-09:30": "refData" then getKSSJ()
                    // and getJZSJ() joined by "-".
                    EventBus.getDefault().post("refData" + orderList.get(position).getKSSJ() + "-" + orderList.get(position).getJZSJ());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only ButterKnife bindings are released; rootView and listView remain so onCreateView can
        // reuse the same view.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the flag and the entire shared list as JSON on every visibility change, hidden ones
        // included.
        PLOG.jLog().i("用户打开与隐藏" + isVisibleToUser + new Gson().toJson(orderList));
        // Rebuilding on each show re-checks the closing rule against the current hour and picks up
        // the latest order info list.
        if (isVisibleToUser) {
            refreshList();
        }
    }
}
