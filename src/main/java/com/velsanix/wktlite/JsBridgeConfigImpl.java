/*
 * Keeps bridge settings in one static instance created when the class loads: a protocol, a list of
 * default module classes, a load-ready method name and a debug flag.
 */
package com.velsanix.wktlite;

import com.velsanix.wktlite.module.JsModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The one JsBridgeConfig of the process (JsBridgeConfig.getSetting()). It keeps what its setters
 * are given; every setter returns this instance, so calls chain.
 */
public class JsBridgeConfigImpl extends JsBridgeConfig {
    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static final JsBridgeConfigImpl INSTANCE = new JsBridgeConfigImpl();

    /**
     * Null until setProtocol is called, and getProtocol returns null until then.
     */
    private String protocol;
    /**
     * Each registerDefaultModule call appends; a class registered twice keeps two entries, and
     * nothing is ever removed.
     */
    private final List<Class<? extends JsModule>> defaultModules = new ArrayList<Class<? extends JsModule>>();
    private String loadReadyMethod;
    private boolean debug;

    public static JsBridgeConfigImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public JsBridgeConfig setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    @Override
    public JsBridgeConfig registerDefaultModule(Class<? extends JsModule>... modules) {
        // A call with no classes adds nothing.
        defaultModules.addAll(Arrays.asList(modules));
        return this;
    }

    @Override
    public JsBridgeConfig setLoadReadyMethod(String methodName) {
        this.loadReadyMethod = methodName;
        return this;
    }

    @Override
    public JsBridgeConfig debugMode(boolean debug) {
        this.debug = debug;
        return this;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }
}
