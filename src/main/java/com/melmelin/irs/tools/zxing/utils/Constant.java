package com.melmelin.irs.tools.zxing.utils;

/**
 * 传值的常量
 */
public interface Constant {
    //下面是常量
    int REQUEST_SCAN_TYPE_COMMON = 0;//公共的
    int REQUEST_SCAN_TYPE_REGIST = 1;//注册的

    /**
     * All mode is the two single-mode bits combined: 0x0200 | 0x0100 = 0x0300.
     */
    int REQUEST_SCAN_MODE_ALL_MODE = 0x0300; // all mode
    int REQUEST_SCAN_MODE_QRCODE_MODE = 0x0200; // qrcode mode 二维码模式
    int REQUEST_SCAN_MODE_BARCODE_MODE = 0x0100; // barcode mode 条形码模式


    //下面是传值的键。
    String REQUEST_SCAN_MODE = "ScanMode";
    /**
     * These are the intent extra keys for the mode and type values above.
     */
    String REQUEST_SCAN_TYPE = "type";

}
