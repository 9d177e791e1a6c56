/*
 * Connects web-page JavaScript to native code as a Cordova plugin: execute maps each action string
 * to a handler that replies through the given CallbackContext. Commands from the page
 * (postMessage, invokeCallback, web-view timeouts) are turned into DXCommandArgument objects and
 * handed to the delegate captured in initialize, so initialize must run before those actions.
 * Native code reaches the page by returning the fragment's queued commands on request, or by
 * pushing maps to the callback kept by addMessageListener.
 */
package com.velsanix.wktinterface.plugins.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.foundation.utils.ParamCodec;
import com.velsanix.foundation.utils.SignatureUtils;
import com.velsanix.foundation.utils.StringCodec;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.wktinterface.CallbackContext;
import com.velsanix.wktinterface.CordovaFragment;
import com.velsanix.wktinterface.CordovaInterface;
import com.velsanix.wktinterface.CordovaPlugin;
import com.velsanix.wktinterface.CordovaWebView;
import com.velsanix.wktinterface.PluginResult;
import com.velsanix.wktinterface.PluginResult.Status;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js桥接实现
 * 
 */
@SuppressLint("NewApi")
public class JSBridge extends CordovaPlugin {

	/**
	 * Set from the activity in initialize; used only to look up the input method service.
	 */
	Context mContext;
    public static final String TAG = "BuildingList";
    
	/**
	 * JS监听的消息回调
	 */
	private CallbackContext watchMessageCallback = null;
	/**
	 * Only the latest addMessageListener callback is kept; each new one replaces the previous
	 * listener.
	 */
	private final Object watchMessageCallbackLock = new Object();

	/**
	 * Null until initialize runs; every forward checks it first, so commands are dropped rather
	 * than failing when it is absent.
	 */
	public DXCommandInvokeDelegate mReceiveCommandDelegate;

