/*
 * A plain marker model of geometry, appearance and runtime fields, with getters and setters that
 * only store values. Subclasses such as the dual-map marker override the setters to also push
 * changes to a drawn marker. setToTop, setPeriod and startMarkerJumpAnimation do nothing here,
 * getPeriod always returns 0, and getLatLngBounds builds a box from the position alone.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.scene.SceneObject;

public class DXMarker extends SceneObject {

    /**
     * 几何信息
     */
    protected DXLatLng _position = null;
    protected String _poiId = "";
    protected String _title = "";
    protected String _snippet = "";

    /**
     * 外观信息
     */
    protected String _iconPathNormal = "";
    protected String _iconPathHighlight = "";
    protected float _rotateAngle = 0;
    protected float _zIndex = 0;
    /**
     * The anchor defaults to U 0.5 and V 1.0 until setAnchor changes both together.
     */
    protected float _anchorU = 0.5f;
    protected float _anchorV = 1.0f;
    protected float _alpha = 1;

    /**
     * 运行时信息
     */
    protected String _type = "0";
    protected DXMarkerOptions markerOptions;
    /**
     * Null until setPositionByPixels; it is kept apart from _position, and setting one does not
     * change the other.
     */
    protected DXScreenCoord _screenCoord;
    protected float _highlightScale = 1.0f;

    /**
     * _rtti comes from SceneObject and is set to the class name string.
     */
    public DXMarker() {
        _rtti = "DXMarker";
    }

    /**
     * 获取点标记 DXMarkerOptions
     */
    public DXMarkerOptions getMarkerOptions() { return markerOptions; }

    /**
     * 设置坐标点
     */
    public void setPosition(DXLatLng position) { _position = position; }
    public DXLatLng getPosition() {
        return _position;
    }

    /**
     * 设置marker主标题
     */
    public void setTitle(String title) { _title = title; }
    public String getTitle() { return _title; }

    /**
     * 设置marker周期，此处不做处理
     */
    public void setPeriod(int period) { }
    /**
     * Always 0, whatever setPeriod received.
     */
    public int getPeriod() { return 0; }

    /**
     * 设置marker次标题
     */
    public void setSnippet(String snippet) { this._snippet = snippet; }
    public String getSnippet() { return this._snippet; }

    /**
     * 获取marker的包围盒
     */
    @Override
    public DXLatLngBounds getLatLngBounds() {
        DXLatLngBounds bounds = new DXLatLngBounds();
        // Reset to invalid first so the result reflects only _position.
        bounds.makeInvalid();
        bounds.include(this._position);
        return bounds;
    }

    /**
     * 将此点标记拖至最顶层
     */
    public void setToTop() { }

    /**
     * 设置此点标记的Z轴数值
     *
     * @param zIndex Z轴数值
     */
    public void setZIndex(float zIndex) { this._zIndex = zIndex; }
    public float getZIndex() { return this._zIndex;  }

    /**
     * 设置marker的锚点
     */
    public void setAnchor(float anchorU, float anchorV) { this._anchorU = anchorU;  this._anchorV = anchorV;  }
    public float getAnchorU() { return this._anchorU; }
    public float getAnchorV() { return this._anchorV; }

    /**
     * 设置marker的旋转角度
     */
    public void setRotateAngle(float angle) { this._rotateAngle = angle; }
    public float getRotateAngle() { return this._rotateAngle; }

    /**
     * 设置显示icon的图片名称
     */
    public void setIconPathNormal(String iconPath) { _iconPathNormal = iconPath; }
    public String getIconPathNormal() { return _iconPathNormal; }

    /**
     * 选中时的icon
     */
    public void setIconPathHighlight(String iconPath) { _iconPathHighlight = iconPath; }
    public String getIconPathHighlight() { return _iconPathHighlight; }


    /**
     * 设置marker的透明度
     */
    public void setAlpha(float alpha) { this._alpha = alpha; }
    public float getAlpha() { return this._alpha; }

    /**
     * 设置参考屏幕像素点
     */
    public void setPositionByPixels(DXScreenCoord screenCoord)
    {
        this._screenCoord = screenCoord;
    }

    /**
     * 开启Marker跳动动画，此处不做处理
     */
    public void startMarkerJumpAnimation() {

    }
}
