/*
 * A textured polyline on one indoor floor, tied to the building scene that initialize looks up for
 * _bdid. addToMap, removeFromMap, setVisible and setHighlight forward the polyline to that scene
 * and do nothing while it is null. The command builders wrap hand-built JSON in DXCommandArgument
 * objects named createPolylines, removePolylines and highlightPolyline. visibilityCommand picks
 * create or remove from _visible.
 */
package com.velsanix.map.overlay;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.scene.IndoorMapScene;

import java.util.List;

public class PolylineOverlay extends DXPolyline {

    protected IndoorMapScene buildingScene = null;

    public PolylineOverlay( String polylineId,
                           List<DXLatLng> points,
                           String floorId,String bdid,
                           String texturePath,
                            float width
    ){
        this._id = polylineId;
        // The list is kept by reference, so later changes the caller makes to it show up in the
        // next create JSON.
        this._points = points;

        this._floorId = floorId;

        this._bdid = bdid;

        this._texturePath = texturePath;

        this._width = width;
    }

    @Override
    public void initialize(DXMapView mapView){
        this._mapView = mapView;
        // buildingScene stays null when no building matches _bdid. addToMap and removeFromMap
        // then do nothing.
        buildingScene = mapView.getIndoorMapSceneManager().getBuilding(_bdid);
    }

    /*
    {"id":"[id, string] polylineID",
 "points": [[lon, lat], ..],
 "textureUrl": [path url],
 "width": [line width],
 "floorId": [floorId],
 "highlight": [boolean]}
     */
    /// to json
    public String toCreateJson() {
        // points is the pointsToJson output placed inside quotes, so it arrives as a string
        // holding the array rather than a nested array. Width is a bare number and highlight a
        // quoted string. Example: id p1 with points at lat 30, lng 120 and lat 31, lng 121 yields
        // "points":"[[120,30],[121,31]]", with the numbers in the fields' own string form.
        String json = "{\n\t\"id\":\"" + _id + "\"" +  //ID
                ",\n\t\"points\":\"" + pointsToJson(_points, 0.5f) + "\"" +
                ",\n\t\"floorId\":\"" + _floorId + "\"" +
                ",\n\t\"textureUrl\":\"" + _texturePath  + "\"" +
                ",\n\t\"width\":" + _width +
                ",\n\t\"highlight\":\"" + (_isHighlight ? "true" : "false") + "\"" +  //highlight
                "\n}";

        return json;
    }


    /// points to json
    public String pointsToJson(List<DXLatLng> pts, float deltaZ) {
        // Builds [[lng,lat],...] with longitude first, putting a comma before every pair except
        // the first. An empty list gives [].
        String pointsJson = "";
        for (int i = 0; i < pts.size(); ++i) {
            if (i > 0) {
                pointsJson += ',';
            }
            DXLatLng pt = pts.get(i);
            pointsJson += "[" + pt.mLng + "," + pt.mLat + "]";

        }

        return "[" + pointsJson + "]";
    }

    public String toRemoveJson() {
        String json = "{";
        json += "\"id\":\"" + _id + "\"";
        json += "}";
        return json;
    }

    public String toHighlightJson() {
        String json = "{";
        json += "\"id\":\"" + _id + "\"";
        json += "}";
        return json;
    }

    public String toVisibilityJson() {
        String json = "{";
        // The id plus a bare boolean visible flag, for example {"id":"p1","visible":false}.
        json += "\"id\":\"" + _id + "\",\"visible\":" + (_visible ? "true" : "false");
        json += "}";
        return json;
    }

    public DXCommandArgument createCommand() {
        DXCommandArgument cmdPolyline = DXCommandArgument.createWithFuncName("createPolylines");
        // Same fixed pushToStack false and canCombine true strings as the other polyline commands,
        // with the JSON under the key command.
        cmdPolyline.setParam("pushToStack", "false");
        cmdPolyline.setParam("canCombine", "true");
        cmdPolyline.setParam("command", toCreateJson());

        return cmdPolyline;
    }

    public DXCommandArgument removeCommand() {
        DXCommandArgument cmdPolyline = DXCommandArgument.createWithFuncName("removePolylines");
        cmdPolyline.setParam("pushToStack", "false");
        cmdPolyline.setParam("canCombine", "true");
        cmdPolyline.setParam("command", toRemoveJson());

        return cmdPolyline;
    }

    public DXCommandArgument highlightCommand() {
        DXCommandArgument cmdPolyline = DXCommandArgument.createWithFuncName("highlightPolyline");
        cmdPolyline.setParam("pushToStack", "false");
        cmdPolyline.setParam("canCombine", "true");
        cmdPolyline.setParam("command", toHighlightJson());

        return cmdPolyline;
    }

    public DXCommandArgument visibilityCommand(){
        // true re-sends the full create command, so the current points, texture and width go out
        // again, and false sends only the id through removePolylines.
        if(_visible)
            return createCommand();
        else return removeCommand();
    }

    @Override
    public void addToMap(){
        if(buildingScene!=null)
            buildingScene.addSceneObject(this);
    }

    @Override
    public void removeFromMap() {
        if(buildingScene!=null)
            buildingScene.removeSceneObject(this);
    }

    @Override
    public void setVisible(boolean visible){
        // Calls the superclass before the scene so that the scene is told after the polyline's own
        // state update.
        super.setVisible(visible);

        if(buildingScene!=null)
            buildingScene.updateSceneObjectVisibility(this);
    }

    @Override
    public void setHighlight(boolean highlight){
        super.setHighlight(highlight);

        // Only switching highlight on reaches the scene; switching it off stops after the
        // superclass call.
        if(!highlight)
            return;

        if(buildingScene!=null)
            buildingScene.highlightSceneObject(this);
    }

}
