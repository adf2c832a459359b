/*
 * Connects the ib_login button in a MapActivity's layout to its click method, which closes the
 * screen. ButterKnife.bind calls bind with the activity as both target and source.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.irs.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ib_login, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * There is nothing to clear here, because bind stores no view in a field.
   */
  @Override
  public void unbind(T target) {
  }
}
