// Stand-in for com.startsmake.mainnavigatetabbar.widget.MainNavigateTabBar (a tab bar library no
// registry serves). Written from its caller (MainActivity): a row of tabs, each with an icon, a
// selected icon and a title. Tapping a tab tells the OnTabSelectedListener (holder.tabIndex is
// the tab's index); a tab with a fragment class also becomes the selected tab, and its framework
// fragment is shown in the activity's container with the id @android:id/tabcontent (the other
// tabs' fragments are hidden). A tab with no class only tells the listener. The selected tab is
// kept in the activity's saved state and restoreSelectedTab(Bundle) restores it.
package com.startsmake.mainnavigatetabbar.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainNavigateTabBar extends LinearLayout {

    private static final String KEY_SELECTED_TAB = "MainNavigateTabBar.selectedTab";
    private static final String FRAGMENT_TAG_PREFIX = "MainNavigateTabBar.tab";

    private final List<ViewHolder> tabs = new ArrayList<ViewHolder>();
    private OnTabSelectedListener listener;
    /** The tab selected when it is added: 0 on a fresh start, the saved one when restored. */
    private int initialTab = 0;
    private int selectedTab = -1;

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Restores the selected tab from the activity's saved state and keeps it there from now on. */
    public void restoreSelectedTab(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            initialTab = savedInstanceState.getInt(KEY_SELECTED_TAB, 0);
        }
        final Activity activity = activity();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                if (a == activity && selectedTab >= 0) {
                    outState.putInt(KEY_SELECTED_TAB, selectedTab);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }
        });
    }

    /** Adds a tab; fragmentClass is an android.app.Fragment class, or null for a tab that only tells. */
    public void addTab(Class<?> fragmentClass, TabParam param) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;

        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        int padding = (int) (4 * density);
        tabView.setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(context);
        int iconSize = (int) (24 * density);
        icon.setImageResource(param.iconResId);
        tabView.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView title = new TextView(context);
        title.setText(param.title);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        tabView.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final ViewHolder holder = new ViewHolder();
        holder.tabIndex = tabs.size();
        holder.fragmentClass = fragmentClass;
        holder.param = param;
        holder.tabView = tabView;
        holder.icon = icon;
        holder.title = title;
        tabs.add(holder);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(holder);
            }
        });
        addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        if (holder.tabIndex == initialTab && fragmentClass != null) {
            select(holder);
        }
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentSelectedTab(int index) {
        select(tabs.get(index));
    }

    private void select(ViewHolder holder) {
        if (holder.fragmentClass != null) {
            showFragment(holder);
            selectedTab = holder.tabIndex;
            for (ViewHolder tab : tabs) {
                boolean selected = tab == holder;
                tab.tabView.setSelected(selected);
                tab.icon.setImageResource(selected ? tab.param.iconSelectedResId : tab.param.iconResId);
            }
        }
        if (listener != null) {
            listener.onTabSelected(holder);
        }
    }

    private void showFragment(ViewHolder holder) {
        Activity activity = activity();
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (ViewHolder tab : tabs) {
            if (tab == holder || tab.fragmentClass == null) {
                continue;
            }
            Fragment other = manager.findFragmentByTag(FRAGMENT_TAG_PREFIX + tab.tabIndex);
            if (other != null) {
                transaction.hide(other);
            }
        }
        String tag = FRAGMENT_TAG_PREFIX + holder.tabIndex;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, holder.fragmentClass.getName());
            transaction.add(android.R.id.tabcontent, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** A tab's icons and title. */
    public static class TabParam {
        final int iconResId;
        final int iconSelectedResId;
        final String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }

    /** A tab; tabIndex is its index. */
    public static class ViewHolder {
        public int tabIndex;
        Class<?> fragmentClass;
        TabParam param;
        View tabView;
        ImageView icon;
        TextView title;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }
}
