/*
 * Tests the map's built-in controls: where they sit in the controls layer, how the location,
 * floor-list, map-type, zoom and view-mode controls react to taps, and what they send to the
 * indoor page. start resets the static fast-click time, registers the StubOutdoorMapView factory,
 * builds a MapHarness, and wires a settings object and a building-active listener that record what
 * they hear. Each tap advances the looper clock past the fast-click interval before clicking, so
 * only the deliberate untimed performClick is dropped. stop unregisters the factory so later test
 * classes get no outdoor view.
 */
package com.velsanix.map.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsanix.foundation.registry.ViewRegistry;
import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.controls.DXFloorListControl;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.stubs.StubOutdoorMapView;
import com.velsanix.testing.MapHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlSettingsTest {
    private MapHarness h;
    private DXMap map;
    private final List<DXUserTrackingMode> notices = new ArrayList<>();
    private final List<String> active = new ArrayList<>();

    /** DensityUtils' fast-click clock outlives each test's clock: forget the last click. */
    private static void forgetLastClick() throws Exception {
        Field last = DensityUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With the interval at 500 ms, a last click at -500 makes any clock reading of zero or
        // more count as a slow click.
        last.setLong(null, -500);
    }

    @Before
    public void start() throws Exception {
        forgetLastClick();
        ViewRegistry.getInstance().register("factory_view_outdoor", new StubOutdoorMapView.Factory());
        h = new MapHarness();
        map = h.map();
        // The override records each notice and then calls super, so the settings still update the
        // control icons.
        new DXUISettingsForMap() {
            @Override
            public void onUserTrackingModeChanged(DXUserTrackingMode mode) {
                notices.add(mode);
                super.onUserTrackingModeChanged(mode);
            }
        }.initialize(map);
        map.mOnIndoorBuildingActiveEvent.addListener(new DXOnIndoorBuildingActiveListener() {
            @Override
            public void OnIndoorBuildingActive(DXIndoorBuildingInfo info) {
                // A null info (leaving a building) is kept as null, so exits show up in the
                // recorded sequence.
                active.add(info == null ? null : info.bdid);
            }
        });
    }

    @After
    public void stop() throws Exception {
        forgetLastClick();
        ViewRegistry.getInstance().register("factory_view_outdoor", null);
    }

    private void enter() {
        map.enterScene("B000A00002");
        // The idle runs the posted building load, and pageReady then marks the page initialised so
        // queued commands and the building-active event go out.
        MapHarness.idle();
        MapHarness.pageReady(h.page());
    }

    private ViewGroup control(String id) {
        return map.getControlFactory().GetControl(id);
    }

    /** Taps a control's inner view, after the fast-click interval has passed. */
    private void tap(View v) {
        // One idle second puts every tap past the fast-click interval, whatever the previous tap
        // did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        MapHarness.idle();
    }

    private JSONObject lastMessage() {
        List<JSONObject> messages = MapHarness.messages(h.page());
        return messages.get(messages.size() - 1);
    }

    private static void assertIcon(String name, View v) {
        // The icon is compared by pixels with the same asset loaded through AppEnvironment, and
        // the asset name is the failure message.
        assertTrue(name, ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().sameAs(AppEnvironment.getInstance().loadBitmap(name)));
    }

    @Test
    public void controlsSitInTheControlsLayerByAnchorAboveTheBottomPlaceholder() {
        String[] ids = {"LocationBtnControl", "FlooListControl", "MapTypeSwitchButton", "ZoomControl", "ViewModeControl"};
        // x, y, width, height in dp; 1 = anchored bottom right, else bottom left
        int[][] places = {{16, 0, 38, 38, 0}, {16, 38, 38, 122, 0}, {16, 176, 38, 38, 0}, {16, 0, 38, 76, 1}, {16, 92, 38, 38, 1}};
        // Worked offsets: FlooListControl's 38 dp bottom margin puts it just above the 38 dp
        // location button, and MapTypeSwitchButton's 176 dp is 38 + 122 plus a 16 dp gap; on the
        // right, ViewModeControl's 92 dp is ZoomControl's 76 dp height plus 16.
        for (int i = 0; i < ids.length; i++) {
            View c = control(ids[i]);
            assertEquals(map.getMapView().getMapControlsView(), c.getParent());
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) c.getLayoutParams();
            boolean right = places[i][4] == 1;
            assertEquals(ids[i], DXMapView.TEXTVIEW_BOTTOM_CONTENT_ID, p.getRule(RelativeLayout.ABOVE));
            assertEquals(right ? RelativeLayout.TRUE : 0, p.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
            // The horizontal inset is the right margin for right-anchored controls and the left
            // margin otherwise.
            assertEquals(DensityUtils.dpToPx(places[i][0]), right ? p.rightMargin : p.leftMargin);
            assertEquals(DensityUtils.dpToPx(places[i][1]), p.bottomMargin);
            assertEquals(DensityUtils.dpToPx(places[i][2]), p.width);
            assertEquals(DensityUtils.dpToPx(places[i][3]), p.height);
        }
    }

    @Test
    public void locationButtonCyclesTrackingModesWithNoticeAndDropsAFastSecondTap() {
        View button = control("LocationBtnControl").getChildAt(0);
        assertIcon("location_none_2x.png", button);
        tap(button);
        // This untimed click falls inside the fast-click interval after the previous tap, so it is
        // dropped and records no notice.
        button.performClick();
        tap(button);
        tap(button);
        // Three accepted taps go None→Follow→FollowWithHeading→Follow, so from FollowWithHeading
        // the cycle returns to Follow, not None.
        assertEquals(Arrays.asList(DXUserTrackingMode.DXUserTrackingModeFollow, DXUserTrackingMode.DXUserTrackingModeFollowWithHeading,
                DXUserTrackingMode.DXUserTrackingModeFollow), notices);
        assertEquals(DXUserTrackingMode.DXUserTrackingModeFollow, map.getUserTrackingMode());
        assertIcon("location_follow_2x.png", button);
        // Setting the mode from code with the flag true also changes the button's icon.
        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeFollowWithHeading, true);
        assertIcon("location_follow_heading_2x.png", button);
    }

    @Test
    public void floorListShowsTheActiveBuildingsFloorsAndPicksChangeTheMapFloor() {
        DXFloorListControl list = (DXFloorListControl) control("FlooListControl");
        assertEquals(View.GONE, list.getVisibility());
        enter();
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup names = (ViewGroup) list.getChildAt(0);
        assertEquals(2, names.getChildCount());
        TextView first = (TextView) names.getChildAt(0), second = (TextView) names.getChildAt(1);
        assertEquals("1F", first.getText().toString());
        assertEquals("2F", second.getText().toString());
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());

        tap(second);
        assertEquals("changeFloor", lastMessage().optString("method"));
        assertEquals("F2", lastMessage().optString("floorId"));
        assertTrue(second.isSelected());

        // An unknown floor id leaves the current selection as it was.
        list.setSelection("F9");
        assertTrue(second.isSelected());

        map.enterScene("B000A00001"); // a second building: told once, its one floor listed
        MapHarness.idle();
        MapHarness.pageReady(h.page());
        assertEquals(Arrays.asList("B000A00002", "B000A00001"), active);
        // The list is rebuilt for the new building, so its single floor replaces the two earlier
        // rows.
        assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());

        map.exitScene();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void mapTypeSwitchExitsAndReentersTheLastBuildingResettingTracking() {
        View button = control("MapTypeSwitchButton").getChildAt(0);
        View location = control("LocationBtnControl").getChildAt(0);
        enter();
        assertIcon("to_outdoor_map_3x.png", button);
        tap(location);

        // Switching to the outdoor type exits the building, hides the floor list and resets
        // tracking to None.
        tap(button);
        assertEquals(View.GONE, control("FlooListControl").getVisibility());
        assertIcon("to_indoor_map_3x.png", button);
        assertEquals(DXUserTrackingMode.DXUserTrackingModeNone, map.getUserTrackingMode());
        assertIcon("location_none_2x.png", location);

        tap(location);
        // The notices are cleared so that only the reset caused by re-entering is counted.
        notices.clear();
        tap(button);
        // The re-entered building is the last one active, and it is announced after only the tap's
        // idle, with no further pageReady call.
        assertEquals("B000A00002", active.get(active.size() - 1));
        assertEquals(View.VISIBLE, control("FlooListControl").getVisibility());
        assertIcon("to_outdoor_map_3x.png", button);
        assertEquals(Arrays.asList(DXUserTrackingMode.DXUserTrackingModeNone), notices);
        assertIcon("location_none_2x.png", location);
        // The null between the two entries is the exit that the first switch caused.
        assertEquals(Arrays.asList("B000A00002", null, "B000A00002"), active);
    }

    @Test
    public void zoomAndViewModeControlsReachThePage() {
        enter();
        ViewGroup zoom = control("ZoomControl");
        // Child 0 of the zoom control zooms in and child 1 zooms out.
        tap(zoom.getChildAt(0));
        assertEquals("zoomIn", lastMessage().optString("method"));
        tap(zoom.getChildAt(1));
        assertEquals("zoomOut", lastMessage().optString("method"));

        View mode = control("ViewModeControl").getChildAt(0);
        assertIcon("view_mode_3d_2x.png", mode);
        // Each tap toggles between 3d and 2d, sends setViewMode with the new mode, swaps the icon
        // and updates the map's own view mode.
        tap(mode);
        assertEquals("setViewMode", lastMessage().optString("method"));
        assertEquals("2d", lastMessage().optString("mode"));
        assertIcon("view_mode_2d_2x.png", mode);
        assertEquals(DXViewMode.DXVIEW_MODE_2D, h.map().getViewMode());
        tap(mode);
        assertEquals("3d", lastMessage().optString("mode"));
        assertIcon("view_mode_3d_2x.png", mode);
    }
}
