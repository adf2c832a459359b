/*
 * Robolectric tests of the login screen. Before each test, Server is started, default preferences
 * are cleared and a fresh LoginActivity is built. fill types the fields, sets the remember box and
 * presses login. code reads the captcha the activity holds by reflection, and awaitMain waits for
 * the screen to finish, then checks the stored TGT and the MainActivity intent.
 */
package com.melmelin.irs;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.activity.LoginActivity;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.WebActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.helper.MenuInstace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * This is built in setUp and rebuilt inside a test to check the remembered name.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        Server.start();
        // Clearing the preferences keeps a remembered name or stored ticket from carrying over
        // between tests.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void missingFieldsAndWrongOrRefreshedCaptchaEachToast() throws Exception {
        // Each missing field is tried with the right captcha so its toast comes from that field
        // alone; a password of one space also counts as missing.
        fill("", "Company@01", code(), true);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        fill("company01", " ", code(), true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Prefixing "x" makes the typed code differ from the one shown.
        fill("company01", "Company@01", "x" + code(), true);
        assertEquals("验证码错误，请从新输入", ShadowToast.getTextOfLatestToast());

        // img_qr draws a new code: the one shown before no longer signs in
        String old = code();
        // The click is repeated inside the wait until the drawn code differs, since a new code
        // could match the old one.
        Server.await(() -> {
            login.findViewById(R.id.img_qr).performClick();
            return !old.equals(code());
        });
        fill("company01", "Company@01", old, true);
        assertEquals("验证码错误，请从新输入", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightCaptchaStoresTicketOpensMainAndRemembersNameOnlyWhenTicked() throws Exception {
        fill("company01", "Company@01", code(), true);
        awaitMain(login);
        // With the box ticked, the user name is stored under userNameKey.
        assertEquals("company01", pref(Constce.userNameKey));

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen fills in the remembered name.
        assertEquals("company01", ((EditText) login.findViewById(R.id.ed_username)).getText().toString());
        // Clearing the ticket makes awaitMain's TGT- check prove that the second sign-in stored a
        // new one.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constce.userTgtKey, "");
        fill("company01", "Company@01", code(), false);
        awaitMain(login);
        // Signing in unticked leaves the stored name empty.
        assertEquals("", pref(Constce.userNameKey));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        fill("company01", "wrong", code(), true);
        // The server's message arrives asynchronously as a toast, so it is awaited.
        Server.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed sign-in stores no ticket and leaves the login screen open.
        assertEquals("", pref(Constce.userTgtKey));
        assertFalse(login.isFinishing());
    }

    @Test
    public void guestSignsInAsGuest() {
        // The user is cleared first, so the wait below sees the user set after this guest sign-in
        // and not one left from earlier.
        MenuInstace.getInstance().setUser(null);
        login.findViewById(R.id.tv_gest).performClick();
        Intent next = awaitMain(login);
        // The guest user is loaded while MainActivity, built from the started intent, sets up.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        Server.await(() -> MenuInstace.getInstance().getUser() != null);
        assertEquals(Constce.guestUserId, MenuInstace.getInstance().getUser().getData().getUserIDNew());
    }

    @Test
    public void forgetPasswordAndRegisterOpenWebActivity() {
        login.findViewById(R.id.tv_forget_password).performClick();
        // Each intent is taken right after its own click, so forget and register match their
        // links.
        Intent forget = shadowOf(login).getNextStartedActivity();
        login.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), forget.getComponent().getClassName());
        assertTrue(forget.getStringExtra("url").contains("forgetPassword"));
        assertEquals(WebActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getStringExtra("url").contains("register"));
        // account data typed on these pages goes over TLS
        assertTrue(forget.getStringExtra("url").startsWith("https://"));
        assertTrue(register.getStringExtra("url").startsWith("https://"));
    }

    private void fill(String name, String password, String code, boolean remember) {
        ((EditText) login.findViewById(R.id.ed_username)).setText(name);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        ((EditText) login.findViewById(R.id.ed_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_username)).setChecked(remember);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The captcha the screen shows, as the activity keeps it. */
    private String code() {
        try {
            Field field = LoginActivity.class.getDeclaredField("captcha");
            field.setAccessible(true);
            // The captcha is kept as a String[] and joined with no separator; for example
            // {"a","b"} gives "ab".
            return String.join("", (String[]) field.get(login));
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Waits for the sign-in: a TGT stored, the main screen started and the login screen closed. */
    private static Intent awaitMain(LoginActivity activity) {
        // The login screen finishing marks the end of the sign-in, so waiting for it comes before
        // checking the ticket and the intent.
        Server.await(activity::isFinishing);
        assertTrue(pref(Constce.userTgtKey).startsWith("TGT-"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String pref(String key) {
        // With the empty default, a key that was never stored reads as "".
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }
}
