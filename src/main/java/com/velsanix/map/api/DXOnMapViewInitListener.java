package com.velsanix.map.api;

/**
 * 地图初始化的所有状态<br>
 * 1. 地图开始初始化<br>
 * 2. 地图初始化成功<br>
 * 3. 地图初始化提示地图更新<br>
 * 4. 地图初始化出错
 * 5. 地图初始化超时
 */
public interface DXOnMapViewInitListener {
    /**
     * 地图初始化事件，初始化即将开始。<br>
     */
    void onMapInitStart(DXMapView mapView);

    /**
     * 地图初始化事件，初始化成功。<br>
     */
    void onMapInitSuccess();

    /**
     * 地图初始化事件，检测到地图需要更新。<br>
     * @param info
     */
    void onMapUpgrade(DXMapUpgradeInfo info);

    /**
     * 地图初始化事件，地图初始化失败。<br>
     */
    void onMapInitFailed(int errorCode, String reason);

    /**
     * 地图初始化事件，地图初始化超时失败。<br>
     */
    void onMapViewTimeOut(int errorCode, String reason);
};
