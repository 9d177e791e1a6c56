/*
 * Keeps fragments in a map keyed by cache name and drops web-view controllers from it on demand.
 * putFragment, getFragment and removeFragment are plain map operations, and getFragment and
 * removeFragment return null for an unknown key. releaseWebFragments asks each DXWebViewController
 * to release its web view, and closeWebFragments asks each to suspend it. Both then remove the
 * controllers that are not to be kept. Keys are gathered during the keySet walk and removed only
 * after it ends, so the map is never changed while its iterator is in use.
 */
package com.velsanix.map.container;

import androidx.fragment.app.Fragment;

import com.velsanix.map.fragment.DXWebViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FragmentCache
{
    /**
     * A plain HashMap, so null keys and values are accepted and a second put under the same name
     * replaces the first fragment.
     */
    public HashMap<String,Fragment> fragments = new HashMap<String,Fragment>();

    public void putFragment(String cacheName, Fragment fragment)
    {
        fragments.put(cacheName, fragment);
    }

    public Fragment removeFragment(String cacheName)
    {
        Fragment fragment = null;
        // The containsKey check yields null for a missing name, and the remove below does nothing
        // in that case.
        if(fragments.containsKey(cacheName))
        {
            fragment = fragments.get(cacheName);
        }
        fragments.remove(cacheName);
        return fragment;
    }

    /**
     * Only DXWebViewController fragments are touched, and any other fragment stays in the map.
     */
    public void releaseFragments(boolean memoryLow)
    {
        releaseWebFragments(memoryLow);
    }

    public Fragment getFragment(String cacheName)
    {
        Fragment fragment = null;
        if(fragments.containsKey(cacheName))
        {
            fragment = fragments.get(cacheName);
        }
        return fragment;
    }

    public void releaseWebFragments(boolean memoryLow)
    {
        try
        {
            List<String> keyList = new ArrayList<String>();
            Iterator<String> keys = fragments.keySet().iterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                Fragment fragment = fragments.get(key);
                if(fragment != null)
                {
                    if(fragment instanceof DXWebViewController)
                    {
                        DXWebViewController webViewController = (DXWebViewController)fragment;
                        webViewController.releaseWebView(memoryLow);
                        // Under low memory a keepAlive controller stays cached after releasing its
                        // web view. With memoryLow false, every web controller is removed,
                        // including those with keepAlive set.
                        if(memoryLow && webViewController.keepAlive)
                        {
                            continue;
                        }
                        else
                        {
                            keyList.add(key);
                        }
                    }
                }
            }

            for(int i = 0; i < keyList.size(); ++i)
            {
                removeFragment(keyList.get(i));
            }
        }
        catch (Exception e)
        {
            // An exception ends the pass early, so keys not yet removed stay in the map, and the
            // failure is only printed.
            e.printStackTrace();
        }
    }

    public void closeWebFragments()
    {
        List<String> keyList = new ArrayList<String>();
        List<DXWebViewController> webViewControllers = new ArrayList<DXWebViewController>();
        try
        {
            Iterator<String> keys = fragments.keySet().iterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                Fragment fragment = fragments.get(key);
                if(fragment != null)
                {
                    if(fragment instanceof DXWebViewController)
                    {
                        DXWebViewController webViewController = (DXWebViewController)fragment;
                        webViewController.suspendWebView();
                        // Unlike the release pass, keepAlive alone decides removal here, whatever
                        // the memory state.
                        if(!webViewController.keepAlive)
                        {
                            keyList.add(key);
                            webViewControllers.add(webViewController);
                        }
                    }
                }
            }

            for(int i = 0; i < keyList.size(); ++i)
            {
                removeFragment(keyList.get(i));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
