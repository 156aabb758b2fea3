/*
 * Sends POST requests to the server and turns each reply into a call on an HttpCallBack. Every
 * public method optionally encrypts the body, adds the stored access token, MAC and IMEI as
 * headers, appends a sign and the API version to the URL, and sends the request asynchronously.
 * The reply is decrypted the same optional way and parsed as JSON, and its state field picks
 * onSuccess or onFailure. The methods differ in timeout, in which states they single out, in
 * failure text, and in side effects such as a login flag or opening the forgotten-password screen.
 */
package com.calranor.shibei.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calranor.shibei.activity.PersonalForgetPswdActivity;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.RSAUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 网络请求
 */
public class CopyOfHttpHelper {
	/**
	 * Set only by needloginPost, each call replacing the previous client; the other methods use a
	 * local one.
	 */
	private static HttpUtils mHttpUtils;
	/**
	 * Shared by all calls and overwritten on each one with the token read from ShareUtils just
	 * before sending.
	 */
	private static String Accesstoken;
	/**
	 * Keys of the reply JSON: an int state, a text message and an optional data object.
	 */
	private static  String TAG_STATE = "state";
	private static  String TAG_MSG = "msg";
	private static  String TAG_DATA = "data";
	

	/**
	 * @param path    请求接口url
	 * @param data    请求数据
	 * @param callBack    回调函数
	 */
	public static void needloginPost(String path, final Context context,String  data,final HttpCallBack callBack) {
		// 存储参数json字符串 
		if (data == null || data.trim().length() == 0) {
			// Null or blank data becomes "", so encryption and signing always get a non-null
			// string.
			data = "";
		}
		// With Constants.isEncode on, the body is RSA public-key ciphertext; if encryption throws,
		// the plain text is sent.
		String newData = enCode(data);
		ShareUtils shareUtils = new ShareUtils(context);
		Accesstoken = shareUtils.getAccessToken();
		RequestParams params = new RequestParams();
		try {
			params.addHeader("ACCESS_TOKEN",Accesstoken);
			params.addHeader("mac",shareUtils.getMAC());
			params.addHeader("imei",shareUtils.getIMEI());		
			// If the charset is unsupported, the exception is only logged and the request is still
			// sent without this body.
			params.setBodyEntity(new StringEntity(newData, Constants.CHARSET_NAME));			
		} catch (UnsupportedEncodingException e) {
			Log.d("X", "UnsupportedEncodingException", e);
		}
		String url = Constants.SERVER_URL + path;
		// The sign digests data before encryption, not the newData that is sent. Example: path
		// "a/b" gives SERVER_URL + "a/b?sign=" + digest + "&vercode=" + API_VERCODE.
		url += "?sign="+new MD5FileNameGenerator().generate(data);
		url += "&vercode="+Constants.API_VERCODE;
				

		// A fresh client with a 30000 ms connection timeout.
		mHttpUtils = new HttpUtils(30000);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			private String  decoderKeyData;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null
						&& responseInfo.result.length() != 0) {// 服务器返回数据
					// If decryption fails, parseData returns the text unchanged, so a plain reply
					// still parses.
					decoderKeyData = parseData(responseInfo.result);
					JSONObject json = JSON.parseObject(decoderKeyData.trim());
					LogUtil.i("TAG1", json.toJSONString());
					// fastjson's getIntValue gives 0 when "state" is absent, so such a reply falls
					// to the last branch.
					int state = json.getIntValue(TAG_STATE);
					if (state == 1) {
						JSONObject data = null ;
						// A missing data key leaves data null, and a non-object value throws and
						// is swallowed, so the callback can receive null.
						try {
							data = json.getJSONObject(TAG_DATA);
						} catch (Exception e1) {
							
						}
						callBack.onSuccess(state, decoderKeyData.trim(), data);
					} else if (state == -7) {						
						callBack.onFailure(-7, "请重新登录",null);	
						// The login flag is set after onFailure returns, so the callback still
						// sees the old value.
						PublicStatic.login=1;
						
					} else {
						JSONObject data = null;
						try {
							data = json.getJSONObject(TAG_DATA);
						} catch (Exception e1) {
							
						}
						// Any other state passes the server's msg together with any data object.
						callBack.onFailure(state, json.getString(TAG_MSG),data);
					}
				} else {
					// A null or empty body is reported like a network failure, with state -5.
					callBack.onFailure(-5, "网络访问失败",null);
				}
			}

			@Override
			public void onFailure(HttpException except, String msg) {
				try {
					// The library's error text is tried as RSA ciphertext; if decryption throws,
					// the raw text is passed on.
					msg=RSAUtils.decryptByPrivateKey(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.onFailure(-5, msg,null);
			}
		});
	}


	
	public static void needloginPost1(String path, final Context context,String  data,final HttpCallBack callBack) {
		// 存储参数json字符串 
		if (data == null || data.trim().length() == 0) {
			data = "";
		}
		String newData = enCode(data);
		ShareUtils shareUtils = new ShareUtils(context);
		Accesstoken = shareUtils.getAccessToken();
		RequestParams params = new RequestParams();
		try {
			params.addHeader("ACCESS_TOKEN",Accesstoken);
			params.addHeader("mac",shareUtils.getMAC());
			params.addHeader("imei",shareUtils.getIMEI());		
			params.setBodyEntity(new StringEntity(newData, Constants.CHARSET_NAME));			
		} catch (UnsupportedEncodingException e) {
			Log.d("X", "UnsupportedEncodingException", e);
		}
		String url = Constants.SERVER_URL + path;
		url += "?sign="+new MD5FileNameGenerator().generate(data);
		url += "&vercode="+Constants.API_VERCODE;

		// Default client; unlike needloginPost, this leaves the static field untouched.
		HttpUtils mHttpUtils = new HttpUtils();	
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			private String  decoderKeyData;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null
						&& responseInfo.result.length() != 0) {// 服务器返回数据
	
					decoderKeyData = parseData(responseInfo.result);
					JSONObject json = JSON.parseObject(decoderKeyData.trim());
					LogUtil.i("TAG_MSG",decoderKeyData.trim());
					int state = json.getIntValue(TAG_STATE);
					// State 1 is success; -5 passes a fixed text, 0 and any other state the
					// server's "msg".
					if (state == 1) {
						JSONObject data = null ;
						try {
							data = json.getJSONObject(TAG_DATA);
						} catch (Exception e1) {
							
						}
						callBack.onSuccess(state, decoderKeyData.trim(), data);
					} else if (state == 0) {						
						// Unlike needloginPost, failures here never pass the data object.
						callBack.onFailure(state, json.getString("msg"),null);						
					} else if (state == -5) {						
						callBack.onFailure(state, "无网络服务:请检查您的网络",null);						
					} else {
						callBack.onFailure(state, json.getString("msg"),null);
					}
				} else {
					callBack.onFailure(-5, "网络访问失败",null);
				}
			}

			@Override
			public void onFailure(HttpException except, String msg) { 
				// The library's error text is dropped in favour of a fixed message.
				callBack.onFailure(-5, "网络异常，请检查网络",null);
			}
		});
	}

	

	public static void needloginPost2(String path, final Context context,String  data,final HttpCallBack callBack) {
		// 存储参数json字符串 
		if (data == null || data.trim().length() == 0) {
			data = "";
		}
		String newData = enCode(data);
		ShareUtils shareUtils = new ShareUtils(context);
		Accesstoken = shareUtils.getAccessToken();
		RequestParams params = new RequestParams();
		try {
			params.addHeader("ACCESS_TOKEN",Accesstoken);
			params.addHeader("mac",shareUtils.getMAC());
			params.addHeader("imei",shareUtils.getIMEI());		
			params.setBodyEntity(new StringEntity(newData, Constants.CHARSET_NAME));			
		} catch (UnsupportedEncodingException e) {
			Log.d("X", "UnsupportedEncodingException", e);
		}
		String url = Constants.SERVER_URL + path;
		url += "?sign="+new MD5FileNameGenerator().generate(data);
		url += "&vercode="+Constants.API_VERCODE;
				

		HttpUtils mHttpUtils = new HttpUtils();	
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			private String  decoderKeyData;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null
						&& responseInfo.result.length() != 0) {// 服务器返回数据

					decoderKeyData = parseData(responseInfo.result);

					JSONObject json = JSON.parseObject(decoderKeyData.trim());
					LogUtil.i("TAG_MSG",decoderKeyData.trim());
					int state = json.getIntValue(TAG_STATE);
					if (state == 1) {
						JSONObject data = null ;
						try {
							data = json.getJSONObject(TAG_DATA);
						} catch (Exception e1) {
							
						}
						callBack.onSuccess(state, decoderKeyData.trim(), data);
					} else if (state == -7) {						
						callBack.onFailure(-7, "请重新登录",null);						
				} else {
						// Every state except 1 and -7, including 0, is reported with the same
						// fixed text, whatever msg the server sent.
						callBack.onFailure(state, "该账号已经被注册",null);						
						// Runs after onFailure returns, using the caller's context, so the screen
						// opens whatever the callback did.
						PersonalForgetPswdActivity.actionStart(context);//跳转到忘记密码页面
					}
				} else {
					callBack.onFailure(-5, "网络访问失败",null);
				}
			}

			@Override
			public void onFailure(HttpException except, String msg) { 
				callBack.onFailure(-5, "网络异常，请检查网络",null);
			}
		});
	}
	
	
	public static void needloginPost3(String path, final Context context,String  data,final HttpCallBack callBack) {
		// 存储参数json字符串 
		if (data == null || data.trim().length() == 0) {
			data = "";
		}
		String newData = enCode(data);
		ShareUtils shareUtils = new ShareUtils(context);
		Accesstoken = shareUtils.getAccessToken();
		RequestParams params = new RequestParams();
		try {
			params.addHeader("ACCESS_TOKEN",Accesstoken);
			params.addHeader("mac",shareUtils.getMAC());
			params.addHeader("imei",shareUtils.getIMEI());		
			params.setBodyEntity(new StringEntity(newData, Constants.CHARSET_NAME));			
		} catch (UnsupportedEncodingException e) {
			Log.d("X", "UnsupportedEncodingException", e);
		}
		String url = Constants.SERVER_URL + path;
		url += "?sign="+new MD5FileNameGenerator().generate(data);
		url += "&vercode="+Constants.API_VERCODE;

		// A separate default client for each call, like needloginPost1 and needloginPost2.
		HttpUtils mHttpUtils = new HttpUtils();	
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			private String  decoderKeyData;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null
						&& responseInfo.result.length() != 0) {// 服务器返回数据

					decoderKeyData = parseData(responseInfo.result);
					JSONObject json = JSON.parseObject(decoderKeyData.trim());
					LogUtil.i("TAG_MSG",decoderKeyData.trim());	
					
					int state = json.getIntValue(TAG_STATE);
					if (state == 1) {
						JSONObject data = null ;
						try {
							data = json.getJSONObject(TAG_DATA);
						} catch (Exception e1) {
							
						}
						callBack.onSuccess(state, decoderKeyData.trim(), data);
					} else {						
						// Any state other than 1 passes "msg" as text, then opens the
						// reset screen.
						callBack.onFailure(state, json.getString("msg"),null);						
						PersonalForgetPswdActivity.actionStart(context);//跳转到重置页面	
					}
				} else {
					callBack.onFailure(-5, "网络访问失败",null);
				}
			}

			@Override
			public void onFailure(HttpException except, String msg) { 
				callBack.onFailure(-5, "网络异常，请检查网络",null);
			}
		});
	}
	
	 /**
	  * Returns the input unchanged when isEncode is off or encryption throws; the error is only
	  * printed.
	  */
	 private static String  enCode(String newData){
		if(Constants.isEncode){
		  try {
			  newData= RSAUtils.encryptByPublicKey(newData);
			} catch (Exception e1) {				
				e1.printStackTrace();
			} 
		}
		 return newData;
		
	} 
	
	 /**
	  * Counterpart of enCode for replies: private-key decryption when isEncode is on, and the
	  * original text back on any failure.
	  */
	 private static String  parseData(String decoderKeyData){
			if(Constants.isEncode){
			  try {
				  decoderKeyData= RSAUtils.decryptByPrivateKey(decoderKeyData);
				} catch (Exception e1) {				
					e1.printStackTrace();
				} 
			} 
			 return decoderKeyData;
			
		} 
	
	
}
