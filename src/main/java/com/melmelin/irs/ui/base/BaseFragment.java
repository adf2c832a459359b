/*
 * Fragment base whose onCreateView builds the view with initViews and then calls initData. Data
 * loading therefore runs after the views exist, and again each time the view is recreated.
 * setDefaultFragmentTitle is left to subclasses and their callers.
 */
package com.melmelin.irs.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子类在 initViews 中给出界面，在 initData 中加载数据
 */
public abstract class BaseFragment extends Fragment {

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        initData();
        return view;
    }
}
