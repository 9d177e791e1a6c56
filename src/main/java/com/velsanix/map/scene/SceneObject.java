/*
 * Base of every scene item. It holds id, name, floor and building ids, visibility, highlight and
 * indoor/outdoor type, plus the parent link that a group sets. The _rtti string is how the
 * visitors tell groups and markers apart; the subclasses shown here set it in their constructors.
 * The map hooks and bounds are empty defaults for subclasses to override.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.api.DXMapView;

public class SceneObject
{
    /**
     * Type codes stored in _sceneObjectType; new objects default to indoor.
     */
    public static int INDOOR_OBJECT = 0;
    public static int OUTDOOR_OBJECT = 1;
    public SceneGroup _parentNode = null;
    protected DXMapView _mapView = null;
    protected String _rtti = "DXSceneObject";
    protected String _id = "";
    protected String _name = "";
    protected String _floorId = "";
    protected String _bdid = "";
    protected boolean _isHighlight = false;
    protected boolean _visible = true;
    protected int _sceneObjectType = INDOOR_OBJECT;
    /**
     * True once the object's create command has been sent to the page. The scene clears it on
     * removal, so adding the object again creates it again.
     */
    protected boolean _isInit = false;

    public boolean getIsInit()
    {
        return _isInit;
    }

    public void setIsInit(boolean isInit)
    {
        _isInit = isInit;
    }

    public void initialize(DXMapView mapView)
    {
        _mapView = mapView;
    }

    @Override
    public void finalize()
    {

    }

    /**
     * Empty hooks; NodeRemovalVisitor calls removeFromMap on each object it removes.
     */
    public void addToMap()
    {
    }

    public void removeFromMap()
    {
    }

    public void setId(String id)
    {
        _id = id;
    }

    public String getId()
    {
        return _id;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public String getRtti()
    {
        return _rtti;
    }

    public String getFloorId()
    {
        return _floorId;
    }

    public void setFloorId(String id)
    {
        _floorId = id;
    }

    public String getBDID()
    {
        return _bdid;
    }

    public void setBDID(String id)
    {
        _bdid = id;
    }

    public void setVisible(boolean vis)
    {
        _visible = vis;
    }

    public boolean getVisible()
    {
        return _visible;
    }

    public void setHighlight(boolean highlight)
    {
        _isHighlight = highlight;
    }

    public boolean getHighlight()
    {
        return (_isHighlight);
    }

    public void setObjectType(int objType)
    {
        _sceneObjectType = objType;
    }

    public int getSceneObjectType()
    {
        return _sceneObjectType;
    }

    /**
     * Null by default, which the bounds visitors skip as nothing to merge.
     */
    public DXLatLngBounds getLatLngBounds()
    {
        return null;
    }
}
