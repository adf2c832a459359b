/*
 * Binds the login screen's views into the matching fields of a LoginActivity and clears them
 * again. bind looks up each view by resource id in the given source and casts it to the field's
 * type. unbind sets the same twelve fields back to null. bind has to run before the activity reads
 * any of these fields, and unbind releases the references when the screen is torn down.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.irs.R;

/**
 * The target fields are assigned directly, so they must stay visible to this class:
 * package-private or wider in the same package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, which fails with the quoted field description if the
   * id is absent from the layout. It then casts the view to the field's declared type, so a type
   * mismatch in the layout also fails here, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_qr, "field 'imgQr'");
    target.imgQr = finder.castView(view, R.id.img_qr, "field 'imgQr'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.tv_nav_title, "field 'tvNavTitle'");
    target.tvNavTitle = finder.castView(view, R.id.tv_nav_title, "field 'tvNavTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.ed_username, "field 'edUsername'");
    target.edUsername = finder.castView(view, R.id.ed_username, "field 'edUsername'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.ed_password, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    view = finder.findRequiredView(source, R.id.cb_username, "field 'cbUsername'");
    target.cbUsername = finder.castView(view, R.id.cb_username, "field 'cbUsername'");
    view = finder.findRequiredView(source, R.id.tv_gest, "field 'tvGest'");
    target.tvGest = finder.castView(view, R.id.tv_gest, "field 'tvGest'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the activity stops holding view references after
   * it is unbound.
   */
  @Override public void unbind(T target) {
    target.imgQr = null;
    target.btnLogin = null;
    target.close = null;
    target.tvNavTitle = null;
    target.rlTitle = null;
    target.edUsername = null;
    target.edPassword = null;
    target.edCode = null;
    target.tvRegister = null;
    target.tvForgetPassword = null;
    target.cbUsername = null;
    target.tvGest = null;
  }
}
