/*
 * Booking screen for one hall, opened with the hall code, name and address in its Intent extras.
 * Picking a service fetches the service list and then the next three days of slots, which are
 * shown as three tabbed date pages. The activity keeps the chosen service, date and start and end
 * time in fields. The selected tab, and slot events arriving on EventBus, update those fields. On
 * submit, click checks that every part is set and sends the booking in both URL-encoded and plain
 * form. On success it shows a summary dialog, posts a notification and reloads the slots.
 */
package com.melmelin.irs.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jakewharton.rxbinding.view.RxView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.OrderDataEntity;
import com.melmelin.irs.newwork.model.OrderInfoModel;
import com.melmelin.irs.newwork.model.OrderModel;
import com.melmelin.irs.newwork.model.ServiceModel;
import com.melmelin.irs.newwork.model.UserModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.fragment.Date2Fragment;
import com.melmelin.irs.ui.fragment.Date3Fragment;
import com.melmelin.irs.ui.fragment.DateFragment;
import com.melmelin.irs.ui.helper.MenuInstace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class AddOrderActivity extends FragmentActivity {


    @Bind(R.id.ib_login)
    ImageButton ibLogin;

    @Bind(R.id.ib_back)
    ImageButton ibBack;

    @Bind(R.id.tv_nav_title)
    TextView tvNavTitle;

    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    @Bind(R.id.sc_sec)
    ScrollView scSec;

    @Bind(R.id.tv_service)
    TextView tvService;

    @Bind(R.id.tv_seg_service)
    TextView tvSegService;



    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout topBarUserShouQuan;

    @Bind(R.id.view_line)
    View viewLine;

    @Bind(R.id.vp_reservation)
    ViewPager vpReservation;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.tv_show_name)
    TextView tvShowName;

    @Bind(R.id.tv_address)
    TextView tvAddress;

    @Bind(R.id.tv_show_address)
    TextView tvShowAddress;

    @Bind(R.id.btn_yuyue)
    Button btnYuyue;

    /**
     * Each tap stream passes through throttleFirst, so only the first tap in any 300 ms window
     * acts. Both service labels open the same picker.
     */
    private void addListener() {

        RxView.clicks(ibLogin)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });
        RxView.clicks(ibBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This String event also reaches this activity's own openMainActivity
                        // subscriber, which ignores it because it does not start with "refData".
                        EventBus.getDefault().post("openMainActivity");
                    }
                });
        RxView.clicks(tvSegService)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showSegServer();
                    }
                });

        RxView.clicks(tvService)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showSegServer();
                    }
                });

    }

    private String hallCode;
    private String name;
    /**
     * Hall-info code last loaded; set in getHallInfo and reused when the success dialog reloads
     * the slots.
     */
    String kywdm;
    /**
     * Value from the selected day's getTime(); it is sent as the booking date.
     */
    String date;
    /**
     * Start and end of the selected slot; empty after each reload until a slot is picked.
     */
    private String kssj, jzsj;
    OptionsPickerView pvOptions;

    /**
     * Resets the slot choice before fetching, so an old time can never be booked against new data.
     * A response that is not successful leaves the pages unchanged, but the times stay cleared. On
     * success it stores the model for openMainActivity and hands the day list to MenuInstace. It
     * then builds one tab per day and sets date to the first day.
     */
    final void getHallInfo(String kywdm) {
        this.kssj = "";
        this.jzsj = "";
        this.kywdm = kywdm;
        HttpMethods.getInstance().getOrderInfo(hallCode, kywdm, new ProgressSubscriber(new SubscriberOnNextListener<OrderInfoModel>() {
            @Override
            public void onNext(final OrderInfoModel model) {
                if (!model.isSuccess()) {
                    return;
                }
                infoModel=model;
                MenuInstace.getInstance().setOrderInfoList(model.getData());
                FragmentPagerItems pagers = new FragmentPagerItems(AddOrderActivity.this);
                // Day entries 0, 1 and 2 are indexed directly, so the response must carry at least
                // three days.
                pagers.add(FragmentPagerItem.of(model.getData().get(0).getDate(), DateFragment.class));

                pagers.add(FragmentPagerItem.of(model.getData().get(1).getDate(), Date2Fragment.class));
                pagers.add(FragmentPagerItem.of(model.getData().get(2).getDate(), Date3Fragment.class));
                FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagers);
                // A limit of 3 keeps all three date pages in memory while tabs are switched.
                vpReservation.setOffscreenPageLimit(3);
                vpReservation.setAdapter(pagerItemAdapter);
                topBarUserShouQuan.setViewPager(vpReservation);
                topBarUserShouQuan.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        PLOG.jLog().i("当前选中" + position);
                        // The booking date follows the selected tab. This day's getTime() is what
                        // parseString sends. Start and end time follow the slot selected on this
                        // day, if any, so a slot picked on another day is not sent with this one.
                        AddOrderActivity.this.date = model.getData().get(position).getTime();
                        AddOrderActivity.this.kssj = "";
                        AddOrderActivity.this.jzsj = "";
                        for (OrderInfoModel.DataEntity.DataEntity2 slot : model.getData().get(position).getData()) {
                            if (slot.isSelect()) {
                                AddOrderActivity.this.kssj = slot.getKSSJ();
                                AddOrderActivity.this.jzsj = slot.getJZSJ();
                            }
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // No page-selected event fires for the first tab on load, so date is set here to
                // day 0 directly.
                AddOrderActivity.this.date = model.getData().get(0).getTime();
            }
        }, this));

    }


    /**
     * Mobile number from the user profile; it stays null until getUserInfo succeeds.
     */
    String phone;
    /**
     * Last successful hall-info response; openMainActivity reads it to clear selections on other
     * days.
     */
    OrderInfoModel infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // This request is asynchronous. A booking tapped before it returns, or after it fails, is
        // stopped by click's phone check.
        HttpMethods.getInstance().getUserInfo(new NormalSubscriber<UserModel>() {
            @Override
            public void onNext(UserModel result) {
                if (result.isSuccess()) {
                    phone = result.getData().getUserInfo().getMobile();
                }
            }
        });
        // The hall code and name come from the Intent. A missing extra leaves the field null,
        // which click later rejects for the hall code.
        hallCode = getIntent().getStringExtra("hallCode");
        name = getIntent().getStringExtra("name");
        tvShowAddress.setText(getIntent().getStringExtra("address"));
        tvShowName.setText(name);
        Calendar beforeTime = Calendar.getInstance();
        int hour = beforeTime.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23. For example, at 16:59 hour is 16 and the list starts
        // today, while at 17:00 hour is 17 and it starts tomorrow.
        int dayOffset = 0;
        // late in the day the offered dates start from tomorrow
        if (hour > 16) {
            dayOffset = 1;
        }
        // Each day uses its own Calendar taken from now. The offsets dayOffset, dayOffset+1 and
        // dayOffset+2 count from today, not from the previous entry.
        beforeTime.add(Calendar.DAY_OF_YEAR, dayOffset);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat showDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        ClassDate classDate = new ClassDate();
        classDate.showdate = showDateFormat.format(beforeTime.getTime());
        classDate.date = dateFormat.format(beforeTime.getTime());
        classDates.add(classDate);
        Calendar beforeTime1 = Calendar.getInstance();
        beforeTime1.add(Calendar.DAY_OF_YEAR, dayOffset + 1);

        ClassDate classDate1 = new ClassDate();
        classDate1.showdate = showDateFormat.format(beforeTime1.getTime());
        classDate1.date = dateFormat.format(beforeTime1.getTime());
        classDates.add(classDate1);


        Calendar beforeTime2 = Calendar.getInstance();
        beforeTime2.add(Calendar.DAY_OF_YEAR, dayOffset + 2);

        ClassDate classDate2 = new ClassDate();
        classDate2.showdate = showDateFormat.format(beforeTime2.getTime());
        classDate2.date = dateFormat.format(beforeTime2.getTime());
        classDates.add(classDate2);


        // Must run after ButterKnife.bind, since the listeners read the bound view fields.
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and stops EventBus delivery to this activity, which was
        // registered in onCreate.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives String events on the main thread. Only flags starting with "refData" act. The rest
     * is split on "-", so "refData09:00-09:30" yields kssj "09:00" and jzsj "09:30". The text must
     * contain a "-", or split[1] is out of range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMainActivity(String flag) {
        if (flag.startsWith("refData")) {
            String slot = flag.replace("refData", "");
            String[] split = slot.split("-");
            kssj = split[0];
            jzsj = split[1];

            // Clears the isSelect flag on every slot of every day except the current date, so that
            // only one day keeps a marked slot. This is skipped until a hall-info response has
            // arrived.
            if (infoModel != null) {
                for (OrderInfoModel.DataEntity model : infoModel.getData()) {
                    if (!model.getTime().equals(date)) {
                        for (OrderInfoModel.DataEntity.DataEntity2 dataModel : model.getData()) {
                            dataModel.setIsSelect(false);
                        }
                    }
                }
            }
        }


    }

    /**
     * Fetches the service list on each call. When that succeeds, it opens a single-column picker
     * over it.
     */
    final void showSegServer() {
        HttpMethods.getInstance().getServices(hallCode, new ProgressSubscriber(new SubscriberOnNextListener<ServiceModel>() {
            @Override
            public void onNext(ServiceModel model) {
                if (!model.isSuccess()) {
                    return;
                }
                pvOptions = new OptionsPickerView<ServiceModel.DataEntity>(AddOrderActivity.this);
                pvOptions.setPicker((ArrayList<ServiceModel.DataEntity>) model.getData());
                pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes the same list given to setPicker. The name labels the
                        // field, and the code becomes both serviceCode and the hall-info query
                        // code.
                        String tx = model.getData().get(options1).getFzMc();
                        serviceCode = model.getData().get(options1).getFzDm();
                        tvSegService.setText(tx);
                        getHallInfo(model.getData().get(options1).getFzDm());
                    }
                });
                pvOptions.setCyclic(false);
                pvOptions.show();
            }
        }, this));
    }

    /**
     * Holds one offered day: showdate is the display text, which the picker reads through
     * getPickerViewText, and date is in yyyy-MM-dd form.
     */
    class ClassDate {

        public String showdate, date;

        public String getPickerViewText() {
            return showdate;
        }

    }

    private ArrayList<ClassDate> classDates = new ArrayList<ClassDate>();

    /**
     * Formats a Date as yyyy-MM-dd in the device's default time zone.
     */
    public static String getTime(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * Joins the eight booking fields with "__" in a fixed order: hall, service, date, start, end,
     * phone, the count 1, and the hall name. Only the name differs between the two forms. With
     * isEncode true it is URL-encoded as UTF-8, so spaces become "+".
     */
    private String parseString(boolean isEncode) {
        String TEMP_FORMAT = "%s__%s__%s__%s__%s__%s__%s__%s";

        String dqDm = hallCode;
        String yysj = date;
        String yykssj = kssj;
        String yyjzsj = jzsj;
        String yylh = phone;
        int sxNum = 1;
        String sxnr = name;
        try {
            sxnr = isEncode ? URLEncoder.encode(sxnr, "utf-8") : sxnr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure returns null instead of a string.
            return null;
        }
        // For example, hall "H", service "S", date "D", times "A" and "B", and phone "P" with name
        // "N" give "H__S__D__A__B__P__1__N". Null fields are written as "null".
        return String.format(TEMP_FORMAT, dqDm, serviceCode, yysj, yykssj, yyjzsj, yylh, sxNum, sxnr);
    }

    String serviceCode;

    /**
     * Checks the fields in order: hall, service, date, start time, phone. The first empty one
     * shows a toast and stops the booking, so only one message appears per tap.
     */
    public void click() {


        if (hallCode == null || hallCode.equals("")) {
            showToast("请选择大厅");
            return;
        }
        if (serviceCode == null || serviceCode.equals("")) {
            showToast("请选择办理业务");
            return;
        }
        if (date == null || date.equals("")) {
            showToast("请选择日期");
            return;
        }
        if (kssj == null || kssj.equals("")) {
            showToast("请选择预约时间");
            return;
        }
        if (phone == null || phone.equals("")) {
            showToast("请设置手机号码");
            return;
        }
        // Both the encoded and the plain payload are built from the same fields at the moment of
        // the tap.
        HttpMethods.getInstance().addOrder(parseString(true), parseString(false),
                new ProgressSubscriber(new SubscriberOnNextListener<OrderModel>() {
                    @Override
                    public void onNext(OrderModel model) {
                        if (model.isSuccess()) {
                            showToast("预约成功");
                            // Both the dialog and the notification use the first data entry of the
                            // response.
                            showYYbh(model.getData().get(0));
                            addNotification(model.getData().get(0).getYyxlh());
                        } else {
                            showToast(model.msg);
                        }
                    }
                }, this));
    }

    final void showToast(String msg) {
        // Prefixing "" turns a null message into the text "null" instead of throwing.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a multi-line summary from the hall name and the returned booking. Confirming it calls
     * getHallInfo again with the same code, which clears the chosen times and rebuilds the date
     * pages.
     */
    final void showYYbh(OrderDataEntity model) {
        String msg =
                "您预约了：" + name + "\n"
                        + "业务类型为：" + model.getSxmc() + "\n"
                        + "预约时间：" + model.getYysj() + " " + model.getKssj() + "-" + model.getJzsj() + "\n"
                        + "预约流水号：" + model.getYyxlh();

        new AlertDialog.Builder(this).setTitle("恭喜您，预约成功").setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)


                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getHallInfo(kywdm);
                    }
                })


                .create().show();

    }


    public void addNotification( String id) {
        // Create a NotificationManager
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Create a PendingIntent for MessageSystemActivity
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MessageSystemActivity.class), 0);
        // 创建 通知
        Notification mNotification = null;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setTicker("预约服务");
        mBuilder.setContentTitle("预约服务");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentIntent(pendingIntent);
        // 设置style为 InBoxStyle
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // A single inbox line carrying the booking serial number.
        String[] messages = new String[]{"预约号：" + id};
        // 遍历数组，将字符串设置进inboxStyle；
        for (int i = 0; i < messages.length; i++) {
            inboxStyle.addLine(messages[i]);
        }
        // 最后采用 NotificationCompat的build()方法创建Notification_inbox;
        mBuilder.setStyle(inboxStyle);
        mNotification = mBuilder.build();
        //设置震动
        long[] vibrate = {150, 300, 150, 600};
        // In the vibration pattern the values alternate between wait and vibrate: wait 150 ms,
        // vibrate 300 ms, wait 150 ms, vibrate 600 ms.
        mNotification.vibrate = vibrate;
        // The icon resource id is used as the notification id, so each new booking notification
        // replaces the previous one.
        notificationManager.notify(R.mipmap.ic_launcher, mNotification);
        // Plays the default notification sound separately. Any failure there is shown as a long
        // toast and does not affect the posted notification.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(this, notification);
            r.play();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
