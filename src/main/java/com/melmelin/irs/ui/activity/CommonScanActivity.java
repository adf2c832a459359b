/*
 * Drives a one-shot photo scan that subclasses reuse. onCreate starts the camera once, writing
 * into a private file through a FileProvider URI. onActivityResult then calls read, posts the text
 * or shows notFoundMessage, and finishes whatever the outcome. InitActivity overrides only read
 * and notFoundMessage, and reads the same protected photo file.
 */
package com.melmelin.irs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melmelin.irs.tools.zxing.utils.BitmapUtil;
import com.melmelin.irs.tools.zxing.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照扫码：用系统相机拍一张照片，按 ScanMode 解析其中的二维码或条形码，
 * 把解析出的文字作为 String 发到默认的 EventBus 上，然后关闭。
 */
public class CommonScanActivity extends Activity {

    /**
     * Any other request code returns early and leaves the activity open.
     */
    private static final int REQUEST_PHOTO = 1;

    protected File photo;
    /**
     * Bit flags from the intent. read tests each flag on its own, so one mode can enable QR codes,
     * barcodes or both.
     */
    int scanMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanMode = getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
        // Fixed name, so each scan overwrites the last photo.
        photo = new File(getFilesDir(), "scan.jpg");
        // Recreated while the camera app is open: its result still comes to onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app cannot write into this app's private directory by path; the content
            // URI and the write grant let it. The authority must equal a declared FileProvider, or
            // getUriForFile throws IllegalArgumentException.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        // A cancelled capture skips decoding and closes without a message.
        if (resultCode == RESULT_OK) {
            String text = read();
            if (text != null) {
                EventBus.getDefault().post(text);
            } else {
                Toast.makeText(this, notFoundMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    protected String notFoundMessage() {
        return "未识别到二维码或条形码";
    }

    /** The text read from the photo, or null when there is none. */
    protected String read() {
        // Loaded with 1000 by 1000 passed as bounds; a null bitmap means no result.
        Bitmap bitmap = BitmapUtil.decodeBitmapFromPath(photo.getAbsolutePath(), 1000, 1000);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied out before recycle frees the bitmap. At 1000 by 1000 the array holds a
        // million ints, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        List<BarcodeFormat> formats = new ArrayList<>();
        if ((scanMode & Constant.REQUEST_SCAN_MODE_QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((scanMode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState keeps the hints set above; plain decode would reset them before
            // decoding.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (NotFoundException e) {
            // No code of the allowed formats was found, so null is returned, which leads to the
            // not-found toast.
            return null;
        }
    }
}
