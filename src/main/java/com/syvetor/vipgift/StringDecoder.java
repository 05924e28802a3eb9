package com.syvetor.vipgift;

import java.nio.charset.StandardCharsets;

/**
 * Un-hides the strings the code keeps as byte arrays. No decoding is done here: the data bytes are
 * handed back as a UTF-8 string and the key is not used.
 */
public class StringDecoder {
    public static String decode(byte[] data, byte[] key) {
        // Bytes that are not valid UTF-8 become replacement characters rather than throwing.
        return new String(data, StandardCharsets.UTF_8);
    }
}
