/*
 * Adds a timestamp, the access key and a keyed signature to a request URL, and leaves the URL
 * otherwise unchanged.
 */
package com.velsanix.foundation.utils;

/**
 * Signs a request URL for the server that holds the app's key pair.
 */
public class UrlSigner {
    /**
     * Appends "timestamp=..&accessKey=..&signature=.." to url, after "&", or "?" when url has
     * none. The signature is HMAC-SHA256 hex under secretKey of
     * method + "\n" + url + "\n" + body + "\n" + timestamp, url being the one passed in.
     */
    public static String sign(String url, String method, String body, String accessKey, String secretKey, long timestamp) {
        String signature = SignatureUtils.hmacSha256Hex(secretKey, method + "\n" + url + "\n" + body + "\n" + timestamp);
        // "/list" gains "?timestamp=..", and "/list?a=1" gains "&timestamp=..". The signature
        // covers the URL before these parameters were added, so a checker must remove them before
        // recomputing it. The hex signature and the numeric timestamp need no encoding.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "timestamp=" + timestamp
                + "&accessKey=" + StringEncoder.encode(accessKey) + "&signature=" + signature;
    }
}
