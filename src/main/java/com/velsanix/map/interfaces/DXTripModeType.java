/*
 * Lists trip modes, each with a fixed int code from 0 to 6 in declaration order, returned by
 * Value().
 */
package com.velsanix.map.interfaces;

public enum DXTripModeType {
    TripModeTypeDrive(0), //驾车
    TripModeTypeBus(1), //公交
    TripModeTypeWalk(2), //步行
    
    TripModeTypeIndoor(3), //室内导航
    TripModeTypeTaxi(4),   //打车
    TripModeTypeSubway(5), //地铁  
    TripModeTypeAB(6);
    private int value;

    private DXTripModeType(int value) {
        this.value = value;
    }

    public int Value() {
        return this.value;
    }
    
}
