/*
 * Says whether the map shows an indoor, an outdoor or an unknown type.
 */
package com.velsanix.map.interfaces;

public enum DXMapType {
    DXMapTypeIndoor, DXMapTypeOutdoor, DXMapTypeUnkown
}
