/*
 * Sends actions that need a login, such as a like or a favourite, to the server as POST requests.
 * Each request carries a JSON body, the stored token in an ACCESS_TOKEN header, and a sign value
 * plus the version code in the query string. The token is read from ShareUtils once, in the
 * constructor. Requests go through xUtils HttpUtils, and its callback shows a toast and sets the
 * flag field that the methods return.
 */
package com.calranor.shibei.util.tools;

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
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.ToastUtils;

import org.apache.http.entity.StringEntity;

public class PersonActivityTools {
	private Context mContext;
	private static String TAG_STATE = "state";
	/**
	 * Set by the request callback: true when the server answers state 1, false on a network error,
	 * an empty body or any other state.
	 */
	private Boolean flag = false;
	private static String TAG_MSG = "msg";
    private ShareUtils su ;
    private String accessToken;
    public PersonActivityTools(Context mContext){
    	this.mContext=mContext;
		su = new ShareUtils(mContext);
		accessToken = su.getAccessToken();

    }

	/***
	 * 点赞，只提交帖子ID
	 *
	 * @param PostId
	 * @return
	 */
	public Boolean zan(String PostId, String zanUser, String zanUserName,
					   String type, int status) {
		JSONObject param = new JSONObject();
		String successTips = "成功点赞";
		// The leading comma matters because failure toasts join the server's msg with this text,
		// giving msg + ",点赞失败".
		String failTips = ",点赞失败";
		param.put("postId", PostId);
		needloginPost("/pushController/pushZan.json.json", accessToken,
				param.toJSONString(), successTips, failTips);
		return flag;
	}



	/***
	 * 收藏
	 *
	 * @param PostId
	 * @return
	 */
	public Boolean favorCommit(String PostId) {
		String successTips = "收藏成功";
		String failTips = ",收藏失败";
		JSONObject param = new JSONObject();
		param.put("postId", PostId);
		return needloginPost("/api/favor_add.json", accessToken,
				param.toJSONString(), successTips, failTips);

	}


	/***
	 * 需要登陆的数据处理
	 *
	 * @param path
	 * @param accessToken
	 * @param data
	 * @param successTips
	 *            成功提示
	 * @param failTips
	 *            失败提示
	 */
	public Boolean needloginPost(String path, String accessToken, String data, final String successTips, final String failTips) {
		// Null or blank data becomes "", so "  " is sent and signed as "".
		if (data == null || data.trim().length() == 0) {
			data = "";
		}
		RequestParams params = new RequestParams();
		// StringEntity can throw for an unknown charset. That is only logged, and the request is
		// then sent without a body.
		try {
			params.addHeader("ACCESS_TOKEN", accessToken);
			params.setBodyEntity(new StringEntity(data, Constants.CHARSET_NAME));
		} catch (Exception e) {
			Log.d("X", "UnsupportedEncodingException", e);
		}
		// The sign is computed over the exact body string, so data must not change after this
		// point or the sign and body would differ.
		String url = Constants.SERVER_URL + path;
		// 将签名放置到地址中
		url += "?sign="
				+ new MD5FileNameGenerator().generate(data);
		// 加入版本号
		url += "&vercode=" + Constants.API_VERCODE;
		// Each call uses a new HttpUtils, and the result arrives later through the callback.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toastShort(mContext,"网络异常，请检查网络");
						flag = false;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A null or blank response counts as a failure.
						if (responseInfo.result == null
								|| responseInfo.result.trim().length() == 0) {
							ToastUtils.toastShort(mContext, "网络访问失败");
							flag = false;
						} else {
							// getIntValue gives 0 when "state" is missing, so such a reply follows
							// the failure branch.
							JSONObject tempJson = JSON
									.parseObject(responseInfo.result.trim());
							int state = tempJson.getIntValue(TAG_STATE);
							String msg = tempJson.getString(TAG_MSG);
							if (state == 1) {
								ToastUtils.toastShort(mContext, successTips);
								flag = true;
							} else {
								flag = false;
								ToastUtils.toastShort(mContext, msg
										+ failTips);
							}
						}
					}
				});
		return flag;
	}

}
