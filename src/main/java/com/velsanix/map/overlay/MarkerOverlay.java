/*
 * A map marker bound to one indoor building scene. initialize looks up the scene for _bdid. After
 * that, addToMap, removeFromMap, setVisible and setHighlight forward the marker to that scene. The
 * command builders turn the marker's fields into DXCommandArgument objects that carry hand-built
 * JSON. initialize must run before the map calls, because until then buildingScene is null and
 * those calls do nothing.
 */
package com.velsanix.map.overlay;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.scene.IndoorMapScene;

import org.json.JSONObject;

public class MarkerOverlay extends DXMarker {

    protected IndoorMapScene buildingScene = null;

    public MarkerOverlay(String markerId,String title,DXLatLng position,String floorId,String bdid,String poiId,
                           String iconPathNormal,String iconPathHighlight,
                           int anchorX, int anchorY,float highlightScale)
    {
        this._id = markerId;
        this._title = title;
        // A null position falls back to (0, 0), so toCreateJson can read latitude and longitude
        // without a check.
        if(position!=null)
            this._position = position;
        else this._position = new DXLatLng(0,0);

        this._floorId = floorId;

        this._bdid = bdid;
        this._poiId = poiId;

        this._iconPathNormal = iconPathNormal;
        this._iconPathHighlight = iconPathHighlight;

        this._isHighlight = false;
        this._highlightScale = highlightScale;

        // _type is concatenated without quotes, so the value "0" appears in the create JSON as the
        // number 0.
        _type = "0";
    }

    @Override
    public void initialize(DXMapView mapView){
        this._mapView = mapView;
        // buildingScene stays null when no building matches _bdid. In that case add, remove and
        // the visibility and highlight calls leave the scene untouched.
        buildingScene = mapView.getIndoorMapSceneManager().getBuilding(_bdid);
    }

    /// marker to json
    private String toCreateJson() {
        // Only the title is escaped by JSONObject.quote, which turns a null title into an empty
        // string. Highlight is sent as the string "true" or "false", not a boolean. Example: with
        // id m1, floor F2, latitude 31.2 and longitude 121.5, the output holds "id":"m1",
        // "floorId":"F2", "lat":31.2, "type":0, "lon":121.5 and "highlight":"false" on separate
        // lines.
        String json = "{\n\t\"id\":\"" + _id + "\"" +  //ID
                ",\n\t\"floorId\":\"" + _floorId + "\"" + //floor
                ",\n\t\"lat\":" + _position.getLatitude() +  //lat
                ",\n\t\"type\":" + _type +  //marker type
                ",\n\t\"lon\":" + _position.getLongitude() +  //lon
                ",\n\t\"poiId\":\"" + _poiId + "\"" +  //poi ID
                ",\n\t\"text\":" + JSONObject.quote(_title) +  //text
                ",\n\t\"highlight\":\"" + (_isHighlight ? "true" : "false") + "\"" + //highlight
                "\n}";
        return json;
    }

    private String toRemoveJson() {
        String json = "{";
        json += "\"id\":\"" + _id + "\"";
        json += "}";
        return json;
    }

    private String toHighlightJson() {
        String json = "{";
        json += "\"id\":\"" + _id + "\"";
        json += "}";
        return json;
    }

    private String toVisibilityJson() {
        String json = "{";
        // Here visible is a bare JSON boolean, unlike highlight in the create JSON, which is a
        // quoted string.
        json += "\"id\":\"" + _id + "\",\"visible\":" + (_visible ? "true" : "false");
        json += "}";
        return json;
    }

    /**
     * Get Create command.
     */
    public DXCommandArgument createCommand() {
        DXCommandArgument cmdMarker = DXCommandArgument.createWithFuncName("createMarkers");
        // Each of the three builders sets pushToStack to false and canCombine to true as string
        // values, and wraps the payload under the key command.
        cmdMarker.setParam("pushToStack", "false");
        cmdMarker.setParam("canCombine", "true");
        cmdMarker.setParam("command", toCreateJson());

        return cmdMarker;
    }

    public DXCommandArgument removeCommand() {
        DXCommandArgument cmdMarker = DXCommandArgument.createWithFuncName("removeMarker");
        cmdMarker.setParam("pushToStack", "false");
        cmdMarker.setParam("canCombine", "true");
        cmdMarker.setParam("command", toRemoveJson());

        return cmdMarker;
    }

    public DXCommandArgument highlightCommand() {
        DXCommandArgument cmdMarker = DXCommandArgument.createWithFuncName("highlightMarker");
        cmdMarker.setParam("pushToStack", "false");
        cmdMarker.setParam("canCombine", "true");
        cmdMarker.setParam("command", toHighlightJson());

        return cmdMarker;
    }

    public DXCommandArgument visibilityCommand(){
        // Visibility is expressed by re-creating or removing the marker: true yields the
        // createMarkers command and false the removeMarker one.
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
        // The superclass runs first so that any state it records is in place before the scene is
        // told.
        super.setVisible(visible);

        if(buildingScene!=null)
            buildingScene.updateSceneObjectVisibility(this);
    }

    @Override
    public void setHighlight(boolean highlight){
        super.setHighlight(highlight);

        // Turning highlight off only goes through the superclass. The scene is called only when
        // highlight turns on.
        if(!highlight)
            return;

        if(buildingScene!=null)
            buildingScene.highlightSceneObject(this);
    }

}
