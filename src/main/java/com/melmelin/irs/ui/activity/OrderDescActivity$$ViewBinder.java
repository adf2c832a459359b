/*
 * Butter Knife binder for OrderDescActivity: it binds six views by id into the activity's fields
 * and clears them again on unbind. It has the same five bindings as the system-notice binder plus
 * tvClean, so the activity's layout must provide all six ids or bind fails.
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

public class OrderDescActivity$$ViewBinder<T extends OrderDescActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
    target.ibLogin = finder.castView(view, R.id.ib_login, "field 'ibLogin'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
    target.tvNavTitle = finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.lv_sec, "field 'lvSec'");
    target.lvSec = finder.castView(view, R.id.lv_sec, "field 'lvSec'");
    // tv_clean is required like the rest, so a layout without it makes bind throw before the
    // activity reaches its listeners.
    view = finder.findRequiredView(source, R.id.tv_clean, "field 'tvClean'");
    target.tvClean = finder.castView(view, R.id.tv_clean, "field 'tvClean'");
  }

  /**
   * Clears all six fields, tvClean included, in the same order as bind set them.
   */
  @Override public void unbind(T target) {
    target.ibLogin = null;
    target.ibBack = null;
    target.tvNavTitle = null;
    target.rlTitle = null;
    target.lvSec = null;
    target.tvClean = null;
  }
}
