/*
 * Fragment base for map screens that builds a full-screen RelativeLayout as its view and holds
 * command arguments in a queue until that view exists, then passes each one to handleArgument,
 * which subclasses override. onCreateView sets context, runs setupViews (createRootLayout by
 * default), drains the queue and only then sets viewReady; from then on enqueueArgument drains the
 * queue at once. attachMapView stores a map fragment and its map for subclasses, and
 * onHiddenChanged turns visibility changes into onHidden or onShown calls.
 */
package com.velsanix.map.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

import java.util.ArrayList;

public class DXBaseViewController extends Fragment {
	protected Context context = null;
	
	protected RelativeLayout rootLayout;
	public String pageName = "";
	/**
	 * Applied to rootLayout by createRootLayout; these four ids are distinct from each other and
	 * from the ids in DXConstDefines.
	 */
	protected int rootLayoutId = 0xF010001;		//外层Layout id
	protected int secondaryLayoutId = 0xF020002;		//第二层layout id
	protected int tertiaryLayoutId = 0xF020003;			//第三层layout id
	protected int overlayLayoutId = 0xF030007;		//overlay layout id
	
	public boolean silent = false;
	/**
	 * When true, DXWebViewController's suspendWebView, pauseWebView and releaseWebView(true)
	 * return without unloading the page.
	 */
	public boolean keepAlive = false;
	public boolean paused = false;
	public boolean loaded = false;
	protected boolean released = false;
	protected DXCommandInvokeDelegate invokeDelegate = null;
	
	protected DXMapViewFragment mapViewFragment;
	protected DXMap map;
	public void setInvokeDelegate(DXCommandInvokeDelegate delegate)
	{
		invokeDelegate = delegate;
	}
	public void attachMapView(DXMapViewFragment mapViewfragment)
	{
		mapViewFragment = mapViewfragment;
		// mapViewfragment must be non-null; its map is read once, at attach time.
		map = mapViewfragment.getMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		//创建rootLayout
		setupViews();
		// The queue is drained before viewReady is set, so handleArgument sees viewReady false for
		// every queued argument; DXWebViewController's handleArgument uses that to load its URL
		// for the first one.
		flushPendingArguments();
		viewReady = true;
	    return rootLayout;
	}
    protected void setupViews()
    {
        createRootLayout();
    }
    protected void createRootLayout()
    {
	    //创建一个RelativeLayout设置铺满
	    rootLayout = new RelativeLayout(this.getActivity());
		rootLayout.setId(rootLayoutId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.setLayoutParams(layoutParams);
    }
    public ArrayList<DXCommandArgument> pendingArguments = new ArrayList<DXCommandArgument>();
    public boolean viewReady = false;		//ui是否加载完毕，无法保证view是否绘制完毕
    public void enqueueArgument(DXCommandArgument argument)
    {
    	if (argument == null)
    		return;
   		pendingArguments.add(argument);
   		// Before the view exists, arguments only wait; afterwards the list is drained right away,
   		// so each argument is handled during this call.
   		if (viewReady)
   			flushPendingArguments();
    }
    protected void flushPendingArguments()
    {
    	//UI创建完毕后 处理队列中的指令
    	for (int i = 0; i < pendingArguments.size(); i++) {
			// size() is reread on each pass, so an argument enqueued by handleArgument while
			// viewReady is still false is handled in this same flush.
			DXCommandArgument arg = pendingArguments.get(i);
			if (arg == null)
				continue;
			handleArgument(arg);
		}
    	// Cleared only after the loop: if handleArgument throws, every entry, including those
    	// already handled, stays queued for the next flush.
    	pendingArguments.clear();
    	
    }
    /**
     * @Description: 处理指令，由子类重载
     * <param>
     * @param argument
     */
    protected void handleArgument(DXCommandArgument argument)
    {
    	
    }
    
    /**
     * @Description: 事件通知， 由具体子类实现
     * <param>
     * @param fragEvent
     */
    public void onEventStart(FragmentEvent fragEvent) {
    }

    public void onEventEnd(FragmentEvent fragEvent) {
    }
    
    public DXBaseViewController()
    {
    	
    }
    public void markReleased()
    {
    	released = true;
    }
    public boolean isDismissable()
    {
    	return true;
    }
    public boolean notifyCallback(DXCallbackListener callback)
    {
    	// callback must be non-null; it runs at once with a null argument and true is returned,
    	// and notifyCallbackWithFlag ignores its flag.
    	callback.run(null);
	    return true;
    }
    public boolean notifyCallbackWithFlag(boolean flag, DXCallbackListener callback)
    {
    	callback.run(null);
	    return true;
    }
    public void setCallbackListener(DXCallbackListener listener)
    {
    }
	public void setCallbackListenerSilently(boolean isSilent, DXCallbackListener listener)
	{
	}
    public void onEnter()
    {
    	//进入显示
    }
    public void onExit()
    {
    	//退出显示
    }
    public void setLoaded(boolean loaded)
    {
    	this.loaded = loaded;
    }
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden)
			onHidden();
		else
			onShown();
			
	}
	public void onHidden()
	{
		//隐藏不显示
		
	}
	public void onShown()
	{
		//再次显示
	}
}
