/*
 * Describes a web-backed view by its base URL and by whether it may be cached and is enabled. Two
 * static helpers build an instance with a custom base URL. The first leaves it named
 * defaultWebView, and the second names it by a given cache name.
 */
package com.velsanix.map.container;

import android.view.View;

import com.velsanix.map.core.ViewFactory;
import com.velsanix.map.interfaces.DXCommandArgument;

public class WebPage extends ViewFactory
{
    public boolean cacheable = false;

    public boolean enabled = true;

    public String baseUrl = "map/init.html";

    /**
     * The no-argument form names the view defaultWebView, while the keyed form passes its key to
     * the ViewFactory constructor instead.
     */
    public WebPage()
    {
        viewName = "defaultWebView";
        cacheable = false;
        baseUrl = "map/init.html";
    }

    public WebPage(String cacheKey)
    {
        super(cacheKey);
        baseUrl = "map/init.html";
        cacheable = false;
    }

    public static WebPage withBaseUrl(String baseUrl)
    {
        WebPage pageConfig = new WebPage();
        pageConfig.baseUrl = baseUrl;
        return pageConfig;
    }

    public static WebPage withNameAndBaseUrl(String cacheName, String baseUrl)
    {
        WebPage pageConfig = new WebPage(cacheName);
        pageConfig.baseUrl = baseUrl;
        return pageConfig;
    }

    @Override
    public View newView()
    {
        DXCommandArgument command = this.command;
        if(command == null)
            return null;

        String key = (String)command.getParam("cacheName");
        if(key == null || key.length() == 0)
        {
            key = this.viewName;
        }

        return null;
    }
}
