/*
 * Fills the eight view fields of a MessageDescriptionActivity from its layout and clears them
 * again. bind looks up each id in the source with findRequiredView, which throws with the quoted
 * field name in its message when the id is missing. castView then casts the view to the field's
 * type and fails the same way on a type mismatch. unbind nulls every field that bind set.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

public class MessageDescriptionActivity$$ViewBinder<T extends MessageDescriptionActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
    target.ibLogin = (ImageButton) finder.castView(view, R.id.ib_login, "field 'ibLogin'");
    view = (View) finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
    target.ibBack = (ImageButton) finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
    target.tvNavTitle = (TextView) finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
    view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.src_sec, "field 'srcSec'");
    target.srcSec = (ScrollView) finder.castView(view, R.id.src_sec, "field 'srcSec'");
  }

  /**
   * MessageDescriptionActivity calls this through ButterKnife.unbind in onDestroy, so the fields
   * are null afterwards and must not be used later.
   */
  @Override
  public void unbind(T target) {
    target.ibLogin = null;
    target.ibBack = null;
    target.tvNavTitle = null;
    target.rlTitle = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.srcSec = null;
  }
}
