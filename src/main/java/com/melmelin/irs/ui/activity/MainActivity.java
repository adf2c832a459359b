/*
 * Hosts the main tabbed screen, with five tabs: three swap in fragments, one opens a web page and
 * one offers a choice of phone or online consultation. onCreate finds the tab bar first, restores
 * its saved selection, then adds the tabs and wires the listeners, and registers on EventBus. A
 * "logout" event closes the activity. A phone call waits for the CALL_PHONE permission when it is
 * not yet granted: the pending intent is kept in a field until the permission result arrives. The
 * back key first reveals the hidden fragment container, and otherwise needs a double press within
 * two seconds to end the process.
 */
package com.melmelin.irs.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startsmake.mainnavigatetabbar.widget.MainNavigateTabBar;
import com.melmelin.irs.R;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.fragment.FindFragment;
import com.melmelin.irs.ui.fragment.HomeFragment;
import com.melmelin.irs.ui.fragment.NavigationFragment;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity {

    ImageView tabPostIcon;
    LinearLayout ll_fragment;

    /**
     * Tab选项卡
     */
    private MainNavigateTabBar mNavigateTabBar;

    /**
     * Tab labels. The order of addTab in initView, not the order of these constants, decides the
     * index each tab gets in the selection listener.
     */
    private static final String TAG_PAGE_HOME = "办税";
    private static final String TAG_PAGE_CITY = "查询";
    private static final String TAG_PAGE_MESSAGE = "税讯";
    private static final String TAG_PAGE_PERSON = "咨询";
    private static final String TAG_PAGE_PUBLISH = "快税导航";

    private ImageButton ibLogin, ib_back;

    /**
     * 电话咨询：没有拨号权限时先申请，授权后拨打这个号码
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Set only when the call permission has to be requested, and used in
     * onRequestPermissionsResult to place the call once it is granted.
     */
    private Intent callIntent;
    TextView tvNavTitle;


    /**
     * Needs mNavigateTabBar to be assigned already, which onCreate does before calling this.
     */
    private void initView() {
        tabPostIcon = (ImageView) findViewById(R.id.tab_post_icon);
        ibLogin = (ImageButton) findViewById(R.id.ib_login);
        tvNavTitle = (TextView) findViewById(R.id.tv_nav_title);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ll_fragment = (LinearLayout) findViewById(R.id.ll_fragment);


        // Tabs get indexes in the order they are added: home 0, find 1, TAG_PAGE_PUBLISH 2,
        // message 3, person 4. The listener below depends on these indexes.
        mNavigateTabBar.addTab(HomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_home,
                R.mipmap.comui_tab_home_selected, TAG_PAGE_HOME));

        mNavigateTabBar.addTab(FindFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_city,
                R.mipmap.comui_tab_city_selected, TAG_PAGE_CITY));


        mNavigateTabBar.addTab(NavigationFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_city,
                R.mipmap.comui_tab_city_selected, TAG_PAGE_PUBLISH));


        // The message and person tabs have no fragment class. Their selection is handled only by
        // the listener, which opens a web page or a dialog.
        mNavigateTabBar.addTab(null, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_message, R.mipmap.comui_tab_message_selected, TAG_PAGE_MESSAGE));
        mNavigateTabBar.addTab(null, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_person, R.mipmap.comui_tab_person_selected, TAG_PAGE_PERSON));

    }

    private void setListener() {
        mNavigateTabBar.setTabSelectListener(new MainNavigateTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MainNavigateTabBar.ViewHolder holder) {

                // Tabs 0 to 2 hide ll_fragment, set the title, and mark the centre icon as
                // selected only for tab 2.
                if (holder.tabIndex == 0) {
                    ll_fragment.setVisibility(View.GONE);
                    tabPostIcon.setSelected(false);
                    tvNavTitle.setText("办税");
                } else if (holder.tabIndex == 1) {
                    ll_fragment.setVisibility(View.GONE);
                    tabPostIcon.setSelected(false);
                    tvNavTitle.setText("查询");
                } else if (holder.tabIndex == 2) {
                    ll_fragment.setVisibility(View.GONE);
                    tabPostIcon.setSelected(true);
                    tvNavTitle.setText("快税导航");
                    ll_fragment.setVisibility(View.GONE);
                } else if (holder.tabIndex == 3) {
                    OpenWebActivity weblink = new OpenWebActivity();
                    weblink.startWebViewFormSearch("http://www.tax-office.example/wap/app_index", false, false);

                } else if (holder.tabIndex == 4) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("请选择咨询方式")
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton("电话咨询", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "55501234"));
                                    // Without the CALL_PHONE permission, the intent is kept and
                                    // the permission is requested. The call then proceeds in
                                    // onRequestPermissionsResult, or never if the permission is
                                    // denied.
                                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        callIntent = intent;
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                                        return;
                                    }
                                    startActivity(intent);

                                }
                            })
                            .setNegativeButton("在线咨询", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OpenWebActivity weblink = new OpenWebActivity();
                                    weblink.startWebViewFormSearch(Constce.mapUrl, false, false);
                                }
                            }).create().show();

                }

            }
        });
        ibLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UserCenterActivity.class);
                startActivity(intent);
            }
        });

        // Reveals ll_fragment again, the same state the back key restores in onKeyDown.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_fragment.setVisibility(View.VISIBLE);
            }
        });
    }

    // 获取PendingIntent，点击通知的消息后所启动的Intent为该PendingIntent设置的Intent
    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent with request code 1 and the caller's flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);

        return pendingIntent;
    }

    /**
     * Produces the same state as selecting tab 2 in the listener: centre icon selected, title set,
     * container hidden, then selects that tab on the bar.
     */
    public void onClickPublish(View view) {
        tabPostIcon.setSelected(true);
        mNavigateTabBar.setCurrentSelectedTab(2);
        tvNavTitle.setText("快税导航");
        ll_fragment.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        // Must run before initView adds the tabs. savedInstanceState is null on a first launch.
        mNavigateTabBar.restoreSelectedTab(savedInstanceState);

        initView();
        setListener();
        // Registered here and unregistered in onDestroy, so logout events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退出程序
     */
    private long fistTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This check runs for every key, not only back. While ll_fragment is hidden, any key press
        // shows it and is consumed. Only when it is already visible does the back key start the
        // two-second double-press exit, as in LoginActivity.
        if (ll_fragment.getVisibility() == View.GONE) {
            ll_fragment.setVisibility(View.VISIBLE);
            return true;
        } else {
            long secondTime = System.currentTimeMillis();
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                if (secondTime - fistTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    fistTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
            }
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. An empty
        // result array counts as not granted.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. Only "logout" has
     * an effect, and other strings such as LoginActivity's "openMainActivity" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMainActivity(String str) {
        if (str.equals("logout")) {
            finish();
        }
    }
}
