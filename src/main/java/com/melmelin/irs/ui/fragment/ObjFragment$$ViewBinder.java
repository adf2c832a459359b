/*
 * Binds ObjFragment's views from a root view: rl_obj into recyclerView and id_swipe_ly into
 * refreshLayout. findRequiredView fails if either is absent, and unbind sets both fields back to
 * null so later code can test them.
 */
package com.melmelin.irs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

public class ObjFragment$$ViewBinder<T extends com.melmelin.irs.ui.fragment.ObjFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_obj, "field 'rlObj'");
    target.recyclerView = finder.castView(view, R.id.rl_obj, "field 'rlObj'");
    view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'idSwipeLy'");
    target.refreshLayout = finder.castView(view, R.id.id_swipe_ly, "field 'idSwipeLy'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
