/*
 * Plain holder of map view settings: view heights, map margins, button and floor-list flags, map
 * type, building and floor ids, camera position (lon, lat, heading, tilt, range) and mRestorePos.
 * All fields are public and mutable.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXMapType;

public class DXMapViewState {

  public int mTopViewHeight = 16;
  public int mBottomViewHeight = 16;
  public int mMapLeftMargin = 100;
  public int  mMapRightMargin = 100;
  public int mMapTopMargin = 100;
  public int  mMapBottomMargin = 100;
  public boolean  mChangeBuildingEnable = false;
  public boolean  mIndoorButtonVisible = true;
  public boolean  mLocationButtonVisible = true;
  public boolean mShowFullFloorList = true;

  public DXMapType  mMapType = DXMapType.DXMapTypeOutdoor;
  public String mBdid = "";
  public String mFloorId = "";
  public double mLon = 0;
  public double mLat = 0;
  public double mHeading = 0;
  public double mTilt = 0;
  /**
   * Has no initializer, so mRange starts at 0.0.
   */
  public double mRange;

  public boolean  mRestorePos = true;


  /**
   * Overwrites each field with the other state's value; strings and the enum are shared by
   * reference, and a null state throws NullPointerException.
   */
  public void  copyFrom( DXMapViewState state) {

    mTopViewHeight = state.mTopViewHeight;

    this.mBottomViewHeight = state.mBottomViewHeight;
    this.mShowFullFloorList = state.mShowFullFloorList;
    this.mChangeBuildingEnable = state.mChangeBuildingEnable;
    this.mIndoorButtonVisible = state.mIndoorButtonVisible;
    this.mLocationButtonVisible = state.mLocationButtonVisible;
    this.mMapLeftMargin = state.mMapLeftMargin;
    this.mMapRightMargin = state.mMapRightMargin;
    this.mMapTopMargin = state.mMapTopMargin;
    this.mMapBottomMargin = state.mMapBottomMargin;
    this.mMapType = state.mMapType;
    this.mBdid = state.mBdid;
    this.mFloorId = state.mFloorId;
    this.mLon = state.mLon;
    this.mLat = state.mLat;
    this.mHeading = state.mHeading;
    this.mTilt = state.mTilt;
    this.mRange = state.mRange;
    this.mRestorePos = state.mRestorePos;
  }

}
