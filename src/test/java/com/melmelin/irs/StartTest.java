/*
 * Starts the app the way the launcher does, waits out the splash screen and checks which screen it
 * opens: login when no ticket is stored, main when one is. Each opened screen is also saved as a
 * PNG. Robolectric's legacy graphics draws no pixels, so save lays the window out at 480x800 and
 * paint walks the view tree with java.awt. It draws colour backgrounds, bitmap images, texts and
 * the outlines of fields and buttons. excess and shift widen backgrounds and move later siblings
 * so that awt text, which is wider than the laid-out width, does not overlap its neighbours.
 */
package com.melmelin.irs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash, then the login or the main screen; pictures under target/screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before every test, so the server helper is started before any screen makes a
        // request.
        Server.start();
    }

    @Test
    public void splashOpensLoginWithoutTicketAndMainWithOne() throws Exception {
        // Robolectric gives each test a fresh application, so no ticket is stored under
        // Constce.userTgtKey yet and the splash must go to LoginActivity; its picture is saved as
        // login.png.
        assertEquals(LoginActivity.class.getName(), startFromLauncher("login").getComponent().getClassName());

        // Once a ticket string is stored under the same key, the same launch is expected to reach
        // MainActivity instead.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constce.userTgtKey, "TGT-none");
        assertEquals(MainActivity.class.getName(), startFromLauncher("main").getComponent().getClassName());
    }

    /** Starts the launcher activity, waits out the splash, shows the screen it opens and saves its picture. */
    private Intent startFromLauncher(String name) throws Exception {
        // Taking the intent from the package manager also checks the manifest: the launcher entry
        // must resolve to WelcomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // Moves the main looper's clock 3000 ms ahead, so delayed posts of the splash run; a
        // splash that waits longer would leave it unfinished and fail the next assert.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        // getNextStartedActivity consumes the recorded intent; its class is loaded by name and
        // built with that same intent, so the opened screen sees its extras.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Server.await(() -> true);
        save(screen.getWindow().getDecorView(), name);
        return next;
    }

    /**
     * Saves a plain picture of the screen: backgrounds, images and texts where the layout put them.
     * Robolectric's default (legacy) graphics lays views out but draws no pixels, so java.awt paints them.
     */
    private static void save(View root, String name) throws Exception {
        // EXACTLY specs force a 480x800 frame, the same size as the PNG, so layout coordinates map
        // one to one onto image pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        BufferedImage image = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The white fill shows wherever no view has a ColorDrawable background.
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 480, 800);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 15)); // DejaVu Sans for Latin and digits, Droid Sans Fallback for Chinese
        paint(root, 0, 0, g);
        File dir = new File("target/screens");
        // The mkdirs result is ignored; if the folder already exists ImageIO.write simply replaces
        // name.png.
        dir.mkdirs();
        ImageIO.write(image, "png", new File(dir, name + ".png"));
    }

    private static void paint(View view, int x, int y, Graphics2D g) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getLeft and getTop are relative to the parent, so adding them to the parent's absolute
        // position gives the view's own, e.g. left 10 inside a parent at x 20 draws at 30.
        x += view.getLeft();
        y += view.getTop();
        int w = view.getWidth();
        int h = view.getHeight();
        if (view.getBackground() instanceof ColorDrawable) {
            // The true flag keeps the drawable's alpha, so a fully transparent background paints
            // nothing.
            g.setColor(new java.awt.Color(((ColorDrawable) view.getBackground()).getColor(), true));
            // The fill is widened by the view's text overflow so overflowing text still sits on
            // its background.
            g.fillRect(x, y, w + excess(view, g), h);
        }
        // Only BitmapDrawable images are drawn, and only in views that got a non-zero size.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable && w > 0 && h > 0) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            BufferedImage picture = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // getPixels fills ARGB ints row by row with a stride of the bitmap width, the same
            // layout setRGB reads; drawImage then scales the picture to the view's laid-out size.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            picture.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
            g.drawImage(picture, x, y, w, h, null);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field that has a hint is drawn in the hint colour; Color(int) ignores the
            // alpha byte, so text is always opaque.
            g.setColor(new java.awt.Color(hint(text) ? text.getCurrentHintTextColor() : text.getCurrentTextColor()));
            if (view instanceof EditText || view instanceof Button) {
                // A 1-pixel outline marks fields and buttons; drawRect covers width+1 pixels,
                // hence w - 1 and h - 1.
                g.drawRect(x, y, w - 1 + excess(view, g), h - 1);
            }
            // getTextSize is in pixels; the derived font stays set on g, so the next text view
            // replaces it again.
            g.setFont(g.getFont().deriveFont(text.getTextSize()));
            // Text starts 4 px inside the left padding and its baseline is centred, e.g. h 40 and
            // ascent 14 give y + 27 - 2 = y + 25; the view's gravity is not applied.
            g.drawString(label(text), x + text.getPaddingLeft() + 4, y + (h + g.getFontMetrics().getAscent()) / 2 - 2);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Subtracting the scroll offsets moves scrolled content up or left, and shift adds
                // the overflow of the siblings laid out before this child.
                paint(group.getChildAt(i), x - view.getScrollX() + shift(group, group.getChildAt(i), g), y - view.getScrollY(), g);
            }
        }
    }

    /**
     * Legacy graphics measures a text as one pixel a letter: a text that needs more room moves the
     * views laid out after it in a row, or to the right of it, over by what it lacks.
     */
    private static int shift(ViewGroup group, View child, Graphics2D g) {
        // Layouts other than a horizontal LinearLayout or a RelativeLayout never move a child.
        int shift = 0;
        if (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL) {
            // Sums the overflow of every earlier child, e.g. children with excess 0, 12 and 5: the
            // third child moves 12.
            for (int j = 0; j < group.indexOfChild(child); j++) {
                shift += excess(group.getChildAt(j), g);
            }
        } else if (group instanceof RelativeLayout) {
            View anchor = group.findViewById(((RelativeLayout.LayoutParams) child.getLayoutParams()).getRule(RelativeLayout.RIGHT_OF));
            // Only an anchor that is a direct child of the same group counts; a view found deeper
            // down is ignored.
            if (anchor != null && anchor.getParent() == group) {
                // Recursing adds the anchor's own shift, so chains add up: if A overflows by 10
                // and B, right of A, by 6, then C, right of B, moves 16.
                shift = excess(anchor, g) + shift(group, anchor, g);
            }
        }
        return shift;
    }

    private static boolean hint(TextView text) {
        // A hint is drawn only while the text is empty; an empty text without a hint draws an
        // empty string.
        return text.getText().length() == 0 && text.getHint() != null;
    }

    private static String label(TextView text) {
        return String.valueOf(hint(text) ? text.getHint() : text.getText());
    }

    /** How much wider than its laid-out width a view's texts are drawn. */
    private static int excess(View view, Graphics2D g) {
        // A GONE view takes no room and adds nothing; an INVISIBLE one still counts.
        if (view.getVisibility() == View.GONE) {
            return 0;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The 8 pixels match the 4 px inset paint uses on each side; e.g. a 100 px label with
            // padding 10 + 10 in an 80 px view needs 128 and overflows by 48.
            int need = g.getFontMetrics(g.getFont().deriveFont(text.getTextSize())).stringWidth(label(text))
                    + text.getPaddingLeft() + text.getPaddingRight() + 8;
            // Texts that fit give 0, never a negative value.
            return Math.max(0, need - view.getWidth());
        }
        int sum = 0;
        // Only a wrap_content horizontal LinearLayout grows with its children, so only it passes
        // their overflow on; every other non-text view gives 0.
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL
                && view.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sum += excess(((ViewGroup) view).getChildAt(i), g);
            }
        }
        return sum;
    }
}
