/*
 * A plain holder of public fields, all null until a caller sets them.
 */
package com.velsanix.foundation.utils;

import com.velsanix.foundation.geometry.DXLatLngBounds;

/**
 * The bounds of a scene's markers and the one building they lie in ("" when none or several).
 */
public class SceneBoundsInfo {
    public DXLatLngBounds bounds;
    public String bdid;
    public String buildingName;
}
