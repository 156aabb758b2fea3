/*
 * Sends a JSON body to the app server as a signed POST that may be RSA-encrypted, and turns the
 * reply into HttpCallBack calls. Each call puts the access token, MAC and IMEI from ShareUtils
 * into headers, adds a sign of the plaintext body and the API version code to the URL, and runs
 * asynchronously. When Constants.isEncode is set the reply is decrypted, then parsed and routed by
 * its state field: 1 succeeds, -7 fails and sets PublicStatic.login, and any other value fails
 * with the server's msg. Transport errors and empty replies both report status -5.
 */
package com.calranor.shibei.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.http.builder.PostStringBuilder;
import com.calranor.shibei.http.callback.StringCallback;
import com.calranor.shibei.http.https.OkHttpUtils;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.RSAUtils;
import com.calranor.shibei.util.tools.LogUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;

public class HttpHelper {
	/**
	 * Shared by all calls and reloaded from ShareUtils at the start of every request, so it holds
	 * the token of the latest call.
	 */
	private static String Accesstoken;
	/**
	 * 访问网络时的返回值的标签
	 */
	private static String TAG_STATE   =  "state";
	private static String TAG_MSG     =  "msg";
	private static String TAG_DATA    =  "data";
	
	
	/**
	 * Posts data to SERVER_URL()+path. It logs the path and the plaintext body first; apart from
	 * that it matches needloginPost1.
	 */
	public static void needloginPost(String path,Context context,String data,final HttpCallBack callBack){
		// Null or whitespace-only bodies become "", so "  " is signed and encrypted as an empty
		// string.
		if(data==null ||data.trim().length()==0){
			data = "";
		}
		LogUtil.i("TAG1", path);
		LogUtil.i("TAG1", data);
		String newData = enCode(data);
		
		ShareUtils shareUtils = new ShareUtils(context);
		Accesstoken = shareUtils.getAccessToken();
		PostStringBuilder param = OkHttpUtils.postString();
		
		param.addHeader("ACCESS_TOKEN", Accesstoken);
		param.addHeader("mac", shareUtils.getMAC());
		param.addHeader("imei", shareUtils.getIMEI());
		
		String url = Constants.SERVER_URL()+path;
		// The sign is computed from the plaintext data, not from newData, which is what goes out
		// as the body and may be encrypted.
		url += "?sign="+new MD5FileNameGenerator().generate(data);
		url += "&vercode="+Constants.API_VERCODE;
		
		param.content(newData);
		param.mediaType(MediaType.parse("application/json; charset=utf-8"));
		param.url(url).build().execute(new StringCallback(){


			
			@Override
			public void onError(Request request, Exception e) {
				callBack.onFailure(-5, "网络异常，请稍后重试",
						null);
			}

			@Override
			public void onResponse(String json) {
				if (json == null || json.length() == 0) {
					callBack.onFailure(-5, "网络访问失败",
							null);
				}else {
					String decoderKeyData = parseData(json);
					JSONObject 	jsonObject = JSON.parseObject(decoderKeyData.trim());
					LogUtil.i("TAG1", jsonObject.toJSONString());
					// fastjson's getIntValue gives 0 when state is missing, so such a reply goes
					// to the generic failure branch.
					int state = jsonObject.getIntValue(TAG_STATE);
					if (state == 1) {
						JSONObject resObj = null;
						try{
							// A data value that cannot be read as an object leaves resObj null.
							// The success message passed on is the whole decrypted reply, not its
							// msg field.
							resObj = jsonObject.getJSONObject(TAG_DATA);
						}catch(Exception e){
							
						}
						callBack.onSuccess(state, decoderKeyData.trim(), resObj);
					} else if (state == -7) {
						// The callback runs before PublicStatic.login is set to 1, so it still
						// sees the flag's earlier value.
						callBack.onFailure(-7,
								"请重新登录", null);
						PublicStatic.login = 1;
					} else {
						JSONObject resObj = null;
						try {
							resObj = jsonObject.getJSONObject(TAG_DATA);
						} catch (Exception e) {

						}
						callBack.onFailure(state, jsonObject.getString(TAG_MSG),
								resObj);
					}
				}
				
			}});
	}
	
	
	/**
	 * Same request building and reply routing as needloginPost, without logging the path and body.
	 */
	public static void needloginPost1(String path,Context context,String data,final HttpCallBack callBack){
		if(data==null ||data.trim().length()==0){
			data = "";
		}
		String newData = enCode(data);
		
		ShareUtils shareUtils = new ShareUtils(context);
		Accesstoken = shareUtils.getAccessToken();
		PostStringBuilder param = OkHttpUtils.postString();
		param.addHeader("ACCESS_TOKEN", Accesstoken);
		param.addHeader("mac", shareUtils.getMAC());
		param.addHeader("imei", shareUtils.getIMEI());
		param.mediaType(MediaType.parse("application/json; charset=utf-8"));
		param.content(newData);
		String url = Constants.SERVER_URL()+path;
		url += "?sign="+new MD5FileNameGenerator().generate(data);
		url += "&vercode="+Constants.API_VERCODE;
				
		param
		.url(url)
		.build()
		.execute(new StringCallback(){


			@Override
			public void onError(Request request, Exception e) {
				callBack.onFailure(-5, "网络异常，请稍后重试",
						null);
			}

			@Override
			public void onResponse(String json) {
				if (json == null || json.length() == 0) {
					callBack.onFailure(-5, "网络访问失败",
							null);
				}else {
					String decoderKeyData = parseData(json);
					JSONObject 	jsonObject = JSON.parseObject(decoderKeyData.trim());
					LogUtil.i("TAG1", jsonObject.toJSONString());
					int state = jsonObject.getIntValue(TAG_STATE);
					if (state == 1) {
						JSONObject resObj = null;
						try{
							resObj = jsonObject.getJSONObject(TAG_DATA);
						}catch(Exception e){
							
						}
						callBack.onSuccess(state, decoderKeyData.trim(), resObj);
					} else if (state == -7) {
						callBack.onFailure(-7,
								"请重新登录", null);
						PublicStatic.login = 1;
					} else {
						JSONObject resObj = null;
						try {
							resObj = jsonObject.getJSONObject(TAG_DATA);
						} catch (Exception e) {

						}
						callBack.onFailure(state, jsonObject.getString(TAG_MSG),
								resObj);
					}
				}
				
			}
			
		});
		
	}
	
	/**
	 * Returns the input unchanged when encryption is off. If RSA encryption throws, the stack
	 * trace is printed and the plaintext is used as the body.
	 */
	private  static String  enCode(String newData){
			if (Constants.isEncode){
				try {
					newData = RSAUtils.encryptByPublicKey(newData);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return newData;
		
	}
	
	/**
	 * Counterpart of enCode for replies: decrypts with the private key when isEncode is set, and
	 * falls back to the raw text if decryption throws.
	 */
	private static String parseData(String newData){
		if (Constants.isEncode){
			try {
				newData = RSAUtils.decryptByPrivateKey(newData);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return newData;
	
}
	


}
