/*
 * Holds process-wide settings for the web map pages in a singleton created on the first
 * getInstance call. createBaseBundle copies the settings as strings into a Bundle under fixed
 * keys. getBaseUrlFromCmd turns a relative page into a path in the SDK's local bundle folder,
 * appends the settings and device fields as query parameters, and lets the command add its own. It
 * signs the result only when the page given was already a web URL. The log level is not stored
 * here; it is read from and written to DataLoader.
 */
package com.velsanix.map.interfaces;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;

import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.foundation.utils.IndoorDataManager;
import com.velsanix.foundation.utils.SdkSettings;
import com.velsanix.foundation.utils.StringEncoder;
import com.velsanix.foundation.utils.UrlSigner;

import java.util.regex.Matcher;

@SuppressLint("NewApi")
public class DXWebMapViewParams {
	  private boolean mAutoNavigation=false;
	  private boolean mIsSimulate=false;
	  public boolean mShowShare=true;
	  private boolean mIsWebRes=true;
	  private boolean mDisableMapBottomBar=false;
	  private boolean mIsDepend=true;
	  private boolean mCanGoOut = false; //是否能切到室外导航
	  private String mToken="YOUR_TOKEN";
	  private String mBDID="";
	  private String mUserName;
	  private String mUserID;
	  private String mPhoneNumber;
	  private String mMainCss="main_blue";
	  private int mIpMode = 1;
	  private int mActivityId=1020;
	  private String mLocType="0";
	  public static DXWebMapViewParams _instance=null;
	  DXWebMapViewParams(){
		  	
	  }
	  public static DXWebMapViewParams getInstance(){
		  if(  _instance==null)
			  _instance=new DXWebMapViewParams();
		  return _instance; 
	  } 
	  
	  
	  public String getMainCss(){ return mMainCss;} 
	  public void setMainCss(String css){
		  // Only "main_red", in any case, is accepted; any other value, including the default
		  // main_blue, is ignored and the current theme stays.
		  if("main_red".equalsIgnoreCase(css)){
			  mMainCss=css;
		  }
	  }
	
	public String getBDID(){
		return mBDID;
	}
	  
	public void setBDID(String bdid){
		mBDID=bdid;
	}
	  
	public String getUserName(){
		return mUserName;
	}
	  
	public void setUserName(String username){
		mUserName=username;
	}
	  
	public String getUserID()
	{
		return mUserID;
	}
	public void setUserID(String userid){
		mUserID=userid;
	}
	public String getPhoneNumber()
	{
		return  mPhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber)
	{
		mPhoneNumber=phoneNumber;
	}
	public Boolean getAutoNavigation(){
		return mAutoNavigation;
	}
	public void setAutoNavigation(Boolean auto){
		  mAutoNavigation=auto;
	  }
	public Boolean getIsSimulate(){
		return mIsSimulate;
	}
	public void setIsSimulate(Boolean isSimulate){
		mIsSimulate=isSimulate;
	}
	public Boolean getIsWebRes(){
		return mIsWebRes;
	}
	public void setIsWebRes(Boolean isWebRes){
		mIsWebRes=isWebRes;
	}
	public String getToken(){
		return mToken;
	}
	public void setToken(String token){
		mToken=token;
	}
	
	public boolean getIsDepend() {
		return mIsDepend;
	}
	
	public void setIsDepend(boolean isDepend) {
		mIsDepend = isDepend;
	}
	public int getIpMode() {
		return mIpMode;
	}
	public void setIpMode(int ipMode) {
		mIpMode = ipMode;
	}
	public int getActivityId() {
		return mActivityId;
	}
	public void setActivityId(int activityId) {
		mActivityId = activityId;
	}
	
	public void setLogLevel(int logLevel){
		DataLoader.getInstance().setLogLevel(logLevel);
	}
	
	public int getLogLevel() {
		return DataLoader.getInstance().getLogLevel();
	}
	
	public boolean getCanGoOut() { return mCanGoOut;}
	
	public void setCanGoOut(boolean canGoOut) { mCanGoOut = canGoOut;}
	
	public String getLocType() { return mLocType;}
	
	public void setLocType(String locType) { mLocType = locType;}
	
