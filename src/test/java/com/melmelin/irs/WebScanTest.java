/*
 * Opens the web screen from the main screen's search entry and checks its page: the loaded url,
 * the title, the back key and the file picker. It also follows each scan from its button through a
 * photo to what the page receives. RecordingWebView is installed through @Config as the shadow of
 * every WebView. It keeps the second argument of each _fromJava(...) call passed to
 * evaluateJavascript, which is how scan returns what the page got. Test photos are drawn with
 * ZXing for the QR code or java.awt for the printed digits. scan writes each one to the output the
 * camera intent names, playing the camera app.
 */
package com.melmelin.irs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melmelin.irs.tools.xianzhi.tesseract.InitActivity;
import com.melmelin.irs.ui.activity.CommonScanActivity;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.activity.WebActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.melmelin.irs.MessagesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web screen, its page and the scans that reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebScanTest.RecordingWebView.class)
public class WebScanTest {

    /**
     * The permissions fed back to onRequestPermissionsResult as refused and later granted to the
     * application, in this order.
     */
    private static final String[] CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * The intent the search entry started; every test builds its WebActivity from it.
     */
    private Intent open;

    @Before
    public void setUp() throws Exception {
        Server.start();
        // FileProvider caches its roots per authority; each test here has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null); if FileProvider had
        // no such field, getDeclaredField would throw and every test would fail in setUp.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click on tv_search_1 starts the web screen, and its url extra is what the page must
        // load.
        main.findViewById(R.id.tv_search_1).performClick();
        open = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pageLoadsWithItsTitleAndBackWalksItsHistoryAndGetsPickedFiles() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(open.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Plays the page reporting its title; without a title extra, the page's title becomes the
        // screen title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "发票查询");
        assertEquals("发票查询", text(web, R.id.tv_nav_title));

        // The shadow's history starts empty; with two entries the first back key goes back a page
        // instead of closing the screen.
        shadowOf(view).pushEntryToHistory(open.getStringExtra("url"));
        shadowOf(view).pushEntryToHistory("http://12366.cqsw.gov.cn/next.html"); // a link followed on the page
        press(web, KeyEvent.KEYCODE_BACK);
        // After one goBack a single entry is left, so the second back key finishes the activity.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        press(web, KeyEvent.KEYCODE_BACK);
        assertTrue(web.isFinishing());

        // With a title extra, the fixed title wins over the one the page reports.
        web = Robolectric.buildActivity(WebActivity.class, new Intent(open).putExtra("title", "业务办理信息")).setup().get();
        view = web.findViewById(R.id.web_view);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "发票查询");
        assertEquals("业务办理信息", text(web, R.id.tv_nav_title));

        // a file input on the page: the picked image reaches the page, a cancelled pick gives null
        List<Uri> picked = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/media/7");
        pickFile(web, picked, Activity.RESULT_OK, new Intent().setData(image));
        pickFile(web, picked, Activity.RESULT_CANCELED, null);
        // Both picks add to one list, in order: the uri of the accepted pick, then null for the
        // cancelled one.
        assertEquals(Arrays.asList(image, null), picked);
    }

    /** Opens the image picker the way the page's file input does, and answers it. */
    private static void pickFile(WebActivity web, List<Uri> picked, int result, Intent data) throws Exception {
        WebChromeClient chrome = shadowOf((WebView) web.findViewById(R.id.web_view)).getWebChromeClient();
        // getMethod finds only public methods, so the app's chrome client must declare
        // openFileChooser(ValueCallback) public.
        Method chooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        // Needed when the client's class itself is not public, e.g. an anonymous class; invoke
        // would otherwise throw IllegalAccessException.
        chooser.setAccessible(true);
        // The method reference is the callback, so whatever the screen delivers is appended to
        // picked.
        chooser.invoke(chrome, (ValueCallback<Uri>) picked::add);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the result with the request code of the recorded start, so it reaches the web
        // screen's onActivityResult.
        shadowOf(web).receiveResult(pick, result, data);
    }

