/*
 * Decrypts Base64-encoded AES/CBC/PKCS5 ciphertext with a fixed key and a caller-supplied IV,
 * returning UTF-8 text. Empty input gives an empty string.
 */
package com.cynorel.whiteboardlib.Utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesDecryptUtil {

    // 解密
    public static String decrypt(String sSrc, String iv) {
        try {

            // 密文为空时返回空串
            if (TextUtils.isEmpty(sSrc)) {
                return "";
            }

            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The IV's UTF-8 bytes must be 16 bytes long for AES/CBC, or init throws.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));

            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] bytes = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

}
