/*
 * Checks that JsBridgeConfig setters return an object that can be chained and that the protocol
 * survives the chain.
 */
package com.velsanix.wktlite;

import static org.junit.Assert.assertEquals;

import com.velsanix.wktlite.module.JsModule;

import org.junit.Test;

public class BridgeConfigTest {
    /**
     * Empty module type; only its class is passed to registerDefaultModule.
     */
    static class MapModule implements JsModule {
    }

    @Test
    public void settersChainAndKeepTheProtocol() {
        JsBridgeConfig config = JsBridgeConfig.getSetting().setProtocol("dxbridge")
                .registerDefaultModule(MapModule.class).setLoadReadyMethod("onReady").debugMode(true);
        assertEquals("dxbridge", config.getProtocol());
        // The chained result must equal a fresh getSetting call, so the configuration is held by
        // getSetting rather than rebuilt on each call.
        assertEquals(config, JsBridgeConfig.getSetting());
    }
}
