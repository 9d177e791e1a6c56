/*
 * Registry entry that turns a command into a controller fragment. createFragment keeps the command
 * on the factory. newController then builds a controllerClass instance through its public
 * no-argument constructor and enqueues that command on it. Any failure, including a missing class
 * or constructor, yields null instead of an exception.
 */
package com.velsanix.map.core;

import androidx.fragment.app.Fragment;

import com.velsanix.foundation.registry.RegistryEntry;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCommandArgument;

/**
 * Builds controller fragments of controllerClass by reflection. Each one receives the factory's
 * command, which createFragment replaces.
 */
public class ViewControllerFactory<T extends DXBaseViewController> implements RegistryEntry {
    public DXCommandArgument command;
    public String viewName = "defaultNaviView";

    public boolean keepAlive = false;
    public boolean attached = false;
    public DXMapViewFragment mapFragment = null;
    Class<T> controllerClass = null;

    public void handleCommand(String commandString){

    }

    @Override
    public String getPluginName(){
        return "viewFactory";
    }

    public ViewControllerFactory(){
    }

    public ViewControllerFactory(Class<T> controllerClass){
        this.controllerClass = controllerClass;
    }

    public ViewControllerFactory(String viewName){
        this.viewName = viewName;
    }


    public Fragment newController(){
        T controller = null;
        try {
            //透明参数
            controller = controllerClass.getConstructor().newInstance();
            controller.enqueueArgument(command);
            return controller;
        }catch(Throwable error){
        }
        return null;
    }

    public Fragment createFragment(DXCommandArgument command){
        // The command stays on the factory, so later direct newController calls hand the same
        // command to each new controller.
        this.command = command;

        return newController();
    }

    public static void registerController(String commandName,Class<? extends DXBaseViewController> controllerClass){
        ViewControllerFactory<? extends DXBaseViewController> factory = new ViewControllerFactory<>(controllerClass);
        factory.handleCommand(commandName);
    }
}
