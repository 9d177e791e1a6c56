/*
 * A Robolectric shadow for WebView that adds each evaluated script to a list before handing it to
 * the base shadow, so tests can read all scripts in order.
 */
package com.velsanix.testing;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every script the SDK evaluates in a page, not only the last one.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        // The super call keeps the base shadow's last-script record working.
        super.evaluateJavascript(script, callback);
    }
}
