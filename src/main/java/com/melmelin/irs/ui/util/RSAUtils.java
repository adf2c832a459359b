/*
 * Encrypts data with an RSA public key supplied as Base64-encoded X.509 text. It uses PKCS#1 v1.5
 * padding and splits the input into blocks, because a single RSA operation can only take a limited
 * amount of input.
 */
package com.melmelin.irs.ui.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA 公钥加密
 */
public class RSAUtils {

    /**
     * 使用公钥加密，按 117 字节分段
     *
     * @param data      源数据
     * @param publicKey 公钥
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey);
        // Key bytes that KeyFactory cannot parse make generatePublic throw
        // InvalidKeySpecException, which propagates to the caller.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // PKCS#1 v1.5 padding uses 11 bytes of each block, so 117 bytes is the largest input for a
        // 1024-bit (128-byte) key.
        int bufferSize = 117;
        int dataSize = data.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] dataTemp = null;
        int offset = 0;
        // The offset advances to the next multiple of 117. For example, 250 bytes are encrypted as
        // blocks of 117, 117 and 16 bytes, and each block's ciphertext is appended in order. Empty
        // data skips the loop and returns an empty array.
        for (; dataSize - offset > 0; offset = bufferSize * (offset / bufferSize + 1)) {
            if (dataSize - offset > bufferSize) {
                dataTemp = cipher.doFinal(data, offset, bufferSize);
            } else {
                dataTemp = cipher.doFinal(data, offset, dataSize - offset);
            }
            byteArrayOutputStream.write(dataTemp, 0, dataTemp.length);
        }
        byte[] encryptedData = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return encryptedData;
    }
}
