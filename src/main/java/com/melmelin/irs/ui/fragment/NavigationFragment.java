/*
 * Shows two pages in a ViewPager and keeps a two-button segmented control in step with them. A tap
 * on a button moves the pager, and a page change checks the matching button. The page list holds
 * ObjFragment at index 0 and NetFragment at index 1, served through MyFragmentPagerAdapter with
 * the host's support fragment manager.
 */
package com.melmelin.irs.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.melmelin.irs.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class NavigationFragment extends Fragment {
    SegmentedGroup segmentedGroup;
    RadioButton button21;
    RadioButton button22;
    ViewPager viewPager;
    public NavigationFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        ButterKnife.bind(this, view);
        // This runs before the listener is attached, so checking button21 here does not move the
        // pager.
        segmentedGroup.check(R.id.button21);
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (viewPager != null) {
                    // button21 maps to page 0; any other checked id maps to page 1.
                    if (checkedId == R.id.button21)
                        viewPager.setCurrentItem(0, true);
                    else
                        viewPager.setCurrentItem(1, true);

                }

            }
        });
        // The order of insertion fixes the page index: ObjFragment is page 0 and NetFragment is
        // page 1.
        final ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        ObjFragment locaFragment = new ObjFragment();
        NetFragment netFragment = new NetFragment();
        fragments.add(locaFragment);
        fragments.add(netFragment);
        // The cast requires the host activity to be a FragmentActivity, otherwise it throws
        // ClassCastException.
        viewPager.setAdapter(new MyFragmentPagerAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Mirrors the button listener above: page 0 checks button21 and page 1 checks
                // button22.
                if (position == 0 ) {
                    //Fragment 1
                    segmentedGroup.check(R.id.button21);
                }
                if(position == 1){
                    //Fragment2
                    segmentedGroup.check(R.id.button22);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // The pager is set to page 1, NetFragment, without animation, once the adapter and
        // listeners are in place.
        viewPager.setCurrentItem(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    //定义内容页适配器
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<android.support.v4.app.Fragment> fragments;

        /**
         * The raw ArrayList is stored as it is, with no copy. getItem accepts indexes from 0 to
         * getCount() minus 1 and throws outside that range.
         */
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {

            super(fm);

            this.fragments = fragments;

        }

        @Override

        public android.support.v4.app.Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override

        public int getCount() {

            return fragments.size();

        }

    }
}
