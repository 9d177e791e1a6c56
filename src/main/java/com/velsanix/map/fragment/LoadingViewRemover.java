/*
 * Runnable, posted by onPageInitFinished, that removes the controller's current loadingView from
 * its rootContainer on the UI thread.
 */
package com.velsanix.map.fragment;

class LoadingViewRemover implements Runnable {
    final DXWebViewController controller;

	LoadingViewRemover(DXWebViewController controller) {
		this.controller = controller;
	}

	@Override
    public void run()
    {
	    controller.rootContainer.removeView(controller.loadingView);
    }
}
