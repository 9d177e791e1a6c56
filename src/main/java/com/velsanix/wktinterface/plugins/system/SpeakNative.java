/*
 * Exposes text-to-speech and music-stream volume control to the web layer through execute, which
 * dispatches on the action string. The speak action creates one TextToSpeech engine on first use,
 * keeps it in a field, and reuses it in later speak and cancel calls. The volume actions ask the
 * AudioManager afresh on each call. Each call stores its CallbackContext, and only init and
 * getSystemVolume send a result through it.
 */
package com.velsanix.wktinterface.plugins.system;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.wktinterface.CallbackContext;
import com.velsanix.wktinterface.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakNative extends CordovaPlugin {
	private CallbackContext callbackContext = null;
	/**
	 * Static, so it is shared by all instances; it records whether the last silence request muted
	 * or restored the stream.
	 */
	private static boolean silenced = false;
	private TextToSpeech tts = null;
	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if (action.equals("init")) {
			// Replies with the current music volume as a percent of its maximum.
			this.callbackContext.success(getSystemVolume());
		} else if (action.equals("speak")) {

				// When speaking is disabled the text is dropped, yet execute still returns true
				// and sends no callback.
				if (DataLoader.getInstance().isSpeakEnabled()) {
					final String text = args.getJSONObject(0).getString("text");
					if (tts == null) {
						// The engine binds after this call returns: the first text is spoken once it is ready.
						tts = new TextToSpeech(cordova.getActivity(), new TextToSpeech.OnInitListener() {
							public void onInit(int status) {
								tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
							}
						});
					}
					// For later calls this is the only speak. QUEUE_FLUSH cuts off any text still
					// playing.
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
				}

		} else if (action.equals("cancel")) {
			// A cancel sent before any speak finds no engine and does nothing.
			if (tts != null) {
				tts.stop();
			}
		} else if (action.equals("silence")) {
			silence(args.getJSONObject(0));
		} else if (action.equals("setSystemVolume")) {
			// Takes a fraction of the maximum, not a percent: 0.5 with a maximum of 15 sets index
			// 7.
			setSystemVolume(args.getDouble(0));
		} else if (action.equals("getSystemVolume")) {

			this.callbackContext.success(getSystemVolume());
		} else {

			// Returning false tells the caller this action was not handled.
			return false;
		}
		return true;
	}
	public void setSystemVolume(double num) {
		AudioManager audio = (AudioManager) cordova.getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,
				(int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * num),
				0);
	}

	public int getSystemVolume() {
		AudioManager audio = (AudioManager) cordova.getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The current music volume as a truncated percent of its maximum: 7 of 15 gives 46.
		return (int) ((float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max * 100);
	}

	/**
	 * 系统静音和恢复正常状态
	 *
	 * @param silence
	 *            ；silence：true为静音，false为恢复正常（systemVolume）
	 */
	public void silence(JSONObject silence) {
		AudioManager am = (AudioManager) cordova.getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		// systemVolume is taken as an absolute volume index, not a percent.
		int volume = 0;
		try {
			// A missing "silence" or "systemVolume" key throws, and the exception is only logged
			// below, with no callback sent.
			if (silence.getBoolean("silence")) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						0);
				silenced = true;
			} else {
				volume = silence.getInt("systemVolume");
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						volume, 0);
				silenced = false;
			}
		} catch (JSONException e) {
			Log.e("speak", "silence err");
			e.printStackTrace();
		}

	}
}
