package com.syvetor.basis.utils;

import com.syvetor.basis.config.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request payloads for the server. Scheme 3 is AES-128/CBC/PKCS5 with key and IV taken from the
 * app key's SHA-256; no other scheme is known here.
 */
public class CipherUtils {
    public static final int SCHEME_AES = 3;

    public static byte[] encrypt(byte[] data, int scheme) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, scheme);
    }

    private static byte[] run(int mode, byte[] data, int scheme) throws GeneralSecurityException {
        // Any other scheme fails before any work is done, as a checked exception.
        if (scheme != SCHEME_AES) {
            throw new GeneralSecurityException("Unknown cipher scheme " + scheme);
        }
        // SHA-256 gives 32 bytes. The first 16 become the AES-128 key and the last 16 the IV, so
        // one app key always yields the same key and IV.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(ServerConfig.appKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        // PKCS5 pads the output up to the next 16-byte block: 20 bytes give 32, and 32 bytes give
        // 48.
        return cipher.doFinal(data);
    }
}
