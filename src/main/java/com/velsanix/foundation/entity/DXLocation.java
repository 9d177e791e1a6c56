/*
 * A plain mutable record of one location fix whose fields are all public, with copyFrom
 * overwriting every field from another fix.
 */
package com.velsanix.foundation.entity;

/**
 * One location fix as the map shows it: position in degrees, the unprojected position
 * (mRealX, mRealY, Z), accuracy radius, heading in degrees, floor and building ids, and the
 * source type the map page tells apart.
 */
public class DXLocation {
    public double longitude;
    public double latitude;
    public double mRealX;
    public double mRealY;
    public double Z;
    public float Accuracy;
    public float mHeading;
    /**
     * The ids start as "", so a fresh fix has no null ids unless null is assigned.
     */
    public String mFloorId = "";
    public String mBDID = "";
    public int type;

    /**
     * Copies all ten fields, type included; the id strings are shared by reference, and because
     * Java strings cannot change the two fixes stay independent.
     */
    public void copyFrom(DXLocation other) {
        longitude = other.longitude;
        latitude = other.latitude;
        mRealX = other.mRealX;
        mRealY = other.mRealY;
        Z = other.Z;
        Accuracy = other.Accuracy;
        mHeading = other.mHeading;
        mFloorId = other.mFloorId;
        mBDID = other.mBDID;
        type = other.type;
    }
}
