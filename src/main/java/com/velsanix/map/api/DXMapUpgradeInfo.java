/*
 * Holds a building's upgrade details; DXMap.upgradeData reads only bdid.
 */
package com.velsanix.map.api;

public class DXMapUpgradeInfo
{
    public String bdid;
    public String currentVersion;
    public String remoteVersion;
    public String token;
}
