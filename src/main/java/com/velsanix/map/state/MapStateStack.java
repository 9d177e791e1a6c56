/*
 * Keeps the ordered list of MapState objects, with the last entry as the active screen, plus a
 * name-to-state registry filled by putState. Pushes look states up by name and call onLeave and
 * then onPush. Pops either remove the top entry directly (popState, forced goBackInternal) or ask
 * the top state's onBeforeBackForced or postCallbackToUi to run a callback object that finishes
 * the removal later. Results reach callers through ResultHandler messages, and currentState holds
 * the state last pushed or left on top by a pop.
 */
package com.velsanix.map.state;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.map.core.MapFragmentHolder;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.util.ArrayList;
import java.util.HashMap;

public class MapStateStack extends MapFragmentHolder {

    private String currentTag = "";
    /**
     * Package visible so the callback classes can remove the top entry; index size-1 is the active
     * state.
     */
    ArrayList<MapState> stateStack = new ArrayList<MapState>();
    /**
     * A registry only: a name must be put here before pushState can find it, and the same instance
     * is reused on every push.
     */
    private HashMap<String,MapState> statesByName = new HashMap<String,MapState>();
    MapState currentState = null;

    /**
     * Told only when a back request arrives with one state or none.
     */
    StackSizeListener sizeListener = null;
    
    public void setSizeListener(StackSizeListener stackSizeListener)
    {
    	this.sizeListener = stackSizeListener;
    }

    protected ViewControllerCache viewControllerCache = null;

