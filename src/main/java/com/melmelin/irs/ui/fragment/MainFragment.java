/*
 * Builds a screen from a layout, fills it from several server requests, and wires click handlers
 * that open other activities or web pages. onCreateView binds the views and sets the month labels.
 * It then starts the user-info, notice and calendar requests and finally attaches the click
 * handlers. Each request reports back through a NormalSubscriber.onNext callback that writes
 * straight into the view fields, so those fields must already be bound. The parsed calendar is
 * shared through the MenuInstace singleton, and onDestroyView resets it to null. Pull-to-refresh
 * repeats only the notice requests.
 */
package com.melmelin.irs.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.CalendarModel;
import com.melmelin.irs.newwork.model.NoticeModel;
import com.melmelin.irs.newwork.model.UserModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.tools.DateTools;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.activity.CalendarsActivity;
import com.melmelin.irs.ui.activity.MapActivity;
import com.melmelin.irs.ui.activity.MessageActivity;
import com.melmelin.irs.ui.activity.SearchActivity;
import com.melmelin.irs.ui.activity.SearchResultActivity;
import com.melmelin.irs.ui.activity.UserCenterActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * View references read by the network callbacks and click handlers below; they are usable only
     * between ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
     */
    TextView tvTopTitle;
    ImageButton ibLogin;
    ImageButton ivMap;
    ImageButton ivSearch;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    TextView tvMouth;
    TextView tvPost;
    TextView tvEndDay;
    TextView vDiv;
    TextView tvTop2;
    RelativeLayout rlTop;
    ImageView tvNotification;
    ImageView ivArrow;
    View vDiv1;
    TextView tvNotification1;
    View vDiv2;
    TextView tvNotification2;
    View vDiv3;
    TextView tvNotification3;
    ImageView ivMsg;
    ImageView ivAll;
    View vDiv4;

    TextView tvSearch1;
    TextView tvSearch2;
    TextView tvSearch3;

    TextView tvSearch10;
    TextView tvSearch20;
    TextView tvSearch30;



    LinearLayout llTop1;
    View vLine3;
    TextView tvSearch4;
    TextView tvSearch5;
    TextView tvSearch6;
    LinearLayout llTop2;
    SwipeRefreshLayout idSwipeLy;
    MarqueeView marView;
    Button btnNotice;

    /**
     * Holds either an empty string while hidden or the decimal unread count while visible; the
     * message-remind click handler feeds this text to Integer.parseInt, so nothing else may be
     * written here.
     */
    TextView tvUnCount;
    RelativeLayout rlMessageRemind;
    TextView tvSearch7;
    TextView tvMouth2;
    TextView tvMouth1;
    TextView tvTopTitle1;

    /**
     * Returns the text between the first 月 and the following 日, e.g. "3月15日" splits on 月 into
     * ["3", "15日"], and index 1 split on 日 gives "15". A string without 月 makes index 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    final String extractDay(String date) {
        return date.split("月")[1].split("日")[0];
    }


    /**
     * Fetches the calendar, cuts it into twelve two-entry months, fills the two day labels for the
     * current month and publishes the list through MenuInstace.
     */
    private void loadCalendar() {
        HttpMethods.getInstance().getCalendar(new NormalSubscriber<CalendarModel>() {
            @Override
            public void onNext(CalendarModel calendarModel) {
                List<List<CalendarModel.DataEntity>> dateList;
                // On a failed response nothing changes, so the labels keep their previous text and
                // the shared list is left as it was.
                if (!calendarModel.isSuccess()) return;
                // Exactly 24 entries are consumed below, two per month, so a shorter list is
                // rejected before any subList call could go out of range; entries past index 23
                // are ignored.
                if (calendarModel.getData().size() < 24) return;
                dateList = new ArrayList<>();
                for (int i = 0; i < 12; i++) {
                    // Month i takes entries 2i and 2i+1; e.g. i = 3 gives subList(6, 8). The
                    // sublist is a view over the response list, not a copy.
                    List<CalendarModel.DataEntity> month = calendarModel.getData().subList(i * 2, (i + 1) * 2);
                    dateList.add(month);
                    PLOG.jLog().i("yuefen --->" + DateTools.getMonthText());
                    // Only the entry pair whose month number plus 月 equals
                    // DateTools.getMonthText() updates the labels. If no pair matches, the labels
                    // stay unchanged but the list is still published.
                    if ((month.get(0).getYf() + "月").equals(DateTools.getMonthText())) {


                        // The flag on the first entry decides the order. When it is 起, entry 0
                        // supplies tvTop2 and entry 1 supplies tvEndDay; otherwise the two are
                        // swapped.
                        if (month.get(0).getZsqbz().equals("起")) {
                            tvTop2.setText(extractDay(month.get(0).getQysdsZsq()));
                            tvEndDay.setText(extractDay(month.get(1).getQysdsZsq()));
                        } else {
                            tvTop2.setText(extractDay(month.get(1).getQysdsZsq()));
                            tvEndDay.setText(extractDay(month.get(0).getQysdsZsq()));
                        }
                    }
                }
                // Publishes the twelve-month list for other screens through the singleton;
                // onDestroyView sets it back to null.
                MenuInstace.getInstance().setCalendarLists(dateList);
            }
        });
    }

    /**
     * Sends three independent notice requests with JSON-like parameters: type 1 for the marquee,
     * type 2 for the three fixed notice rows, and type 3, with range 1 to 30, for the unread
     * badge. Their callbacks may arrive in any order.
     */
    private void loadNotices() {
        HttpMethods.getInstance().getNoticeList("{'start':'1','end':'3','type':'1'}", new NormalSubscriber<NoticeModel>() {
            @Override
            public void onNext(final NoticeModel noticeModel) {
                // The marquee shows titles in response order, so the click position below indexes
                // the same entry in noticeModel.getData().
                if (!noticeModel.isSuccess()) return;
                List<String> infoList = new ArrayList<>();
                for (NoticeModel.DataEntity notice : noticeModel.getData()) {
                    infoList.add(notice.getDoctitle());
                }
                marView.startWithList(infoList);
                marView.setMarListener(new MarqueeView.OnClickMarListener() {
                    @Override
                    public void onClick(int position, TextView textview) {
                        NoticeModel.DataEntity dataEntity = noticeModel.getData().get(position);
                        // A missing app URL is replaced by an empty string before it is passed to
                        // startWebView.
                        new OpenWebActivity().startWebView(dataEntity.getDocappurl()==null?"":dataEntity.getDocappurl());
                    }
                });
            }
        });

        HttpMethods.getInstance().getNoticeList("{'start':'1','end':'3','type':'2'}", new NormalSubscriber<NoticeModel>() {
            @Override
            public void onNext(NoticeModel noticeModel) {
                if (!noticeModel.isSuccess()) return;
                // Rows are filled from index 2 down to 0, each only when the list is long enough.
                // With two entries, tvNotification1 and tvNotification2 are set and
                // tvNotification3 keeps its earlier text.
                if (noticeModel.getData().size() > 2) {
                    final NoticeModel.DataEntity dataEntity = noticeModel.getData().get(2);
                    tvNotification3.setText(dataEntity.getDoctitle());
                    // throttleFirst forwards the first click and drops further clicks for the next
                    // second, so a quick double tap opens only one page.
                    RxView.clicks(tvNotification3).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            new OpenWebActivity().startWebView(dataEntity.getDocappurl()==null?"":dataEntity.getDocappurl());
                        }
                    });
                }
                if (noticeModel.getData().size() > 1) {
                    final NoticeModel.DataEntity dataEntity = noticeModel.getData().get(1);
                    tvNotification2.setText(dataEntity.getDoctitle());
                    RxView.clicks(tvNotification2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            new OpenWebActivity().startWebView(dataEntity.getDocappurl()==null?"":dataEntity.getDocappurl());
                        }
                    });
                }
                if (noticeModel.getData().size() > 0) {
                    final NoticeModel.DataEntity dataEntity = noticeModel.getData().get(0);
                    tvNotification1.setText(dataEntity.getDoctitle());
                    RxView.clicks(tvNotification1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            new OpenWebActivity().startWebView(dataEntity.getDocappurl()==null?"":dataEntity.getDocappurl());
                        }
                    });
                }
            }
        });

        // unread
        HttpMethods.getInstance().getNoticeList("{'start':'1','end':'30','type':'3'}", new NormalSubscriber<NoticeModel>() {
            @Override
            public void onNext(NoticeModel noticeModel) {
                if (!noticeModel.isSuccess()) return;
                int count = 0;
                // A notice counts as unread only when its publish time string equals today's short
                // date string exactly, so a publish time carrying a clock part never matches.
                String today = DateTools.getNowDateShort();
                for (int i = 0; i < noticeModel.getData().size(); i++) {
                    if (today.equals(noticeModel.getData().get(i).getDocpubtime())) {
                        count += 1;
                    }
                }
                // Zero hides the badge and writes an empty string, which the message-remind
                // handler reads as having no count to pass on.
                if (count <= 0) {
                    tvUnCount.setText("");
                    tvUnCount.setVisibility(View.GONE);
                } else {
                    tvUnCount.setText(count + "");
                    tvUnCount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Attaches a throttled click handler to each tappable view. Most drop repeat taps for one
     * second; btnNotice uses 300 ms.
     */
    private void bindClicks() {
        RxView.clicks(rlTop).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(getActivity(), CalendarsActivity.class));
            }
        });
        RxView.clicks(rlMessageRemind).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //判断是否登录 或是否是企业用户
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                // Users whose id equals the guest id only get a toast and never reach
                // MessageActivity.
                if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                    Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // The badge text is either empty or digits written by the unread-count
                    // callback, so parseInt here sees a number, e.g. "4" becomes the extra count =
                    // 4.
                    if (!tvUnCount.getText().toString().equals("")) {
                        intent.putExtra("count", Integer.parseInt(tvUnCount.getText().toString()));
                    }
                    startActivity(intent);
                }

            }
        });
        RxView.clicks(tvTopTitle1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
        RxView.clicks(ivArrow).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(getActivity(), SearchResultActivity.class));
            }
        });
        // This button uses a shorter 300 ms window, so repeat taps are accepted sooner than on the
        // other views.
        RxView.clicks(btnNotice).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://www.cqsw.gov.cn/wap/app_tz", false, false);
            }
        });
        RxView.clicks(tvSearch1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/fplxcq/fplxcx.html", true, false);
            }
        });
        RxView.clicks(tvSearch2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/fpmx/fpmxcx.html", true, false);
            }
        });

        RxView.clicks(tvSearch3).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() { //清算企业查询
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/qsqycx/qsqycx.html", false, false);
            }
        });
        RxView.clicks(tvSearch4).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/nsrztcx/nsrztcx.html", false, false);
            }
        });
        RxView.clicks(tvSearch5).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/nsrzgcx/ybnsrzgcx.html", false, false);
            }
        });
        RxView.clicks(tvSearch6).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/xydjcx/xydjcx.html", false, false);
            }
        });
        RxView.clicks(tvSearch7).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Builds an ACTION_VIEW intent for the page and first points it at the platform's
                // stock browser activity by explicit class name.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://hd.chinatax.gov.cn/fagui/action/InitChukou.do");
                intent.setData(content_url);
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");//这个名字是原生浏览器的名字
                // without the stock browser, any browser opens the page
                if (getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(null);
                }
                startActivity(intent);
            }
        });
        RxView.clicks(tvSearch10).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() { //读取历史信息
            @Override
            public void call(Void aVoid) {
                if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                    Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // Builds a single-quoted JSON-like parameter from the user type plus one
                    // identifier. It uses djxh when the nsr info and its djxh are present;
                    // otherwise it falls back to the identity card number from the user info.
                    String param = "{'userType' :'" + MenuInstace.getInstance().getUser().getData().getUserType() + "', ";
                    if (MenuInstace.getInstance().getUser().getData().getNsrInfo() != null && MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh() != null) {
                        param += "'djxh':'" + MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh() + "'}";
                    } else {
                        param += "'sfzhm':'" + MenuInstace.getInstance().getUser().getData().getUserInfo().getIdentityCardNo() + "'}";
                    }
                    // The parameter is encoded with Base64.DEFAULT using the platform default
                    // charset, then appended to the page address as the param query value.
                    param = new String(Base64.encode(param.getBytes(), Base64.DEFAULT));
                    PLOG.jLog().i("url--->" + "http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/fplscx.html");
                    new OpenWebActivity().startWebViewFormSearch("https://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/fplscx.html?param=" + param, false, false);
                }
            }
        });
        RxView.clicks(tvSearch20).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() { //申报历史信息查询

            @Override
            public void call(Void aVoid) {
                if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                    Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // Same guest check and parameter building as the tvSearch10 handler; only the
                    // target page differs.
                    String param = "{'userType' :'" + MenuInstace.getInstance().getUser().getData().getUserType() + "', ";
                    if (MenuInstace.getInstance().getUser().getData().getNsrInfo() != null && MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh() != null) {
                        param += "'djxh':'" + MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh() + "'}";
                    } else {
                        param += "'sfzhm':'" + MenuInstace.getInstance().getUser().getData().getUserInfo().getIdentityCardNo() + "'}";
                    }
                    param = new String(Base64.encode(param.getBytes(), Base64.DEFAULT));
                    PLOG.jLog().i("url--->" + "http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/sblsxxcx.html");
                    new OpenWebActivity().startWebViewFormSearch("https://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/sblsxxcx.html?param=" + param, false, false);
                }
            }

        });
        /// 地图
        RxView.clicks(ivMap).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(getActivity(), MapActivity.class));
            }
        });

        RxView.clicks(ivSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        RxView.clicks(ibLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates and binds first, because the refresh listener, the month labels and every network
     * callback write into the bound fields. The requests and click handlers are started only after
     * that.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, mView);
        idSwipeLy.setOnRefreshListener(this);
        idSwipeLy.setColorSchemeResources(R.color.colorPrimary);


        tvTopTitle.getPaint().setFakeBoldText(true);
        // All three month labels show the same text that loadCalendar compares against when it
        // looks for the current month.
        tvMouth.setText(DateTools.getMonthText());
        tvMouth1.setText(DateTools.getMonthText());
        tvMouth2.setText(DateTools.getMonthText());

        HttpMethods.getInstance().getUserInfo(new NormalSubscriber<UserModel>() {
            @Override
            public void onNext(UserModel userModel) {
                if (userModel.isSuccess()) {
                    // User type 02 hides tvSearch20 with INVISIBLE, which keeps its space in the
                    // layout. Any other type shows it, and a failed response leaves its visibility
                    // unchanged.
                    if (userModel.getData().getUserType().equals("02")) {
                        tvSearch20.setVisibility(View.INVISIBLE);
                    } else {
                        tvSearch20.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Each call only starts an asynchronous request and returns; bindClicks is attached right
        // away, so taps can happen before any notice or calendar data has arrived.
        loadNotices();
        loadCalendar();
        bindClicks();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clears the calendar list shared through MenuInstace so it does not outlive this view; a
        // later onCreateView republishes it once loadCalendar succeeds.
        MenuInstace.getInstance().setCalendarLists(null);
    }

    @Override
    public void onRefresh() {
        loadNotices();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // the view may be gone by now, its layout unbound
                if (idSwipeLy != null) {
                    idSwipeLy.setRefreshing(false);
                }
            }
        }, 1000);
    }
}
