/*
 * Callbacks for a smooth move: one for each DXLatLng point moved, and one on finishing.
 */
package com.velsanix.map.interfaces;

import com.velsanix.foundation.geometry.DXLatLng;

public interface SmoothFinishInterface {
	void SmoothFinish();
	void onSmoothMoved(DXLatLng point);
}