    public MapStateStack()
    {
        this.currentState = null;
        // The cache keeps a back reference to this stack to reach the map fragment and activity
        // status.
        this.viewControllerCache = new ViewControllerCache();
        this.viewControllerCache.setStack(this);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
    public ViewControllerCache getViewControllerCache()
    {
        return this.viewControllerCache;
    }

    public void putState( String stateName, MapState state )
    {
        this.statesByName.put(stateName, state);
    }

    /**
     * 重置所有的 state
     * 
     */
    public void reset()
    {
        this.currentState = null;
        // Clears the registry too, so every state must be put again before it can be pushed.
        this.stateStack.clear();
        this.statesByName.clear();
    }

    /**
     * 把一个 state 作为 current 状态入栈
     */
    public MapState pushState( String stateName )
    {
        return this.pushStateWithArgument(stateName, null);
    }

    public MapState pushStateWithArgument( String stateName, DXCommandArgument arg )
    {
        Log.e("DXMapApi", "pushMapState:" + stateName);
        // Unknown names return null and leave both the list and currentState as they were.
        MapState state = this.statesByName.get(stateName);
        if ( null == state )
            return null;

        if (null != this.currentState) {
            // The old top is told to leave before the new one is pushed; the same argument,
            // possibly null, goes to both hooks.
            this.currentState.onLeave(arg);
        }

        this.currentState = state;
        // Duplicates are allowed: pushing a name already on the stack adds the same instance a
        // second time.
        this.stateStack.add(state);
        this.currentState.onPush(arg);
        Log.e("DXMapApi", "pushMapState:OK");
        return this.currentState;
    }
    
    public void popToState( String stateName )
    {
        if ( 0 == this.stateStack.size() )
            return ;

        // Compared by the top state's stateName field, not by its registry key.
        String popStateName = stateStack.get( this.stateStack.size() - 1 ).stateName;
        if ( stateName.equals(popStateName) ) {
        	return ;
        }
        
        // Only the top state is popped here, and the pop is finished by a PopToStateCallback
        // carrying the target name.
        this.popStateWithCallback( false, new PopToStateCallback( this,stateName ) );
    }

    
    public void popToStateWithCallback( String stateName,DXCallbackListener listener )
    {
        if ( 0 == this.stateStack.size() )
            return ;

        String popStateName = stateStack.get( this.stateStack.size() - 1 ).stateName;

        if ( stateName.equals(popStateName) ) {
        	// When the target is already on top, the listener runs at once with null and
        	// synchronously, so it must be non-null here.
        	listener.run( null );
        	return ;
        }
        
        this.popStateWithCallback( false, new PopToStateListenerCallback( this,stateName,listener ) );
    }
    
    /** 某个 state 出栈
     */
    public void popStateWithCallback( boolean forced, DXCallbackListener listener ) {
        // An empty stack does nothing, and the listener is never run.
        if ( 0 == this.stateStack.size() )
            return ;

        if ( this.stateStack.size() == 1 ) {
            // With one state left, popping means leaving the app. The top state gets an
            // ExitCallback carrying an onExitApp command with ret 0, which later clears cached web
            // views.
            DXCommandArgument cmd = DXCommandArgument.createWithCallback( "onExitApp" );
            cmd.setParam( "ret",0 );
            
            MapState exitState = this.stateStack.get( this.stateStack.size() - 1 );
            if ( null != exitState) {
                exitState.onBeforeBackForced(forced, new ExitCallback(this, exitState, listener, cmd));
            }

            return ;
        } else {
            MapState toPopState = this.stateStack.get(this.stateStack.size() - 1);
            if (null == toPopState)
                return;

            // Removal waits for the state's hook to run PopCallback, so the stack is unchanged
            // when this method returns.
            toPopState.onBeforeBackForced(forced, new PopCallback(this, toPopState, listener));
        }
    }
    
    /**
     * An immediate, synchronous pop whose only hook is onExit, and it never removes the last
     * state. Unlike goBackInternal, it neither shows the new top's view controller nor calls
     * onDetach.
     */
    public void popState() {
        if ( null == stateStack )
            return ;

        if ( stateStack.size() <= 1 )
            return ;

        MapState toPopState = this.stateStack.get(this.stateStack.size() - 1);
        if (null == toPopState)
            return;

        toPopState.onExit();

        this.stateStack.remove(this.stateStack.size() - 1);
        this.currentState = this.stateStack.get(this.stateStack.size() - 1);
    }

   

    /**
     * Pops the top state with forced set, then pushes it again by its stateName through the
     * registry once PopRestoreCallback runs. This works even with one state, in which case
     * currentState is briefly null.
     */
    public void popStateRestoring( DXCallbackListener listener ) {
    	
    	
        if ( 0 == this.stateStack.size() )
            return ;

        MapState popState = this.stateStack.get(this.stateStack.size() - 1);
        if (null == popState)
            return;

        popState.onBeforeBackForced(true, new PopRestoreCallback(this, popState, listener));
    }
    
    public int getStackSize()
    {
    	return this.stateStack.size();
    }
    public MapState getCurrentState()
    {
        return this.currentState;
    }
    
    public void goBack()
    {
    	this.goBackInternal(false, true, null );
    }

    public void goBackWithCallback( DXCallbackListener handler )
    {
        this.goBackInternal(false, true, handler );
    }
    
    public void goBackForced( boolean forced, DXCallbackListener handler )
    {
        this.goBackInternal(forced, true, handler );
    }

    /**
     * Posts the result to a fresh ResultHandler, so the callback runs on the calling thread's
     * looper after this method returns.
     */
    void sendResult( DXCommandArgument cmd, DXCallbackListener callback  )
    {
        ResultHandler handler = new ResultHandler( this,callback );
        handler.obtainMessage(0, cmd).sendToTarget();
    }

    /**
     * go back method
     */
    public void goBackInternal( boolean forced, boolean postUI, DXCallbackListener handler )
    {
    	// With a single state, or none, nothing is popped, and the size listener gets the size.
    	// The handler is never called on this path.
    	if ( this.stateStack.size() <= 1 ) {

            if ( null != this.sizeListener )
            	this.sizeListener.onStackSizeChanged(this.stateStack.size());
            
            return ;
        }
    	
	    // Captured before the pop for the unforced path: with 3 states, PopCountCallback later
	    // reports 3 while the forced path below reports 2.
	    int pageCount = this.stateStack.size();    
	    MapState exitState = this.stateStack.get( this.stateStack.size() - 1 );
	    
	    // Unforced: the pop happens later, when the top state's UI-thread queue runs
	    // PopCountCallback.
	    if( !forced ) {
	    	exitState.postCallbackToUi(postUI, new PopCountCallback( this, exitState, handler, pageCount ));
            return ;
	    }
        // Forced path order: onExit on the leaving state, removal, the new top showing its
        // controller, then onDetach on the old state.
        exitState.onExit();

        this.stateStack.remove(this.stateStack.size() - 1);
        this.currentState = this.stateStack.get(this.stateStack.size() - 1);
        this.currentState.showViewController( null );

        exitState.onDetach();
        
	    if ( null != handler ) {
	    	DXCommandArgument cmd = new DXCommandArgument();
                // Reports the size after the pop on this path.
                cmd.setParam("pageCount", this.stateStack.size());
                sendResult(cmd, handler);
	    }
    }

    /**
     * 把命令转交给当前的 state
     */
    public void handleCommand(DXCommandArgument cmd) {

        // Requires a current state; before the first push or after reset, currentState is null.
        if (cmd.funcName.equals("invokeCallback")) {
            this.currentState.postInvokeCallback(cmd);
        } else {
            this.currentState.handleCommand( cmd );
        }
    }
    
    /**
     * Empty here. MapState.dispatchCallback calls it, so what sending does is left to a subclass.
     */
    protected void sendStateCommand( String callbackName,DXCommandArgument cmd )
    {
    }

    /**
     * 通知当前的 MapState，地图导航相关的工作完毕
     *
     */
    public void notifyNavigationFinished()
    {
        // Sends onNavigationFinished synchronously to the current state, or drops it when there is
        // none. The base MapState handles no such funcName, so only a subclass reacts to it.
        if ( null != this.currentState ) {
            DXCommandArgument cmd =  DXCommandArgument.createWithFuncName("onNavigationFinished");
            this.currentState.handleCommand( cmd );
        }
    }
}
