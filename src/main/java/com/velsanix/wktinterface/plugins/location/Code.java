/*
 * String status codes passed back to callers of the location plugin. 1xx codes report failures
 * such as bad parameters, missing position, disabled WiFi or BLE, and failed downloads. 2xx codes
 * report progress and success, 300 marks stopping, and 603 and 604 report entering and leaving a
 * geofence. The fields are public static and not final, so any code can reassign them.
 */
package com.velsanix.wktinterface.plugins.location;

public class Code {
	/**
	 * 错误的参数调用
	 */
	public static String sendFail = "101";
	/**
	 * 没有获取到用户位置
	 */
	public static String noLocation = "102";
	/**
	 * 登录未成功（未连接）
	 */
	public static String disConnected = "103";
	/**
	 * 下载指纹文件失败
	 */
	public static String DOWNLOADE_FINGERPRINT_FAILED = "104";
	/**
	 * 下载Mac Ip mapping关系表的文件失败
	 */
	public static String DOWNLOADE_MACLIST_FAILED = "105";
	/**
	 * wifi没有开启
	 */
	public static String WIFINotEnabled = "106";
	/**
	 * ble没有开启
	 */
	public static String BLENotEnabled = "107";
	/**
	 * 没有经纬度等信息
	 */
	public static String MSG_PED_ERROR = "108";
	/**
	 * WIFI和BLE都没有开启
	 */
	public static String WIFIBLENOTEnable = "109";

	/**
	 * 正在定位
	 */
	public static String isLocating = "200";
	/**
	 * 请求成功
	 */
	public static String sendOk = "201";
	/**
	 * 设置成功
	 */
	public static String setOk = "202";
	/**
	 * 下载文件成功（两个文件都下载，即车站图、和mapping关系文件）
	 */
	public static String downloadOK = "203";
	/**
	 * 表示离线文件下载完成，并提供了modelID来标示离线文件组
	 */
	public static String MSG_DOWNLOADE_COMPLETE = "204";
	/**
	 * 表示采集开始
	 */
	public static String startTest = "205";
	/***
	 * 当前信息采集完成，应该用户自动结束记录的情况
	 */
	public static String testComplete = "206";
	/**
	 * 泛指“定位返回数据”成功，如室内、室外数据
	 */
	public static String SUCCESS = "220";
	/**
	 * 车站门口定位的成功码
	 */
	public static String OUTDOOR_SUCCESS = "221";
	/**
	 * 表示走动一步
	 */
	public static String stepAdd = "223";
	/**
	 * 停止定位
	 */
	public static String returnOk = "300";
	/**
	 * Shares "300" with returnOk, so a receiver comparing the string cannot tell the two apart.
	 */
	public static String locationEnd = "300";
	/**
	 * 进入围栏
	 */
	public static String enter_geo = "603";
	/**
	 * 离开围栏
	 */
	public static String exit_geo = "604";

}
