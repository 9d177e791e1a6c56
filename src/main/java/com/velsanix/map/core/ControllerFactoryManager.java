/*
 * Keeps a name-keyed registry of ViewControllerFactory objects, reached through the single
 * instance that getInstance creates on first use. Registering never replaces an existing name.
 * Looking up an unknown name returns null, and clearFactories empties the map.
 */
package com.velsanix.map.core;

import java.util.HashMap;

/**
 * <p>
 *     视图工厂管理类
 * </p>
 *
 */
public class ControllerFactoryManager {

    public HashMap<String,ViewControllerFactory> factories = new HashMap<>();


    public static ControllerFactoryManager instance = null;

    public static ControllerFactoryManager getInstance(){
        if(instance == null){
            instance = new ControllerFactoryManager();
        }
        return instance;
    }

    /**
     * 注册工厂
     */
    public boolean registerFactory(String factoryName,ViewControllerFactory factory){
        // A duplicate name is rejected with false and the first factory is kept, and a null name
        // is accepted as an ordinary HashMap key.
        if(factories.containsKey(factoryName))
            return false;
        factories.put(factoryName,factory);
        return true;
    }

    /**
     * 注销工厂
     */
    public boolean unregisterFactory(String factoryName){
        // Returns false when nothing was registered under the name, and true after the entry is
        // removed.
        if(factories.containsKey(factoryName)){
            factories.remove(factoryName);
            return true;
        }
        return false;
    }

    /**
     * 获取指定工厂
     */
    public ViewControllerFactory getFactory(String factoryName){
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
}
