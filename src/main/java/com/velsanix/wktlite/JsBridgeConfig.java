/*
 * Declares a fluent configuration API whose setters return the config so calls can be chained.
 * getSetting returns the instance from JsBridgeConfigImpl.getInstance().
 */
package com.velsanix.wktlite;

import com.velsanix.wktlite.module.JsModule;

public abstract class JsBridgeConfig {

    public abstract JsBridgeConfig setProtocol(String protocol);

    public abstract JsBridgeConfig registerDefaultModule(Class<? extends JsModule>... modules);

    public abstract JsBridgeConfig setLoadReadyMethod(String methodName);

    public abstract JsBridgeConfig debugMode(boolean debug);

    public abstract String getProtocol();

    public static JsBridgeConfig getSetting() {
        return JsBridgeConfigImpl.getInstance();
    }
}
