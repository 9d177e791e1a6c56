/*
 * Non-cacheable web page that loads map/mapPage.html. Its newView builds a DXWebMapView on the
 * base context and hands it the current baseUrl.
 */
package com.velsanix.map.container;

import android.view.View;

import com.velsanix.map.api.DXWebMapView;

public class PageViewConfig extends WebPage
{
    public PageViewConfig(String cacheName)
    {
        super(cacheName);
        baseUrl = "map/mapPage.html";
        cacheable = false;
    }

    @Override
    public View newView()
    {
        DXWebMapView webView = new DXWebMapView(this.context);
        webView.mBaseUrl = baseUrl;
        return webView;
    }
}
