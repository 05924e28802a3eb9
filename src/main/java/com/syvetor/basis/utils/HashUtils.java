/*
 * Hashes the text's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 upper-case hex
 * digits.
 */
package com.syvetor.basis.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests for request signatures. */
public class HashUtils {
    /** The MD5 digest of the text, in hex. */
    public static String computeHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two digits, e.g. 0x0A gives "0A", and writes negative
                // bytes as unsigned, so -1 gives "FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
