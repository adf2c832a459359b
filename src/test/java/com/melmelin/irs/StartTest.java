package com.melmelin.irs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.activity.LoginActivity;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.WelcomeActivity;
import com.melmelin.irs.ui.app.Constce;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job: the launcher's splash, then the login or the main screen; pictures under target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void splashOpensLoginWithoutTicketAndMainWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), startFromLauncher("login").getComponent().getClassName());

        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constce.userTgtKey, "TGT-none");
        assertEquals(MainActivity.class.getName(), startFromLauncher("main").getComponent().getClassName());
    }

    /** Starts the launcher activity, waits out the splash, shows the screen it opens and saves its picture. */
    private Intent startFromLauncher(String name) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Server.await(() -> true);
        save(screen.getWindow().getDecorView(), name);
        return next;
    }

    private static void save(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
