/*
 * Binds the views of AddOrderActivity to its fields and wires the booking button to the activity's
 * click(). bind looks up each view under the given source by id, casts it to the field's type and
 * stores it on the target. It then attaches a debounced click listener to the button. unbind
 * clears the same fifteen fields, so it is meant to follow bind once the views are no longer used.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.irs.R;

public class AddOrderActivity$$ViewBinder<T extends com.melmelin.irs.ui.activity.AddOrderActivity>
    implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes bind fail
   * instead of leaving a field null. The quoted text only names the field or method in that
   * failure message.
   */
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
    view = finder.findRequiredView(source, R.id.sc_sec, "field 'scSec'");
    target.scSec = finder.castView(view, R.id.sc_sec, "field 'scSec'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService'");
    target.tvService = finder.castView(view, R.id.tv_service, "field 'tvService'");
    view = finder.findRequiredView(source, R.id.tv_seg_service, "field 'tvSegService'");
    target.tvSegService = finder.castView(view, R.id.tv_seg_service, "field 'tvSegService'");
    view = finder.findRequiredView(source, R.id.top_bar_user_shou_quan, "field 'topBarUserShouQuan'");
    target.topBarUserShouQuan = finder.castView(view, R.id.top_bar_user_shou_quan, "field 'topBarUserShouQuan'");
    // No castView here because the target field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.vp_reservation, "field 'vpReservation'");
    target.vpReservation = finder.castView(view, R.id.vp_reservation, "field 'vpReservation'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tvShowName'");
    target.tvShowName = finder.castView(view, R.id.tv_show_name, "field 'tvShowName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_show_address, "field 'tvShowAddress'");
    target.tvShowAddress = finder.castView(view, R.id.tv_show_address, "field 'tvShowAddress'");
    // This one lookup serves both the btnYuyue field and the click binding, as its description
    // string records.
    view = finder.findRequiredView(source, R.id.btn_yuyue, "field 'btnYuyue' and method 'click'");
    target.btnYuyue = finder.castView(view, R.id.btn_yuyue, "field 'btnYuyue'");
    // DebouncingOnClickListener drops further taps that arrive while an earlier one is still
    // pending, so one quick double tap reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.click();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listener set in bind stays attached to the
   * button view.
   */
  @Override public void unbind(T target) {
    target.ibLogin = null;
    target.ibBack = null;
    target.tvNavTitle = null;
    target.rlTitle = null;
    target.scSec = null;
    target.tvService = null;
    target.tvSegService = null;
    target.topBarUserShouQuan = null;
    target.viewLine = null;
    target.vpReservation = null;
    target.tvName = null;
    target.tvShowName = null;
    target.tvAddress = null;
    target.tvShowAddress = null;
    target.btnYuyue = null;
  }
}
