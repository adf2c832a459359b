/*
 * Connects UserCenterActivity's nine view fields to layout views by resource id and sets them back
 * to null on unbind. These fields give the activity its title bar, its profile text fields and its
 * logout and version buttons.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmelin.irs.R;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
        target.ibLogin = finder.castView(view, R.id.ib_login, "field 'ibLogin'");
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
        view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
        target.tvNavTitle = finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
        target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.btn_version, "field 'btnVersion'");
        target.btnVersion = finder.castView(view, R.id.btn_version, "field 'btnVersion'");
        view = finder.findRequiredView(source, R.id.tv_qiye, "field 'tvQiye'");
        target.tvQiye = finder.castView(view, R.id.tv_qiye, "field 'tvQiye'");
    }

    @Override
    public void unbind(T target) {
        target.ibLogin = null;
        target.btnLogout = null;
        target.tvNavTitle = null;
        target.rlTitle = null;
        target.tvName = null;
        target.tvNo = null;
        target.tvSex = null;
        target.btnVersion = null;
        target.tvQiye = null;
    }
}
