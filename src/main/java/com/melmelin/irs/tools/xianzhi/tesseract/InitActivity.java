/*
 * Reuses the camera flow of CommonScanActivity and replaces only the reading step, with Tesseract
 * digit recognition, and the not-found message.
 */
package com.melmelin.irs.tools.xianzhi.tesseract;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.melmelin.irs.ui.activity.CommonScanActivity;

/**
 * 拍照识别发票上的数字：与 CommonScanActivity 一样用系统相机拍一张照片，用 Tesseract 只识别数字，
 * 把识别出的数字作为 String 发到默认的 EventBus 上，然后关闭。
 */
public class InitActivity extends CommonScanActivity {

    @Override
    protected String notFoundMessage() {
        return "未识别到数字";
    }

    @Override
    protected String read() {
        TessBaseAPI baseApi = new TessBaseAPI();
        try {
            // Uses English language data under the files directory. A failed init gives null, so
            // the user sees the not-found message.
            if (!baseApi.init(getFilesDir().getAbsolutePath(), "eng")) {
                return null;
            }
            baseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_LINE);
            baseApi.setVariable(TessBaseAPI.VAR_CHAR_WHITELIST, "0123456789");
            baseApi.setImage(photo);
            String text = baseApi.getUTF8Text();
            // Stray characters or line breaks are stripped, and an empty result counts as nothing
            // found.
            String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
            return digits.isEmpty() ? null : digits;
        } finally {
            baseApi.end();
        }
    }
}
