/*
 * Starts a FragmentActivity holding the map fragment under Robolectric and acts as the map's
 * indoor page, calling its JavaScript interface as the page script does. Tests create a harness
 * and reach the page through page() once the map is initialised, then call pageReady. After that,
 * messages and methods decode what the SDK sent to the page's listener from the scripts kept by
 * RecordingWebViewShadow. idle runs pending main-looper work after each step.
 */
package com.velsanix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.utils.ParamCodec;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.wktinterface.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the map as an app does (a FragmentActivity adding DXMapViewFragment) and plays the
 * stand-in page through the bridge, as its script does.
 */
public class MapHarness {
    /**
     * Public so tests can hand the activity and fragment to other parts, such as the state stack.
     */
    public final FragmentActivity activity;
    public final DXMapViewFragment fragment;

    public MapHarness() {
        // Clears the shared params singleton so each harness starts fresh instead of reusing an
        // earlier test's.
        DXWebMapViewParams._instance = null;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new DXMapViewFragment();
        // commitNow attaches the fragment at once; idle then runs what its creation posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    public DXMap map() {
        return fragment.getMap();
    }

    /** The map's indoor page, once the map has been initialised. */
    public WebView page() {
        // Takes the first WebView found inside the indoor map view.
        return findWebView(map().getMapView().getIndoorMapView());
    }

    public static void idle() {
        // Runs every task now due on the main looper, so posted work ends before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WebView findWebView(View view) {
        // Depth-first in child order; returns null if the tree holds no WebView.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls the page's bridge entry point, then runs what it posted. */
    public static void exec(WebView page, String service, String action, String callbackId, Object... args) {
        // Fetches the bridge object registered under JS_INTERFACE; the arguments go in as a JSON
        // array string, as the page passes them.
        CordovaWebView bridge = (CordovaWebView) shadowOf(page).getJavascriptInterface(CordovaWebView.JS_INTERFACE);
        bridge.exec(service, action, callbackId, new JSONArray(Arrays.asList(args)).toString());
        idle();
    }

    /** What the stand-in page's script does: listen for messages, then report pageInitFinished. */
    public static void pageReady(WebView page) {
        exec(page, "JSBridge", "addMessageListener", "listener");
        // Adds the "listener" callback first so later messages come back through it, then reports
        // pageInitFinished with empty parameters.
        post(page, "pageInitFinished", "{}");
    }

    /** The page posting one of its commands, with its parameters as JSON. */
    public static void post(WebView page, String name, String json) {
        // The parameter JSON goes through ParamCodec.encode before the call.
        exec(page, "JSBridge", "postMessage", "post", name, ParamCodec.encode(json));
    }

    public static List<String> scripts(WebView page) {
        // Casts the extracted shadow to RecordingWebViewShadow, which keeps every evaluated
        // script.
        return ((RecordingWebViewShadow) Shadow.extract(page)).scripts;
    }

    /** The messages that reached the page's listener, in order. */
    public static List<JSONObject> messages(WebView page) {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : scripts(page)) {
            // Only callbacks to the "listener" id count; the message JSON runs from the first '{'
            // to the last '}' of the script.
            if (script.startsWith("DXBridgeCallback(\"listener\"")) {
                try {
                    messages.add(new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1)));
                } catch (Exception e) {
                    // A message that does not parse fails the test with the script as its text.
                    throw new AssertionError(script, e);
                }
            }
        }
        return messages;
    }

    /** The "method" of each message that reached the page's listener, in order. */
    public static List<String> methods(WebView page) {
        List<String> methods = new ArrayList<>();
        for (JSONObject message : messages(page)) {
            // optString gives an empty string when a message has no "method".
            methods.add(message.optString("method"));
        }
        return methods;
    }
}
