/*
 * Abstract base whose listening calls do nothing unless overridden; startListening then returns 0.
 */
package com.velsanix.map.interfaces;

public abstract class DXIatManager {
	
    public int startListening() {
    	return 0;
    }
    public void stopListening() {
    }
    /**
     * 取消监听
     */
    public void cancelListening() {
    	
    }

}
