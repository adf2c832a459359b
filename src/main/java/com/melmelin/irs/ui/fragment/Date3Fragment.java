/*
 * Lists the time slots of the third entry in MenuInstace's order info list and lets the user pick
 * one of them. refreshList reassigns the shared static orderList from that entry, builds a
 * QuickAdapter whose bindItem labels each slot, marks it closed or shows free places, and attaches
 * the adapter only when the list view exists. onCreateView creates or reuses the view, calls
 * refreshList and installs the click handler; setUserVisibleHint calls refreshList on each show. A
 * permitted click leaves just the clicked row selected, rebuilds the rows and announces the slot
 * on the default EventBus.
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

public class Date3Fragment extends Fragment {
    private View rootView;
    private ListView listView;
    private QuickAdapter adapter;
    /**
     * One list per class, shared by every Date3Fragment; the click handler indexes it by row
     * position, matching the adapter built from it in the same refreshList call.
     */
    static List<OrderInfoModel.DataEntity.DataEntity2> orderList = new ArrayList<>();

    final void refreshList() {
        // Reads index 2, so the order info list needs at least three entries or get throws
        // IndexOutOfBoundsException.
        orderList = MenuInstace.getInstance().getOrderInfoList().get(2).getData();
        adapter = new QuickAdapter<OrderInfoModel.DataEntity.DataEntity2>(MyActivityManager.getInstance().getActivity(), R.layout.item_date_hall, orderList) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // Per-row hook of QuickAdapter; it passes straight to bindItem.
                bindItem(helper, item);
            }

            protected void bindItem(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // Takes the part before the first colon as the hour, e.g. "17:00" gives 17;
                // parseInt throws NumberFormatException if that part is not a number.
                int endHour = Integer.parseInt(item.getJZSJ().split(":")[0]);
                // Anything ending at 12 or later is prefixed 下午, otherwise 上午; "11:59" is 上午,
                // "12:30" is 下午.
                if (endHour > 11) {
                    helper.setText(R.id.rb_btn, "下午 " + item.getKSSJ() + "-" + item.getJZSJ());
                } else {
                    helper.setText(R.id.rb_btn, "上午 " + item.getKSSJ() + "-" + item.getJZSJ());
                }
                // on today's date a slot is closed once the current hour reaches its end hour
                if (MenuInstace.getInstance().getOrderInfoList().get(2).getTime().equals(DateTools.getNowDateShort()) && DateTools.getHourOfDay() > (endHour - 1)) {
                    // For a slot ending at 10:00, today's rows show this from 10:00 onward (hour >
                    // 9); rows for any other date always fall to the count branch.
                    helper.setText(R.id.tv_text, "预约时间已过");
                } else {
                    // Shows getKYYRS() less getYYJYRS(); 8 and 8 display 剩余0个名额.
                    helper.setText(R.id.tv_text, "剩余" + (item.getKYYRS() - item.getYYJYRS()) + "个名额");
                }
                RadioButton button = helper.getView(R.id.rb_btn);
                // Checked state comes solely from isSelect, so the item flags set by the click
                // handler drive what is shown.
                button.setChecked(item.isSelect());
            }
        };
        // setUserVisibleHint can run before onCreateView, while listView is null; the adapter is
        // then only built and logged, and onCreateView's own call attaches it later.
        if (listView == null) {
            PLOG.jLog().i("lvDate==null");
        } else if (adapter == null) {
            PLOG.jLog().i("adapter==null");
        } else {
            // These logs are diagnostic only; setAdapter below runs whether or not rootView is
            // null.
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
        // The kept view is reused when this fragment's view is created again and must leave its
        // previous parent before being returned again.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        PLOG.jLog().i("这里执行");
        // Re-found on each view creation so it points into the current rootView before refreshList
        // tries to attach the adapter.
        listView = (ListView) rootView.findViewById(R.id.lv_date_hall);
        refreshList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same closing rule as bindItem, so tapping a row labelled closed only shows a
                // toast and changes nothing.
                int endHour = Integer.parseInt(orderList.get(position).getJZSJ().split(":")[0]);
                if (MenuInstace.getInstance().getOrderInfoList().get(2).getTime().equals(DateTools.getNowDateShort()) && DateTools.getHourOfDay() > (endHour - 1)) {
                    Toast.makeText(getActivity(), "预约时间已过，请选择其他时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Every flag is cleared before the toggle, which therefore always selects the
                    // tapped row and leaves no other row selected.
                    for (OrderInfoModel.DataEntity.DataEntity2 entity : orderList) {
                        entity.setIsSelect(false);
                    }
                    orderList.get(position).setIsSelect(!orderList.get(position).isSelect());
                    // Rebuilds the rows to show the new check mark; orderList is reassigned here,
                    // and the post below reads the tapped row from that list.
                    refreshList();
                    PLOG.jLog().i("点击了");
                    // Posts one string such as "refData13:00-17:00", built from getKSSJ() and
                    // getJZSJ() around a "-".
                    EventBus.getDefault().post("refData" + orderList.get(position).getKSSJ() + "-" + orderList.get(position).getJZSJ());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases only ButterKnife bindings; the held rootView and listView let the next
        // onCreateView reuse them.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the visibility flag and the shared list as JSON on every change, not only when
        // shown.
        PLOG.jLog().i("用户打开与隐藏" + isVisibleToUser + new Gson().toJson(orderList));
        // Each time the page becomes visible the rows are rebuilt, so closing and place counts
        // reflect the current hour and the latest order info.
        if (isVisibleToUser) {
            refreshList();
        }
    }
}
