/*
 * Connects the four views that NavigationFragment uses to the inflated layout: the segmented tab
 * group, its two radio buttons and the view pager. bind looks up each one by id and casts it into
 * the matching target field. unbind nulls all four.
 */
package com.melmelin.irs.ui.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmelin.irs.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class NavigationFragment$$ViewBinder<T extends NavigationFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final Finder finder, final T target, Object source)
    {

        // The field is named segmentedGroup, but the view comes from id segmented2, and the error
        // text on a missing view names 'segmented2'.
        target.segmentedGroup=(SegmentedGroup) finder.castView(finder.findRequiredView(source, R.id.segmented2, "field 'segmented2'"), R.id.segmented2, "field 'segmented2'");
        target.button21=(RadioButton) finder.castView(finder.findRequiredView(source, R.id.button21, "field 'button21'"), R.id.button21, "field 'button21'");
      target.button22=(RadioButton) finder.castView(finder.findRequiredView(source, R.id.button22, "field 'button22'"), R.id.button22, "field 'button22'");
    // viewPager is read from id vp_navigation, and a missing view is reported under the name
    // 'vpNavigation'.
    target.viewPager=(ViewPager) finder.castView(finder.findRequiredView(source, R.id.vp_navigation, "field 'vpNavigation'"), R.id.vp_navigation, "field 'vpNavigation'");
    }

    @Override
    public void unbind(T target)
    {
        // After this, any target code that touches these fields without a null check throws.
        target.segmentedGroup=null;
        target.button21=null;
        target.button22=null;
        target.viewPager=null;

    }
}