	/**
	 * Public and assigned outside this class; while it is null, getCommandQueue reports an empty
	 * list and pageInitFinished has no effect.
	 */
	public CordovaFragment mFragment = null;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        Log.d(TAG, "JSBridge initialize");
		super.initialize(cordova, webView);
		mContext = cordova.getActivity();
		mReceiveCommandDelegate = cordova.getCommonInvokeInterface();
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Known actions return true even when no result is sent; only unrecognized ones return
		// false so Cordova can report them.
		if (action.equals("addMessageListener")) {
			this.watchMessageCallback = callbackContext;
		} else if (action.equals("getCommandQueue")) {
			getCommandQueue(args, callbackContext);
		} else if (action.equals("getEnvironmentParam")
				|| action.equals("isChangingBuilding")) {
			// accepted without sending a result
		} else if (action.equals("encode")) {
			// The key is optional and stays empty when only the text argument is supplied.
			String key = "";
			if (args.length() > 1) {
				key = args.getString(1);
			}
			String encoded = StringCodec.encode(args.getString(0), key);
			callbackContext.sendPluginResult(new PluginResult(Status.OK,
					encoded));
		} else if (action.equals("decode")) {
			String key = "";
			if (args.length() > 1) {
				key = args.getString(1);
			}
			String decoded = StringCodec.decode(args.getString(0), key);
			callbackContext.sendPluginResult(new PluginResult(Status.OK,
					decoded));
		} else if (action.equals("postMessage")) {
			postMessage(args, callbackContext);
		} else if (action.equals("invokeCallback")) {
			invokeCallback(args, callbackContext);
			// args.get(0) throws JSONException when args is empty; the keyboard is hidden only
			// after the callback has been forwarded.
			if("searchPageCallback".equalsIgnoreCase(args.get(0).toString())){
				//隐藏软键盘
				hiddenSoftKeyboard();
			}
		} else if (action.equals("signatureRequest")) {
			signatureRequest(args, callbackContext);
		}else if (action.equals("getBuildingListDataByNative")){
			getBuildingListDataByNative(args, callbackContext);
	   } else {
			return false;
		}
		return true;
	}

	public void getBuildingListDataByNative(JSONArray args,CallbackContext callbackContext){
		JSONObject jsonObject = new JSONObject();
		
		try {
			// The whole cached building list is returned under "result"; a put failure is only
			// logged and an empty object is still sent.
			jsonObject.put("result", DataLoader.getInstance().buildingListData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,jsonObject));
		
	}
	
	/**
	 * Converts each queued command into a JSON object of its bundle entries as strings plus
	 * "method"; for example funcName "zoom" with bundle {level: 3} gives
	 * [{"level":"3","method":"zoom"}], which is then encoded with ParamCodec.
	 */
	public void getCommandQueue(JSONArray args, CallbackContext callbackContext) {
		JSONObject jsonObject = new JSONObject();
		try {
			String commandData = "[]";
			if (mFragment != null) {
				List<DXCommandArgument> queue = mFragment.commandInvokeDelegate
						.getCommandQueue();
				// A null queue returns without sending any result, unlike a missing fragment,
				// which sends an encoded "[]".
				if (queue == null) {
					return;
				}
				JSONArray jsonArr = new JSONArray();
				for (DXCommandArgument command : queue) {
					JSONObject json = new JSONObject();
					for(String key : command.bundle.keySet()){
						json.put(key, command.bundle.get(key).toString());
					}
					// Written after the bundle entries, so it overrides any bundle key also named
					// "method".
					json.put("method", command.funcName);
					jsonArr.put(json);
				}
				commandData = jsonArr.toString();
			}
			jsonObject.put("commandList",ParamCodec.encode(commandData));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.OK, jsonObject));
	}

	public void signatureRequest(JSONArray args, CallbackContext callbackContext) {
		// Missing arguments fall back to "post", an empty parameter string and fingerprint "0";
		// the parameter is decoded before it is signed.
		String method = args.optString(0, "post");
		String rawParam = args.optString(1, "");
		String fingerPrint = args.optString(2, "0");
		String param = ParamCodec.decode(rawParam);
		String sig = SignatureUtils.createSignature(method, param, fingerPrint);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.OK, jsonObject));
	}

	@Override
	public Object onMessage(String id, Object data) {
		// Handle Message
        if(id.equals("onWebviewTimeOut")){
            DXCommandArgument arg = DXCommandArgument
                    .createWithFuncName("onWebviewTimeOut");
            if(mReceiveCommandDelegate != null){
                mReceiveCommandDelegate.onReceiveCommand(arg);
            }
        }
		return null;
	}
	
	public void postMessage(JSONArray args, CallbackContext callbackContext) {
		// The second argument is a ParamCodec-encoded JSON string, and the first argument then
		// overwrites the function name.
		DXCommandArgument arg = DXCommandArgument
				.parseFromJsonString(ParamCodec
						.decode(args.optString(1, "")));
		arg.funcName = args.optString(0);
		if (mReceiveCommandDelegate != null) {
			mReceiveCommandDelegate.onReceiveCommand(arg);
		}
		if (arg.funcName.equals("pageInitFinished")) {
			// Captured in a final local so the handler uses the fragment as it was when the
			// message arrived.
			final CordovaFragment tempFragment = this.mFragment;
			if (tempFragment == null) {
				return;
			}
			// The no-argument Handler binds to the current thread's Looper, so onPageInitFinished
			// runs later on that looper, after postMessage returns.
			Handler handler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					tempFragment.onPageInitFinished();
				}
			};
			handler.obtainMessage(0, arg).sendToTarget();
		}
	}

	public void invokeCallback(JSONArray args, CallbackContext callbackContext) {
		DXCommandArgument arg = DXCommandArgument
				.parseFromJsonString(ParamCodec
						.decode(args.optString(1, "")));
		// The JavaScript callback name travels as the "callbackName" parameter, while the function
		// name is fixed so receivers see every callback as one command.
		arg.funcName = "invokeCallback";
		arg.setParam("callbackName", args.optString(0));
		if (mReceiveCommandDelegate != null) {
			mReceiveCommandDelegate.onReceiveCommand(arg);
		}
	}

	/**
	 * Each value is sent through toString(); keepCallback leaves the listener open for later
	 * pushes, and any exception is only printed, so true is returned whether or not anything was
	 * delivered.
	 */
	public boolean onMessageTransmitted(Map<String, Object> message) {

		if (watchMessageCallback != null) {

			try {
				JSONObject jsonObject = new JSONObject();
				for (String key : message.keySet()) {
					jsonObject.put(key, message.get(key).toString());
				}

				PluginResult pr = new PluginResult(PluginResult.Status.OK,
						jsonObject);
				pr.setKeepCallback(true);
				watchMessageCallback.sendPluginResult(pr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return true;
	}
	/**
	 * 隐藏输入法
	 * 
	 * @param imm
	 */
	public void hiddenSoftKeyboard(InputMethodManager imm) {
		if (null != imm) {
			// Hiding needs the token of the focused view; with no focused view nothing happens.
			View focus = cordova.getActivity().getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}
	public void hiddenSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		hiddenSoftKeyboard(imm);
	}
}
