/*
 * One refresh call, with no arguments or result, for types to implement.
 */
package com.velsanix.map.scene;

public interface Refreshable
{
    void refresh();
}
