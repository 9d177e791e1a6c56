/*
 * Base class for one map screen state kept in MapStateStack. Subclasses override the empty
 * lifecycle hooks, and the stack drives them as states are pushed and popped. Commands arrive
 * through onReceiveCommand or the stack's handleCommand and are dispatched by funcName either to
 * stack navigation or to the callback map. Named callbacks registered here run asynchronously
 * through InvokeCallbackHandler after a back step. attach must run before any method that uses the
 * stack, fragment or map.
 */
package com.velsanix.map.state;

import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

import java.util.HashMap;
import java.util.List;

public class MapState implements DXCommandInvokeDelegate {
	public String stateName = "MapStateClass";
    /**
     * Keyed by callback name; registering the same name again replaces the earlier listener.
     * KeepCallbackListener removes entries after they run unless keepCallback is "true".
     */
    protected HashMap<String, DXCallbackListener> callbacks = new HashMap<String, DXCallbackListener>();
	protected MapStateStack stack = null;
	protected DXMapViewFragment mapViewFragment;
    protected DXMap map = null;
	protected DXBaseViewController viewController = null;

	public void attach(MapStateStack stack)
	{
		this.stack = stack;
		mapViewFragment = this.stack.getMapFragment();
		map = mapViewFragment.getMap();
	}
	
	public void onEnter()
	{
        
	}
    
	public void handleCommand(DXCommandArgument cmd)
    {
		// Jumps back to a named state; a missing state parameter returns without effect.
		// popToState itself returns at once if that state is already on top.
		if ( cmd.funcName.equals( "goBackToState" ) ) {
			Object forceParam = cmd.getParam( "forceGoBack" );

			boolean forceGoBack = false;
			if ( null == forceParam ) {
				forceGoBack = false;
			} else {
				forceGoBack = (Boolean)forceParam;
			}

			Object stateParam = cmd.getParam( "state" );
			if ( null == stateParam ) {
				//取出失败
				return ;
			}

			String targetStateName = (String)stateParam;
			this.stack.popToState( targetStateName );
			return ;
		}

		if ( cmd.funcName.equals( "goBack" ) )
        {
			Object forceParam = cmd.getParam( "forceGoBack" );

			boolean forceGoBack = false;
			if ( null == forceParam ) {
				forceGoBack = false;
			} else {
				forceGoBack = (Boolean)forceParam;
			}

			// The callback may be null. It is cast unchecked and later receives a result holding
			// pageCount, except when one state or none remains, in which case it is never run.
			Object callbackParam = cmd.getParam( "callback" );

			this.stack.goBackForced(forceGoBack,(DXCallbackListener)callbackParam);
			return ;
		}

        if ( cmd.funcName.equals("invokeCallback") ) {
        	this.postInvokeCallback( cmd );
        	return ;
        }
    }
    
	/**
	 * Each call makes a new Handler on the calling thread's looper, so the callback runs on a
	 * later loop pass, never inside this call.
	 */
	public void postInvokeCallback(DXCommandArgument cmd) {
		InvokeCallbackHandler handler = new InvokeCallbackHandler(this);
		handler.obtainMessage(0, cmd).sendToTarget();
	}

    public void registerCallback(String callbackName,DXCallbackListener listener){
    	this.callbacks.put(callbackName, listener);
    }
        
    protected void dispatchCallback(String callbackName,DXCommandArgument cmd)
    {
    	this.stack.sendStateCommand(callbackName, cmd);
    }
    
	public void onPush(DXCommandArgument cmd) {
		
	}

	public void onLeave(DXCommandArgument cmd) {
		
	}

	public void showViewController(DXCommandArgument cmd) {
		if ( null == this.viewController )
			return ;

		this.mapViewFragment.presentViewController(this.viewController);
	}
	
	public void onExit() {
		
	}

	public void onVisibilityChanged(boolean hide) {
		//no op
    }
	
	public void onDetach()
	{
		
	}
	
	public void onResume() {
		
	}

    @Override
    public void onReceiveCommand(DXCommandArgument cmd) {
		handleCommand(cmd);
	}
	@Override
	public List<DXCommandArgument> getCommandQueue()
	{
		return null;
	}
	public boolean canGoBack()
	{
		return true;
	}
	
	/**
	 * Runs the callback synchronously with a null argument and always reports true; a null
	 * callback is not checked.
	 */
	public boolean fireCallback( DXCallbackListener callback )
	{
		callback.run(null);
		return true;
	}

	/**
	 * Queues the callback on the map's UI thread through a ListenerRunnable and returns true;
	 * goBackInternal uses this to run PopCountCallback.
	 */
	public boolean postCallbackToUi( boolean postUI, DXCallbackListener callback )
	{
        this.map.runOnUiThread(new ListenerRunnable(this,callback));
		return true;
	}
	
	public void onBeforeBack( DXCallbackListener handler )
	{
		return;
	}
	
	/**
	 * The stack passes PopCallback, ExitCallback or PopRestoreCallback here. The pop completes
	 * only when an override calls handler.run, which this default does not do.
	 */
	public void onBeforeBackForced( boolean forced, DXCallbackListener handler )
	{
		return;
	}
}
