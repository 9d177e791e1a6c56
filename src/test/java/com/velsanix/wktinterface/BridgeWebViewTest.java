/*
 * Drives a DXWebView under Robolectric through one lifecycle: initPage loads the building page
 * with the building and token as query parameters, a listener the page registers through the
 * JavaScript interface receives later commands, and a message the page posts reaches the app
 * listener. The shadow WebView exposes the last loaded URL and the last evaluated script, so each
 * step is checked on what actually reached the web view.
 */
package com.velsanix.wktinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.utils.ParamCodec;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    /**
     * Filled by the listener callbacks in arrival order and checked once, so the creation callback
     * must fire before the posted page message.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void initPageLoadsBuildingAndLaterCommandsReachThePage() {
        DXWebView view = new DXWebView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        view.mBaseUrl = "map/mapPage.html";
        view.setDXOnWebViewListener(new DXWebView.DXOnWebViewListener() {
            public void onWebViewCreated() {
                events.add("created");
            }

            public void onPageInitFinished() {
            }

            public void onReceiveCommand(DXCommandArgument cmd) {
                events.add(cmd.funcName);
            }
        });
        view.setToken("tok9");
        view.setBDID("B000A00002");
        view.runCommand(DXCommandArgument.createWithFuncName("initPage"));
        // The view is expected to hold its WebView as its first child; the cast fails otherwise.
        ShadowWebView web = shadowOf((WebView) view.getChildAt(0));
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/LocationSDK.bundle/map/mapPage.html?bdid=B000A00002&"));
        assertTrue(url, url.contains("&method=initPage&") && url.contains("&token=tok9&"));

        // Acts as the page's script: exec calls the bridge as the page would, registering l1 as
        // the callback id that later commands are delivered to.
        CordovaWebView bridge = (CordovaWebView) web.getJavascriptInterface(CordovaWebView.JS_INTERFACE);
        bridge.exec("JSBridge", "addMessageListener", "l1", "[]");
        view.runCommand(DXCommandArgument.createWithFuncName("changeFloor").setParam("floorId", "F2"));
        String js = web.getLastEvaluatedJavascript();
        // The command is wrapped as a callback to l1 with status OK, and its method name and
        // parameters are serialized together in one object.
        assertTrue(js, js.startsWith("DXBridgeCallback(\"l1\", \"OK\", {") && js.endsWith("}, true)"));
        assertTrue(js, js.contains("\"method\":\"changeFloor\"") && js.contains("\"floorId\":\"F2\""));

        // The payload passes through ParamCodec.encode, as a page message would, and only the
        // command name, onScreenTouched, is checked.
        bridge.exec("JSBridge", "postMessage", "l2", "[\"onScreenTouched\",\"" + ParamCodec.encode("{}") + "\"]");
        assertEquals(List.of("created", "onScreenTouched"), events);

        // Unloading only loads about:blank without destroying the view, so pause and destroy still
        // act on the same WebView afterwards.
        view.unloadViewNoDestory();
        assertEquals("about:blank", web.getLastLoadedUrl());
        view.onPause();
        view.onDestroy();
        assertTrue(web.wasOnPauseCalled() && web.wasDestroyCalled());
        // The building and token are process-wide: leave the defaults to later tests.
        view.setToken("");
        view.setBDID("");
    }
}
