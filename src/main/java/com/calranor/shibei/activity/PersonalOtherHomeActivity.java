/*
 * Shows another user's home page: it reads that user's id from the launching intent, fetches their
 * counts, nickname, avatar and follow state over HTTP, and hosts a content or info fragment below
 * that a radio group switches between. A loading dialog is shown in initView and cancelled by
 * either callback of the profile request. The isClick flag holds back chat, follow and list clicks
 * until the profile entity has arrived. The isAttentionBtnEnable flag and the attention icon's
 * enabled state keep follow requests from overlapping. Follow and special-follow changes go to two
 * other endpoints and update the cached entity.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.user.PersonHomeEntity;
import com.calranor.shibei.fragment.PersonalOtherContentFragment;
import com.calranor.shibei.fragment.PersonalOtherInfoFragment;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.hxChat.ui.ChatActivity;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements OnClickListener so that one onClick, dispatched by view id, handles the header
 * buttons, the count panels and the attention icon.
 */
public class PersonalOtherHomeActivity extends FragmentActivity implements
		OnClickListener {

	/** 标题栏 文本 **/
	private TextView headerTxt;

	/** 返回 按钮 **/
	private Button backBtn;

	/** 标题栏的 right 按钮 **/
	private Button sendBtn;

	/** 切换个人信息和动态 **/
	private RadioGroup radioGroup;

	/** 详情、发布内容  **/
	private RadioButton contentRBtn;

	/**
	 * Loading dialog created and shown in initView; either callback of loadInfoData cancels it.
	 */
	private Dialog mConnectServerDialog;
	/**
	 * Assigned in onCreate before initView runs, because initView builds the loading dialog with
	 * it; the HTTP callbacks also use it for toasts and requests.
	 */
	private Context context;

	/** 视图管理器 **/
	private FragmentManager manager;
	/** 事务管理 **/
	private FragmentTransaction tran;

	/** 昵称 **/
	private TextView pNickName;
	/** 头像 **/
	private CircleImage pTouxiang;

	/** 信息条数 **/
	private TextView infoCount;

	/** 关注人数 **/
	private TextView attentionCount;

	/** 粉丝人数 **/
	private TextView fansCount;

	/** 显示和设置点击打开内容页 **/
	private LinearLayout contentLinear;

	/** 显示和设置点击打开关注页 **/
	private LinearLayout attentionLinear;

	/** 显示和设置点击打开粉丝页 **/
	private LinearLayout fansLinear;

	/**
	 * Log tag used when logging the viewed user's id.
	 */
	protected static final String TAG = "PersonalOtherHomeActivity";

	/** 信息 **/
	private String infoStr;

	/** 关注人数 **/
	private String attentionStr;

	/** 粉丝人数 **/
	private String fansStr;

	/** 加载是否完数据 **/
	private boolean isClick = false;

	/** 关注是否可以点击 **/
	private boolean isAttentionBtnEnable = true;

	/**
	 * Shared ImageLoader singleton, fetched once in onCreate and used for the avatar.
	 */
	private ImageLoader imageLoader;

	/**
	 * Avatar display options, picked from the response's "sex" field just before the avatar loads.
	 */
	private DisplayImageOptions config;
	/**
	 * Id of the user being viewed, from the intent extra "userId"; it goes into the profile
	 * request and into every fragment this screen creates.
	 */
	private String otherUserIdD = null;
	/**
	 * Stays null until the profile request succeeds with data; click paths that read it are gated
	 * by isClick.
	 */
	private PersonHomeEntity pernalHomeEntity;

	/**
	 * Shows follow state 0, 1 or 2 as one of three drawables; it is disabled while a follow dialog
	 * or request is pending.
	 */
	private ImageView attentionState;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.p_other_home);
		AppManager.getInstance().addActivity(this);

		// Requires the launching intent to carry extras, which actionStart supplies.
		otherUserIdD = getIntent().getExtras().getString("userId");
		context = this;
		imageLoader = ImageLoader.getInstance();
		initView();
		initListener();
		loadInfoData();
		manager = getSupportFragmentManager();
		// Kept in a field, but the radio listener replaces it with a new transaction on each
		// switch, because a committed transaction cannot be reused.
		tran = manager.beginTransaction();
		PersonalOtherContentFragment rightFragment = new PersonalOtherContentFragment();
		rightFragment.setval(otherUserIdD);
		LogUtil.i(TAG, "otherUserIdD:　" + otherUserIdD);
		// The content fragment is shown first; here it gets the id only through setval, while the
		// radio listener also attaches an arguments bundle.
		tran.replace(R.id.content, rightFragment);
		// commitAllowingStateLoss lets the commit go through even if the activity's state has
		// already been saved.
		tran.commitAllowingStateLoss();
	}

	/** 初始化控件 **/
	private void initView() {
		// Stays on screen until the profile request answers, whether it succeeds or fails.
		mConnectServerDialog = DialogUtil.getLoginDialog(context, "加载中...");
		mConnectServerDialog.show();

		contentRBtn = (RadioButton) findViewById(R.id.contentRBtn);
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		sendBtn = (Button) findViewById(R.id.settingBtn);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		pNickName = (TextView) findViewById(R.id.pNickName);
		contentLinear = (LinearLayout) findViewById(R.id.contentLinear);
		attentionLinear = (LinearLayout) findViewById(R.id.attentionLinear);
		fansLinear = (LinearLayout) findViewById(R.id.fansLinear);
		infoCount = (TextView) findViewById(R.id.infoCount);
		attentionCount = (TextView) findViewById(R.id.attentionCount);
		fansCount = (TextView) findViewById(R.id.fansCount);
		pTouxiang = (CircleImage) findViewById(R.id.pTouxiang);
		attentionState = (ImageView) findViewById(R.id.attentionState);
		headerTxt.setText("个人主页");
		sendBtn.setBackgroundColor(Color.TRANSPARENT);
		sendBtn.setCompoundDrawables(null, null, null, null);// 去掉图标
		sendBtn.setText("私聊");

		// Press feedback is given to the two header buttons, the attention and fans panels and the
		// attention icon; the content panel does not get it.
		CommonTools.setPressStyle(sendBtn);
		CommonTools.setPressStyle(backBtn);
		CommonTools.setPressStyle(attentionLinear);
		CommonTools.setPressStyle(fansLinear);
		CommonTools.setPressStyle(attentionState);

	}

	/** 给控件设置监听事件  **/
	private void initListener() {
		// A fresh fragment is built on every check change and replaces whatever sits in
		// R.id.content; the bundle passes the id under "otherID".
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 每次切换都开启新的事务
						tran = manager.beginTransaction();
						Bundle bundle = new Bundle();
						bundle.putString("otherID", otherUserIdD);

						switch (checkedId) {
						case R.id.personalInfoRBtn:
							PersonalOtherInfoFragment leftFragement = new PersonalOtherInfoFragment();
							leftFragement.setArguments(bundle);
							leftFragement.setval(otherUserIdD);
							tran.replace(R.id.content, leftFragement);
							break;
						case R.id.contentRBtn:
							PersonalOtherContentFragment rightFragment = new PersonalOtherContentFragment();
							rightFragment.setval(otherUserIdD);
							rightFragment.setArguments(bundle);
							LogUtil.i(TAG, "otherUserIdD:　" + otherUserIdD);
							tran.replace(R.id.content, rightFragment);
							break;
						// Any other id adds nothing, but the empty transaction is still committed
						// below.
						default:
							break;
						}
						tran.commitAllowingStateLoss();
					}
				});
		// Every one of these views goes to this.onClick.
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		contentLinear.setOnClickListener(this);
		attentionLinear.setOnClickListener(this);
		fansLinear.setOnClickListener(this);
		attentionState.setOnClickListener(this);
	}

	/** 加载个人信息 **/
	private void loadInfoData() {

		// The request body is a single field, {"userId": otherUserIdD}, posted to the URL stored
		// under "personalOtherHomeUrl2".
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", otherUserIdD);

		HttpHelper.needloginPost(
				PropUtil.getProperty("personalOtherHomeUrl2"), context,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// Both 1 and 200 count as success; any other code here only closes the
						// loading dialog.
						if (1 == code || 200 == code) {
							if (data != null && !data.equals("")) {
								pernalHomeEntity = FastJsonUtil.getObject(
										data.toJSONString(),
										PersonHomeEntity.class);
								// The counts are kept as strings so onClick can compare them with
								// "0"; for example, getFansNum() 0 becomes "0" and the fans panel
								// then shows a toast and does not open the list.
								infoStr = pernalHomeEntity.getViewpointNum()
										+ "";
								infoCount.setText(infoStr);
								attentionStr = pernalHomeEntity.getAttentionNum()
										+ "";
								attentionCount.setText(attentionStr);
								fansStr = pernalHomeEntity.getFansNum() + "";
								fansCount.setText(fansStr);

								pNickName.setText(pernalHomeEntity.getUsername());
								// Set only here, once the entity is filled, which unlocks the
								// click handlers.
								isClick = true;
								// 判断是“他的”还是“她的”
								int sex = pernalHomeEntity.getSex();
								// Only 0 selects the male label; any other value selects the
								// female one.
								if (sex == 0) {
									contentRBtn.setText("他的动态");
								} else {
									contentRBtn.setText("她的动态");
								}
								// 头像

								if (data.getString("sex").equals("0")) {
									config = ImageLoaderConfigUtil
											.getToXiangMenConfig();
								} else {
									config = ImageLoaderConfigUtil
											.getToXiangWoMenConfig();
								}
								// The avatar path goes through ImageURLUtil.getRealURLPath before
								// it is loaded.
								imageLoader.displayImage(
										ImageURLUtil.getRealURLPath(data
												.getString("avatar")),
										pTouxiang, config);
								// 判断是否是：已经关注，互相关注,未关注
								if (pernalHomeEntity.getIsFocus() == 0) {
									attentionState
											.setImageResource(R.drawable.p_add_attention);
								} else if (pernalHomeEntity.getIsFocus() == 1) {
									attentionState
											.setImageResource(R.drawable.p_had_attention);
								} else if (pernalHomeEntity.getIsFocus() == 2) {
									attentionState
											.setImageResource(R.drawable.p_eachother_attention);
								}
							}

						}
						// Runs after every onSuccess, whatever the code was.
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}

					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
					}
				});

	}

	/** 加载特别关注 **/
	private void loadVattentionData(final String userId, final String username,
			final int isFocus) {
		// Posts userId and isFocus to "personalOtherHomeUrl"; 1 sets special follow and 0 clears
		// it, and the result is stored as isSpecial, not isFocus.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);

		HttpHelper.needloginPost(
				PropUtil.getProperty("personalOtherHomeUrl"), context,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// Both callbacks reset the flag and re-enable the icon, which
						// showAttentionDialog or onClick turned off before the request.
						isAttentionBtnEnable = true;
						attentionState.setEnabled(true);
						if (isFocus == 1) {
							ToastUtils.toastShort(context, "特别关注\"" + username
									+ "\"成功！");
						} else {
							ToastUtils.toastShort(context, "取消特别关注\""
									+ username + "\"成功！");
						}
						// Only the cached special flag changes, so the next dialog shows the right
						// buttons; the icon is left as it is.
						pernalHomeEntity.setIsSpecial(isFocus);
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						isAttentionBtnEnable = true;
						attentionState.setEnabled(true);
						// Code -7 is treated as not logged in and opens the login screen.
						if (code == -7) {
							PersonalLoginActivity.actionStart(context);
							ToastUtils.toastShort(context, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(context, "特别关注\"" + username
									+ "\"失败！");
						}
					}
				});

	}

	/** 加载关注 **/
	private void loadAttentionData(final String userId, final String username,
			final int isFocus) {
		// Posts the same body shape to "personalOtherHomeUrl1" to follow (1) or unfollow (0).
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);

		HttpHelper.needloginPost(
				PropUtil.getProperty("personalOtherHomeUrl1"), context,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						isAttentionBtnEnable = true;
						// The icon follows the state the server sends back. Following someone who
						// already follows you sends 1, and the server can answer 2, which shows
						// the mutual icon.
						int serverIsFocus = data.getIntValue("isFocus");
						attentionState.setEnabled(true);
						if (isFocus == 1) {
							ToastUtils.toastShort(context, "关注\"" + username
									+ "\"成功！");
						} else {
							ToastUtils.toastShort(context, "取消关注\""
									+ username + "\"成功！");
						}
						// isFocus：0：未关注，1：已关注，2：互相关注
						if (serverIsFocus == 0) {
							attentionState
									.setImageResource(R.drawable.p_add_attention);
						} else if (serverIsFocus == 1) {
							attentionState
									.setImageResource(R.drawable.p_had_attention);
						} else if (serverIsFocus == 2) {
							attentionState
									.setImageResource(R.drawable.p_eachother_attention);
						}
						// The entity stores the requested 0 or 1, not serverIsFocus;
						// showAttentionDialog only checks whether it is 0.
						pernalHomeEntity.setIsFocus(isFocus);
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						isAttentionBtnEnable = true;
						attentionState.setEnabled(true);
						if (code == -7) {
							PersonalLoginActivity.actionStart(context);
							ToastUtils.toastShort(context, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(context, "关注\"" + username
									+ "\"失败！");
						}
					}
				});

	}

	/** 显示关注的对话框 **/
	private void showAttentionDialog() {
		// The dialog and its views are inflated again each time the icon is tapped.
		View view = LayoutInflater.from(context).inflate(
				R.layout.p_fans_attention_state, null);
		Button vAttentionBtn = (Button) view.findViewById(R.id.vAttentionBtn);
		// The special-follow option is hidden when the user is already specially followed.
		if (pernalHomeEntity.getIsSpecial() == 1) {
			vAttentionBtn.setVisibility(View.GONE);
		} else {
			vAttentionBtn.setVisibility(View.VISIBLE);
		}
		Button cancelAttentionBtn = (Button) view
				.findViewById(R.id.cancelAttentionBtn);
		// The label matches the branch taken by this button's click handler below.
		if (pernalHomeEntity.getIsSpecial() == 1) {
			cancelAttentionBtn.setText("取消特别关注");
		} else {
			cancelAttentionBtn.setText("取消关注");
		}

		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

		final Dialog dialog = new Dialog(context, R.style.no_border_dialog);

		dialog.setContentView(view);
		setDialogSize(dialog);

		// The icon is re-enabled on dismiss only when no request was started; if one was, that
		// request's callbacks re-enable it.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (isAttentionBtnEnable) {
					attentionState.setEnabled(true);
				}
			}
		});

		// 如果没有关注此人，直接去关注此人
		if (pernalHomeEntity.getIsFocus() == 0) {
			// If the user is not followed yet, the follow request is sent at once. The dialog is
			// never shown, so its dismiss listener never runs and loadAttentionData's callbacks
			// restore the icon.
			isAttentionBtnEnable = false;
			loadAttentionData(pernalHomeEntity.getUserId(),
					pernalHomeEntity.getUsername(), 1);
		} else {
			// State 1 or 2 shows the options dialog instead.
			dialog.show();
		}

		vAttentionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before dismiss so the dismiss listener leaves the icon
				// disabled while the request runs.
				isAttentionBtnEnable = false;
				loadVattentionData(pernalHomeEntity.getUserId(),
						pernalHomeEntity.getUsername(), 1);
				dialog.dismiss();
			}
		});

		cancelAttentionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isAttentionBtnEnable = false;
				// 取消特别关注
				if (pernalHomeEntity.getIsSpecial() == 1) {
					loadVattentionData(pernalHomeEntity.getUserId(),
							pernalHomeEntity.getUsername(), 0);
				} else {
					loadAttentionData(pernalHomeEntity.getUserId(),
							pernalHomeEntity.getUsername(), 0);
				}
				dialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No request is sent, so the flag is set to let the dismiss listener re-enable the
				// icon.
				isAttentionBtnEnable = true;
				dialog.dismiss();
			}
		});

	}

	/** 设置Dialog对话框大小 **/
	private void setDialogSize(Dialog dg) {
		// The dialog is pinned to the bottom edge, spans the full screen width and leaves the
		// screen behind it undimmed.
		Window dialogWindow = dg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
		// The screen width is in pixels and is copied into the window's layout params.
		int width = d.getWidth(); // 宽度=屏幕宽度
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}

	/** 友盟统计 在onResume()方法中加入 **/
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session tracks when this
		// screen is in the foreground.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the AppManager list it joined in onCreate.
		AppManager.getInstance().killActivity(this);
	}

	// actionStart 入口
	public static void actionStart(Context context, String userId) {
		// FLAG_ACTIVITY_NEW_TASK allows this to start from a context that is not an activity.
		Intent intent = new Intent(context, PersonalOtherHomeActivity.class);
		intent.putExtra("userId", userId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.settingBtn:
			// Chat needs the chat SDK login and a loaded profile, since it passes the entity's id,
			// name and avatar.
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				if (isClick) {
					ChatActivity.actionStart(
							context,
							pernalHomeEntity.getUserId(),
							pernalHomeEntity.getUsername(),
							// avatar
							pernalHomeEntity.getAvatar());
				} else {
					ToastUtils.toastShort(context, "请等待加载完数据后点击");
				}
			} else {
				ToastUtils.toastShort(this, "您还未登录，请先登录！");
			}
			break;
		case R.id.attentionState:
			// 关注
			if (isClick) {
				// The icon is disabled before the dialog opens so repeat taps do nothing; the
				// dismiss listener or a request callback turns it back on.
				attentionState.setEnabled(false);
				showAttentionDialog();
			} else {
				ToastUtils.toastShort(context, "请等待加载完数据后点击");
			}

			break;
		case R.id.attentionLinear:
			// 此人关注
			if (isClick) {
				// Opens the list with type 1 for this panel and type 0 for the fans panel below,
				// or shows a toast when the count string is "0".
				if (!attentionStr.equals("0")) {
					PersonalFansAttentionOtherActivity.actionStart(this, 1,
							pernalHomeEntity.getUsername(),
							pernalHomeEntity.getUserId());
				} else {
					ToastUtils.toastShort(context, "此人还没有关注任何人");
				}
			} else {
				ToastUtils.toastShort(context, "请等待加载完数据后点击");
			}

			break;
		case R.id.fansLinear:
			// 此人粉丝
			if (isClick) {
				if (!fansStr.equals("0")) {
					PersonalFansAttentionOtherActivity.actionStart(this, 0,
							pernalHomeEntity.getUsername(),
							pernalHomeEntity.getUserId());
				} else {
					ToastUtils.toastShort(context, "此人还没有粉丝");
				}
			} else {
				ToastUtils.toastShort(context, "请等待加载完数据后点击");
			}

			break;

		default:
			break;
		}

	}
}
