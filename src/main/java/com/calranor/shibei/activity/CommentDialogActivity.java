/*
 * Shows a comment box for one post, sends the typed comment to the "commentUrl" endpoint and tells
 * the rest of the app when it succeeds. actionStart puts the post, the receiver and the reply
 * target into intent extras, and onCreate reads them back. Emoji and @mentions go into the text as
 * markup tokens, and handler turns each token into an ImageSpan, so the user sees pictures while
 * the raw markup stays in the Editable. Mentions come from AtActivity through
 * startActivityForResult and onActivityResult. On success the code posts two CollectEvents on
 * EventBus, sets the PublicStatic flags, records an analytics event chosen by post type and
 * finishes. On failure it only re-enables submit.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.custom.view.NoMenuEditText;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentDialogActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for AtActivity when it is opened by typing a trailing "@" or through onClick;
	 * onActivityResult then replaces that "@" instead of appending.
	 */
	protected int REQUESTCODE = 21;
	private ShareUtils su;
	private LinearLayout rootView;
	private NoMenuEditText commentEdt;
	private String accessToken;
	private Button submitBtn;
	private View blankView;
	private String postId; // 所评论文章ID
	private String receiveUser; // 接收评论用户
	private int reciveType; // 接收评论用户类型 1评论人 2 赞的人
	private String commentId; // reciveType=1 上一级评论的ID
	private String zanReciveUser; // reciveType=2 赞的人的userId
	private String content;
	private int difHeight; // 软键盘与底部高度差
	private Button faceBtn;
	private FaceView faceView;
	/**
	 * Request code for the at button's own listener; its result is always appended through
	 * addUser.
	 */
	private static final int AT_REQUEST = 0;
	private Button atBtn;

	/**
	 * 绑定控件
	 */
	private void findView() {
		rootView = (LinearLayout) findViewById(R.id.comment_box);
		commentEdt = (NoMenuEditText) findViewById(R.id.commentEdt);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		blankView = findViewById(R.id.blankView);
		atBtn = (Button) findViewById(R.id.at_btn);
		faceBtn = (Button) findViewById(R.id.emoji_btn);
	}

	/**
	 * Progress dialog shown while the comment request is in flight and cancelled in both HTTP
	 * callbacks.
	 */
	private Dialog mConnectServerDialog;

	/**
	 * 初始化常用数据
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_dialog_activity);
		mConnectServerDialog = DialogUtil.getLoginDialogSmall(this, "发表中...");

		findView();
		faceView = new FaceView(context, commentEdt);
		faceBtn.setOnClickListener(this);
		CommonTools.AutoInput(commentEdt);
		// 获取意图对象
		postId = getIntent().getExtras().getString("postId");
		// reciveType decides in loadData which of commentId and zanReciveUser is sent; 1 sends
		// commentId, 2 sends zanReciveUser, any other value sends neither.
		receiveUser = getIntent().getExtras().getString("receiveUser");
		reciveType = getIntent().getExtras().getInt("reciveType");
		commentId = getIntent().getExtras().getString("commentId");
		zanReciveUser = getIntent().getExtras().getString("zanReciveUser");

		su = new ShareUtils(this);
		accessToken = su.getAccessToken();
		// A logged-out user only gets a toast here; the request is still sent, and the server's -7
		// reply is handled in onFailure.
		if (!DemoHXSDKHelper.getInstance().isLogined()) {
			ToastUtils.toastShort(this, "请到个人中心登录");
		}
		commentEdt.setOnClickListener(this);
		// A tap on the blank area outside the box hides the keyboard and closes the screen without
		// sending.
		blankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				finish();
			}
		});

		atBtn.setOnClickListener(this);
		// Submit stays disabled and dimmed until the text watcher sees non-blank text.
		submitBtn.setEnabled(false);
		submitBtn.setAlpha(0.8f);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitBtn.setAlpha(0.8f);
				// The sent content includes the raw emoji and mention markup, because spans only
				// cover that text and do not replace it.
				content = commentEdt.getText().toString().trim();
				LogUtil.i("comment_content", content);
				mConnectServerDialog.show();
				loadData(content);

				// Disabling after the send blocks a second tap while the request runs; onFailure
				// re-enables it, and on success the activity finishes.
				submitBtn.setEnabled(false);
			}
		});

		commentEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit first enables submit; afterTextChanged runs after this and disables it
				// again when the trimmed text is empty, so that check decides the final state.
				submitBtn.setEnabled(true);
				submitBtn.setAlpha(1.0f);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (commentEdt.getText().toString().trim().length() == 0) {
					submitBtn.setEnabled(false);
					submitBtn.setAlpha(0.8f);

				}
				// Typing "@" at the end opens the mention picker. After a pick, setText leaves the
				// text ending in "<!user_id!>", so this does not fire again.
				if (commentEdt.getText().toString().endsWith("@")) {
					Intent intent = new Intent(context, AtActivity.class);
					startActivityForResult(intent, REQUESTCODE);
				}
			}
		});
		// This replaces the earlier setOnClickListener(this) on atBtn, so a tap on it uses
		// AT_REQUEST and the chosen user is appended at the end.
		atBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AtActivity.class);
				startActivityForResult(intent, AT_REQUEST);

			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard again when the user comes back to this screen, for example from
		// AtActivity.
		inputManager.showSoftInput(commentEdt, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, and a trailing "@" typed by the user stays in the text.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 21: // REQUESTCODE: an @ typed in the box
			case AT_REQUEST:

				String userId = data.getExtras().getString("userId");
				String userName = data.getExtras().getString("userName");
				// For example, userId "u1" and userName "Tom" give
				// "<!user_id=u1!>@Tom<!user_id!>", which handler's mention pattern matches.
				String newAtString = "<!user_id=" + userId + "!>@" + userName
						+ "<!user_id!>";
				String typed = commentEdt.getText().toString();
				// "hi @" becomes "hi " plus the token, so the "@" that opened the picker is not
				// left in front of the mention.
				if (requestCode == REQUESTCODE && typed.endsWith("@")) {
					commentEdt.setText(handler(typed.substring(0, typed.length() - 1) + newAtString));
					commentEdt.setSelection(commentEdt.getText().length());
				} else {
					addUser(newAtString);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 加载网络数据
	 */
	private void loadData(String sendContent) {

		// Builds the JSON body. receiveUser, postId, sendContent, reciveType and toViewpoint=1 are
		// always sent, and the reply target is added by reciveType.
		String path = PropUtil.getProperty("commentUrl");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("receiveUser", receiveUser);
		jsonObject.put("postId", postId);
		jsonObject.put("sendContent", sendContent);
		jsonObject.put("reciveType", reciveType);
		if (reciveType == 1) {
			jsonObject.put("commentId", commentId);
		} else if (reciveType == 2) {
			jsonObject.put("zanReciveUser", zanReciveUser);
		}
		jsonObject.put("toViewpoint", 1);
		HttpHelper.needloginPost(path, context, jsonObject.toJSONString(),
				new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {

						CollectEvent collectEvent = new CollectEvent();
						collectEvent.setMode(5);
						PersonalCollectListEntity mData = new PersonalCollectListEntity();
						mData.setPostId(postId);
						mData.setReviewNum(1);
						collectEvent.setCollectListEntity(mData);
						// Mode 5 carries the post id and one more comment. Mode 7 makes
						// CommentListActivity clear and reload its list.
						EventBus.getDefault().post(collectEvent);

						CollectEvent cEvent = new CollectEvent();
						cEvent.setMode(7);
						EventBus.getDefault().post(cEvent);
						// CommentListActivity.setResultData resets isCommentSuccess to -1, so
						// these flags record that a comment has been sent since then.
						PublicStatic.isCommentSuccess = 1;
						PublicStatic.isRefreshCommentlList = 1;
						// Post type 3 and any value not listed record no analytics event.
						switch (PublicStatic.current_posttype) {
						case 1:
							MobclickAgent.onEventValue(context,
									"dynamic_comment", null, 1);
							break;
						case 2:
							MobclickAgent.onEventValue(context,
									"zixun_comment", null, 1);
							break;

						case 4:
							MobclickAgent.onEventValue(context,
									"wangdai_comment", null, 1);
							break;
						case 5:
							MobclickAgent.onEventValue(context, "baby_comment",
									null, 1);
							break;
						case 6:
							MobclickAgent.onEventValue(context, "bank_comment",
									null, 1);
							break;
						case 7:
							MobclickAgent.onEventValue(context,
									"wangdai_platform_comment", null, 1);
							break;
						case 8:
							MobclickAgent.onEventValue(context,
									"bank_platform_comment", null, 1);
							break;
						case 9:
							MobclickAgent.onEventValue(context,
									"baby_platform_comment", null, 1);
							break;
						default:
							break;
						}

						ToastUtils.toastShort(CommentDialogActivity.this, "评论成功！！");
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						finish();

					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// -7 is the not-logged-in reply: the login screen opens and this box stays
						// open.
						if (code == -7) {
							PersonalLoginActivity.actionStart(context);
							ToastUtils.toastShort(context, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(context, msg);
						}
						// Alpha stays at 0.8 here, so the re-enabled button still looks dimmed
						// until the text changes.
						submitBtn.setEnabled(true);
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
					}
				});

	}

	/**
	 * 监听不同控件的单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_btn:
			Intent intent = new Intent(context, AtActivity.class);
			// Reached through a click routed to this activity for the at_btn id. It uses
			// REQUESTCODE, so a trailing "@" is replaced by the mention.
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.emoji_btn:
			faceView.clickFaceBtn();
			break;
		case R.id.commentEdt:
			// A tap on the box when the height difference is under 100 px closes an open emoji
			// panel.
			if (getDifHeight() < 100) {
				if (faceView.getFaceVisibility() == View.VISIBLE) {
					faceView.hideFaceView();
				}
			}
			break;
		default:
			break;

		}

	}

	/**
	 * 获取键盘事件 键盘按下的事件处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes the screen on its key-down and key-up events, and the event is still
		// passed to super.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	public static void actionStart(Context context, String postId,
			String receiveUser, int reciveType, String commentId,
			String zanReciveUser) {
		// The extras set here are the ones onCreate reads with getExtras(), so the two sets of
		// keys must match.
		Intent intent = new Intent(context, CommentDialogActivity.class);

		intent.putExtra("postId", postId);
		intent.putExtra("receiveUser", receiveUser);
		intent.putExtra("reciveType", reciveType);
		intent.putExtra("commentId", commentId);
		intent.putExtra("zanReciveUser", zanReciveUser);
		context.startActivity(intent);

	}

	/**
	 * 获取界面的高度
	 * 
	 * @return 键盘与按钮高度差
	 */
	public int getDifHeight() {
		/** 面板的最大高度 */
		int newContentHeight = rootView.getRootView().getHeight();
		/** 面板的实际高度 */
		int oldContentHeight = rootView.getHeight();
		// Height of the window's root view minus the height of this box's layout.
		return newContentHeight - oldContentHeight;
	}

	/**
	 * 界面回收
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the keyboard opened for the edit box is hidden when the
		// screen goes away.
		hideSoftKeyboard();
	}

	public void addUser(String text) {

		// Appends the token and re-renders the whole text, since setText with a new
		// SpannableString drops the old spans. The cursor is then moved to the end.
		SpannableString sb = handler(commentEdt.getText() + text);
		commentEdt.setText(sb);
		commentEdt.setSelection(commentEdt.getText().length());

	}

	private SpannableString handler(String content) {

		SpannableString spannableString = new SpannableString(content);
		// 正则匹配表情和@名字
		final String regex_Emoji = "<img\\s+src=\"face/png/f_static_\\d{3}.png\"\\/>";
		// The mention pattern allows letters, digits and underscore in the id, and CJK characters,
		// word characters and whitespace in the name.
		final String regex_At = "<!user_id=[A-Za-z0-9]+!>@[\u4E00-\u9FA5\\w\\s]+<!user_id!>";
		Pattern pattern = Pattern.compile("(" + regex_Emoji + ")" + "|" + "("
				+ regex_At + ")");
		Matcher matcher = pattern.matcher(spannableString);
		// 循环查找
		while (matcher.find()) {
			// Each match fills only one of the two groups; the other is null, so at most one
			// branch below runs.
			String emoji = matcher.group(1);
			String at = matcher.group(2);
			if (emoji != null) {
				int start = matcher.start(1);

				// Cuts the leading `<img src="` and trailing `"/>` to get the asset path, for
				// example "face/png/f_static_001.png".
				String png = emoji.substring("<img src=\"".length(),
						emoji.length() - "\"/>".length());
				LogUtil.e("png=", png);
				try {

					// The asset stream is closed in finally, even when decoding or setSpan throws.
					// An IOException is only printed, and that emoji is left as text.
					InputStream is = getAssets().open(png);
					try {
						spannableString.setSpan(new ImageSpan(this, BitmapFactory
								.decodeStream(is)), start, start
								+ emoji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} finally {
						is.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (at != null) {
				int start = matcher.start(2);
				// Takes the text from "@" up to the closing marker and adds a leading space, for
				// example " @Tom" from the token above.
				String atText = " "
						+ at.substring(at.indexOf("@"),
								at.indexOf("<!user_id!>"));
				LogUtil.e("at=", atText);
				// With a text size of 40, dx is 39. " @Tom" (5 characters) then gives a 195×39
				// bitmap drawn with text size 38.
				int dx = (int) commentEdt.getTextSize() - 1;
				int width = (int) atText.length() * dx;
				int heigh = dx;
				ImageSpan imagespan = new ImageSpan(this,
						text2Bitmap(atText, width, heigh, dx));
				// The span covers the whole token, so the user sees only the blue name image,
				// while the id markup stays in the text that is sent.
				spannableString.setSpan(imagespan, start, start + at.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}
		return spannableString;

	}

	public Bitmap text2Bitmap(String mstrTitle, int width, int height,
			int textsize) {

		// Draws the mention text in blue (#09A3EA) from x=0 on a transparent ARGB_8888 bitmap of
		// the given size.
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bmp);

		Paint p = new Paint();

		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setTextSize(textsize - 1);
		p.setColor(Color.parseColor("#09A3EA"));
		// Baseline y: a quarter of the spare height (bitmap height minus font height), plus
		// leading minus ascent, minus a fixed 2.6 px.
		float tY = (height - getFontHeight(p)) / 4 + getFontLeading(p) - 2.6f;

		canvasTemp.drawText(mstrTitle, 0, tY, p);
		return bmp;

	}

	/**
	 * @return 返回指定笔和指定字符串的长度
	 */
	public static float getFontlength(Paint paint, String str) {

		// Width in pixels of str drawn with paint's current size and typeface.
		return paint.measureText(str);

	}

	/**
	 * @return 返回指定笔的文字高度
	 */
	public static float getFontHeight(Paint paint) {

		Paint.FontMetrics fm = paint.getFontMetrics();

		// Full line height from the font metrics: descent minus ascent (ascent is negative).
		return fm.descent - fm.ascent;

	}

	/**
	 * @return 返回指定笔离文字顶部的基准距离
	 */
	public static float getFontLeading(Paint paint) {

		Paint.FontMetrics fm = paint.getFontMetrics();

		// Distance from the top of the line to the baseline, including leading: leading minus the
		// negative ascent.
		return fm.leading - fm.ascent;

	}

}
