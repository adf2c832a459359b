/*
 * Binds each AddressData row to a list item: a thumbnail fetched by the row's code, its numbered
 * name, address, distance in kilometres, and a book button that is enabled only when the row's
 * availability flag is "1". Each bind also requests ARM figures for that code through HttpMethods,
 * and ArmDataSubscriber writes them into the same row's views when the reply arrives. Three static
 * listeners keep the row's data from bind time: booking opens AddOrderActivity, navigating opens
 * MapNavActivity with a route URL, and tapping the thumbnail opens a dialog whose slider shows two
 * pictures named from the code.
 */
package com.melmelin.irs.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.ARMData;
import com.melmelin.irs.newwork.model.AddressData;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.ui.activity.AddOrderActivity;
import com.melmelin.irs.ui.activity.MapNavActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.ImageHelper;
import com.melmelin.irs.ui.helper.MenuInstace;

import java.util.List;

public class AddressAdapter extends QuickAdapter<AddressData> {


    private Activity activity;
    public AddressAdapter(Context context, int layoutResId, List<AddressData> data) {
        super(context, layoutResId, data);
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
    }

    /**
     * Fills the SliderLayout found by R.id.slider in the given dialog, with one slide per URL in
     * array order, a centred bottom indicator and a duration of 4000 ms. A null dialog does
     * nothing.
     */
    public void showImageSlider(Context context, String[] images, Dialog diag) {


        if (diag != null) {
            SliderLayout sliderShow = (SliderLayout) diag.findViewById(R.id.slider);
            sliderShow.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderShow.setCustomAnimation(new DescriptionAnimation());
            sliderShow.setDuration(4000);


            // Each URL becomes its own fitted slide with no description and no click listener, so
            // an empty array leaves the slider with no slides.
            for (int i = 0; i < images.length; i++) {
                DefaultSliderView sliderView = new DefaultSliderView(context);
                sliderView
                        .description(null)
                        .image(images[i])
                        .setOnSliderClickListener(null)
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                sliderShow.addSlider(sliderView);
            }
        }
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final AddressData item) {
        // The listeners get the activity currently registered with MyActivityManager, not the
        // constructor context. This is null when nothing is registered or the activity has been
        // collected, and the book and navigate listeners call startActivity on it.
        final FragmentActivity activity = (FragmentActivity) MyActivityManager.getInstance().getActivity();
        ImageHelper.loadImage("http://203.0.113.10:5003/gspic/" + item.getDm() +"_1.jpg", (ImageView) helper.getView(R.id.iv_thum),0);
        // The position is added as an int before string concatenation, so rows are numbered from
        // 1: position 4 with name A shows "5.A".
        helper.setText(R.id.tv_name, helper.getPosition()+1+"."+item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
        // The distance string is parsed as an integer and divided by 1000.0, so "2500" shows 2.5.
        // Text that is not an integer throws NumberFormatException during binding.
        helper.setText(R.id.tv_to_me, "距我:"+ (Integer.parseInt(item.getDistance()))/1000.0 + "公里");

        // equals is called on getSfkyy(), so it must not be null. Only the exact string "1"
        // enables the button and selects the first label.
        helper.getView(R.id.btn_post).setEnabled(item.getSfkyy().equals("1"));
        helper.setText(R.id.btn_post, item.getSfkyy().equals("1") ? "预约":"不可预约");
        // A new request goes out on every bind, and its reply is applied only if it names this
        // row's code.
        HttpMethods.getInstance().getArmData(item.getDm(), new ArmDataSubscriber(this, item, helper));

        helper.setOnClickListener(R.id.btn_post, new BookClickListener(this, activity, item));

        helper.setOnClickListener(R.id.btn_nav, new NavigateClickListener(this, activity, item));

        helper.setOnClickListener(R.id.iv_thum, new PicturesClickListener(this, item));


    }

    /**
     * Carries the row's data and view helper from the bind that created it, so that the reply is
     * written into that helper's views.
     */
    static class ArmDataSubscriber extends NormalSubscriber {

        final AddressAdapter adapter;
        final AddressData data;
        final BaseAdapterHelper helper;

        ArmDataSubscriber(AddressAdapter addressadapter, AddressData addressdata, BaseAdapterHelper baseadapterhelper) {
            adapter = addressadapter;
            data = addressdata;
            helper = baseadapterhelper;
        }

        public void updateCounts(ARMData armdata) {
            // Nothing is written unless the call succeeded, the list has at least four entries and
            // entry 3 equals this row's code. Entries 2, 1 and 0 then go to tv_atm_last,
            // tv_atm_all and tv_yuyue, each followed by its label.
            if (armdata.isSuccess() && armdata.getData().size() > 3 && armdata.getData().get(3).equals(data.getDm())) {
                if (armdata.getData().size() > 2) {
                    helper.setText(R.id.tv_atm_last, armdata.getData().get(2) + "\u53F0\nARM\u7A7A\u95F2\u6570\u91CF");
                } else {
                    helper.setText(R.id.tv_atm_last, "0\u53F0\nARM\u7A7A\u95F2\u6570\u91CF");
                }
                if (armdata.getData().size() > 1) {
                    helper.setText(R.id.tv_atm_all, armdata.getData().get(1) + "\u53F0\nARM\u6570\u91CF");
                }
                if (armdata.getData().size() > 0) {
                    helper.setText(R.id.tv_yuyue, armdata.getData().get(0) + "\u4EBA\n\u5F53\u524D\u6392\u961F\u4EBA\u6570");
                }
            }
        }

        @Override
        public void onNext(Object obj) {
            // Every emitted item is cast to ARMData, so the request must emit that type.
            updateCounts((ARMData) obj);
        }
    }

    static class BookClickListener implements View.OnClickListener {

        final AddressAdapter adapter;
        final FragmentActivity activity;
        final AddressData data;

        BookClickListener(AddressAdapter addressadapter, FragmentActivity fragmentactivity, AddressData addressdata) {
            adapter = addressadapter;
            activity = fragmentactivity;
            data = addressdata;
        }

        @Override
        public void onClick(View view) {
            // A guest is detected by comparing the loaded user's new ID with Constce.guestUserId,
            // which requires MenuInstace to hold a user with data. A guest gets a short toast
            // instead of the order screen.
            if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
            } else {
                // The row's code, name and address are passed under the keys hallCode, name and
                // address.
                Intent intent = new Intent(activity, AddOrderActivity.class);
                intent.putExtra("hallCode", data.getDm());
                intent.putExtra("name", data.getName());
                intent.putExtra("address", data.getAddress());
                activity.startActivity(intent);
            }
        }
    }

