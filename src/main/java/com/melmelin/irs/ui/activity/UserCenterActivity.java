/*
 * Shows the signed-in user's profile and offers logout and update checks. onCreate binds the
 * views, attaches click handlers and starts a user-info request. UserInfoSubscriber passes a
 * successful response to resetView. resetView fills the fields, masks them for the guest user, or,
 * when the profile has no source, clears the stored ticket and asks for the main screen. The click
 * handlers live in small action classes that hold this activity.
 */
package com.melmelin.irs.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.UserModel;
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.IRSApp;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class UserCenterActivity extends AppCompatActivity {


    ImageButton ibLogin;
    Button btnLogout;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    TextView tvName;
    TextView tvNo;
    TextView tvSex;
    Button btnVersion;
    TextView tvQiye;

    /**
     * Each button stream is throttled to one click per 300 ms, so a double tap cannot log out
     * twice or start two update checks.
     */
    private void addListener() {
        RxView.clicks(ibLogin)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new UserCenterLoginAction(this));
        RxView.clicks(btnLogout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new LogoutAction(this));
        RxView.clicks(btnVersion)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new UpdateCheckAction(this));
    }

    /**
     * The response arrives asynchronously; until then the fields show the layout's own text.
     */
    private void loadData() {
        HttpMethods.getInstance().getUserInfo(new UserInfoSubscriber(this));
    }

    final void resetView(UserModel userModel) {
        // A null source is taken as no valid session: the stored ticket is cleared and the
        // open-main event is posted, leaving the fields unchanged.
        if (userModel.getData().getUserInfo().getSource() == null) {
            clearStoredTgt();
            EventBus.getDefault().post(Constce.openMainActivityAction);
        } else {
            // The guest check reads the user cached in MenuInstace, not the response, so that
            // cache must be filled before this runs.
            if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {//游客
                tvName.setText("姓名：***");
                tvNo.setText("企业号：******");
                tvSex.setText("性别：*");
                tvQiye.setText("");
                Toast.makeText(MyActivityManager.getInstance().getActivity(), "请先退出登录", Toast.LENGTH_SHORT).show();
            } else {
                tvName.setText("姓名：" + userModel.getData().getUserInfo().getFullName());
                tvNo.setText("企业号：" + userModel.getData().getUserInfo().getSource());
                // Only the exact value m shows the male label; anything else, including an empty
                // value, shows the female label.
                tvSex.setText("性别：" + (userModel.getData().getUserInfo().getSex().equals("m") ? "男" : "女"));
                // User type 01 has a bound enterprise whose name is shown; any other type blanks
                // that line.
                if (userModel.getData().getUserType().equals("01")) {
                    tvQiye.setText("绑定企业：" + userModel.getData().getNsrInfo().getGsNsrmc());
                } else {
                    tvQiye.setText("");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_user_center)
                .setSwipeBackView(R.layout.swipeback_default);
        // Binding must follow setContentView and come before addListener, which subscribes to the
        // bound buttons.
        ButterKnife.bind(this);
        addListener();
        loadData();
        btnVersion.setText("检查更新（当前版本" + getVersionName(this) + "）");
    }

    /**
     * Returns versionName. It falls back to "0" if the package lookup fails.
     */
    private String getVersionName(Context context) {

        String versionName = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Appending an empty string turns a null versionName into the text null.
            versionName = packageInfo.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Blanks the ticket stored under the literal USER_TGT key, using the application context.
     */
    private void clearStoredTgt() {
        PreferenceUtils.setPrefString(IRSApp.context, "USER_TGT", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields so they are not used later.
        ButterKnife.unbind(this);
    }
}
