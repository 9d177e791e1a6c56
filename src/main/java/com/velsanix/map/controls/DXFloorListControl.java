/*
 * Wraps a floor switch view as a map control and translates between floor info records and the
 * name list the switch view shows. setItems must run after addToView, because the switch view is
 * created in initView, and setSelection needs setItems to have run first. A tap reports an index,
 * which is looked up in the same list so the listener receives the selected floor info.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.map.api.DXIndoorFloorInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.view.DXIndoorFloorSwitchView;
import com.velsanix.map.view.OnFloorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DXFloorListControl extends DXUIControl {
    protected DXMapView mMapView;
    protected  DXIndoorFloorSwitchView mIndoorFloorSwitchView;
    protected List<DXIndoorFloorInfo> mFloorInfoList;

    DXFloorListControlListener mFloorListControlListener = null;

    public DXFloorListControl(Context context) {
        super(context);
    }

    public DXFloorListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXFloorListControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapView(DXMapView mapView) {
        mMapView = mapView;
    }

    public void setFloorListControlListener(DXFloorListControlListener listener) {
        mFloorListControlListener = listener;
    }

    @Override
    protected void initView() {
        mIndoorFloorSwitchView = new DXIndoorFloorSwitchView(getContext());
        mIndoorFloorSwitchView.setOnFloorSelectedListener(new OnFloorSelectedListener() {
            @Override
            public void onSelected(int index) {
                // The index lines up with mFloorInfoList because setItems builds the name list in
                // the same order.
                DXIndoorFloorInfo selectedFloor = mFloorInfoList.get(index);
                if (mFloorListControlListener != null) {
                    mFloorListControlListener.onFloorListSelectChanged(selectedFloor);
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mIndoorFloorSwitchView, layoutParams);
    }

    public void setItems(List<DXIndoorFloorInfo> floorInfoList) {
        mFloorInfoList = floorInfoList;

        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mFloorInfoList.size(); i++) {
            DXIndoorFloorInfo info = mFloorInfoList.get(i);
            nameList.add(info.floorName);
        }
        mIndoorFloorSwitchView.setFloorNames(nameList);
    }

    /**
     * Selection goes by name: every floor whose id matches selects its name, so the last match
     * wins. No match leaves the view untouched, and floorId must not be null.
     */
    public void setSelection(String floorId) {
        for (int i = 0; i < mFloorInfoList.size(); i++) {
            DXIndoorFloorInfo info = mFloorInfoList.get(i);
            if (floorId.equals(info.floorId)) {
                mIndoorFloorSwitchView.setSelectedFloor(info.floorName);
            }
        }
    }
}
