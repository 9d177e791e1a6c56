/*
 * A scene-object click listener type that declares no methods to implement.
 */
package com.velsanix.map.api;

public interface DXOnSceneObjectClickListener {
}
