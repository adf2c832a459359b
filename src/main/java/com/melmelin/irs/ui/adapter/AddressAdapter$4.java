package com.melmelin.irs.ui.adapter;

import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.AddressData;

class AddressAdapter$4 implements android.view.View.OnClickListener {

    final AddressAdapter adapter;
    final AddressData data;

    AddressAdapter$4(AddressAdapter addressadapter, AddressData addressdata) {
        adapter = addressadapter;
        data = addressdata;
    }

    @Override
    public void onClick(View view) {
        AppCompatDialog appcompatdialog = new AppCompatDialog(view.getContext(), R.style.customDialog);
        appcompatdialog.setContentView(R.layout.dialog_custom);
        appcompatdialog.setCancelable(true);
        String url1 = (new StringBuilder()).append("http://203.0.113.10:5003/gspic/").append(data.getDm()).append("_1.jpg").toString();
        String url2 = (new StringBuilder()).append("http://203.0.113.10:5003/gspic/").append(data.getDm()).append("_2.jpg").toString();
        appcompatdialog.show();
        adapter.showImageSlider(view.getContext(), (new String[]{
                url1, url2
        }), appcompatdialog);
    }
}
