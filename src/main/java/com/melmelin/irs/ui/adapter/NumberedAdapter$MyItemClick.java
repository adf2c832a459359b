package com.melmelin.irs.ui.adapter;

import android.view.View;

public interface NumberedAdapter$MyItemClick {

    // 定义接口
    public void onItemClick(View view, int position);
}
