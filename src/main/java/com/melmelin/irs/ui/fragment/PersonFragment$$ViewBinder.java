/*
 * Binds PersonFragment.listView to the lv_date_hall view in the given root, failing through
 * findRequiredView if it is absent, and sets the field back to null on unbind.
 */
package com.melmelin.irs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

public class PersonFragment$$ViewBinder<T extends com.melmelin.irs.ui.fragment.PersonFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_date_hall, "field 'lvDateHall'");
    target.listView = finder.castView(view, R.id.lv_date_hall, "field 'lvDateHall'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
