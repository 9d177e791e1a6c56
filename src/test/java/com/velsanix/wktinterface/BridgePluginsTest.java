/*
 * Acts as the page of a bridge fragment: it calls the fragment's JavaScript interface with a
 * service, action and JSON arguments, then reads the callback script the fragment evaluates. setUp
 * builds the fragment in a container, with a delegate that stores every command it receives and
 * serves a shared queue. Tests cover the message listener, JSBridge actions, error answers, the
 * page-load timeout, and volume and speech through the platform services.
 */
package com.velsanix.wktinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.foundation.utils.ParamCodec;
import com.velsanix.foundation.utils.SignatureUtils;
import com.velsanix.foundation.utils.StringCodec;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Plays the page of a CordovaFragment: calls the JavaScript interface, reads the evaluated answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePluginsTest {
    /**
     * Commands the fragment passed to the delegate, in order.
     */
    private final List<DXCommandArgument> received = new ArrayList<DXCommandArgument>();
    /**
     * Returned by getCommandQueue; tests fill it before asking.
     */
    private final List<DXCommandArgument> queue = new ArrayList<DXCommandArgument>();
    private FragmentActivity activity;
    private CordovaFragment fragment;
    private WebView webView;
    private boolean pageInit;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(new CordovaContext(activity));
        fragment = CordovaFragment.newInstance(null);
        fragment.initFragment(activity, null, container, new DXCommandInvokeDelegate() {
            public void onReceiveCommand(DXCommandArgument arg) {
                received.add(arg);
            }

            public List<DXCommandArgument> getCommandQueue() {
                return queue;
            }
        });
        fragment.setPageInitListener(() -> pageInit = true);
        // The fragment's WebView is the container's first child.
        webView = (WebView) container.getChildAt(0);
    }

    private String exec(String service, String action, String args) {
        CordovaWebView bridge = (CordovaWebView) shadowOf(webView).getJavascriptInterface(CordovaWebView.JS_INTERFACE);
        // Every call uses callback id "c1", as answer() expects.
        bridge.exec(service, action, "c1", args);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the last evaluated script, or null when none was evaluated.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static String answer(String status, String message, boolean keep) {
        // E.g. answer("OK", "null", false) gives DXBridgeCallback("c1", "OK", null, false); the
        // last flag tells the page whether to keep the callback.
        return "DXBridgeCallback(\"c1\", \"" + status + "\", " + message + ", " + keep + ")";
    }

    @Test
    public void listenerIsKeptAcrossMessages() {
        exec("JSBridge", "addMessageListener", "[]");
        // Each message sent after the listener was added reaches the page with keep true, so one
        // listener hears them all.
        fragment.mJSBridge.onMessageTransmitted(Collections.<String, Object>singletonMap("method", "goBack"));
        assertEquals(answer("OK", "{\"method\":\"goBack\"}", true), shadowOf(webView).getLastEvaluatedJavascript());
        fragment.mJSBridge.onMessageTransmitted(Collections.<String, Object>singletonMap("method", "zoomIn"));
        assertEquals(answer("OK", "{\"method\":\"zoomIn\"}", true), shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void jsBridgeActionsAnswerThePage() throws Exception {
        queue.add(DXCommandArgument.createWithFuncName("zoomIn").setParam("level", 2));
        String list = ParamCodec.encode("[{\"level\":\"2\",\"method\":\"zoomIn\"}]");
        // The queued command goes out as a ParamCodec-encoded JSON list, with the int level 2
        // written as the text "2".
        assertEquals(answer("OK", "{\"commandList\":\"" + list + "\"}", false), exec("JSBridge", "getCommandQueue", "[]"));

        String coded = StringCodec.encode("路线 a", "k");
        // encode and decode with key "k" round-trip the text.
        assertEquals(answer("OK", "\"" + coded + "\"", false), exec("JSBridge", "encode", "[\"路线 a\",\"k\"]"));
        assertEquals(answer("OK", "\"路线 a\"", false), exec("JSBridge", "decode", "[\"" + coded + "\",\"k\"]"));

        String sig = SignatureUtils.createSignature("get", "p=1", "fp");
        // The parameter string is encoded before the call; the signature must equal one built
        // directly.
        String args = "[\"get\",\"" + ParamCodec.encode("p=1") + "\",\"fp\"]";
        assertEquals(answer("OK", "{\"signature\":\"" + sig + "\"}", false), exec("JSBridge", "signatureRequest", args));

        String result = new JSONObject().put("result", DataLoader.getInstance().buildingListData).toString();
        // The loader's building list comes back under "result".
        assertEquals(answer("OK", result, false), exec("JSBridge", "getBuildingListDataByNative", "[]"));
    }

    @Test
    public void postMessageAndInvokeCallbackReachTheDelegate() {
        // postMessage takes a name and encoded parameters; pageInitFinished also fires the
        // page-init listener.
        exec("JSBridge", "postMessage", "[\"pageInitFinished\",\"" + ParamCodec.encode("{\"floor\":1}") + "\"]");
        // invokeCallback reaches the delegate as a command with the name under callbackName.
        exec("JSBridge", "invokeCallback", "[\"searchPageCallback\",\"" + ParamCodec.encode("{}") + "\"]");
        assertEquals("pageInitFinished", received.get(0).funcName);
        assertEquals(1.0, received.get(0).getDoubleParam("floor", 0), 0);
        assertTrue(pageInit);
        assertEquals("invokeCallback", received.get(1).funcName);
        assertEquals("searchPageCallback", received.get(1).getStringParam("callbackName", ""));
    }

    @Test
    public void unknownActionServiceOrArgumentsAnswerError() {
        assertEquals(answer("ERROR", "\"Unknown action: JSBridge.nope\"", false), exec("JSBridge", "nope", "[]"));
        assertEquals(answer("ERROR", "\"Unknown service: Camera\"", false), exec("Camera", "open", "[]"));
        // Arguments that are not valid JSON give an ERROR answer.
        assertTrue(exec("SystemVolume", "setSystemVolume", "[").contains("\"ERROR\""));
    }

    @Test
    public void pageNotFinishedInTimeSendsTimeOut() {
        fragment.loadUrl("file:///android_asset/LocationSDK.bundle/map/mapPage.html");
        // Finishing the page before the timeout cancels it, so nothing is sent; in the second load
        // nothing finishes and the delegate gets onWebviewTimeOut.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CordovaWebView.PAGE_LOAD_TIMEOUT_MS));
        assertTrue(received.isEmpty());

        fragment.loadUrl("file:///android_asset/LocationSDK.bundle/map/mapPage.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CordovaWebView.PAGE_LOAD_TIMEOUT_MS));
        assertEquals("onWebviewTimeOut", received.get(0).funcName);
    }

    @Test
    public void volumesGoThroughAudioManager() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        assertEquals(answer("OK", "null", false), exec("SystemVolume", "setSystemVolume", "[0.5]"));
        // 0.5 of a maximum of 15 is 7.5, set as 7.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 46 matches 7 of 15 as a truncated percentage, 46.67.
        assertEquals(answer("OK", "46", false), exec("SpeakNative", "init", "[]"));

        exec("SpeakNative", "silence", "[{\"silence\":true}]");
        // Silencing sets music volume to 0; unsilencing with systemVolume 12 reads back as 80, 12
        // of 15 in percent.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        exec("SpeakNative", "silence", "[{\"silence\":false,\"systemVolume\":12}]");
        assertEquals(answer("OK", "80", false), exec("SpeakNative", "getSystemVolume", "[]"));
    }

    @Test
    public void speakCancelAndVolumeReachThePlatform() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        // Cancelling before anything was spoken evaluates no script at all.
        assertNull(exec("SpeakNative", "cancel", "[]")); // nothing spoken yet: no answer, no error
        exec("SpeakNative", "speak", "[{\"text\":\"Turn left at the cafe\"}]");
        exec("SpeakNative", "speak", "[{\"text\":\"Go on\"}]");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Arrays.asList("Turn left at the cafe", "Go on"), tts.getSpokenTextList());
        // Each utterance flushes the speech queue.
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
        exec("SpeakNative", "cancel", "[]");
        assertTrue(tts.isStopped());
        exec("SpeakNative", "setSystemVolume", "[1.0]");
        // 1.0 maps to the maximum, 15.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Speech is switched off on the shared loader and switched back on in finally so other
        // tests are unaffected.
        DataLoader.getInstance().setSpeakEnabled(false);
        try {
            exec("SpeakNative", "speak", "[{\"text\":\"Stop\"}]");
        } finally {
            DataLoader.getInstance().setSpeakEnabled(true);
        }
        // While speech was off the third text was not spoken.
        assertEquals(2, tts.getSpokenTextList().size());
    }
}
