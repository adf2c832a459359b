/*
 * Binds CalendarsActivity's picker, image and two text fields by resource id, and wires the
 * ib_login view to the activity's click method. ButterKnife.bind(activity) runs bind, and
 * ButterKnife.unbind runs unbind.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.irs.R;

public class CalendarsActivity$$ViewBinder<T extends CalendarsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, using the quoted description
    // in its message.
    view = finder.findRequiredView(source, R.id.pickerView, "field 'picker'");
    target.picker = finder.castView(view, R.id.pickerView, "field 'picker'");
    view = finder.findRequiredView(source, R.id.img_top, "field 'imgTop'");
    target.imgTop = finder.castView(view, R.id.img_top, "field 'imgTop'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
    target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
    view = finder.findRequiredView(source, R.id.ib_login, "method 'click'");
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // so quick double taps call click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the ib_login view.
    target.picker = null;
    target.imgTop = null;
    target.tvDate = null;
    target.tvBottom = null;
  }
}
