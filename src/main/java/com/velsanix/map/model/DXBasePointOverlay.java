package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;

/**
 * Contract for an overlay placed at a single DXLatLng. Subclasses supply the storage and drawing
 * behind every accessor listed here.
 */
public abstract class DXBasePointOverlay extends DXBaseOverlay {
    /**
     * The name argument is not stored, so overlayName keeps its empty default.
     */
    public DXBasePointOverlay(String name) {

    }
    /**
     * 获取覆盖物id
     *
     * @return 覆盖物id
     */
    @Override
    public abstract String getId();

    /**
     * 设置覆盖物坐标
     *
     * @param position 覆盖物坐标
     */
    public abstract void setPosition(DXLatLng position);

    /**
     * 获取覆盖物坐标
     *
     * @return latlng, 覆盖物坐标
     */
    public abstract DXLatLng getPosition();

    /**
     * 设置覆盖物标题
     *
     * @param title 覆盖物标题
     */
    public abstract void setTitle(String title);

    /**
     * 获取覆盖物标题
     *
     * @return title, 覆盖物的标题
     */
    public abstract String getTitle();

    /**
     * 设置覆盖物片段
     *
     * @param snippet 覆盖物片段
     */
    public abstract void setSnippet(String snippet);

    /**
     * 获取覆盖物片段
     *
     * @return snippet
     */
    public abstract String getSnippet();

    /**
     * 设置是否可见
     *
     * @param visible
     */
    @Override
    public abstract void setVisible(boolean visible);

    /**
     * 覆盖物是否可见
     *
     * @return visible
     */
    public abstract boolean isVisible();

    /**
     * 设置与覆盖物关联的对象
     *
     * @param object
     */
    public abstract void setObject(Object object);

    /**
     * 获取此 Marker 关联的对象
     */
    public abstract Object getObject();

    /**
     * 设置覆盖物旋转角度
     *
     * @param angle
     */
    public abstract void setRotateAngle(float angle);

    /**
     * 获取覆盖物旋转角度
     *
     * @return rotate Angle
     */
    public abstract float getRotateAngle();

    /**
     * 销毁覆盖物
     */
    public abstract void destroy();

    /**
     * 移除覆盖物
     */
    public abstract void remove();

    /**
     * 开始动画
     *
     * @return boolean
     */
    public abstract boolean startAnimation();

    /**
     * 显示信息窗口
     */
    public abstract void showInfoWindow();

    public abstract boolean isInfoWindowEnable();
}
