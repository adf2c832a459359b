/*
 * Shows a pull-to-refresh list of service menu entries and routes a tap on an entry to the right
 * screen. The menu is fetched through HttpMethods.getMenu in three cases: when the view is
 * created, when the user pulls down, and when an EventBus string event reports a login. Each
 * successful fetch installs a fresh HomeAdapter and a click listener bound to that result. A tap
 * stops with a toast for the guest user. Otherwise it opens SecondActivity for entries with
 * children, opens a web view directly for links with one fixed prefix, or first requests a service
 * ticket and then opens the service page with it.
 */
package com.melmelin.irs.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.UrlParse;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.MenuClassObj;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.activity.SecondActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.UUID;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
/**
 * Filled in by the view binder inside onCreateView and set back to null on unbind, so they are
 * usable only while the view exists.
 */
ListView rclView;
SwipeRefreshLayout idSwipeLy;

    private View view;




    public HomeFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before idSwipeLy is touched on the next line, since the field is null until
        // bound.
        ButterKnife.bind(this, view);
        idSwipeLy.setOnRefreshListener(this);
        idSwipeLy.setColorSchemeResources(R.color.colorPrimary);
        // Registration lets openMainActivity receive posted strings; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        loadData();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
       ButterKnife.unbind(this);
    }

    /**
     * Maps type "1" to "6" to the matching h_type icon, and any other value, for example "9", to
     * h_type_7. A null type throws, because equals is called on it.
     */
    private int getDrawble(String type) {

        if (type.equals("1")) {
            return R.mipmap.h_type_1;
        } else if (type.equals("2")) {
            return R.mipmap.h_type_2;
        } else if (type.equals("3")) {
            return R.mipmap.h_type_3;
        } else if (type.equals("4")) {
            return R.mipmap.h_type_4;
        } else if (type.equals("5")) {
            return R.mipmap.h_type_5;
        } else if (type.equals("6")) {
            return R.mipmap.h_type_6;
        } else {
            return R.mipmap.h_type_7;
        }
    }

    public class HomeAdapter extends QuickAdapter<MenuClassObj.DataEntity> {


        public HomeAdapter(Context context, int res, List<MenuClassObj.DataEntity> data) {
            super(context, res, data);
        }

        /**
         * Each row shows the entry's icon, loaded from its URL, and its name as title.
         */
        protected void bindItem(BaseAdapterHelper helper, MenuClassObj.DataEntity item) {
            helper.setImageUrl(R.id.iv_icon, item.getIcon());
            helper.setText(R.id.tv_title, item.getName());
        }

        @Override
        protected void convert(BaseAdapterHelper helper, MenuClassObj.DataEntity item) {
            // QuickAdapter calls convert once for each row it displays, and all row filling is
            // delegated to bindItem.
            bindItem(helper, item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // registered in onCreateView, so a view created again registers once more
        EventBus.getDefault().unregister(this);
    }
    /**
     * 加载数据
     */
    private void loadData() {
        HttpMethods.getInstance().getMenu(new NormalSubscriber() {
            @Override
            public void onNext(Object response) {
                // The response is cast without a check, so a result of any other type throws a
                // ClassCastException here.
                showMenu((MenuClassObj) response);
            }
            public void showMenu(final MenuClassObj menu) {
                // On an unsuccessful result nothing is changed, and the list keeps whatever
                // adapter it already had.
                if (menu.isSuccess()) {
                    // A new adapter is built on every successful load, replacing the previous list
                    // contents instead of merging with them.
                    final HomeAdapter adapter = new HomeAdapter(getActivity(), R.layout.home_item, menu.getData());

                    rclView.setAdapter(adapter);

                    // The listener captures this particular menu, so position indexes into the
                    // data of the same load that filled the list.
                    rclView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The current user is read from the MenuInstace singleton at tap time;
                            // a user ID equal to Constce.guestUserId gets the no-permission toast
                            // and nothing opens.
                            if (MenuInstace
                                    .getInstance()
                                    .getUser()
                                    .getData()
                                    .getUserIDNew()
                                    .equals(Constce.guestUserId)) {
                                Toast.makeText(MyActivityManager.getInstance().getActivity(),Constce.guestNoPermissionMessage,Toast.LENGTH_SHORT).show();
                                //游客身份需要登录或身份验证

                                return;

                            }
                            // An entry with a non-empty child list is a group: its children are
                            // stored in MenuInstace before SecondActivity starts, so that screen
                            // can read them.
                            if (menu.getData().get(position).getList() != null
                                    && menu.getData().get(position).getList().size() > 0) {

                                //2级页面
                                MenuInstace.getInstance().setMenuDataList(menu.getData().get(position).getList());
                                startActivity(new Intent(getActivity(), SecondActivity.class));
                            } else if ( menu.getData().get(position).getLink().startsWith("http://203.0.113.1:5002")) {
                                new OpenWebActivity()
                                        .startWebViewTrue(
                                                menu.getData().get(position).getLink());
                            } else {
                                // The random UUID without dashes is a 32-character hex string. The
                                // same value goes into both the ticket URL and the service URL, so
                                // the two requests carry a matching identifier.
                                final String uuid = UUID.randomUUID().toString()
                                        .replace("-", "");
                                final MenuClassObj.DataEntity dataEntity=  menu.getData().get(position);
                                PLOG.jLog().i("请求st路径"+ UrlParse.buildTicketUrl(dataEntity.getOrginLink(), uuid ));
                                //本界面3级页面都是H5的界面
                                HttpMethods.getInstance()
                                        .getServiceTicket(UrlParse.buildTicketUrl(dataEntity.getOrginLink(), uuid ),
                                                new ProgressSubscriber(new SubscriberOnNextListener() {
                                                    @Override
                                                    public void onNext(Object response) {
                                                        // The ticket ID from the response is combined with
                                                        // the entry's link and the same uuid to build the
                                                        // page URL, which opens titled "业务办理-" plus the
                                                        // entry name.
                                                        LoginModel loginModel = (LoginModel) response;
                                                        PLOG.jLog().i(
                                                                "请求路径"
                                                                        + dataEntity.getLink());


                                                        new OpenWebActivity().startWebViewFormMenu(
                                                                UrlParse.buildServiceUrl(dataEntity.getLink(),
                                                                        loginModel.getData()
                                                                                .getServiceTicketId(),
                                                                        uuid), false, false
                                                                ,"业务办理-"+ dataEntity.getName());
                                                    }
                                                }, getActivity()));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only the reload is started here; the spinner is stopped separately below.
        loadData();
        // The spinner is cleared after a fixed 2000 ms, whether or not the reload has finished;
        // by then the view may be gone and the layout unbound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check is needed because unbind may already have cleared the field when
                // this runs.
                if (idSwipeLy != null) {
                    idSwipeLy.setRefreshing(false);
                }
            }
        }, 2000l);
    }

    //登录成功后重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMainActivity(String s) {
        // Only the exact string "openMainActivity" triggers a reload, and only if a value is
        // stored under Constce.userTgtKey. When that key is missing, the default "" makes the
        // check fail.
        if (s.equals("openMainActivity")
                && !PreferenceUtils.getPrefString(
                getActivity().getApplicationContext(),
                Constce.userTgtKey, "").equals("")) {
            loadData();
        }
    }
}
