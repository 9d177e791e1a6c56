package com.velsanix.map.interfaces;

import android.content.Context;

/**
 * Text-to-speech playback: initialize before speaking and unInitialize to release.
 */
public interface IDXTTSController {
	/**
	 * 初始化TTS语音播放设备
	 */
	void initSpeechSynthesizer();
	
	/**
	 * 初始化自身
	 * @param context
	 */
	void initialize(Context context);
	
	/**
	 * 释放自身
	 */
	void unInitialize();
	
	/**
	 * 播放语音
	 * @param message
	 */
	void startSpeaking(String message);
	
	/**
	 * 停止语音播放
	 */
	void stopSpeaking();
}
