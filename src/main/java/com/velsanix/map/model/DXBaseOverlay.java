/*
 * Base scene object for overlays that holds two untyped values and a name that defaults to empty;
 * both fetch hooks return null here.
 */
package com.velsanix.map.model;

import com.velsanix.map.scene.SceneObject;

public class DXBaseOverlay extends SceneObject {

    protected Object primaryValue;

    protected Object secondaryValue;

    /**
     * 名称
     */
    protected  String overlayName = "";

    protected Object fetchPrimary( Object... options) {
        return null;
    }

    protected Object fetchSecondary(Object... options) {
        return null;
    }
}
