/*
 * Carries one command: a function name, a base URL and a string-keyed parameter map. Factory
 * methods build it from a name, a callback name, a map or a JSON string, and typed getters return
 * a default when a value is missing or has another type. clone copies the map, and appendToUrl
 * renders the parameters as a query string.
 */
package com.velsanix.map.interfaces;

import com.velsanix.foundation.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class DXCommandArgument
{
	/**
	 * setParam stores only non-null values; parseFromJsonString and createWithFuncNameAndParam
	 * fill the map directly.
	 */
	public Map<String, Object> bundle = new HashMap<String, Object>();
	
	public String baseUrl = "";
	public String funcName = "";
	public static DXCommandArgument createWithFuncName(String name)
	{
		DXCommandArgument args = new DXCommandArgument();
		args.funcName = name;
		return args;
	}
	
	public static DXCommandArgument createWithCallback(String callbackName)
	{
		DXCommandArgument args = DXCommandArgument.createWithFuncName("invokeCallback");
		args.setParam("callbackName", callbackName);
	    return args;
	}
	
	public static DXCommandArgument createWithFuncNameAndParam(String name, Map<String, Object> map)
	{
		DXCommandArgument args = new DXCommandArgument();
		args.funcName = name;
		
		// map must be non-null; its entries, null values included, are copied into this argument's
		// own map.
		for (String key : map.keySet()) {
	        args.bundle.put(key, map.get(key));
        }
		return args;
	}

	public static DXCommandArgument parseFromUri(String uriString) {
		DXCommandArgument args = new DXCommandArgument();

		return args;
	}
	public static DXCommandArgument parseFromJsonString(String jsonString) {
		// An empty string is parsed as an empty object.
		if ("".equals(jsonString)) {
			jsonString = "{}";
		}
		DXCommandArgument args = new DXCommandArgument();
		args.bundle = JsonUtils.parseToMap(jsonString);
		return args;
	}
	public void setBaseUrl(String url)
	{
		baseUrl = url;
	}
	public DXCommandArgument setParam(String key, Object object)
	{
		// A null value is ignored, so this neither stores null nor removes an existing key.
		if (object != null)
			bundle.put(key, object);
		return this;
	}
	public Object getParam(String key) {
		return bundle.get(key);
	}
	
	public Object getParam(String key, Object defValue) {
		Object ret = defValue;
		try {
			Object obj = bundle.get(key);
			if (obj != null) {
				ret = (Double) obj;
			}

		} catch (Exception e) {
			
		}
		return ret;

	}
	public Double getDoubleParam(String key, double defValue) {
		Double ret = defValue;
		try {
			Object obj = bundle.get(key);
			if (obj != null) {
				// Only a stored Double is returned; e.g. an Integer 3 fails the cast, and the
				// default comes back.
				ret = (Double) obj;
			}

		} catch (Exception e) {
			
		}
		return ret;

	}
	public Float getFloatParam(String key, float defValue) {
		Float ret = defValue;
		try {
			Object obj = bundle.get(key);
			if (obj != null) {
				ret = (Float) obj;
			}

		} catch (Exception e) {
			
		}
		return ret;

	}

	public int getIntParam(String key, int defValue) {
		int ret = defValue;
		try {
			Object obj = bundle.get(key);
			if (obj != null) {
				// "12" gives 12, while "1.5" or a Double fall back to the default.
				if (obj instanceof String)
					ret = Integer.parseInt((String)obj);
				else if (obj instanceof Integer)
					ret = (Integer) obj;
			}

		} catch (Exception e) {
			
		}
		return ret;

	}

	public String getStringParam(String key, String defValue) {
		String ret = defValue;
		try {
			Object obj = bundle.get(key);
			if (obj != null) {
				// Any non-null value becomes its string form, e.g. Double 2.0 gives "2.0".
				ret = obj + "";
			}

		} catch (Exception e) {
			
		}
		return ret;

	}
	public void Parse(String url) {
		
	}
	@Override
	public DXCommandArgument clone() {
		DXCommandArgument args = new DXCommandArgument();
		// A new map with the same value objects, so changing the clone's map leaves the original's
		// untouched.
		for (String key : bundle.keySet()) {
	        args.bundle.put(key, bundle.get(key));
        }
		args.funcName = funcName;
		args.baseUrl = baseUrl;
		return args;
	}
	@Override
	public String toString()
	{
		return appendToUrl(baseUrl);
	}
	public String appendToUrl(String url) {
		String str = url == null ? "" : url;
		// Separator: none for an empty url, & if it has both ? and =, ? if it has no ?; e.g. "p"
		// with {a=1} gives "p?a=1", and "p?x=1" gives "p?x=1&a=1".
		if (str.length() == 0) {
			
		} else if (str.indexOf("?") >= 0 && str.indexOf("=") >= 0) {
			str += "&";
		} else if (str.indexOf("?") < 0) {
			str += "?";
		}
		
		if (bundle.size() > 0) {
			for (String key : bundle.keySet()) {
				str = str + key + "=" + bundle.get(key) + "&";
			}
			// Drops the loop's trailing &; values are not encoded and follow HashMap order, and an
			// empty bundle turns "p" into "p?".
			str = str.substring(0, str.length() - 1);
		}
		
		return str;
		

	}
}
