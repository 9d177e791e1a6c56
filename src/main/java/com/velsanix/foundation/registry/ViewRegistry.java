/*
 * A process-wide map from names to entries, created eagerly when the class loads. A later
 * registration under the same name replaces the earlier one, so the last registration before the
 * SDK's lookup is the one used.
 */
package com.velsanix.foundation.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The one registry of named plug-ins. An app registers its entries before the map is created;
 * the SDK looks up "factory_view_map", "factory_view_indoor", "factory_view_outdoor" and
 * "factory_object_map" and falls back to its defaults where nothing is registered.
 */
public class ViewRegistry {
    private static final ViewRegistry INSTANCE = new ViewRegistry();

    private final Map<String, RegistryEntry> entries = new HashMap<String, RegistryEntry>();

    public static ViewRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any entry already under the name.
     */
    public void register(String name, RegistryEntry entry) {
        // A null entry can be stored; get then returns null, exactly as for a name that was never
        // registered.
        entries.put(name, entry);
    }

    /**
     * Null when nothing is registered under the name.
     */
    public RegistryEntry get(String name) {
        return entries.get(name);
    }
}
