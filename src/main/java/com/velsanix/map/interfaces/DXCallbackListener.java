/*
 * Abstract callback that receives a DXCommandArgument; subclasses must implement run, while the
 * other hook is optional.
 */
package com.velsanix.map.interfaces;

/**
 * Callback for page and state results. beforeCallback runs before the pop that precedes run; it
 * does nothing unless overridden.
 */
public abstract class DXCallbackListener {
    public abstract void run(DXCommandArgument args);

    public void beforeCallback(DXCommandArgument args) {
    }
}
