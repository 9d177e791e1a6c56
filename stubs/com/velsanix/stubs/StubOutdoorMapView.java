/*
 * Draws nothing: it records each command and each created marker or polyline in public lists,
 * returns null for scene nodes, and Factory builds one per newView call.
 */
package com.velsanix.stubs;

import android.content.Context;
import android.view.View;

import com.velsanix.map.api.DXOutdoorMapView;
import com.velsanix.map.container.MapViewDelegate;
import com.velsanix.map.core.ViewFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.SceneGroup;
import com.velsanix.map.scene.SceneObject;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the outdoor map: an outside SDK that an app plugs in as "factory_view_outdoor". It
 * is not rebuilt here. This view draws nothing; it records the commands it runs and the markers
 * and polylines the SDK creates on it, so tests and the example can see what the outdoor map got.
 */
public class StubOutdoorMapView extends DXOutdoorMapView implements MapViewDelegate {
    public final List<DXCommandArgument> commands = new ArrayList<DXCommandArgument>();
    public final List<SceneObject> features = new ArrayList<SceneObject>();

    public StubOutdoorMapView(Context context) {
        super(context);
        isInit = true;
    }

    @Override
    public void doCommand(DXCommandArgument command) {
        commands.add(command);
    }

    @Override
    public DXMarker createMarker(DXMarkerOptions options) {
        DXMarker marker = new DXMarker();
        marker.setId(options.getId());
        features.add(marker);
        return marker;
    }

    @Override
    public DXPolyline createPolyline(DXPolylineOptions options) {
        DXPolyline polyline = new DXPolyline();
        polyline.setId(options.getId());
        features.add(polyline);
        return polyline;
    }

    @Override
    public SceneGroup createSceneNode(String id, String name) {
        return null;
    }

    /** Register an instance as "factory_view_outdoor" in ViewRegistry. */
    public static class Factory extends ViewFactory {
        @Override
        public View newView() {
            return new StubOutdoorMapView(context);
        }
    }
}
