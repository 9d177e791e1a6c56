/*
 * Receives commands and exposes a command queue; DXWebViewController hands its delegate to
 * CordovaFragment.initFragment.
 */
package com.velsanix.map.interfaces;

import java.util.List;

public interface DXCommandInvokeDelegate {
	void onReceiveCommand(DXCommandArgument arg);
	List<DXCommandArgument> getCommandQueue();
}
