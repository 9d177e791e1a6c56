package com.velsanix.wktlite.module;

/**
 * A module that a page may call by name; JsBridgeConfig.registerDefaultModule takes the classes.
 */
public interface JsModule {
}
