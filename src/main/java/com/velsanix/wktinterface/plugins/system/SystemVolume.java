/*
 * Handles a single action, setSystemVolume. It scales a fraction by the music stream's maximum
 * index, sets that index without showing any volume UI, and reports success. Any other action
 * returns false. For example, 0.4 with a maximum of 15 sets index 6.
 */
package com.velsanix.wktinterface.plugins.system;

import android.content.Context;
import android.media.AudioManager;

import com.velsanix.wktinterface.CallbackContext;
import com.velsanix.wktinterface.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class SystemVolume extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		if (action.equals("setSystemVolume")) {
			this.setSystemVolume(args.getDouble(0));
			callbackContext.success();
			return true;
		} else {
			return false;
		}

	}

	public void setSystemVolume(double num) {
		AudioManager audio = (AudioManager) cordova.getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * num),
				0);
	}
}
