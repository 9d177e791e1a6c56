/*
 * Both directions pass the same key to StringCodec, so decode(encode(s)) returns s for any text.
 */
package com.velsanix.foundation.utils;

/**
 * The codec of parameters passed between the bridge and the map page: Base64 of the UTF-8 text,
 * no line breaks (StringCodec with an empty key).
 */
public class ParamCodec {
    public static String encode(String text) {
        return StringCodec.encode(text, "");
    }

    public static String decode(String text) {
        return StringCodec.decode(text, "");
    }
}
