/*
 * Shows a four-column grid of service entries loaded from getMax8Count, and pull-to-refresh
 * reloads them. Tapping an entry does one of three things: it blocks guests with a toast, opens a
 * link directly, or first requests a service ticket and then opens the service page with it.
 * ButterKnife.bind must run in onCreateView before the refresh layout and recycler view are used,
 * and onDestroyView unbinds them.
 */
package com.melmelin.irs.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.melmelin.irs.R;
import com.melmelin.irs.newwork.UrlParse;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.Max8Count;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.adapter.NumberedAdapter;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

import java.util.UUID;

public class ObjFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_obj, container, false);
        ButterKnife.bind(this, rootView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The grid manager set two lines later replaces this one, so the list lays out in four
        // columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        loadData();
        return rootView;
    }


    /**
     * Each successful response builds a new adapter over its data and replaces the old one; a
     * response that fails isSuccess leaves the grid unchanged.
     */
    private void loadData() {
        HttpMethods.getInstance().getMax8Count(new com.melmelin.irs.newwork.subscribers.NormalSubscriber() {
            @Override
            public void onNext(Object o) {
                handleCount((Max8Count) o);
            }

            public void handleCount(final Max8Count max8Count) {
                if (max8Count.isSuccess()) {
                    NumberedAdapter adapter = new NumberedAdapter(max8Count.getData());
                    adapter.setItemClickListener(new NumberedAdapter.MyItemClick() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Compares the current user's id with Constce.guestUserId; guests only
                            // see the permission message.
                            if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                                Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                final Max8Count.DataEntity entity = max8Count.getData().get(position);
                                /**
                                 * 如果Link不是以5002开头则需要获取ticketid
                                 */
                                final String token = UUID.randomUUID().toString().replace("-", "");
                                // The token is a 32-character hex string from a random UUID
                                // without dashes. Links with this prefix open as given; any other
                                // link needs a service ticket first, and the same token must go
                                // into both the ticket request and the service URL.
                                if (entity.getLink().startsWith("http://203.0.113.72:5002")) {
                                    new OpenWebActivity().startWebViewTrue(entity.getLink());
                                } else {
                                    // The ticket request is built from getOrginLink, while the
                                    // page opened afterwards uses getLink together with the
                                    // returned ticket id and the token.
                                    HttpMethods.getInstance().getServiceTicket(UrlParse.buildTicketUrl(entity.getOrginLink(), token), new ProgressSubscriber(new SubscriberOnNextListener() {
                                        @Override
                                        public void onNext(Object o) {
                                            openBusinessPage((LoginModel) o);
                                        }

                                        public void openBusinessPage(LoginModel loginModel) {
                                            PLOG.jLog().i("请求路径http://portal.example/servlet/ClientRedirectServlet?serviceId=FPFW");
                                            // The page title is the fixed prefix and the entry
                                            // name joined by a hyphen.
                                            new OpenWebActivity().startWebViewFormMenu(UrlParse.buildServiceUrl(entity.getLink(), loginModel.getData().getServiceTicketId(), token), false, false, "业务办理" + "-" + entity.getName());
                                        }
                                    }, getActivity()));
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onRefresh() {
        loadData();
        // Hides the spinner after a fixed 2000 ms, whether or not loadData has finished; by then
        // the view may be gone and the layout unbound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // unbind sets refreshLayout to null, so this check skips the call once the view is
                // gone.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

}
