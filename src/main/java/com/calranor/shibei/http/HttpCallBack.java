/*
 * Receives a request's outcome as a status, a message and parsed data, split into success and
 * failure.
 */
package com.calranor.shibei.http;

import com.alibaba.fastjson.JSONObject;

public interface HttpCallBack {
	public void onSuccess(int status, String msg, JSONObject data);
	public void onFailure(int status, String msg, JSONObject data);
}
