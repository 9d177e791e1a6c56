/*
 * A static pair of methods used by ParamCodec; for the same key, encode and decode undo each
 * other.
 */
package com.velsanix.foundation.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Keyed text codec: the UTF-8 bytes of the text XOR the UTF-8 bytes of the key, repeated
 * cyclically, then standard Base64 with padding and no line breaks. An empty key leaves plain
 * Base64. XOR undoes itself, so decode runs the same steps backwards.
 */
public class StringCodec {
    public static String encode(String text, String key) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decode(String text, String key) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(xor(Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        // The key repeats: with a 3-byte key, data byte 3 uses key byte 0 again (3 % 3 = 0).
        for (int i = 0; k.length > 0 && i < data.length; i++) {
            // The array is changed in place; both callers pass a freshly made array, so no
            // caller's bytes are changed.
            data[i] ^= k[i % k.length];
        }
        return data;
    }
}
