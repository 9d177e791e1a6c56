/*
 * Callbacks for an Iat session: an init code with error text, string results, a finishing result,
 * and a failure with no detail.
 */
package com.velsanix.map.interfaces;

public interface DXIatListener {
	
	public void OnIatInit(int initCode, String errMsg);
	public void onIatResultFinish(String param);
	public void OnIatResult(String param);
	public void onIatFailed();

}
