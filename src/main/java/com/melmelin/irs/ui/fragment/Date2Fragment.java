/*
 * Shows the time slots held by the second entry of MenuInstace's order info list as a list where
 * one slot can be picked. refreshList reloads the shared static orderList from that entry and
 * attaches a freshly built QuickAdapter. onCreateView calls it and then wires the row click
 * handler; setUserVisibleHint calls it again whenever the fragment becomes visible. A permitted
 * click clears every selection, marks the clicked row, rebuilds the list and posts a "refData"
 * string on the default EventBus.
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

public class Date2Fragment extends Fragment {
    private View rootView;
    private ListView listView;
    private QuickAdapter adapter;
    /**
     * Static, so all Date2Fragment instances share one list; the click handler reads rows from it
     * by position, which lines up with the adapter because both come from the same refreshList
     * call.
     */
    static List<OrderInfoModel.DataEntity.DataEntity2> orderList = new ArrayList<>();

    /**
     * Builds a new adapter on every call instead of notifying the old one, so every row is bound
     * again. get(1) throws IndexOutOfBoundsException if the order info list has fewer than two
     * entries.
     */
    final void refreshList() {
        orderList = MenuInstace.getInstance().getOrderInfoList().get(1).getData();
        adapter = new QuickAdapter<OrderInfoModel.DataEntity.DataEntity2>(MyActivityManager.getInstance().getActivity(), R.layout.item_date_hall, orderList) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // QuickAdapter calls convert once per row it displays; it only delegates to
                // bindItem.
                bindItem(helper, item);
            }

            protected void bindItem(BaseAdapterHelper helper, OrderInfoModel.DataEntity.DataEntity2 item) {
                // The hour is the text before the first colon of getJZSJ(), so "14:30" gives 14; a
                // non-numeric prefix makes parseInt throw NumberFormatException.
                int endHour = Integer.parseInt(item.getJZSJ().split(":")[0]);
                // Hours 12 and up get the 下午 prefix and 11 or less the 上午 prefix, so "11:30" stays
                // 上午 while "12:00" becomes 下午.
                if (endHour > 11) {
                    helper.setText(R.id.rb_btn, "下午 " + item.getKSSJ() + "-" + item.getJZSJ());
                } else {
                    helper.setText(R.id.rb_btn, "上午 " + item.getKSSJ() + "-" + item.getJZSJ());
                }
                // on today's date a slot is closed once the current hour reaches its end hour
                if (MenuInstace.getInstance().getOrderInfoList().get(1).getTime().equals(DateTools.getNowDateShort()) && DateTools.getHourOfDay() > (endHour - 1)) {
                    // With endHour 14 the test is hour > 13, so at 14:05 today the row reads as
                    // closed, at 13:59 it still shows places; on other dates the hour never
                    // matters.
                    helper.setText(R.id.tv_text, "预约时间已过");
                } else {
                    // Free places are getKYYRS() minus getYYJYRS(); 10 and 3 display 剩余7个名额.
                    helper.setText(R.id.tv_text, "剩余" + (item.getKYYRS() - item.getYYJYRS()) + "个名额");
                }
                // The radio button only mirrors the item's isSelect flag, so the selection shown
                // depends on the flags the items carry into each rebuild.
                RadioButton button = helper.getView(R.id.rb_btn);
                button.setChecked(item.isSelect());
            }
        };
        // setUserVisibleHint can run before onCreateView, while listView is still null; the adapter
        // is then attached once the view exists.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This instance keeps rootView when its view is created again. It is detached from its old
        // parent first because Android rejects adding a view that already has a parent.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        PLOG.jLog().i("这里执行");
        // Looked up on every call because rootView may be the reused view; refreshList follows so
        // it finds a list to attach the adapter to.
        listView = (ListView) rootView.findViewById(R.id.lv_date_hall);
        refreshList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeats bindItem's hour rule so a row shown as closed can't be selected; a
                // "14:30" slot today is refused from 14:00 on with a toast.
                int endHour = Integer.parseInt(orderList.get(position).getJZSJ().split(":")[0]);
                if (MenuInstace.getInstance().getOrderInfoList().get(1).getTime().equals(DateTools.getNowDateShort()) && DateTools.getHourOfDay() > (endHour - 1)) {
                    Toast.makeText(getActivity(), "预约时间已过，请选择其他时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing every flag first keeps at most one slot selected; since the clicked
                    // flag was just cleared, the toggle below always leaves it true.
                    for (OrderInfoModel.DataEntity.DataEntity2 entity : orderList) {
                        entity.setIsSelect(false);
                    }
                    orderList.get(position).setIsSelect(!orderList.get(position).isSelect());
                    // Rebuilding redraws the radio buttons and reassigns orderList, so the event
                    // below reads the row at this position from the reloaded list.
                    refreshList();
                    PLOG.jLog().i("点击了");
                    // Subscribers get one string: "refData", then getKSSJ() and getJZSJ() joined
                    // by "-", e.g. "refData09:00-10:30".
                    EventBus.getDefault().post("refData" + orderList.get(position).getKSSJ() + "-" + orderList.get(position).getJZSJ());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only ButterKnife bindings are released; rootView and listView are kept, which is what
        // lets onCreateView reuse the view.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Serialises the whole shared list to JSON on every visibility change, shown or hidden.
        PLOG.jLog().i("用户打开与隐藏" + isVisibleToUser + new Gson().toJson(orderList));
        // Rebuilding on each show re-evaluates closing text and free counts against the current
        // hour and the latest order info.
        if (isVisibleToUser) {
            refreshList();
        }
    }
}
