package com.melmelin.irs.tools.zxing.utils;

/**
 * 应用的可用内存，单位 MB，由 IRSApp 启动时写入
 */
public class AppliationUtil {
    public static long FREE_MEMORY;
}
