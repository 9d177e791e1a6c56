/*
 * Image button that toggles between the indoor and outdoor map types. The icon names the type a
 * tap would switch to, and each tap announces the new type on mOnMapTypeChangedEvent.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnMapTypeChangedEvent;
import com.velsanix.map.interfaces.DXMapType;

public class DXMapTypeSwitchButton extends DXImageButtonControl {
    DXMapType mMapType = DXMapType.DXMapTypeUnkown;

    public DXOnMapTypeChangedEvent mOnMapTypeChangedEvent = new DXOnMapTypeChangedEvent();
    protected DXMapView mMapView;

    public DXMapTypeSwitchButton(Context context) {
        super(context);
    }

    public DXMapTypeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXMapTypeSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapType(DXMapType mapType) {
        // Setting the same type again does nothing, and a change made this way updates the icon
        // without raising the event.
        if (mMapType != mapType) {
            mMapType = mapType;
            updateImage(false);
        }
    }

    public void setMapView(DXMapView mapView) {
        mMapView = mapView;
    }

    @Override
    protected void initView() {
        // The parent initView creates the image view and marks the control as added, which
        // setImagePath in updateImage needs before it will load the bitmap.
        super.initView();

        updateImage(false);
        mOnClickEvent.addListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indoor goes to outdoor, while outdoor and the initial unknown type both go to
                // indoor.
                if (mMapType == DXMapType.DXMapTypeIndoor) {
                    mMapType = DXMapType.DXMapTypeOutdoor;

                } else {
                    mMapType = DXMapType.DXMapTypeIndoor;
                }
                updateImage(true);

                mOnMapTypeChangedEvent.notifyListener(mMapType);
            }
        });
    }

    final void updateImage(boolean isAnimation) {
        if (mMapType == DXMapType.DXMapTypeIndoor) {
            setImagePath("to_outdoor_map_3x.png");
        } else {
            setImagePath("to_indoor_map_3x.png");
        }
    }
}
