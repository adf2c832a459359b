/*
 * Connects the two views that HomeFragment uses to the inflated layout, and clears them again.
 * bind looks up each view by id and casts it into the target's field. unbind sets both fields back
 * to null.
 */
package com.melmelin.irs.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmelin.irs.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final Finder finder, final T target, Object source)
    {

        // findRequiredView fails with a message naming the field if the layout has no view with
        // this id, so both widgets must exist in fragment_home.
        target.rclView=(ListView) finder.castView(finder.findRequiredView(source, R.id.rcl_view, "field 'rclView'"), R.id.rcl_view, "field 'rclView'");
      target.idSwipeLy=(SwipeRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.id_swipe_ly, "field 'idSwipeLy'"), R.id.id_swipe_ly, "field 'idSwipeLy'");
    }

    @Override
    public void unbind(T target)
    {
     target.rclView=null;
        target.idSwipeLy=null;

    }
}
