/*
 * The same name-keyed registry as ControllerFactoryManager, but for ViewFactory objects. It also
 * holds a shared Context that callers set and read through setContext and getContext. getInstance
 * creates the single instance on first use, and as a RegistryEntry it reports the plugin name
 * DXViewFactoryManager.
 */
package com.velsanix.map.core;

import android.content.Context;

import com.velsanix.foundation.registry.RegistryEntry;

import java.util.HashMap;

/**
 * <p>
 *     视图工厂管理类
 * </p>
 *
 */
public class ViewFactoryManager implements RegistryEntry {

    public HashMap<String,ViewFactory> factories = new HashMap<>();


    public static ViewFactoryManager instance = null;

    public static ViewFactoryManager getInstance(){
        if(instance == null){
            instance = new ViewFactoryManager();
        }
        return instance;
    }

    /**
     * Only stored and returned. Nothing in this class passes it to the registered factories.
     */
    Context context = null;
    public void setContext(Context context){
        this.context = context;
    }
    public Context getContext(){
        return context;
    }
    /**
     * 注册工厂
     */
    public boolean registerFactory(String factoryName,ViewFactory factory){
        // Rejects a duplicate name with false and keeps the factory that was registered first.
        if(factories.containsKey(factoryName))
            return false;
        factories.put(factoryName,factory);
        return true;
    }

    /**
     * 注销工厂
     */
    public boolean unregisterFactory(String factoryName){
        if(factories.containsKey(factoryName)){
            factories.remove(factoryName);
            return true;
        }
        return false;
    }

    /**
     * 获取指定工厂
     */
    public ViewFactory getFactory(String factoryName){
        // Unknown names return null, as does a name registered with a null factory.
        if(factories.containsKey(factoryName)){
            return factories.get(factoryName);
        }
        return null;
    }

    /**
     * 清空所有工厂
     */
    public void clearFactories(){
        factories.clear();
    }

    @Override
    public String getPluginName() {
        return "DXViewFactoryManager";
    }
}
