/*
 * Connects SecondActivity's four view fields to their layout views, and clears them again;
 * ButterKnife.bind and unbind call these methods.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmelin.irs.R;

public class SecondActivity$$ViewBinder<T extends SecondActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required, so a missing id fails binding with the quoted field
        // name in the message; it is then cast to the field's type.
        view = finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
        target.ibLogin = finder.castView(view, R.id.ib_login, "field 'ibLogin'");
        view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
        target.tvNavTitle = finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
        view = finder.findRequiredView(source, R.id.lv_sec, "field 'lvSec'");
        target.lvSec = finder.castView(view, R.id.lv_sec, "field 'lvSec'");
        view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
        target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views.
        target.ibLogin = null;
        target.tvNavTitle = null;
        target.lvSec = null;
        target.ibBack = null;
    }
}
