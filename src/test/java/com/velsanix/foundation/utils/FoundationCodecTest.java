/*
 * Pins the outputs of the codec, URL-encoding, signing and JSON helpers to fixed expected strings.
 * Round trips check that ParamCodec and StringCodec decode what they encode, including non-ASCII
 * text. The signature test changes the shared IndoorDataManager secret key and puts it back.
 */
package com.velsanix.foundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationCodecTest {
    @Test
    public void paramCodec() {
        // The encoded form is fixed, so any change to ParamCodec's encoding breaks this assertion.
        assertEquals("aMOpbGxv", ParamCodec.encode("héllo"));
        assertEquals("{\"a\":\"大厦\"}", ParamCodec.decode(ParamCodec.encode("{\"a\":\"大厦\"}")));
    }

    @Test
    public void stringCodec() {
        assertEquals("CgkI", StringCodec.encode("abc", "k"));
        // Only the same key is expected to bring the mixed Chinese and ASCII text back.
        assertEquals("示例 text", StringCodec.decode(StringCodec.encode("示例 text", "key1"), "key1"));
    }

    @Test
    public void stringEncoder() {
        // Form encoding: the space becomes '+', '&' and '=' are percent-escaped, and ü is written
        // as its two UTF-8 bytes.
        assertEquals("a+b%26c%3D%C3%BC", StringEncoder.encode("a b&c=ü"));
    }

    @Test
    public void signatures() {
        // IndoorDataManager is a singleton, so setting its secretKey here is seen by every later
        // caller in the same process.
        IndoorDataManager keys = IndoorDataManager.getInstance();
        assertEquals("9b014674e37bf4f38002d7f0a0735b1ec5d196a9a89867f90e3211435c78cc96",
                SignatureUtils.createSignature("post", "", "0"));
        keys.secretKey = "sk";
        try {
            assertEquals("0b40c86b3dd91006216b0b31fb15078ce8aacb4132db2cb93954262369315027",
                    SignatureUtils.createSignature("post", "{\"a\":1}", "fp1"));
        } finally {
            // The key goes back to empty in finally, so a failed assertion cannot leave "sk" in
            // place for other tests.
            keys.secretKey = "";
        }
        // UrlSigner appends timestamp, accessKey (its space form-encoded as '+') and signature
        // after the existing query, in that order.
        assertEquals("https://h/p?x=1&timestamp=1700000000000&accessKey=a+k&signature="
                        + "9c191af6716b6469e90d121e699fa9a0387d8f1c22ae8820de16f35c84d2edbb",
                UrlSigner.sign("https://h/p?x=1", "get", "", "a k", "sk", 1700000000000L));
    }

    @Test
    public void jsonToMap() {
        // Five keys go in but four come out: the null "z" is dropped, the number comes back as the
        // Double 3.0, and the nested object comes back as its JSON text.
        Map<String, Object> map = JsonUtils.parseToMap("{\"n\":3,\"s\":\"x\",\"b\":true,\"o\":{\"k\":1},\"z\":null}");
        assertEquals(3.0, map.get("n"));
        assertEquals("x", map.get("s"));
        assertEquals(Boolean.TRUE, map.get("b"));
        assertEquals("{\"k\":1}", map.get("o"));
        assertEquals(4, map.size());
        // Malformed JSON yields an empty map rather than an exception.
        assertTrue(JsonUtils.parseToMap("{bad").isEmpty());
    }
}
