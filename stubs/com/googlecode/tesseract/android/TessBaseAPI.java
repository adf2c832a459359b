/*
 * Stand-in for tess-two's com.googlecode.tesseract.android.TessBaseAPI, the Tesseract OCR engine
 * for Android. The real class is native code for Android devices that does not load on this host,
 * so this stand-in keeps only the members the app calls and hands the image to Debian's
 * `tesseract` program (packages tesseract-ocr and tesseract-ocr-eng), which brings its own
 * language data; the data path given to init is therefore not read.
 */
package com.googlecode.tesseract.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TessBaseAPI {

    public static final String VAR_CHAR_WHITELIST = "tessedit_char_whitelist";

    public static final class PageSegMode {
        public static final int PSM_SINGLE_BLOCK = 6;
        public static final int PSM_SINGLE_LINE = 7;
    }

    private String language;
    private int pageSegMode = PageSegMode.PSM_SINGLE_BLOCK;
    private final Map<String, String> variables = new LinkedHashMap<>();
    private File image;

    public boolean init(String datapath, String language) {
        this.language = language;
        return true;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    public boolean setVariable(String var, String value) {
        variables.put(var, value);
        return true;
    }

    public void setImage(File file) {
        image = file;
    }

    /**
     * Runs `tesseract <image> stdout` with the language, page segmentation mode and variables set
     * so far; returns null when the program fails.
     */
    public String getUTF8Text() {
        List<String> command = new ArrayList<>();
        command.add("tesseract");
        command.add(image.getAbsolutePath());
        command.add("stdout");
        command.add("-l");
        command.add(language);
        command.add("--psm");
        command.add(String.valueOf(pageSegMode));
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            command.add("-c");
            command.add(variable.getKey() + "=" + variable.getValue());
        }
        try {
            Process process = new ProcessBuilder(command)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            if (process.waitFor() != 0) {
                return null;
            }
            return new String(out.toByteArray(), "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void end() {
        image = null;
        variables.clear();
    }
}
