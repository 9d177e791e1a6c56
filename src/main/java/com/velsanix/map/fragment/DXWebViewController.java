/*
 * Hosts a web page in a CordovaFragment inside a FrameLayout and routes queued commands to it,
 * each tagged with this page's name. While the page is not loaded, a command is turned into a URL
 * built from baseUrl and loaded; after that, each command is forwarded as a parameter map over the
 * fragment's JSBridge. The loading flag records which case applies, and release, suspend and pause
 * reset it so the next command loads the URL again. Setting a callback listener sends goBack to
 * the page, and dispatchCallback hands results to that listener.
 */
package com.velsanix.map.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.map.interfaces.DXWebMapViewParams;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.wktinterface.CordovaContext;
import com.velsanix.wktinterface.CordovaFragment;
import com.velsanix.wktinterface.plugins.api.JSBridge;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.DONUT)
@SuppressLint("NewApi")
public class DXWebViewController extends DXBaseViewController implements CordovaFragment.OnPageInitListener {
	/**
	 * Set by both callback setters, only when cordovaFragment exists; dispatchCallback runs it.
	 */
	public DXCallbackListener callbackListener = null;
	public String baseUrl = "";
	/**
	 * True once handleArgument has called loadUrl; while it and viewReady are both true, commands
	 * are forwarded instead of loading the URL.
	 */
	public boolean loading = false;
	public boolean showLoadingView = false;
	public boolean keepView = false;
	
	public static String defaultBaseUrl = "";
	/**
	 * 构造函数
	 */
	public DXWebViewController()
	{
		// Both constructors build backCommandArgument, whose bundle {method=goBack} is sent by the
		// callback setters.
		backCommandArgument = new DXCommandArgument();
		backCommandArgument.setParam("method", "goBack");
	}
	public DXWebViewController(String url)
	{
		baseUrl = url;
		backCommandArgument = new DXCommandArgument();
		backCommandArgument.setParam("method", "goBack");
	}
	/**
	 * Hiding a page named NavigationPage, in any letter case, enqueues stopNavigation, which
	 * reaches the page only if the view is ready.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		//如果当前页面是导航页面
		if (hidden && "NavigationPage".equalsIgnoreCase(this.pageName))
		{
			//取消导航
			this.stopNavigation();
		}
	}
	public boolean getKeepView()
	{
		return keepView;
	}
	public void setKeepView(boolean keepView)
	{
		this.keepView = keepView;
	}
    @Override
    public void onDestroyView()
    {
    	super.onDestroyView();
		// cordovaFragment is only created in onCreateView, so this needs a view to have been
		// created first. As in releaseWebView, the next command loads the URL again.
		cordovaFragment.unloadView();
		loading = false;
    }

	protected CordovaFragment cordovaFragment = null;
	protected LoadingView loadingView;
	protected FrameLayout cordovaContainer = null;	//webview容器
	protected FrameLayout rootContainer = null;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Set as the base onCreateView does, since this override does not call it.
		context = getActivity();
		//创建webview
		if (rootContainer == null) {
			// The container and CordovaFragment are built once; a later onCreateView on the same
			// instance reuses them.
			rootContainer = new FrameLayout(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			rootContainer.setLayoutParams(layoutParams);

			// context must be a FragmentActivity here: it is cast to Activity for CordovaContext
			// and to FragmentActivity for initFragment.
			cordovaContainer = new FrameLayout(new CordovaContext((Activity)context));
			FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			rootContainer.addView(cordovaContainer, webParams);

			cordovaFragment = CordovaFragment.newInstance(this.getArguments());
			cordovaFragment.mTag = this.pageName;
			cordovaFragment.initFragment((FragmentActivity)context, this.getArguments(), cordovaContainer, invokeDelegate);
			// Page-init completion arrives in onPageInitFinished, which removes the loading view.
			cordovaFragment.setPageInitListener(this);
		}
		else {
			// The kept view is returned again, so it leaves the container of the earlier view.
			ViewGroup layout = (ViewGroup) rootContainer.getParent();
			if (layout != null) {
				layout.removeView(rootContainer);
			}

		}
		if (showLoadingView) {
			// A new LoadingView is added on every call with showLoadingView set; the field keeps
			// only the latest one, and that is the one LoadingViewRemover removes.
			loadingView = new LoadingView(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			rootContainer.addView(loadingView, layoutParams);
			loadingView.start();
		}
        // createRootLayout is empty here, so rootLayout stays null and rootContainer is the
        // returned view.
        setupViews();
		// Example: with queue [A, B] and viewReady false, A loads the URL and sets viewReady and
		// loading, so B is forwarded over the bridge in this same flush.
		flushPendingArguments();
		viewReady = true;

		return rootContainer;
	}
	@Override
	public void onEventStart(FragmentEvent fragEvent) {
	}
	@Override
	public void onEventEnd(FragmentEvent fragEvent) {
	}
	/**
	 * With spareKeepAlive, a keepAlive page is left as it is and loading is kept. Otherwise the view is
	 * unloaded if ready and loading is reset, so the next command loads the URL again instead of
	 * forwarding.
	 */
	public void releaseWebView(boolean spareKeepAlive)
	{
		// Example: with keepAlive true, spareKeepAlive true returns and leaves loading unchanged,
		// while spareKeepAlive false unloads even a keepAlive page.
		if (spareKeepAlive) {
			if (keepAlive) {
				return;
			} else {
				if (viewReady)
					cordovaFragment.unloadView();
			}
		} else {
			if (viewReady)
				cordovaFragment.unloadView();
		}
		loading = false;
    }
	public void suspendWebView()
	{
		if (keepAlive)
			return;
		else 
		{
			// Unlike releaseWebView, this uses unloadViewNoDestory and leaves viewReady as it is;
			// pauseWebView does the same.
			if (viewReady)
				cordovaFragment.unloadViewNoDestory();
		}
		loading = false;
	}
	public void pauseWebView() {
		if (keepAlive) {
			return;
		} else {
			if (viewReady)
				cordovaFragment.unloadViewNoDestory();
		}
		loading = false;
	}
	public void markViewNotReady()
	{
		// After this, enqueueArgument only queues; the queue is drained again by the next
		// onCreateView.
		viewReady = false;
	}
	
