/*
 * Covers how the map starts: fragment init notices, the loading spinner and page timeout,
 * data-load failures, the page URL and building each entry call picks, and the order in which
 * queued commands reach a page once it is ready. It also holds helpers that MapPageTest imports:
 * the B2 id, box, values and startProbe. DataLoader's dataDir and DXWebMapViewParams' instance are
 * process-wide, so tests that change them put them back or reset them before starting.
 */
package com.velsanix.map.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.map.R;
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.testing.MapHarness;
import com.velsanix.wktinterface.CordovaWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MapStartTest {
    static final String B2 = "B000A00002";

    /** An app's fragment, keeping the init notices it hears. */
    public static class InitProbe extends DXMapViewFragment {
        /**
         * Notices are recorded in arrival order, so tests can check both which notices came and in
         * what order.
         */
        final List<String> notices = new ArrayList<>();

        @Override
        public void onMapInitStart(DXMapView mapView) {
            notices.add("start");
        }

        @Override
        public void onMapInitSuccess() {
            notices.add("success");
            // Entering B2 on success makes every probe that reaches success switch to B2.
            getMap().enterScene(B2);
        }

        @Override
        public void onMapViewTimeOut(int errorCode, String reason) {
            notices.add("timeout " + errorCode + " " + reason);
        }

        @Override
        public void onMapInitFailed(int errorCode, String reason) {
            notices.add("failed " + errorCode + " " + reason);
        }
    }

    /** A child fragment counting how often it is created. */
    public static class Counted extends Fragment {
        /**
         * The counter is static, so it is reset just before the step it measures.
         */
        static int created;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            created++;
        }
    }

    /** An app's activity adding an InitProbe, as MapHarness adds the plain fragment. */
    static InitProbe startProbe() {
        return startProbe("");
    }

    /** The same, starting with the building bdid. */
    static InitProbe startProbe(String bdid) {
        // Clearing the params singleton stops one test's BDID from carrying into the next probe.
        DXWebMapViewParams._instance = null;
        DXWebMapViewParams.getInstance().setBDID(bdid);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InitProbe fragment = new InitProbe();
        // commitNow runs the fragment's start synchronously, so the "start" notice is there when
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static DXLatLngBounds box() {
        DXLatLngBounds box = new DXLatLngBounds();
        box.include(new DXLatLng(30.5, 114.3));
        box.include(new DXLatLng(30.6, 114.4));
        return box;
    }

    /** The named values of a message, space separated. */
    static String values(JSONObject message, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String key : keys) {
            // optString gives "" for a missing key, and doubles print with a decimal point, as in
            // "17.0".
            s.append(s.length() > 0 ? " " : "").append(message.optString(key));
        }
        return s.toString();
    }

    @Test
    public void startLoadsDefaultBuildingAndEnterSceneActivatesItWhenThePageIsReady() {
        MapHarness h = new MapHarness();
        DXMap map = h.map();
        // With no BDID set, the harness's map starts on B000A00001.
        assertEquals("B000A00001", map.getCurrentBDID());

        final List<DXIndoorBuildingInfo> active = new ArrayList<>();
        map.mOnIndoorBuildingActiveEvent.addListener(new DXOnIndoorBuildingActiveListener() {
            @Override
            public void OnIndoorBuildingActive(DXIndoorBuildingInfo info) {
                active.add(info);
            }
        });
        map.enterScene();
        MapHarness.idle();
        WebView page = h.page();
        // The no-argument enterScene loads the bundled map page with the building passed as the
        // bdid query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/LocationSDK.bundle/map/mapPage.html?bdid=B000A00001&"));

        MapHarness.pageReady(page);
        map.moveTo(30.5, 114.3, "", "F1", 0, 0, 17); // outdoors, with no outdoor view: the map stays
        // The building is announced only after pageReady, and the outdoor moveTo with no outdoor
        // view adds no second entry.
        assertEquals(1, active.size());
        assertEquals("B000A00001", active.get(0).bdid);
    }

    @Test
    public void startNoticesInitOnceAndShowsLoadingWhileThePageInitialises() {
        InitProbe fragment = startProbe();
        assertEquals(Arrays.asList("start"), fragment.notices);

        MapHarness.idle(); // the README's flow: enterScene from onMapInitSuccess
        assertEquals(Arrays.asList("start", "success"), fragment.notices);
        assertEquals(B2, fragment.getMap().getCurrentBDID());
        DXMapView view = fragment.getMapView();
        // Exactly one LoadingView child exists while the page initialises, and it is removed once
        // the page is ready.
        assertEquals(1, loadingViews(view));
        assertSame(view, view.mLoadingView.getParent());
        MapHarness.pageReady(MapHarness.findWebView(view));
        assertEquals(0, loadingViews(view));
        assertEquals(2, fragment.notices.size());
    }

    @Test
    public void startFailuresReachTheInitListener() throws Exception {
        File dir = Files.createTempDirectory("data").toFile(); // first no list, then a list of B2 without its files
        DataLoader loader = DataLoader.getInstance();
        String dataDir = loader.dataDir;
        List<String> notices = new ArrayList<>();
        try {
            loader.dataDir = dir + "/";
            // With no list, the probe fails before its "start" notice is recorded, giving the lone
            // first entry.
            notices.addAll(startProbe().notices);
            Files.write(new File(dir, DataLoader.BUILDING_LIST_FILE).toPath(), ("[{\"bdid\":\"" + B2 + "\",\"name\":\"b\"}]").getBytes());
            // B2 is listed but has no files, and B404 is not listed; each gets "start" followed by
            // a failure that names the building.
            for (String bdid : new String[] {B2, "B404"}) {
                InitProbe probe = startProbe(bdid);
                MapHarness.idle();
                notices.addAll(probe.notices);
            }
        } finally {
            // dataDir is restored in finally, because DataLoader is a singleton shared with later
            // tests.
            loader.dataDir = dataDir;
        }
        assertEquals(Arrays.asList("failed 0 数据加载失败", "start", "failed 0 " + B2, "start", "failed 0 B404"), notices);
    }

    @Test
    public void theMapFragmentStartsAgainWhenAddedAgainOrRecreated() {
        MapHarness h = new MapHarness();
        FragmentManager fm = h.activity.getSupportFragmentManager();
        fm.beginTransaction().remove(h.fragment).commitNow();
        fm.beginTransaction().add(android.R.id.content, h.fragment, "map").commitNow();
        MapHarness.idle();
        // Removing and re-adding the same fragment instance starts it again, so its map view is
        // attached once more.
        assertTrue(h.fragment.getMapView().isAttachedToWindow());

        ActivityController<FragmentActivity> app = Robolectric.buildActivity(FragmentActivity.class).setup();
        app.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DXMapViewFragment(), "map").commitNow();
        ((Fragment) app.get().getSupportFragmentManager().findFragmentByTag("map")).getChildFragmentManager()
                .beginTransaction().add(new Counted(), "page").commitNow();
        // The reset comes after the child is added, so the count measures only the recreate.
        Counted.created = 0;
        app.recreate();
        MapHarness.idle();
        assertEquals(1, Counted.created); // the page's state is restored once
    }

    @Test
    public void aSpinnerFromALayoutTakesItsAttributes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingView spinner = new LoadingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.segmentColor, "#ff00ff00").addAttribute(R.attr.segmentLength, "10px").build());
        spinner.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas();
        spinner.draw(canvas);
        ShadowCanvas.LinePaintHistoryEvent first = ((ShadowCanvas) Shadow.extract(canvas)).getDrawnLine(0);
        // Masking to the RGB bits turns 0x00ff00 into hex "ff00", and the first line runs from y
        // 40 to y 30, which is the 10 px length.
        assertEquals("ff00 40.0 30.0", Integer.toHexString(first.paint.getColor() & 0xffffff) + " " + first.startY + " " + first.stopY);
    }

    @Test
    public void aPageThatNeverInitialisesTimesOutOnce() {
        InitProbe fragment = startProbe();
        MapHarness.idle();
        DXMapView view = fragment.getMapView();
        // At 15 seconds the spinner is still there, and by 21 seconds it is gone with exactly one
        // timeout notice naming B2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, loadingViews(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, loadingViews(view));
        assertEquals(Arrays.asList("start", "success", "timeout 0 " + B2), fragment.notices);

        fragment.getMap().enterScene("B000A00001"); // this page initialises: its timeout tells nothing
        MapHarness.idle();
        MapHarness.pageReady(MapHarness.findWebView(view));
        // Advancing by the full page timeout after this page became ready adds no notice, so the
        // count stays 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CordovaWebView.PAGE_LOAD_TIMEOUT_MS));
        assertEquals(3, fragment.notices.size());
    }

    static int loadingViews(DXMapView view) {
        int count = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            // Only direct children are counted, so a LoadingView nested deeper would not be seen.
            count += view.getChildAt(i) instanceof LoadingView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void failedDefaultLoadShowsAToast() throws Exception {
        File dir = Files.createTempDirectory("data").toFile(); // a list, no building files
        // The empty list is valid JSON, so the failure comes from the missing building files
        // rather than from parsing.
        Files.write(new File(dir, DataLoader.BUILDING_LIST_FILE).toPath(), "[]".getBytes());
        DataLoader loader = DataLoader.getInstance();
        String dataDir = loader.dataDir;
        loader.dataDir = dir + "/";
        MapHarness h;
        try {
            h = new MapHarness();
        } finally {
            // The directory is restored before the assertions, so a failing assertion cannot leave
            // it pointed at the temp dir.
            loader.dataDir = dataDir;
        }
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        // After a failed load the toast is shown and no spinner is left behind.
        assertEquals(0, loadingViews(h.map().getMapView()));
    }

    @Test
    public void eachCallActivatesItsBuilding() {
        DXMapUpgradeInfo upgrade = new DXMapUpgradeInfo();
        upgrade.bdid = B2;
        // Each call is given the building B2 either directly or through the DXMapUpgradeInfo.
        List<Consumer<DXMap>> calls = Arrays.asList(m -> m.enterScene(B2), m -> m.upgradeData(upgrade, null),
                m -> m.moveTo(30.5, 114.3, B2, "F1", 0, 0, 17), m -> m.flyToLookat(30.5, 114.3, B2, "F1", 17),
                m -> m.flyToBoundary(box(), B2, "F1"), m -> m.fitBounds(box(), B2, "F1", 0));
        for (Consumer<DXMap> call : calls) {
            // A fresh harness per call means each check starts from the default building, not from
            // B2.
            MapHarness h = new MapHarness();
            call.accept(h.map());
            MapHarness.idle();
            assertEquals(B2, h.map().getCurrentBDID());
            assertTrue(shadowOf(h.page()).getLastLoadedUrl().contains("?bdid=B000A00002&"));
        }
    }

    @Test
    public void readyBuildingGetsItsQueuedCommandsInOrderAndIsAnnounced() {
        MapHarness h = new MapHarness();
        DXMap map = h.map();
        List<DXIndoorBuildingInfo> active = new ArrayList<>();
        List<DXIndoorBuildingInfo> loaded = new ArrayList<>();
        map.mOnIndoorBuildingActiveEvent.addListener(active::add);
        map.mOnIndoorBuildingLoadedEvent.addListener(loaded::add);
        new DXUISettingsForMap().initialize(map);
        map.moveTo(30.5, 114.3, B2, "F2", 30, 45, 17);
        map.flyToLookat(30.6, 114.4, B2, "F1", 16);
        // All three calls are made before the page is ready, so they wait until pageReady.
        map.fitBounds(box(), B2, "F1", 0);
        MapHarness.idle();
        assertEquals(B2, loaded.get(0).bdid);
        // The loaded event fires after the idle, but the active event waits for the page.
        assertTrue(active.isEmpty());

        WebView page = h.page();
        MapHarness.pageReady(page);
        // The commands go out in call order, and fitBounds is sent as flyToBoundary.
        assertEquals(Arrays.asList("gotoLookat", "gotoLookat", "flyToBoundary"), MapHarness.methods(page));
        List<JSONObject> sent = MapHarness.messages(page);
        // moveTo's arguments map as 30.5→lat, 114.3→lon, 30→tilt, 45→heading and 17→level.
        assertEquals("114.3 30.5 F2 17.0 30.0 45.0", values(sent.get(0), "lon", "lat", "floorId", "level", "tilt", "heading"));
        assertEquals("114.4 30.6 F1 16.0", values(sent.get(1), "lon", "lat", "floorId", "level"));
        assertEquals(1, active.size());
        List<String> floors = new ArrayList<>();
        for (DXIndoorFloorInfo floor : active.get(0).floorList) {
            floors.add(floor.floorId);
        }
        assertEquals(Arrays.asList("F1", "F2"), floors);
        // The announced info is the same object that the map keeps as its current building.
        assertSame(active.get(0), map.getCurrentBuildingInfo());
        assertEquals(B2, map.getCurrentBDID());

        map.exitScene(); // no outdoor map: the map stays in the building, the floor list shown
        map.enterScene(B2);
        // Re-entering the building it is already in does not announce it again.
        assertEquals(1, active.size());
        assertEquals(View.VISIBLE, map.getControlFactory().GetControl("FlooListControl").getVisibility());
        // An unlisted building fails to load and shows the same toast as a failed default load.
        map.enterScene("B404");
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
    }
}
