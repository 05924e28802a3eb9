/*
 * Converts a UTF-8 string to Base64 cipher text and back, using a cipher and key algorithm whose
 * names are decoded at run time. Both public methods first pass the key and initial vector through
 * normalizeKey, then build the key spec and IV from those strings' bytes; a round trip needs the
 * same key and vector on both sides.
 */
package com.syvetor.basis.utils;

import android.util.Base64;

import com.syvetor.vipgift.StringDecoder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String decryptAes(String content, String decryptKey, String initialVector)
            throws Exception {
        // 初始向量
        initialVector = normalizeKey(initialVector);
        // 密钥
        decryptKey = normalizeKey(decryptKey);

        // getBytes uses the platform default charset, so non-ASCII key characters can yield more
        // than 16 bytes.
        byte[] raw = decryptKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec iv = new IvParameterSpec(initialVector.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // A wrong key, wrong vector or damaged input makes doFinal throw, and the exception
        // reaches the caller.
        byte[] encrypted = Base64.decode(content, Base64.DEFAULT);
        byte[] original = cipher.doFinal(encrypted);
        return new String(original, StandardCharsets.UTF_8);
    }

    /**
     * 加密
     *
     * @param content    加密内容
     * @param encryptKey key
     * @return 加密后字符串
     * @throws Exception
     */
    public static String encryptAes(String content, String encryptKey, String initialVector)
            throws Exception {
        // 初始向量
        initialVector = normalizeKey(initialVector);
        encryptKey = normalizeKey(encryptKey);
        byte[] raw = encryptKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec iv = new IvParameterSpec(initialVector.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on a single line without newline characters.
        return new String(Base64.encode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8).trim();
    }

    // 初始向量和密钥不足16位在前面补齐，超出16位截取
    private static String normalizeKey(String strIn) {
        // A null argument makes the StringBuilder constructor throw NullPointerException. Example:
        // "abc" gives len 13, so 13 copies of the decoded filler go in front; a 20-character input
        // gives len -4 and keeps its first 16 characters; exactly 16 is returned unchanged.
        StringBuilder strInBuilder = new StringBuilder(strIn);
        int len = 16 - strInBuilder.length();
        if (len > 0) {
            StringBuilder strZeroBuilder = new StringBuilder("");
            for (int i = 0; i < len; i++) {
                strZeroBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return strZeroBuilder.append(strInBuilder).toString();
        }
        if (len < 0) {
            return strInBuilder.substring(0, 16);
        }
        return strIn;
    }

}
