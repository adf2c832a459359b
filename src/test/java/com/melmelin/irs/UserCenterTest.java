/*
 * Checks the user centre after signing in through the Server helper: the profile texts for a
 * company user, a person and the guest account, and that logout clears the stored ticket and
 * closes both screens. It also covers the version check. A newer version on the server offers an
 * update, DownloadService fetches the package and the installer is started with it. A download of
 * a missing file only shows a toast, and a server at the app's own version reports that there is
 * no update.
 */
package com.melmelin.irs;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.UserCenterActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.updateservice.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.melmelin.irs.MessagesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The test's Robolectric application: it holds the preferences checked after logout and
     * records the services and activities started below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void userCentreShowsTheUserAndLogoutClosesTheMainScreen() {
        MainActivity main = Server.signInToMain("company01", "Company@01");
        // ib_login is looked up inside ll_fragment, and the intent its click starts is the one the
        // user centre is built with.
        main.findViewById(R.id.ll_fragment).findViewById(R.id.ib_login).performClick();
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The profile arrives from the server asynchronously, so the test waits for the name
        // before reading the other fields.
        Server.await(() -> text(uc, R.id.tv_name).equals("姓名：张明"));
        assertEquals("企业号：91110000100000001X", text(uc, R.id.tv_no));
        assertEquals("性别：男", text(uc, R.id.tv_sex));
        assertEquals("绑定企业：北京示例科技有限公司", text(uc, R.id.tv_qiye));

        uc.findViewById(R.id.btn_logout).performClick();
        // After logout the ticket is an empty string; a removed key would have returned the null
        // default instead.
        assertEquals("", PreferenceUtils.getPrefString(app, Constce.userTgtKey, null));
        assertTrue(uc.isFinishing());
        // Logout must also finish the MainActivity that opened the user centre.
        assertTrue(main.isFinishing());
    }

    @Test
    public void personHasNoCompanyAndGuestIsMasked() {
        Server.signInToMain("person02", "Person@02");
        // No intent is passed; the screen's content comes from the sign-in just before it.
        UserCenterActivity person = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Server.await(() -> text(person, R.id.tv_name).equals("姓名：李红"));
        assertEquals("性别：女", text(person, R.id.tv_sex));
        // A person has no bound company, so the company line stays empty, without its label.
        assertEquals("", text(person, R.id.tv_qiye));

        // Signing in again within the same test replaces the person's session with the guest's.
        Server.signInToMain(Constce.guestUserName, Constce.defaultPassword);
        UserCenterActivity guest = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Server.await(() -> text(guest, R.id.tv_name).equals("姓名：***"));
        assertEquals("企业号：******", text(guest, R.id.tv_no));
        // Besides the masked name and number, the guest gets a toast asking to log out first.
        assertEquals("请先退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsThePackageForTheInstallerOrSaysWhatFailed() throws Exception {
        TextView check = Robolectric.buildActivity(UserCenterActivity.class).setup().get().findViewById(R.id.btn_version);
        assertEquals("检查更新（当前版本1.0）", check.getText().toString());
        check.performClick();
        // ProgressDialog extends AlertDialog, so while the check runs the latest dialog is the
        // progress one; the wait ends only at a non-null dialog of another kind.
        Server.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本 2.0"));
        assertEquals("马上更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run, so the service start is recorded.
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // handleIntent runs the service's work on the test thread, so the download has finished
        // when it returns.
        Robolectric.buildIntentService(DownloadService.class, download).handleIntent();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // An APK is a ZIP archive and starts with the bytes PK; ISO-8859-1 turns each byte into
        // one character.
        assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2, "ISO-8859-1"));

        // The same request with "-missing" appended to its url asks for a file the server does not
        // have.
        Robolectric.buildIntentService(DownloadService.class,
                new Intent(download).putExtra("url", download.getStringExtra("url") + "-missing")).handleIntent();
        ShadowLooper.idleMainLooper();
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The install intent was consumed at 273, so null shows that the failed download started
        // no installer.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The app sends its versionCode 1: a server at version 1 has nothing newer.
        JsonObject version = Server.data().getAsJsonObject("version");
        // Changes the server's data in place; the finally block puts 2 back even if the wait
        // fails.
        version.addProperty("version", 1);
        try {
            Robolectric.buildActivity(UserCenterActivity.class).setup().get().findViewById(R.id.btn_version).performClick();
            Server.await(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            version.addProperty("version", 2);
        }
    }
}