	public Bundle createBaseBundle(String url){
		Bundle bundle = new Bundle();
		bundle.putString("page", url);
		bundle.putString("maincss", mMainCss);
		bundle.putString("bdid",mBDID);
		bundle.putString("simulate",mIsSimulate?"true":"false");
		bundle.putString("wbrs", mIsWebRes?"true":"false");
		bundle.putString("token", mToken);
		bundle.putString("auto", mAutoNavigation?"true":"false");
		// The log level is read live from DataLoader rather than from a field here.
		bundle.putString("logLevel", String.valueOf(DataLoader.getInstance().getLogLevel()));
		bundle.putString("depend", mIsDepend?"true":"false");
		bundle.putString("noMapBottomBar",mDisableMapBottomBar?"true":"false");
		// Unlike the other flags, showShare is sent as "1" or "0" instead of "true" or "false".
		bundle.putString("showShare",mShowShare?"1":"0");
		// Only the red theme adds showBuildingChange; with any other theme the key is absent
		// rather than "false".
		if("main_red".equalsIgnoreCase(mMainCss)){
			bundle.putString("showBuildingChange","true");
		}
		bundle.putString("userId", mUserID);
		bundle.putString("uplocType",mLocType);
		// String concatenation of the boolean yields "true" or "false".
		bundle.putString("canGoOut",""+mCanGoOut);
		return bundle;
	}
	
	public String getBaseUrlFromCmd(String url,DXCommandArgument cmd){
		String absoluteURL = url;
		// 判断url如果不是网络url，直接在前面拼接资源文件的路径
		Matcher matcher = Patterns.WEB_URL.matcher(absoluteURL);
		// WEB_URL must match the whole string; anything else counts as a relative page, and crypt
		// mode decides which local folder it is taken from.
		if (!matcher.matches()) {
			if(SdkSettings.getInstance().isCryptMode()) {
				absoluteURL = "file:///android_crypt_db/LocationSDK.bundle/" + url;
			} else {
				absoluteURL = "file:///android_asset/LocationSDK.bundle/"+url;
			}
			
		}
		
		// For example, "a.html" gets "?", "a.html?x=1" gets "&", and "a.html?" gets nothing, so
		// "bdid=" follows its "?" directly.
		if(absoluteURL.indexOf("?")>=0&&absoluteURL.indexOf("=")>=0){
			absoluteURL+="&";
		}
		else if(absoluteURL.indexOf("?")<0){
			absoluteURL+="?";
		}
		absoluteURL+="bdid="+mBDID.toString();
		absoluteURL+="&platform=android";
		absoluteURL+="&method="+(cmd!=null?cmd.funcName:"");
		absoluteURL+="&depend="+(mIsDepend?"true":"false");
		// The token here comes from SdkSettings, not from mToken, which only createBaseBundle
		// uses.
		absoluteURL+="&token="+SdkSettings.getInstance().getToken();
		absoluteURL+="&logLevel="+DataLoader.getInstance().getLogLevel();
		absoluteURL+="&deviceId="+ Build.SERIAL;
		absoluteURL+="&simulate="+(mIsSimulate?"true":"false");
		absoluteURL+="&wbrs="+(mIsWebRes?"true":"false");
		absoluteURL+="&auto="+(mAutoNavigation?"true":"false");
		absoluteURL+="&showToOutDoorBtn="+(mCanGoOut?"true":"false");
		absoluteURL+="&dm="+StringEncoder.encode(Build.DEVICE);
		// The command's own parameters come after the shared ones and before signing, so they are
		// part of the URL passed to the signer.
		if(cmd!=null){
			absoluteURL = cmd.appendToUrl(absoluteURL);
		}
		
		// The test uses the caller's url, not absoluteURL, so a relative page that was turned into
		// a file URL above is never signed.
		matcher = Patterns.WEB_URL.matcher(url);
		if (matcher.matches()) {
			long timestamp = System.currentTimeMillis();
			// 对url签名
			absoluteURL = UrlSigner.sign(absoluteURL, "get", "", IndoorDataManager.getInstance().accessKey, IndoorDataManager.getInstance().secretKey, timestamp);
		}
		return absoluteURL;
	}
}
