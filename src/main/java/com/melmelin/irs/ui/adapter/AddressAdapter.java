package com.melmelin.irs.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.AddressData;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.ImageHelper;

import java.util.List;

public class AddressAdapter extends QuickAdapter<AddressData> {


    private Activity activity;
    public AddressAdapter(Context context, int layoutResId, List<AddressData> data) {
        super(context, layoutResId, data);
        this.activity = (Activity) context;
    }

    public void showImageSlider(Context context, String[] images, Dialog diag) {


        if (diag != null) {
            SliderLayout sliderShow = (SliderLayout) diag.findViewById(R.id.slider);
            sliderShow.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderShow.setCustomAnimation(new DescriptionAnimation());
            sliderShow.setDuration(4000);


            for (int i = 0; i < images.length; i++) {
                DefaultSliderView textSliderView = new DefaultSliderView(context);
                textSliderView
                        .description((String) null)
                        .image(images[i])
                        .setOnSliderClickListener((BaseSliderView.OnSliderClickListener) null)
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                sliderShow.addSlider(textSliderView);
            }
        }
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final AddressData item) {
        final FragmentActivity activity = (FragmentActivity) MyActivityManager.getInstance().getActivity();
        ImageHelper.loadImage("http://203.0.113.10:5003/gspic/" + item.getDm() +"_1.jpg", (ImageView) helper.getView(R.id.iv_thum),0);
        helper.setText(R.id.tv_name, helper.getPosition()+1+"."+item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_to_me, "距我:"+ (Integer.parseInt(item.getDistance()))/1000.0 + "公里");

        helper.getView(R.id.btn_post).setEnabled(item.getSfkyy().equals("1"));
        helper.setText(R.id.btn_post, item.getSfkyy().equals("1") ? "预约":"不可预约");
        HttpMethods.getInstance().getArmData(item.getDm(), new AddressAdapter$1(this, item, helper));

        helper.setOnClickListener(R.id.btn_post, new AddressAdapter$2(this, activity, item));

        helper.setOnClickListener(R.id.btn_nav, new AddressAdapter$3(this, activity, item));

        helper.setOnClickListener(R.id.iv_thum, new AddressAdapter$4(this, item));


    }
}