    @Test
    public void qrCodeFieldsThreeToFiveReachThePageAndRefusalIsToldOf() throws Exception {
        WebActivity refused = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        refused.findViewById(R.id.tv_qr).performClick();
        // Request code 2 with both permissions refused must end in a toast instead of a scan.
        refused.onRequestPermissionsResult(2, CAMERA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请先打开相册和文件读取权限", ShadowToast.getTextOfLatestToast());

        // Granted at application level, so the next activity's permission check passes and the
        // click starts the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        web.findViewById(R.id.tv_qr).performClick();
        // The QR text has comma-separated fields; the third to fifth, 144031900110, 12345678 and
        // 100.00, must reach the page as types 1, 2 and 3.
        BitMatrix qr = new QRCodeWriter().encode("01,04,144031900110,12345678,100.00,20240105,1234", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set matrix modules are dark, so they become black and the rest white.
                img.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
            }
        }
        assertEquals(Arrays.asList(json("144031900110", 1), json("12345678", 2), json("100.00", 3)),
                scan(web, CommonScanActivity.class, img));

        WebActivity again = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        again.findViewById(R.id.tv_qr).performClick();
        // A new TYPE_INT_RGB image is all black and holds no code: the page gets nothing and a
        // toast says so.
        assertEquals(Arrays.asList(), scan(again, CommonScanActivity.class, new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)));
        assertEquals("未识别到二维码或条形码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printedDigitsReachThePageAsInvoiceCodeOrNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // A white 600x100 image with the twelve digits printed in a 48-px monospace font, baseline
        // at y 70.
        BufferedImage img = new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 100);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 48));
        g.drawString("144031900110", 20, 70);
        g.dispose();
        // The same digits go in as an invoice code (negative button, type 1) and as an invoice
        // number (positive button, type 2).
        assertEquals(Arrays.asList(json("144031900110", 1)), scanDigits("发票代码", AlertDialog.BUTTON_NEGATIVE, img));
        assertEquals(Arrays.asList(json("144031900110", 2)), scanDigits("发票号码", AlertDialog.BUTTON_POSITIVE, img));
    }

    private List<String> scanDigits(String field, int button, BufferedImage img) throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        web.findViewById(R.id.tv_scan).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(field, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        // Lets the click's posted work run, so the start of InitActivity is recorded before scan
        // looks for it.
        ShadowLooper.idleMainLooper();
        return scan(web, InitActivity.class, img);
    }

    /** Takes the photo in the scanner the web screen started; returns what the page got. */
    private static List<String> scan(WebActivity web, Class<? extends Activity> scanner, BufferedImage photo) throws Exception {
        Intent start = shadowOf(web).getNextStartedActivity();
        assertEquals(scanner.getName(), start.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(scanner, start).setup().get();
        // The scanner must ask for a photo with ACTION_IMAGE_CAPTURE; the uri in EXTRA_OUTPUT is
        // where the photo is expected.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo to the output it was given.
        try (OutputStream out = scan.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(photo, "png", out);
        }
        // Shadow.extract gives this test's RecordingWebView; clearing it keeps only the messages
        // caused by this scan.
        RecordingWebView page = Shadow.extract(web.findViewById(R.id.web_view));
        page.sent.clear();
        // RESULT_OK with no data, as from a camera app that wrote to EXTRA_OUTPUT; the scanner
        // must then read the photo, pass the result on and finish.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(scan.isFinishing());
        return page.sent;
    }

    private static void press(Activity a, int key) {
        // Both halves of the key press are sent, so handling on key down or on key up is reached.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static String json(String content, int type) {
        // Builds the expected message text exactly, type as a string, e.g. json("100.00", 3) gives
        // {"content":"100.00","type":"3"}.
        return "{\"content\":\"" + content + "\",\"type\":\"" + type + "\"}";
    }

    /** Keeps the data of each bridge message handed to the page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Each WebView's shadow has its own list; scan clears it before each photo.
         */
        final List<String> sent = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Scripts that make no _fromJava call pass through unrecorded.
            int at = script.indexOf("_fromJava(");
            if (at >= 0) {
                try {
                    // at + 10 skips the ten characters of "_fromJava(", and the rest up to the
                    // last ')' is parsed as a JSON array of the call's arguments, e.g.
                    // _fromJava(1,"data") gives [1,"data"] and keeps data.
                    sent.add(new JSONArray("[" + script.substring(at + 10, script.lastIndexOf(')')) + "]").getString(1));
                } catch (org.json.JSONException e) {
                    // Arguments that are not valid JSON fail the test.
                    throw new AssertionError(e);
                }
            }
            // The script still reaches ShadowWebView, so its own bookkeeping keeps working.
            super.evaluateJavascript(script, callback);
        }
    }
}
