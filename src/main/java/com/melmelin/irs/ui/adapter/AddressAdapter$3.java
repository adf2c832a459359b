package com.melmelin.irs.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melmelin.irs.newwork.model.AddressData;
import com.melmelin.irs.ui.activity.MapNavActivity;

class AddressAdapter$3 implements android.view.View.OnClickListener {

    final AddressAdapter adapter;
    final FragmentActivity activity;
    final AddressData data;

    AddressAdapter$3(AddressAdapter addressadapter, FragmentActivity fragmentactivity, AddressData addressdata) {
        adapter = addressadapter;
        activity = fragmentactivity;
        data = addressdata;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MapNavActivity.class);
        intent.putExtra("path", (new StringBuilder()).append("http://apis.map.qq.com/tools/routeplan/eword=").append(data.getAddress()).append("&epointx=").append(data.getLng()).append("&epointy=").append(data.getLat()).append("?referer=\u638C\u4E0A\u7A0E\u5C40&key=").append("YOUR_MAP_KEY").toString());
        activity.startActivity(intent);
    }
}
