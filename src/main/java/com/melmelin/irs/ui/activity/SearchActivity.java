/*
 * A search screen: the user types a query and either lists matching menu entries below the search
 * view or opens a web search page with the same query. Both buttons share one check: the query
 * must be non-empty after StringFilter and at most 30 characters. A listed entry clicked by a
 * non-guest user triggers a service ticket request keyed by a fresh UUID, and the ticket and UUID
 * together build the address opened in the web view. Views are bound in onCreate and released in
 * onDestroy.
 */
package com.melmelin.irs.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.UrlParse;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.MenuModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.functions.Action1;

/**
 * 搜索
 */
public class SearchActivity extends FragmentActivity {
    /**
     * Set by ButterKnife.bind and cleared by ButterKnife.unbind, so these are null outside the
     * span from onCreate to onDestroy.
     */
    ImageButton ibLogin;
    ListView lvSearch;
    SearchView seaText;
    RadioButton button21;
    RadioButton button22;
    SegmentedGroup segmented2;

    /**
     * 过滤输入的字符串中的特殊字符
     *
     * @param str 源字符串
     * @return 返回过滤特殊字符后的字符串
     */
    final String StringFilter(String str) throws PatternSyntaxException {
        // The class removes / : * ? < > | and the double quote, newline and tab; the backslash
        // only escapes the colon, so a backslash itself is kept. For example "a/b: c " becomes "ab
        // c " and trim gives "ab c".
        String regEx = "[/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set through SwipeBack with a swipe from the left edge; ButterKnife.bind
        // must come after this, since it looks the views up in that content.
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_search)
                .setSwipeBackView(R.layout.swipeback_default);
        ButterKnife.bind(this);
        initOnClickListener();
        // Expands the search view at start so its text field shows without the user tapping the
        // search icon.
        seaText.onActionViewExpanded();
        seaText.setFocusable(true);
        seaText.setFocusableInTouchMode(true);
        loadData();
        button21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The empty check uses the filtered query, but the length check in the next branch
                // uses the raw one. So a 31-character query is rejected even if filtering would
                // shorten it, and a query made only of stripped characters is reported as empty.
                if (StringFilter(seaText.getQuery().toString()).length() <= 0) {
                    Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else if (seaText.getQuery().toString().length() > 30) {
                    Toast.makeText(SearchActivity.this, "搜索内容太长", Toast.LENGTH_SHORT).show();
                } else {
                    search(StringFilter(seaText.getQuery().toString()));
                }
            }
        });
        button22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (StringFilter(seaText.getQuery().toString()).length() <= 0) {
                    Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else if (seaText.getQuery().toString().length() > 30) {
                    Toast.makeText(SearchActivity.this, "搜索内容太长", Toast.LENGTH_SHORT).show();
                } else {
                    // The filtered query is URL-encoded, so & # % and spaces stay in the search term.
                    new OpenWebActivity().startWebViewFormSearch("http://203.0.113.72:130/search/app_search.jsp?search=" + Uri.encode(StringFilter(seaText.getQuery().toString())) + "&siteId=12", false, false);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the ViewBinder's unbind, setting all six view fields back to null.
        ButterKnife.unbind(this);
    }

    private void initOnClickListener() {
        // Each click on ibLogin closes the screen; throttleFirst passes the first click and drops
        // the ones that follow inside its window.
        RxView.clicks(ibLogin)
                .throttleFirst(1000, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
    }

    private void loadData() {

    }

    final void search(String query) {
        // Sends the query to the menu search service; the list changes only when the reply reports
        // success, so a failed reply leaves earlier results on screen.
        HttpMethods.getInstance().searchMenu(query, new NormalSubscriber<MenuModel>() {
            @Override
            public void onNext(final MenuModel model) {
                if (model.isSuccess()) {
                    if (model.getData().size() > 0) {
                        lvSearch.setAdapter(new CommonAdapter<MenuModel.DataEntity>(SearchActivity.this, R.layout.search_item, model.getData()) {

                            @Override
                            public void convert(ViewHolder holder, MenuModel.DataEntity dataEntity) {
                                holder.setText(R.id.tv_title, dataEntity.getName());
                            }
                        });
                        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A guest user, recognised by the configured guest id, gets a
                                // toast on the activity that MyActivityManager reports as current,
                                // and no ticket is requested.
                                if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                                    Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                                } else {
                                    // position indexes the same list the adapter shows, since both
                                    // come from this reply's model.
                                    final MenuModel.DataEntity entity = model.getData().get(position);
                                    // A random UUID with its dashes removed (32 hex characters)
                                    // ties the ticket request to the service address built from
                                    // its answer.
                                    final String uuid = UUID.randomUUID().toString().replace("-", "");
                                    HttpMethods.getInstance().getServiceTicket(UrlParse.buildTicketUrl(entity.getOrginLink(), uuid), new ProgressSubscriber(new SubscriberOnNextListener<LoginModel>() {
                                        @Override
                                        public void onNext(LoginModel loginModel) {
                                            PLOG.jLog().i("请求路径http://tax-service.example/servlet/ClientRedirectServlet?serviceId=FPFW" + loginModel.getData().getServiceTicketId());
                                            // The opened page combines the entry's link, the
                                            // returned ticket id and the same uuid; its title is
                                            // the fixed prefix followed by the entry name.
                                            new OpenWebActivity().startWebViewFormMenu(UrlParse.buildServiceUrl(entity.getLink(), loginModel.getData().getServiceTicketId(), uuid), false, false, "业务办理-" + entity.getName());
                                        }
                                    }, SearchActivity.this));
                                }
                            }
                        });
                    } else {
                        // An empty result sets an empty adapter, so results of an earlier search
                        // are cleared rather than left visible.
                        lvSearch.setAdapter(new CommonAdapter<MenuModel.DataEntity>(SearchActivity.this, R.layout.search_item, new ArrayList<MenuModel.DataEntity>()) {
                            @Override
                            public void convert(ViewHolder holder, MenuModel.DataEntity dataEntity) {
                                holder.setText(R.id.tv_title, dataEntity.getName());
                            }
                        });

                    }
                }
            }
        });
    }
}
