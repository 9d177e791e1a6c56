/*
 * URL-encodes the accessKey value for UrlSigner; "a b&c" becomes "a+b%26c". Every Java platform
 * supports UTF-8, so the checked exception is rethrown unchecked.
 */
package com.velsanix.foundation.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a URL query value: application/x-www-form-urlencoded in UTF-8, so a space becomes "+".
 */
public class StringEncoder {
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
