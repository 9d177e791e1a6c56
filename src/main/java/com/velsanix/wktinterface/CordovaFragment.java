/*
 * Holds one page: initFragment stores the activity, the container and the command delegate, then
 * builds a CordovaWebView from them and adds its WebView to fill the container. initFragment must
 * run before loadUrl or unloadView, because createWebView reads those stored fields. mEngine and
 * mJSBridge are set and cleared together, and the bridge is pointed back at this object.
 */
package com.velsanix.wktinterface;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.wktinterface.plugins.api.JSBridge;

/**
 * The page of a DXWebViewController, used as a plain object (never added to a FragmentManager):
 * initFragment puts its web view into the container, and the page's commands go to the delegate
 * handed in. unloadView destroys the web view; the next loadUrl builds a new one.
 */
public class CordovaFragment extends Fragment {
    public String mTag;
    public JSBridge mJSBridge = null;
    public DXCommandInvokeDelegate commandInvokeDelegate = null;
    private FragmentActivity mActivity;
    private ViewGroup mContainer;
    private CordovaWebView mEngine;
    private OnPageInitListener mPageInitListener = null;

    public static CordovaFragment newInstance(Bundle args) {
        CordovaFragment fragment = new CordovaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initFragment(FragmentActivity activity, Bundle args, ViewGroup container, DXCommandInvokeDelegate delegate) {
        mActivity = activity;
        mContainer = container;
        commandInvokeDelegate = delegate;
        createWebView();
    }

    private void createWebView() {
        mEngine = new CordovaWebView(mActivity, commandInvokeDelegate);
        mJSBridge = mEngine.jsBridge;
        // Gives the bridge this object, the path by which page-init events come back here.
        mJSBridge.mFragment = this;
        mContainer.addView(mEngine.webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void loadUrl(String url) {
        // After unloadView the engine is null, so a new engine and a new bridge are built in the
        // same container.
        if (mEngine == null) {
            createWebView();
        }
        mEngine.loadUrl(url);
    }

    /**
     * Removes and destroys the web view; mJSBridge is null until the next loadUrl.
     */
    public void unloadView() {
        if (mEngine == null) {
            return;
        }
        // The WebView is removed from the container before destroy, so the container never holds a
        // destroyed WebView.
        mContainer.removeView(mEngine.webView);
        mEngine.destroy();
        // With the engine null, a second unloadView returns at once and loadUrl rebuilds the
        // engine.
        mEngine = null;
        mJSBridge = null;
    }

    /**
     * Blanks the page but keeps the engine and the bridge; does nothing when there is no engine.
     */
    public void unloadViewNoDestory() {
        if (mEngine != null) {
            mEngine.unload();
        }
    }

    public void setPageInitListener(OnPageInitListener listener) {
        mPageInitListener = listener;
    }

    /**
     * Called by JSBridge when the page posts pageInitFinished.
     */
    public void onPageInitFinished() {
        // When no listener is set, the event is dropped.
        if (mPageInitListener != null) {
            mPageInitListener.onPageInitFinished();
        }
    }

    public interface OnPageInitListener {
        void onPageInitFinished();
    }
}
