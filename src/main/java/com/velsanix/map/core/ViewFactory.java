/*
 * View counterpart of ViewControllerFactory. createView stores the command on the factory, and
 * newView builds a viewClass instance through its public no-argument constructor. The stored
 * command then goes to runCommand. Any exception or error along the way makes the result null.
 */
package com.velsanix.map.core;

import android.content.Context;
import android.view.View;

import com.velsanix.foundation.registry.RegistryEntry;
import com.velsanix.map.interfaces.DXCommandArgument;

public class ViewFactory<T extends DXBaseView> implements RegistryEntry {
    public DXCommandArgument command;
    public String viewName = "defaultNavitView";

    public boolean keepAlive = false;
    public boolean attached = false;
    public Context context = null;
    Class<T> viewClass = null;

    public void handleCommand(String commandString){

    }

    @Override
    public String getPluginName(){
        return "viewFactory";
    }

    public ViewFactory(){
    }

    public ViewFactory(Class<T> viewClass){
        this.viewClass = viewClass;
    }

    public ViewFactory(String viewName){
        this.viewName = viewName;
    }


    public View newView(){
        T view = null;
        try {
            //透明参数
            view = viewClass.getConstructor().newInstance();
            // A null command is ignored by runCommand. Otherwise the command is queued and runs
            // once the new view's isInit is true.
            view.runCommand(command);
            return view;
        }catch(Throwable error){
        }
        return null;
    }

    public View createView(DXCommandArgument command){
        this.command = command;

        return newView();
    }

    public static void registerView(String commandName,Class<? extends DXBaseView> viewClass){
        ViewFactory<? extends DXBaseView> factory = new ViewFactory<>(viewClass);
        factory.handleCommand(commandName);
    }
}
