/*
 * Looks up the six views that SearchActivity uses by their layout ids, casts each to its widget
 * type and stores it in the matching package-visible field of the activity; unbind sets the same
 * six fields back to null. ButterKnife.bind in SearchActivity.onCreate runs bind, and
 * ButterKnife.unbind in onDestroy runs unbind.
 */
package com.melmelin.irs.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmelin.irs.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with a message naming the field if the id is absent from the
        // view tree, so every id here must exist in the layout that SearchActivity sets.
        view = finder.findRequiredView(source, R.id.ib_login, "field 'ibLogin'");
        target.ibLogin = (ImageButton) finder.castView(view, R.id.ib_login, "field 'ibLogin'");
        view = finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
        target.lvSearch = (ListView) finder.castView(view, R.id.lv_search, "field 'lvSearch'");
        view = finder.findRequiredView(source, R.id.sea_text, "field 'seaText'");
        target.seaText = (SearchView) finder.castView(view, R.id.sea_text, "field 'seaText'");
        view = finder.findRequiredView(source, R.id.button21, "field 'button21'");
        target.button21 = (RadioButton) finder.castView(view, R.id.button21, "field 'button21'");
        view = finder.findRequiredView(source, R.id.button22, "field 'button22'");
        target.button22 = (RadioButton) finder.castView(view, R.id.button22, "field 'button22'");
        view = finder.findRequiredView(source, R.id.segmented2, "field 'segmented2'");
        target.segmented2 = (SegmentedGroup) finder.castView(view, R.id.segmented2, "field 'segmented2'");
    }

    @Override
    public void unbind(T target) {
        target.ibLogin = null;
        target.lvSearch = null;
        target.seaText = null;
        target.button21 = null;
        target.button22 = null;
        target.segmented2 = null;
    }
}
