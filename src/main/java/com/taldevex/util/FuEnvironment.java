package com.taldevex.util;

import com.taldevex.model.FuBaseModel;

import java.util.HashMap;

public class FuEnvironment {
/**
 * Host and port of the passport and login servers: the system property "taldevex.host", else
 * the written address.
 */
public static final String host = System.getProperty("taldevex.host", "203.0.113.10:8080");
/**
 * getOAURL returns this same base address. It ends with a slash, so paths are appended directly.
 */
public static final String url = "http://" + host + "/internal/";

	public String getOAURL(){
		return url;
	}

	public static final String KEY_ENVIRONMENT_STAFF_MODEL = "KEY_ENVIRONMENT_STAFF_MODEL";
	public static final String KEY_ENVIRONMENT_ENTERPRISE = "KEY_ENVIRONMENT_ENTERPRISE";
	public static final String KEY_ENVIRONMENT_ACCESS_KEY = "KEY_ENVIRONMENT_ACCESS_KEY";
	/**
	 * One map shared by every instance for the life of the process. A put replaces any model
	 * stored under the same key.
	 */
	public static final HashMap<String, FuBaseModel> environment = new HashMap<String, FuBaseModel>();
	
}
