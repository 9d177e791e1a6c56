/*
 * Each entry reports its plug-in name through getPluginName.
 */
package com.velsanix.foundation.registry;

/**
 * Something an app registers in the ViewRegistry.
 */
public interface RegistryEntry {
    String getPluginName();
}
