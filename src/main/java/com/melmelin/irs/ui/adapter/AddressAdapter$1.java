package com.melmelin.irs.ui.adapter;

import com.joanzapata.android.BaseAdapterHelper;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.ARMData;
import com.melmelin.irs.newwork.model.AddressData;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;

class AddressAdapter$1 extends NormalSubscriber {

    final AddressAdapter adapter;
    final AddressData data;
 final BaseAdapterHelper helper;

    AddressAdapter$1(AddressAdapter addressadapter, AddressData addressdata, BaseAdapterHelper baseadapterhelper) {
        adapter = addressadapter;
        data = addressdata;
   helper = baseadapterhelper;
    }

    public void updateCounts(ARMData armdata) {
        if (armdata.isSuccess() && armdata.getData().size() > 3 && ((String) armdata.getData().get(3)).equals(data.getDm())) {
            if (armdata.getData().size() > 2) {
                helper.setText(R.id.tv_atm_last, (new StringBuilder()).append((String) armdata.getData().get(2)).append("\u53F0\nARM\u7A7A\u95F2\u6570\u91CF").toString());
            } else {
                helper.setText(R.id.tv_atm_last, "0\u53F0\nARM\u7A7A\u95F2\u6570\u91CF");
            }
            if (armdata.getData().size() > 1) {
                helper.setText(R.id.tv_atm_all, (new StringBuilder()).append((String) armdata.getData().get(1)).append("\u53F0\nARM\u6570\u91CF").toString());
            }
            if (armdata.getData().size() > 0) {
                helper.setText(R.id.tv_yuyue, (new StringBuilder()).append((String) armdata.getData().get(0)).append("\u4EBA\n\u5F53\u524D\u6392\u961F\u4EBA\u6570").toString());
            }
        }
    }

    @Override
    public void onNext(Object obj) {
        updateCounts((ARMData) obj);
    }
}
