/*
 * Looks up the list, back button, title text and title bar of SearchResultActivity by layout id,
 * casts them and stores them in its four fields; unbind sets the four back to null. It runs
 * through ButterKnife.bind and ButterKnife.unbind in that activity.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw with a message naming the field, so all four
        // ids must be in the result layout.
        view = finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
        target.lvSearch = (ListView) finder.castView(view, R.id.lv_search, "field 'lvSearch'");
        view = finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
        target.ibLogin = (ImageButton) finder.castView(view, R.id.ib_login, "field 'ibLogin'");
        view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
        target.tvNavTitle = (TextView) finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    }

    @Override
    public void unbind(T target) {
        target.lvSearch = null;
        target.ibLogin = null;
        target.tvNavTitle = null;
        target.rlTitle = null;
    }
}
