/*
 * Looks up WebActivity's six views by resource id and stores each in the matching field.
 * ButterKnife's findRequiredView fails at bind time if a view is missing, and the quoted field
 * name goes into that error. unbind clears the same six fields.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each view is found first and then cast to the field's declared type, so a layout view of the
    // wrong class also fails here.
    view = finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
    target.ibLogin = finder.castView(view, R.id.ib_login, "field 'ibLogin'");
    view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
    target.tvNavTitle = finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
    view = finder.findRequiredView(source, R.id.tv_qr, "field 'tvQr'");
    target.tvQr = finder.castView(view, R.id.tv_qr, "field 'tvQr'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroy; after it the activity holds no view
   * references.
   */
  @Override public void unbind(T target) {
    target.ibLogin = null;
    target.tvNavTitle = null;
    target.tvQr = null;
    target.tvScan = null;
    target.rlTitle = null;
    target.webView = null;
  }
}
