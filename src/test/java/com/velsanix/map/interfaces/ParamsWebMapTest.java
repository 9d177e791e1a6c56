/*
 * Checks the bundle and page URLs that DXWebMapViewParams builds. The bundle carries page,
 * building id and display flags; getBaseUrlFromCmd turns a relative page into an asset URL, with a
 * crypt root in crypt mode, whose query holds bdid, platform, method and the command's params. A
 * remote page is signed with a timestamp once both access keys are set. reset restores the
 * singleton and the global settings each test changes.
 */
package com.velsanix.map.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.velsanix.foundation.utils.IndoorDataManager;
import com.velsanix.foundation.utils.SdkSettings;
import com.velsanix.foundation.utils.UrlSigner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamsWebMapTest {
    @After
    public void reset() {
        // _instance caches the singleton; nulling it makes the next getInstance build fresh params
        // without this test's bdid and css.
        DXWebMapViewParams._instance = null;
        SdkSettings.getInstance().setCryptMode(false);
        IndoorDataManager.getInstance().accessKey = "";
        IndoorDataManager.getInstance().secretKey = "";
    }

    @Test
    public void bundleAndPageUrlsFollowTheirRules() {
        DXWebMapViewParams params = DXWebMapViewParams.getInstance();
        params.setBDID("B1");
        Bundle b = params.createBaseBundle("map/a.html");
        // Defaults: simulate is "false", showShare "1", while userId and showBuildingChange are
        // absent.
        assertEquals("map/a.html|B1|false|1|null|null", b.getString("page") + "|" + b.getString("bdid") + "|"
                + b.getString("simulate") + "|" + b.getString("showShare") + "|" + b.getString("userId") + "|" + b.getString("showBuildingChange"));
        // Setting a main css makes the bundle carry showBuildingChange "true".
        params.setMainCss("main_red");
        assertEquals("true", params.createBaseBundle("a").getString("showBuildingChange"));

        DXCommandArgument cmd = DXCommandArgument.createWithFuncName("initPage").setParam("x", "y");
        String local = params.getBaseUrlFromCmd("map/a.html", cmd);
        assertTrue(local, local.startsWith("file:///android_asset/LocationSDK.bundle/map/a.html?bdid=B1&platform=android&method=initPage&"));
        // Local pages are never signed, even without keys.
        assertFalse(local, local.contains("signature="));
        // A page that already has a query gets bdid after an added &; a bare trailing ? is not
        // doubled; a null command leaves method empty.
        assertTrue(params.getBaseUrlFromCmd("map/a.html?k=1", cmd).contains("/map/a.html?k=1&bdid=B1&"));
        assertTrue(params.getBaseUrlFromCmd("map/a.html?", cmd).contains("/map/a.html?bdid=B1&"));
        assertTrue(params.getBaseUrlFromCmd("map/a.html", null).contains("&method=&"));

        SdkSettings.getInstance().setCryptMode(true);
        assertTrue(params.getBaseUrlFromCmd("map/a.html", cmd).startsWith("file:///android_crypt_db/LocationSDK.bundle/map/a.html?bdid=B1&"));

        IndoorDataManager.getInstance().accessKey = "ak";
        IndoorDataManager.getInstance().secretKey = "sk";
        // With both keys set a remote page is signed, and the command's params come last before
        // the timestamp.
        String remote = params.getBaseUrlFromCmd("https://map.invalid/a.html", cmd);
        String unsigned = remote.substring(0, remote.indexOf("&timestamp="));
        assertTrue(unsigned, unsigned.startsWith("https://map.invalid/a.html?bdid=B1&") && unsigned.endsWith("&x=y"));
        long timestamp = Long.parseLong(remote.replaceAll(".*&timestamp=(\\d+)&.*", "$1"));
        // Signing the part before the timestamp with "get", an empty body, both keys and the same
        // timestamp reproduces the whole URL, so sign returns the full signed URL.
        assertEquals(UrlSigner.sign(unsigned, "get", "", "ak", "sk", timestamp), remote);
    }
}
