/*
 * Holds fragments by name, plus a registry of ViewControllerFactory objects by name, and tears
 * fragments down in two ways. clearLayoutFragments releases web views and detaches fragments from
 * the map fragment and, while the activity lives, from its child FragmentManager. clearCachedBatch
 * only suspends web views and forgets those not marked keepAlive. In both, keys to drop are
 * gathered first and removed after the iteration, so the map is not changed while its key iterator
 * is in use. The stack reference, set by MapStateStack's constructor, supplies the map fragment
 * and the activity status.
 */
package com.velsanix.map.state;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.fragment.DXWebViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ViewControllerCache {
	/**
	 * Must be set before clearLayoutFragments runs, since that method reads the map fragment and
	 * activity status from it.
	 */
	MapStateStack stack = null;
	public HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
	public HashMap<String, ViewControllerFactory> factories = new HashMap<String, ViewControllerFactory>();
	
	public void setStack( MapStateStack stack )
	{
		this.stack = stack;
	}
	
	public Fragment getFragment( String name )
	{
		Fragment fragment = null;
		// A missing name gives null, the same as a stored null.
		if ( this.fragments.containsKey( name ) ) {
			fragment = this.fragments.get( name );
		}
		
		return fragment;
	}
	
	public void clearLayoutFragments(boolean newLayout)
	{
		Log.e( "DXMapViewController", "clearCachedViewControllerFromLayout" );

		try
		{
			DXMapViewFragment mapViewFragment = stack.getMapFragment();
			
			List<String> removeKeys = new ArrayList<String>();
			Iterator<String> iterator = this.fragments.keySet().iterator();
			while ( iterator.hasNext() ) {
				String keyName = iterator.next();
				
				Fragment fragment = fragments.get( keyName );
				if (null != fragment) {
					// Web controllers are released first. On a new layout, keepAlive ones stay in
					// the map and attached; every other web controller is removed from both the
					// map fragment's list and this cache.
					if (fragment instanceof DXWebViewController) {
                        DXWebViewController web = (DXWebViewController)fragment;

						web.releaseWebView(newLayout);
						
						//新 Layout 时保留 keepAlive 的 WebView
						if ( newLayout ) {
							if ( web.keepAlive )
								continue;
						}
						
						// Only web controllers have their keys collected, so plain
						// DXBaseViewController entries are detached from the fragment manager yet
						// remain in this map.
						removeKeys.add( keyName );
						
						//从 Fragment 数组中移除
						mapViewFragment.removeFromFragmentArray(fragment);
						
						// Skipped when the activity is gone; commitAllowingStateLoss lets the
						// removal go through even after state has been saved.
						if ( this.stack.isActivityAlive() ) {
							//托管的 Fragment 移除指定的对象
							FragmentManager manager = mapViewFragment.getChildFragmentManager();
							manager.beginTransaction().remove( fragment ).commitAllowingStateLoss();
						}
						
						continue;
					} else if (fragment instanceof DXBaseViewController) {
						//从 Fragment 数组中移除
						mapViewFragment.removeFromFragmentArray(fragment);
	
						if ( this.stack.isActivityAlive() ) {
							//托管的 Fragment 移除指定的对象
							FragmentManager manager = mapViewFragment.getChildFragmentManager();
							manager.beginTransaction().remove( fragment ).commitAllowingStateLoss();
						}
					}
				}
			}
			
			for ( int i = 0; i < removeKeys.size(); ++i ) {
				this.removeFragment( removeKeys.get(i));
			}
		} catch ( Exception e )
		{
			// Any exception ends the loop, and keys collected so far stay in the map, because the
			// removal loop comes after it.
			e.printStackTrace();
		}
	}
	
	public void clearCachedBatch()
	{
		Log.e( "DXMapViewController", "clearCachedViewControllerBatch" );

		List<String> toRemoveFragments = new ArrayList<String>();
		try {

			Iterator<String> iterator = this.fragments.keySet().iterator();
			while (iterator.hasNext()) {
				String keyName = iterator.next();

				Fragment fragment = this.fragments.get(keyName);
				if (null != fragment) {
					//不保留 WebFragment
					if (fragment instanceof DXWebViewController) {

						DXWebViewController web = (DXWebViewController) fragment;

						// Every web controller is suspended, kept or not. Only those without
						// keepAlive leave the map, and none is removed from any fragment manager
						// here.
						web.suspendWebView();

						if (!web.keepAlive) {
							toRemoveFragments.add(keyName);
						}

						continue;
					} else if (fragment instanceof DXBaseViewController) {
					}
				}
			}

			for (int i = 0; i < toRemoveFragments.size(); ++i) {
				this.removeFragment(toRemoveFragments.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Fragment removeFragment( String name )
	{
		Fragment removed = null;
		
		// Returns the removed fragment, or null when the name was absent.
		if ( this.fragments.containsKey(name) ) {
			removed = this.fragments.get(name);
		}
		this.fragments.remove( name );
		
		return removed;
	}
	
	public void putFragment( String name,Fragment fragment )
	{
		this.fragments.put(name, fragment);
	} 
	
	public void clearFromLayout( boolean newLayout ) {
		this.clearLayoutFragments( newLayout );
	}
	
	/**
	 * 注册一个工厂对象到 view controller cache
	 * @param name 某一种 Fragment 工厂的名字
	 * @param factory 某一种 Fragment 工厂对象
	 */
	public boolean registerFactory( String name, ViewControllerFactory factory )
	{
		// The first registration wins: a duplicate name returns false and leaves the earlier
		// factory in place.
		if ( this.factories.containsKey( name ) ) {
			return false;
		}
		
		this.factories.put( name, factory );
		return true;
	}
	
	public boolean unregisterFactory( String name )
	{
		// Returns true only if the name was registered before this call.
		if  ( this.factories.containsKey( name ) ) {
			this.factories.remove( name );
			return true;
		}
		else
		{
			return false;
		}
	}
	public ViewControllerFactory getFactory( String name )
	{
		if  ( this.factories.containsKey( name ) ) {
			return this.factories.get( name );
		}
		
		return null;
	}
	
	public void clearFactories()
	{
		this.factories.clear();
	}
	
}
