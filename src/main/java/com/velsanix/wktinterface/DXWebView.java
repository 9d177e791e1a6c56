/*
 * An Android view that hosts one CordovaWebView and serves as its command delegate. The
 * constructors cast the context to Activity, build the engine with this view as its delegate, add
 * the WebView to fill the view and set isInit. Commands going out enter through doCommand.
 * Commands coming from the page reach onReceiveCommand, which forwards them to the
 * DXOnWebViewListener when one is set. The host must forward pause, resume and destroy, which
 * drive the inner WebView.
 */
package com.velsanix.wktinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.velsanix.foundation.utils.SdkSettings;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.map.interfaces.DXWebMapViewParams;

import java.util.List;

/**
 * A DXBaseView holding a page; the context must be the hosting activity. The view is ready for
 * commands once built: "initPage" loads mBaseUrl with the page parameters, and every other
 * command goes to the page's message listener with "method" set to its name. The page's own
 * commands come back to onReceiveCommand.
 */
public class DXWebView extends DXBaseView implements DXCommandInvokeDelegate {
    public Activity mActivity;
    public String mBaseUrl = "";
    protected DXOnWebViewListener mWebViewListener = null;
    private CordovaWebView mEngine;

    public DXWebView(@NonNull Context context) {
        super(context);
        createWebView(context);
    }

    public DXWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createWebView(context);
    }

    public DXWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createWebView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DXWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createWebView(context);
    }

    private void createWebView(Context context) {
        // Throws ClassCastException when the context is not an Activity, for example an
        // application context.
        mActivity = (Activity) context;
        mEngine = new CordovaWebView(mActivity, this);
        addView(mEngine.webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        isInit = true;
    }

    /**
     * The web view exists already, so a listener set here is told onWebViewCreated at once.
     */
    public void setDXOnWebViewListener(DXOnWebViewListener listener) {
        mWebViewListener = listener;
        // Passing null clears the listener without any callback.
        if (listener != null) {
            listener.onWebViewCreated();
        }
    }

    /**
     * The token and building that the next initPage URL names.
     */
    public void setToken(String token) {
        // Written to the shared SdkSettings instance rather than kept in this view.
        SdkSettings.getInstance().setToken(token);
    }

    public void setBDID(String bdid) {
        // Written to the shared DXWebMapViewParams instance rather than kept in this view.
        DXWebMapViewParams.getInstance().setBDID(bdid);
    }

    public void loadUrl(String url) {
        mEngine.loadUrl(url);
    }

    /**
     * Drops the page but keeps the web view, so the next initPage loads afresh.
     */
    public void unloadViewNoDestory() {
        mEngine.unload();
    }

    @Override
    public void doCommand(DXCommandArgument commandArgument) {
        if ("initPage".equals(commandArgument.funcName)) {
            // The URL is built from mBaseUrl and the command, so mBaseUrl must be set before
            // initPage is sent.
            loadUrl(DXWebMapViewParams.getInstance().getBaseUrlFromCmd(mBaseUrl, commandArgument));
        } else {
            // A copy carries the name under "method", as DXWebViewController.handleArgument does.
            DXCommandArgument forwarded = commandArgument.clone();
            forwarded.setParam("method", commandArgument.funcName);
            // The bridge receives only the copy's bundle, not the argument object.
            mEngine.jsBridge.onMessageTransmitted(forwarded.bundle);
        }
    }

    @Override
    public void onReceiveCommand(DXCommandArgument cmd) {
        if (mWebViewListener != null) {
            mWebViewListener.onReceiveCommand(cmd);
        }
    }

    @Override
    public List<DXCommandArgument> getCommandQueue() {
        // Returns the base view's queue object itself, so the caller works on the same list.
        return mCommandQueue;
    }

    @Override
    public void onPause() {
        // Pauses the inner WebView; the host must call this when it pauses.
        mEngine.webView.onPause();
    }

    @Override
    public void onResume() {
        mEngine.webView.onResume();
    }

    @Override
    public void onDestroy() {
        // Removed from the layout before destroy, so this view never lays out a destroyed WebView.
        removeView(mEngine.webView);
        mEngine.destroy();
    }

    /**
     * Host hooks for web view creation, page init and commands coming from the page.
     */
    public interface DXOnWebViewListener {
        void onWebViewCreated();

        void onPageInitFinished();

        void onReceiveCommand(DXCommandArgument cmd);
    }
}
