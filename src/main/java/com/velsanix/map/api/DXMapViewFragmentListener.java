/*
 * A callback that receives the Fragment now active.
 */
package com.velsanix.map.api;

import androidx.fragment.app.Fragment;

public interface DXMapViewFragmentListener {
    void OnActiveFragmentChanged(Fragment fragment);
}
