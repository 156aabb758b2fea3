/*
 * Drives the login panel in the host activity's left menu. It prefills a masked saved phone and
 * password, checks the input, and posts the phone with an MD5 digest of the password to the login
 * URL. On success it logs into the chat server through EMChatManager with the returned userId and
 * hxPassWord, then saves the session. onClick starts the flow, loadDatas sends the request, the
 * callBack field handles the reply and chatlogin finishes it; they share fields such as phone,
 * maskNumber, userZhangHao, token and progressDialog. The host must be an IndexActivity, since
 * several paths cast mContext to it.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.PersonalAboutusActivity;
import com.calranor.shibei.activity.PersonalForgetPswdActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalRegisterActivity;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.db.DataBaseUtil1;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.AnimationCustumUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件描述：登录页
 */
@SuppressLint("InflateParams")
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	private Activity mContext;
	private View currentView;
	private EditText et_pwd, et_user;
	private ImageView iv_qq, iv_sina, iv_wechat,delete_phone;
	private Button btn_login, btn_phone, btn_password;
	private ImageButton see_password;
	private boolean bo = true;
	private CircleImage civ_touxiang;
	/**
	 * Shown by loadDatas and dismissed on every reply path of callBack and chatlogin, so the
	 * spinner always ends whether login succeeds or fails.
	 */
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog2;
	//注册和忘记密码
	private TextView registerTxt, forgetPswdTxt;
	/**
	 * userZhangHao is the phone number actually sent to the server; chatlogin saves it as the
	 * username and uses it as the key for the local avatar row.
	 */
	private String pwd,userId,userZhangHao;
	private String uid = "";
	private ShareUtils shareUtils;
	/**
	 * phone holds the saved username and maskNumber its masked form shown in et_user; a field
	 * still equal to maskNumber means the user did not edit it, so the real phone is sent instead.
	 */
	private String phone = "",token,avatar,maskNumber = "",userNick,userHxPwd;
	private String openType;
	private String openId;
	private String openToken = "";
	private LinearLayout ll_about_shibei;
	/**
	 * True while the password is hidden; each tap on login_btn_password flips it together with the
	 * transformation method.
	 */
	private boolean f = true;
	private boolean isLogin = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// shareUtils must be created before initView, because initView reads the saved username
		// and password from it.
		currentView = inflater.inflate(R.layout.p_left_menu_login, null);
		shareUtils = new ShareUtils(mContext);
		String username = shareUtils.getUsername(); 
		initView(currentView);
		initListener();
		//根据保存的用户名显示头像
		if (!TextUtils.isEmpty(username) && username.length() == 11) {
			String queryTouXiang = DataBaseUtil1.getInstance(getActivity())
					.queryTouXiang(username);
			if (!TextUtils.isEmpty(queryTouXiang)) {
				imageLoader.displayImage(ImageURLUtil.getRealURLPath(queryTouXiang),
						civ_touxiang, ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
			}
		}
		// A non-empty saved access token means a session already exists, so the left menu is
		// replaced with PersonalFragment instead of showing the login form.
		if (shareUtils.getAccessToken() != null && !shareUtils.getAccessToken().equals("")){
			((IndexActivity) mContext).changeLeftMenuPage(new PersonalFragment());
		}
		return currentView;
	}

	private void initView(View view) {
		ll_about_shibei = view.findViewById(R.id.ll_about_shibei);
		btn_phone = view.findViewById(R.id.login_btn_phone);
		btn_password = view.findViewById(R.id.login_btn_password);
		delete_phone = view.findViewById(R.id.delete_phone);
		see_password = view.findViewById(R.id.see_password);
		registerTxt = view.findViewById(R.id.registerTxt);
		forgetPswdTxt = view.findViewById(R.id.forgetPswdTxt);
		et_pwd = view.findViewById(R.id.person_et_pwd);
		et_user = view.findViewById(R.id.person_et_user);
		iv_qq = view.findViewById(R.id.qqImg);
		iv_sina = view.findViewById(R.id.weiboImg);
		iv_wechat = view.findViewById(R.id.weichatImg);
		btn_login = view.findViewById(R.id.person_btn_login);
		civ_touxiang = view.findViewById(R.id.civ_touxiang);
		// Prefills when either a saved username or a saved password exists; the masking needs a
		// phone of at least 7 characters, e.g. 13812345678 becomes 138****5678.
		if (!shareUtils.getUsername().equals("") || !shareUtils.getPwd().equals("")) {
			phone = shareUtils.getUsername();
			if (phone!=null && !phone.isEmpty()){
				maskNumber = phone.substring(0,3)+"****"+phone.substring(7,phone.length());
				et_user.setText(maskNumber);
			}
			et_pwd.setText(shareUtils.getPwd());
		}
	}

	/**
	 * 软键盘回车键收起键盘
	 */
    View.OnKeyListener onkey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // The key action is not checked, so both the press and the release of Enter hide the
            // keyboard, and returning true consumes them so no newline reaches the field.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                return true;
            }
            return false;
        }

    };

	/**
	 * 初始化监听
	 */
	private void initListener() {
		et_pwd.setOnKeyListener(onkey);
		et_user.setOnKeyListener(onkey);
		iv_qq.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		iv_wechat.setOnClickListener(this);
		ll_about_shibei.setOnClickListener(this);
		btn_password.setOnClickListener(this);
		registerTxt.setOnClickListener(this);
		forgetPswdTxt.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
		et_user.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// At exactly 11 characters the avatar saved for that number is loaded from the
				// local database; any other length reloads the avatar view with an empty address
				// through the same config.
				if (s.length() == 11){
					String queryTouXiang = DataBaseUtil1.getInstance(getActivity())
							.queryTouXiang(s.toString());
					if (!TextUtils.isEmpty(queryTouXiang)) {
						imageLoader.displayImage(ImageURLUtil.getRealURLPath(queryTouXiang),
								civ_touxiang,
								ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
					}
				}else {
					imageLoader.displayImage("", civ_touxiang, ImageLoaderConfigUtil
							.getIndexActivityHeaderConfig());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Opens the standalone login activity.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, PersonalLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens IndexActivity and passes sexFlag as an intent extra.
	 */
	public static void actionStart(Context context, int sexFlag) {
		Intent intent = new Intent(context, IndexActivity.class);
		intent.putExtra("sexFlag", sexFlag);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.weichatImg:
				AnimationCustumUtils.StartViewClickAnim(iv_wechat);
				((IndexActivity) mContext).loginWEIXIN();
				break;
			case R.id.weiboImg:
				AnimationCustumUtils.StartViewClickAnim(iv_sina);
				((IndexActivity) mContext).loginWEIBO();
				break;
			case R.id.qqImg:
				AnimationCustumUtils.StartViewClickAnim(iv_qq);
				((IndexActivity) mContext).loginQQ();
				break;
			case R.id.ll_about_shibei:
				PersonalAboutusActivity.actionStart(mContext);
				break;
			case R.id.login_btn_phone:
				// Clears both the field and the saved username, so the masked prefill is not
				// restored on the next creation.
				et_user.setText("");
				shareUtils.setUsername("");
				break;
			case R.id.login_btn_password:
					// The eye icon is changed on see_password while the click is handled on
					// btn_password; the cursor is moved to the end after each switch so typing
					// continues after the last character.
					if (f) {
						see_password.setBackgroundResource(R.drawable.eye2);
						//将输入的内容变成可见的密码
						et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						//切换后将EditText光标置于末尾
						et_pwd.setSelection(et_pwd.getText().toString().length());
						f = false;
					}else {
						see_password.setBackgroundResource(R.drawable.eye);
						String s = et_pwd.getText().toString();

						et_pwd.setSelection(s.length());
						et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
						//切换后将EditText光标置于末尾
						et_pwd.setSelection(et_pwd.getText().toString().length());
						et_pwd.postInvalidate();
						f = true;
					}
				break;
			case R.id.person_btn_login:
				// Checks run in order: empty fields, then an untouched masked number (sent as the
				// saved phone with no length check), then a typed mobile number, which also needs
				// a password of 6 to 20 characters.
				if (et_user.getText().toString().equals("")
						|| et_pwd.getText().toString().equals("")) {
					Toast.makeText(mContext, "手机号或密码错误", Toast.LENGTH_SHORT).show();
				} else if (maskNumber.equals(et_user.getText().toString().trim())){
					CommonTools.HideInput(mContext);
					loadDatas(phone);
				} else if (isMobile(et_user.getText().toString())) {
					if (et_pwd.getText().toString().length() >= 6
							&& et_pwd.getText().toString().length() <= 20){
						loadDatas(et_user.getText().toString().trim());
				     }else {
					Toast.makeText(mContext, "密码长度在6-20个字符之间",
							Toast.LENGTH_SHORT).show();
				   }
					
				} else {
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.registerTxt:
				((IndexActivity) mContext).closeLeftMenu();
				PersonalRegisterActivity.actionStart(mContext);
				break;
			case R.id.forgetPswdTxt:
				PersonalForgetPswdActivity.actionStart(mContext);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	private void loadDatas(String phone) {
		progressDialog = ProgressDialog.show(mContext, "", "登录中，请稍后...");
		progressDialog.setCancelable(true);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("channelId", shareUtils.getChannelId());
		jsonObject.put("deviceType", 3);
		// Picks the phone to send: the saved phone only when one exists and the field still shows
		// its mask, otherwise the trimmed field text.
		if (phone!=null && !phone.isEmpty()){
			if (maskNumber.equals(et_user.getText().toString())){
				jsonObject.put("phone", phone);
			}else {
				jsonObject.put("phone", et_user.getText().toString().trim());
			}
		}else {
			jsonObject.put("phone",et_user.getText().toString().trim());
		}
		userZhangHao = jsonObject.getString("phone");

		// Only the MD5 digest of the password goes to the server; the plain text is kept in pwd
		// later and stored locally on chat login success.
		jsonObject.put("password", new MD5FileNameGenerator().generate(et_pwd.getText().toString()));
		HttpHelper.needloginPost1(PropUtil.getProperty("personalLoginUrl"), mContext,
				jsonObject.toJSONString(), callBack);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.cancel();
		}
		if (progressDialog2 != null) {
			progressDialog2.cancel();
		}
	}

	public static boolean isMobile(String str) {
		Pattern p;
		Matcher m;
		boolean b;
		p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * Handles the login reply: data carries accessToken, userId, avatar, username and hxPassWord,
	 * and a non-empty hxPassWord is required to continue to the chat login.
	 */
	private HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {

			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 收起软键盘
			imm.hideSoftInputFromWindow(btn_login.getWindowToken(), 0);

			if (data != null) {
				// An edited field overwrites userZhangHao with the untrimmed text, while a masked
				// field keeps the phone chosen in loadDatas.
				if (!maskNumber.equals(et_user.getText().toString())){
					userZhangHao = et_user.getText().toString();
				}
				// msg is parsed as JSON, and a data value of "success" sets the shared
				// isIndexNoLogin flag to 1.
				if (JSON.parseObject(msg).getString("data").equals("success")) {
					PublicStatic.isIndexNoLogin = 1;
				}
				// 登录成功后返回token到app.
				token = data.getString("accessToken");
				// The values are only kept in fields here; they are written to shareUtils in
				// chatlogin once the chat login also succeeds.
				userId = data.getString("userId");
				avatar = data.getString("avatar");
				userNick = data.getString("username");
				pwd = et_pwd.getText().toString().trim();
				userHxPwd = data.getString("hxPassWord");
				if (userHxPwd!=null && !userHxPwd.equals("")){
					chatlogin(userId,userHxPwd);
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.toastShort(mContext, "登录失败");
				}

			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				ToastUtils.toastShort(mContext, "网络访问出错！");
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// For code -7 the saved access token is cleared before the server message is shown.
			if (code == -7) {
				shareUtils.setAccessToken("");
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ToastUtils.toastShort(mContext, msg);


		}
	};

	// 绑定设备
	@SuppressWarnings("unchecked")
	public void bindSheBei(Context mContext) {
		LogUtil.d("绑定设备", "PushReceive");
		// Sends the MAC address, channel id, fixed deviceType 3 and device IMEI to the
		// personalLoginUrl2 endpoint, and on a "success" data value sets the same isIndexNoLogin
		// flag as the login reply.
		JSONObject param = new JSONObject();
		param.put("mac", shareUtils.getMAC());
		param.put("channelId", shareUtils.getChannelId());
		param.put("deviceType", 3);
		param.put("imei", BaseApplication.getInstance().getDeviceIMEI());
		HttpHelper.needloginPost(PropUtil.getProperty("personalLoginUrl2"),
				mContext, param.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						if (JSON.parseObject(msg).getString("data")
								.equals("success")) {
							PublicStatic.isIndexNoLogin = 1;
							LogUtil.e("--------------", "绑定设别成功！！！");
						}
						inputMethodManager.hideSoftInputFromWindow(
								et_pwd.getWindowToken(), 0);
						inputMethodManager.hideSoftInputFromWindow(
								et_user.getWindowToken(), 0);

					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
					}
				});
	}

	// 登录环信
	public void chatlogin(final String hxUesrName, final String hxUserPws) {

		LogUtil.e("-0--=", "1");
		LogUtil.e("--=-", hxUesrName);
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(hxUesrName, hxUserPws,
				new EMCallBack() {
					@Override
					public void onSuccess() {
						LogUtil.e("-0--=", "2");
						BaseApplication.getInstance().setUserName(hxUesrName);
						BaseApplication.getInstance().setPassword(hxUserPws);
						isLogin = true;
						hideKeyBoard();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						PublicStatic.isRefreshDynamic = 1;
						// Persists the phone, token, userId, plain password, avatar and nickname
						// together, then event 1 tells listeners to refresh the header avatar.
						shareUtils.setUsername(userZhangHao);
						shareUtils.setLoginInfoDatas1(token,userId,pwd,avatar,userNick,userZhangHao);
						// 更新右上角头像
						EventBusUtils.sendEventBusLoginMsg(1);
						// The toast and the local avatar insert are posted to the UI thread
						// instead of running directly in this callback.
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								ToastUtils.toastLong(mContext, "登录成功");
								DataBaseUtil1 instance = DataBaseUtil1
										.getInstance(getActivity());
								instance.insertWhenNoData(
										userZhangHao, avatar);
							}
						});
						// 加载所有本地会话
						try {
							// If loading conversations throws, the method returns early and the
							// nickname update below is skipped.
							EMChatManager.getInstance().loadAllConversations();
							LogUtil.e("-0--=", "3");
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// 获取当前用户的nickname并更新到聊天服务器
						BaseApplication.currentUserNick = shareUtils
								.getnickName();
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										BaseApplication.currentUserNick.trim());
						if (!updatenick) {
							LogUtil.e("-0--=", "4");
							Log.e("LoginActivity", "update current user nick fail");
						}

					}

					@Override
					public void onProgress(int progress, String status) {
						LogUtil.e("-0--=", "5");
					}

					@Override
					public void onError(int code, String message) {
						LogUtil.e("-0--=", "6" + message);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								ToastUtils.toastLong(mContext, "登录失败");
							}
						});
						// A failed chat login clears the saved login data through
						// setExitLoginInfoDatas, even though the HTTP login had succeeded.
						shareUtils.setExitLoginInfoDatas();
						isLogin = false;
					}
				});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling here and in onDestroy ensures a dialog still showing when the fragment stops
		// does not stay on screen.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		if (progressDialog2 != null) {
			progressDialog2.cancel();
		}
	}

	// 收起键盘
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses btn_login's window token, so the keyboard is hidden for the window holding this
		// fragment's views.
		imm.hideSoftInputFromWindow(btn_login.getWindowToken(), 0);
	}

}