	//WebView页面不使用rootLayout
	@Override
	public void createRootLayout()
	{
		
	}
    /**
     * @Description: 附加view参数后加入指令队列
     * <br />
     * @param argument
     */
	@Override
	public void enqueueArgument(DXCommandArgument argument)
	{
		// argument must be non-null, since setParam runs before the base class's null check;
		// pushToStack is stored as the string false.
		argument.setParam("view", pageName);
		argument.setParam("pushToStack", "false");
		super.enqueueArgument(argument);
		
	}

    /**
     * @Description: WebView重载，页面已加载时指令转发给H5处理，否则加载URL
     * <br />
     * <p>
     * @param argument
     */
	@Override
	public void handleArgument(DXCommandArgument argument)
	{
		// Before the first onCreateView there is no fragment, so the argument is dropped, and the
		// flush clears it from the queue anyway.
		if (cordovaFragment == null)
			return;
		if (viewReady && loading) {
			JSBridge bridge = cordovaFragment.mJSBridge;
			// With no bridge yet, a forwarded command is dropped.
			if (bridge != null) {
				//clone一份，避免修改原始指令
				DXCommandArgument forwarded = argument.clone();
				// Only the bundle map crosses the bridge, so the copy carries the function name as
				// method, e.g. method=goBack.
				forwarded.setParam("method", argument.funcName);
				bridge.onMessageTransmitted(forwarded.bundle);
			}
		}
		else
		{
			Log.d("OpenBuildList:loadURL", String.valueOf(System.currentTimeMillis()));
			String url = DXWebMapViewParams.getInstance().getBaseUrlFromCmd(this.baseUrl, argument);
			cordovaFragment.loadUrl(url);
			viewReady = true;
			loading = true;
		}
	}
	@Override
	public void setCallbackListener(DXCallbackListener listener)
	{
		if (cordovaFragment == null)
			return;
		this.callbackListener = listener;
		if (cordovaFragment.mJSBridge != null)
		{
			// Sends the shared backCommandArgument's own bundle; the listener is not stored when
			// cordovaFragment is null.
			Map<String, Object> map = this.backCommandArgument.bundle;
			cordovaFragment.mJSBridge.onMessageTransmitted(map);
		}
	}
	@Override
	public void setCallbackListenerSilently(boolean isSilent, DXCallbackListener listener)
	{
		if (cordovaFragment == null)
			return;
		this.callbackListener = listener;
		if (cordovaFragment.mJSBridge != null)
		{
			//传递isSilent 参数
			DXCommandArgument command = this.backCommandArgument.clone();
			// Cloned so that isSilent is not left in the shared argument; e.g. false gives
			// {method=goBack, isSilent=false}.
			command.setParam("isSilent", isSilent);
			Map<String, Object> map = command.bundle;
			cordovaFragment.mJSBridge.onMessageTransmitted(map);
		}
	}
	@Override
	public void onEnter()
	{
	}
	@Override
	public void onExit()
	{
	}

	public void dispatchCallback(DXCommandArgument arg)
	{
		if (this.callbackListener != null)
		{
			this.callbackListener.run(arg);
		}
	}
	//后退指令向H5转发
	protected DXCommandArgument backCommandArgument = null;
	protected DXCommandInvokeDelegate commandDelegate = null;
	/**
	 * returnToMap is not read and 0 is always returned; the command goes through enqueueArgument,
	 * so it carries view and pushToStack.
	 */
	public int goBack(boolean returnToMap)
	{
		enqueueArgument(DXCommandArgument.createWithFuncName("goBack"));
		
		return 0;
	}
	
	
	public void stopNavigation()
	{
		enqueueArgument(DXCommandArgument.createWithFuncName("stopNavigation"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The removal is posted to the UI thread; context is set only after onCreateView has run.
	 */
	@Override
	public void onPageInitFinished() {
		((Activity)context).runOnUiThread(new LoadingViewRemover(this));
	}
}
