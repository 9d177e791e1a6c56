/*
 * Holds the activity and map fragment, which callers may reach through the public fields or
 * through the accessors. isActivityAlive is true only for a set activity that is neither finishing
 * nor destroyed. hideSplash forwards to the fragment and needs mapFragment to be set first.
 */
package com.velsanix.map.core;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.map.api.DXMapViewFragment;

public class MapFragmentHolder {
    public FragmentActivity activity = null;
    public DXMapViewFragment mapFragment = null;


    public boolean isActivityAlive() {
        return activity!=null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public DXMapViewFragment getMapFragment(){
        return mapFragment;
    }

    public void setMapFragment(DXMapViewFragment mapFragment){
        this.mapFragment = mapFragment;
    }

    public void hideSplash(){
        mapFragment.hideSplashFragment();
    }

    public void release() {
    }


}
