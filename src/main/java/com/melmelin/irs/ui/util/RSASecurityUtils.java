/*
 * Converts a byte array to uppercase hexadecimal text, two characters per byte.
 */
package com.melmelin.irs.ui.util;

public class RSASecurityUtils {
    /**
     * 定义加密方式的关键字为RSA
     */
    private static String ALGORITHM = "RSA";

    /**
     * 字节数组转十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        // Each byte is split into its high and low nibble. For example, 0x3F gives '3' and then
        // 'F', since 15 > 9 maps to 'A' + 5. Masking with 0xf drops sign extension, so a negative
        // byte such as (byte) 0xF0 still gives "F0".
        for (int i = 0; i < bytes.length; i++) {
            char c = (char) ((bytes[i] & 0xf0) >> 4 & 0xf);
            buf[i * 2] = c > 9 ? (char) (c + 'A' - 10) : (char) (c + '0');
            c = (char) (bytes[i] & 0xf);
            buf[i * 2 + 1] = c > 9 ? (char) (c + 'A' - 10) : (char) (c + '0');
        }
        return new String(buf);
    }

}
