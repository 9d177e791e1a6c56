/*
 * Creates view controller fragments of a given class by reflection and hands each one the command
 * passed to createFragment. layoutName, retainOnLayout and preload are plain public settings
 * carried with the factory. Only the Class constructor sets controllerClass.
 */
package com.velsanix.map.state;

import androidx.fragment.app.Fragment;

import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCommandArgument;

/**
 * ViewController对象 的生成工厂
 */
public class ViewControllerFactory<T extends DXBaseViewController>{
    public String layoutName = "defaultNavitView";
    public DXCommandArgument cmd;
    public boolean retainOnLayout = false;
    public boolean preload = false;
    Class<T> controllerClass = null;
    
    public ViewControllerFactory()
    {
    	
    }
    
    public ViewControllerFactory( String layoutName )
    {
    	this.layoutName = layoutName;
    }
    
    public ViewControllerFactory( Class<T> controllerClass )
    {
    	this.controllerClass = controllerClass;
    }
        
    public Fragment createFragment( DXCommandArgument cmd )
    {
    	// The command is kept in the field, so a later direct instantiateController call reuses
    	// the last command given.
    	this.cmd= cmd;
    	return instantiateController();
    }

    public Fragment instantiateController()
    {
        try {
        	// Needs a public no-argument constructor. Any failure, including a null
        	// controllerClass, is caught and null is returned.
        	DXBaseViewController fragment = this.controllerClass.getConstructor().newInstance();

            fragment.enqueueArgument(this.cmd);

        	return fragment;
        } catch (Throwable th) {
            return null;
        }
    }
    
}
