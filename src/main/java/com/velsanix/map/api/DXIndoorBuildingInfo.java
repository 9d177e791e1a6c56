/*
 * Describes one building: its id, active floor, floor list and name, plus a free-form string-keyed
 * map for extra values. Both scene flags default to true.
 */
package com.velsanix.map.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DXIndoorBuildingInfo {
    public String bdid;
    public String activeFloorId;
    public List<DXIndoorFloorInfo> floorList = new ArrayList<DXIndoorFloorInfo>();

    public String cnName;

    // 用来存储附加数据，开发可以自己根据业务需要动态添加相关属性进去
    public HashMap<String, Object> mParamMap = new HashMap<String, Object>();

    public boolean hasIndoorScene = true;
    public boolean hasOutdoorScene = true;  // 用来标识该建筑是否包含室外场景

    /**
     * Returns null for a key that was never set, and also for one set to null.
     */
    public Object getParams(String key) {
        return mParamMap.get(key);
    }

    /**
     * A second call with the same key replaces the earlier value.
     */
    public void setParams(String key, Object value) {
        mParamMap.put(key, value);
    }
}
