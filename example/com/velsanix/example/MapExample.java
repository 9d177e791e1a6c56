/*
 * Drives ExampleActivity in a JVM test. It builds and resumes the activity, lets queued work run
 * and finds the map's WebView. It then plays the page's side by marking the page ready and posting
 * a camera report and a POI click. Finally it prints the URL the WebView loaded, every command the
 * page received in order, and the lines the app's listeners recorded.
 */
package com.velsanix.example;

import android.webkit.WebView;

import com.velsanix.testing.MapHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs ExampleActivity under Robolectric (the Android host here) and prints what happened. The map
 * page is a stand-in: where it would act, this does what its script does through the bridge
 * (listen, post pageInitFinished), then sends one camera report and one POI click as a page would.
 * Run: mvn -B -q test -Dtest=MapExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        MapHarness.idle();
        WebView page = MapHarness.findWebView(activity.mapFragment.getMap().getMapView().getIndoorMapView());

        MapHarness.pageReady(page);
        // Its lat and lon match the moveTo target in ExampleActivity, so the printed camera line
        // shows where the app asked to look.
        MapHarness.post(page, "onCameraChangeFinish",
                "{\"lon\":121.4741,\"lat\":31.2307,\"floorId\":\"F1\",\"bdid\":\"B000A00002\",\"heading\":-90,\"tilt\":30,\"range\":18}");
        // poiInfo is a JSON object carried as a string, so its quotes are escaped twice: once for
        // the inner JSON text and once for the Java literal.
        MapHarness.post(page, "showPoiDetail", "{\"poiInfo\":\"{\\\"poiId\\\":\\\"P1\\\",\\\"text\\\":\\\"Cafe\\\","
                + "\\\"lon\\\":121.4745,\\\"lat\\\":31.2310,\\\"floorId\\\":\\\"F2\\\"}\"}");

        System.out.println("== page loaded: " + org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        System.out.println("== commands that reached the page, in order:");
        for (JSONObject message : MapHarness.messages(page)) {
            System.out.println("  " + message.optString("method") + " " + message);
        }
        System.out.println("== what the app's listeners heard:");
        for (String line : activity.heard) {
            System.out.println("  " + line);
        }
    }
}
