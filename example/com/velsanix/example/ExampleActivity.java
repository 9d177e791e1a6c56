/*
 * Hosts the map fragment in a bare FrameLayout and, once the fragment reports the map ready, adds
 * the controls and registers listeners for building activation, camera moves and POI clicks, then
 * enters one building. Each event is recorded as a line of text in a shared list rather than
 * shown, so a test can read what arrived and in what order. When the building becomes active, its
 * handler adds a marker and a route line on floor F1 and moves the camera to them.
 */
package com.velsanix.example;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXIndoorFloorInfo;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.api.DXOnCameraChangeListener;
import com.velsanix.map.api.DXOnIndoorBuildingActiveListener;
import com.velsanix.map.api.DXOnPOIClickListener;
import com.velsanix.map.api.DXPoi;
import com.velsanix.map.api.DXUISettingsForMap;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's part: show the map, add its controls, enter a building, put a marker and a line on it,
 * move the camera, and listen for the building, camera and POI events. What the listeners hear is
 * kept in {@link #heard}.
 */
public class ExampleActivity extends FragmentActivity {
    /**
     * Only the listeners below append to this list. MapExample prints it after driving the map, so
     * the wording of each entry is exactly what the test output shows.
     */
    public final List<String> heard = new ArrayList<>();
    /**
     * Public so the test can reach the map and its page view after setup.
     */
    public MapFragment mapFragment;

    /** The map fragment; the app starts its work once the map has loaded its first building. */
    public static class MapFragment extends DXMapViewFragment {
        /**
         * Casts its host, so this fragment works only inside ExampleActivity; the map is handed
         * over only after initialisation has succeeded.
         */
        @Override
        public void onMapInitSuccess() {
            ((ExampleActivity) getActivity()).onMapReady(getMap());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The fragment transaction below finds its container by this id, so the id must be set
        // before the add.
        root.setId(0x0E000001);
        setContentView(root);
        mapFragment = new MapFragment();
        // commit() runs later on the main thread, so the map is not ready when this returns; the
        // work continues in onMapReady.
        getSupportFragmentManager().beginTransaction().add(root.getId(), mapFragment).commit();
    }

    void onMapReady(final DXMap map) {
        new DXUISettingsForMap().initialize(map);
        map.mOnIndoorBuildingActiveEvent.addListener(new DXOnIndoorBuildingActiveListener() {
            @Override
            public void OnIndoorBuildingActive(DXIndoorBuildingInfo info) {
                // A null info means no building is active any more, and nothing is drawn in that
                // case.
                if (info == null) {
                    heard.add("no building active");
                    return;
                }
                String floors = "";
                for (DXIndoorFloorInfo floor : info.floorList) {
                    // For example, floors F1 and F2 named 1F and 2F build the text " 1F(F1)
                    // 2F(F2)".
                    floors += " " + floor.floorName + "(" + floor.floorId + ")";
                }
                heard.add("building active: " + info.bdid + " " + info.cnName + ", floors:" + floors);
                // The building is shown: put the app's things on it and look at them.
                map.addMarker(new DXMarkerOptions().setId("entrance").setTitle("Entrance")
                        .setPosition(new DXLatLng(31.2304, 121.4737)).setBdid(info.bdid).setFloorId("F1")
                        .addIconPath("entrance.png"));
                map.addPolyline(new DXPolylineOptions().setId("route").setBdid(info.bdid).setFloorId("F1")
                        .addPoint(new DXLatLng(31.2304, 121.4737)).addPoint(new DXLatLng(31.2310, 121.4745)));
                // The target 31.2307, 121.4741 is the midpoint of the line's ends (31.2304 and
                // 31.2310, 121.4737 and 121.4745), which centres the camera between the marker and
                // the far end of the line.
                map.moveTo(31.2307, 121.4741, info.bdid, "F1", 30, 0, 18);
            }
        });
        map.setOnCameraChangeListener(new DXOnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(DXCameraPosition camera) {
                heard.add("camera: " + camera.target.getLatitude() + "," + camera.target.getLongitude()
                        + " floor " + camera.target.floorId + " zoom " + camera.zoom + " bearing " + camera.bearing);
            }
        });
        map.setOnPOIClickListener(new DXOnPOIClickListener() {
            @Override
            public void onPOIClick(DXPoi poi) {
                heard.add("poi: " + poi.poiId + " " + poi.title + " on " + poi.pos.floorId);
            }
        });
        // Entered last, after every listener is in place, so a building-active event raised by
        // entering the scene is not missed.
        map.enterScene("B000A00002");
    }
}
