/*
 * Wires the views of an inflated FindFragment layout into the fragment's package-private fields,
 * and later clears them. bind looks up each id on source through the ButterKnife Finder, casts the
 * result to the field's declared widget type and assigns it to target; unbind sets the same fields
 * back to null. FindFragment.onCreateView reaches bind through ButterKnife.bind(this, view) right
 * after inflating, and onDestroyView reaches unbind through ButterKnife.unbind(this). The fields
 * are therefore non-null only between those two calls, and every field assigned in bind has a
 * matching null assignment in unbind.
 */
package com.melmelin.irs.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

/**
 * The type parameter lets the same binder fill a FindFragment or any subclass of it, since each
 * assignment only touches fields declared on FindFragment.
 */
public class FindFragment$$ViewBinder<T extends FindFragment> implements ViewBinder<T> {

    /**
     * ButterKnife creates this binder by reflection, so it needs this public no-argument
     * constructor.
     */
    public FindFragment$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error when the id is missing from source, and the quoted
        // text names the field in that message. castView likewise reports the field if the view is
        // not a TextView. For example, a layout without tv_search_1 stops binding here, before any
        // later field is set.
        target.tvSearch1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_1, "field 'tvSearch1'"), R.id.tv_search_1, "field 'tvSearch1'");
        target.tvSearch2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_2, "field 'tvSearch2'"), R.id.tv_search_2, "field 'tvSearch2'");
        target.tvSearch3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_3, "field 'tvSearch3'"), R.id.tv_search_3, "field 'tvSearch3'");
        target.tvSearch4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_4, "field 'tvSearch4'"), R.id.tv_search_4, "field 'tvSearch4'");

        target.tvSearch5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_5, "field 'tvSearch5'"), R.id.tv_search_5, "field 'tvSearch5'");
        target.tvSearch6 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_6, "field 'tvSearch6'"), R.id.tv_search_6, "field 'tvSearch6'");
        // vLine3 is declared as a plain View, so the found view is assigned directly without a
        // castView check.
        target.vLine3 = (View) finder.findRequiredView(source, R.id.v_line3, "field 'vLine3'");
        // Container fields are checked against the exact layout class, so a LinearLayout id that
        // becomes another ViewGroup in the XML fails here.
        target.llTop2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_top2, "field 'llTop2'"), R.id.ll_top2, "field 'llTop2'");

        target.ivAll0 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_all0, "field 'ivAll0'"), R.id.iv_all0, "field 'ivAll0'");
        target.vDiv40 = (View) finder.findRequiredView(source, R.id.v_div40, "field 'vDiv40'");
        target.tvSearch10 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_10, "field 'tvSearch10'"), R.id.tv_search_10, "field 'tvSearch10'");
        target.tvSearch20 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_20, "field 'tvSearch20'"), R.id.tv_search_20, "field 'tvSearch20'");

        target.tvSearch30 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_30, "field 'tvSearch30'"), R.id.tv_search_30, "field 'tvSearch30'");
        target.llTop10 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_top10, "field 'llTop10'"), R.id.ll_top10, "field 'llTop10'");
        target.vLine30 = (View) finder.findRequiredView(source, R.id.v_line30, "field 'vLine30'");
        // rlSelf must be a RelativeLayout in fragment_find, or castView reports 'rlSelf'.
        target.rlSelf = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_self, "field 'rlSelf'"), R.id.rl_self, "field 'rlSelf'");

        target.ivAll = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_all, "field 'ivAll'"), R.id.iv_all, "field 'ivAll'");
        target.vDiv4 = (View) finder.findRequiredView(source, R.id.v_div4, "field 'vDiv4'");
        target.llTop1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_top1, "field 'llTop1'"), R.id.ll_top1, "field 'llTop1'");
        target.vLine4 = (View) finder.findRequiredView(source, R.id.v_line4, "field 'vLine4'");
        target.tvSearch7 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_7, "field 'tvSearch7'"), R.id.tv_search_7, "field 'tvSearch7'");
        target.tvSearch8 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_8, "field 'tvSearch8'"), R.id.tv_search_8, "field 'tvSearch8'");
        target.tvSearch9 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_9, "field 'tvSearch9'"), R.id.tv_search_9, "field 'tvSearch9'");
        target.llTop3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_top3, "field 'llTop3'"), R.id.ll_top3, "field 'llTop3'");

    }

    /**
     * Dropping every view reference lets the destroyed view hierarchy be collected while the
     * fragment instance lives on. A field added to bind without a line here would keep holding the
     * old view.
     */
    @Override
    public void unbind(T target) {
        target.tvSearch1 = null;
        target.tvSearch2 = null;
        target.tvSearch3 = null;
        target.tvSearch4 = null;

        target.tvSearch5 = null;
        target.tvSearch6 = null;
        target.vLine3 = null;
        target.llTop2 = null;

        target.ivAll0 = null;
        target.vDiv40 = null;
        target.tvSearch10 = null;
        target.tvSearch20 = null;

        target.tvSearch30 = null;
        target.llTop10 = null;
        target.vLine30 = null;
        target.rlSelf = null;

        target.ivAll = null;
        target.vDiv4 = null;
        target.llTop1 = null;
        target.vLine4 = null;
        target.tvSearch7 = null;
        target.tvSearch8 = null;
        target.tvSearch9 = null;
        target.llTop3 = null;

    }

}
