/*
 * An image button that switches the map between 3D and 2D views. initView shows the 3D icon first.
 * Each click then flips is3Dmode, swaps the icon and passes the matching DXViewMode to the map of
 * the view given to setMapView.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXViewMode;

public class DXViewModeControl extends DXImageButtonControl {

    protected DXMapView mMapView;

    public DXViewModeControl(Context context) {
        super(context);
    }

    public DXViewModeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXViewModeControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMapView(DXMapView mapView){
        mMapView = mapView;
    }

    /**
     * Starts true so the state matches the 3D icon that initView sets first.
     */
    boolean is3Dmode = true;
    @Override
    protected void initView() {
        super.initView();
        setImagePath("view_mode_3d_2x.png");
        this.mOnClickEvent.addListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mMapView must be set through setMapView before the first click, as this listener
                // uses it without a null check.
                is3Dmode = !is3Dmode;
                if(is3Dmode){
                    setImagePath("view_mode_3d_2x.png");
                    mMapView.getMap().setViewMode(DXViewMode.DXVIEW_MODE_3D);
                }else{
                    setImagePath("view_mode_2d_2x.png");
                    mMapView.getMap().setViewMode(DXViewMode.DXVIEW_MODE_2D);
                }

            }
        });
    }

}
