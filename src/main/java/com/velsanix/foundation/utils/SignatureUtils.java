/*
 * Computes HMAC-SHA256 digests and renders them as 64 lower-case hex characters. createSignature
 * and UrlSigner both build their messages as newline-joined fields and share hmacSha256Hex.
 */
package com.velsanix.foundation.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed signatures: HMAC-SHA256 as lower-case hex.
 */
public class SignatureUtils {
    /**
     * Signs method + "\n" + param + "\n" + fingerPrint with IndoorDataManager's secret key.
     */
    public static String createSignature(String method, String param, String fingerPrint) {
        // The secret key is read at call time, so a key set later applies from the next signature
        // on.
        return hmacSha256Hex(IndoorDataManager.getInstance().secretKey, method + "\n" + param + "\n" + fingerPrint);
    }

    /**
     * HMAC-SHA256 of the UTF-8 message under the UTF-8 key. HMAC pads a short key with zero
     * bytes, so an empty key equals a single zero byte (SecretKeySpec refuses empty keys).
     */
    static String hmacSha256Hex(String key, String message) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(k.length > 0 ? k : new byte[1], "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                // %x formats a byte as unsigned, so -1 prints "ff"; each of the 32 digest bytes
                // gives exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide HmacSHA256, so the checked exception is rethrown
            // unchecked instead of being passed to callers.
            throw new IllegalStateException(e);
        }
    }
}
