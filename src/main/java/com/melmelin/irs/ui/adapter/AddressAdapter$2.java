package com.melmelin.irs.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.melmelin.irs.newwork.model.AddressData;
import com.melmelin.irs.ui.activity.AddOrderActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;

class AddressAdapter$2 implements android.view.View.OnClickListener {

    final AddressAdapter adapter;
    final FragmentActivity activity;
    final AddressData data;

    AddressAdapter$2(AddressAdapter addressadapter, FragmentActivity fragmentactivity, AddressData addressdata) {
        adapter = addressadapter;
        activity = fragmentactivity;
        data = addressdata;
    }

    @Override
    public void onClick(View view) {
        if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
            Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, 0).show();
            return;
        } else {
            Intent intent = new Intent(activity, AddOrderActivity.class);
            intent.putExtra("hallCode", data.getDm());
            intent.putExtra("name", data.getName());
            intent.putExtra("address", data.getAddress());
            activity.startActivity(intent);
            return;
        }
    }
}