    static class NavigateClickListener implements View.OnClickListener {

        final AddressAdapter adapter;
        final FragmentActivity activity;
        final AddressData data;

        NavigateClickListener(AddressAdapter addressadapter, FragmentActivity fragmentactivity, AddressData addressdata) {
            adapter = addressadapter;
            activity = fragmentactivity;
            data = addressdata;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, MapNavActivity.class);
            // The destination is built into the route URL with the address as eword, longitude as
            // epointx and latitude as epointy.
            intent.putExtra("path", "http://apis.map.qq.com/tools/routeplan/eword=" + data.getAddress() + "&epointx=" + data.getLng() + "&epointy=" + data.getLat() + "?referer=\u638C\u4E0A\u7A0E\u5C40&key=" + "YOUR_MAP_KEY");
            activity.startActivity(intent);
        }
    }

    static class PicturesClickListener implements View.OnClickListener {

        final AddressAdapter adapter;
        final AddressData data;

        PicturesClickListener(AddressAdapter addressadapter, AddressData addressdata) {
            adapter = addressadapter;
            data = addressdata;
        }

        @Override
        public void onClick(View view) {
            // Each tap builds a new cancellable dialog from dialog_custom. showImageSlider then
            // fills its slider with the two pictures.
            AppCompatDialog appcompatdialog = new AppCompatDialog(view.getContext(), R.style.customDialog);
            appcompatdialog.setContentView(R.layout.dialog_custom);
            appcompatdialog.setCancelable(true);
            // These use the same base and naming as the thumbnail in convert: _1 is the thumbnail
            // and _2 is a second picture.
            String url1 = "http://203.0.113.10:5003/gspic/" + data.getDm() + "_1.jpg";
            String url2 = "http://203.0.113.10:5003/gspic/" + data.getDm() + "_2.jpg";
            appcompatdialog.show();
            adapter.showImageSlider(view.getContext(), new String[]{
                    url1, url2
            }, appcompatdialog);
        }
    }
}
