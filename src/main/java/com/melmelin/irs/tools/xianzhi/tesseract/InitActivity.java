package com.melmelin.irs.tools.xianzhi.tesseract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照识别发票上的数字：用系统相机拍一张照片，用 Tesseract 只识别数字，
 * 把识别出的数字作为 String 发到默认的 EventBus 上，然后关闭。
 */
public class InitActivity extends Activity {

    private static final int REQUEST_PHOTO = 1;

    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        photo = new File(dir, "ocr.jpg");
        // Recreated while the camera app is open: its result still comes to onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        if (resultCode == RESULT_OK) {
            String digits = readDigits();
            if (digits.length() > 0) {
                EventBus.getDefault().post(digits);
            } else {
                Toast.makeText(this, "未识别到数字", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private String readDigits() {
        TessBaseAPI baseApi = new TessBaseAPI();
        try {
            if (!baseApi.init(getFilesDir().getAbsolutePath(), "eng")) {
                return "";
            }
            baseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_LINE);
            baseApi.setVariable(TessBaseAPI.VAR_CHAR_WHITELIST, "0123456789");
            baseApi.setImage(photo);
            String text = baseApi.getUTF8Text();
            return text == null ? "" : text.replaceAll("[^0-9]", "");
        } finally {
            baseApi.end();
        }
    }
}
