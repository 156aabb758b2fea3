/*
 * Hosts a screen for writing a long post whose body starts out filled from paragraphs passed in
 * the intent, mixing text and images. onCreate registers for bus events, binds views in initView
 * and, one second later, initNetData puts the received paragraphs into the RichTextEditor. The
 * circle id comes from the intent, or else from a chooser built from followed circles fetched over
 * HTTP. Submitting checks the title and content, then hands everything to PublishLongTextService
 * and shows a progress dialog. The service reports back through onEventMainThread, which updates
 * or dismisses that dialog.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.TuWenMixPopWindow;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.custom.view.picturetextmix.DeletableEditText;
import com.calranor.shibei.custom.view.picturetextmix.RichTextEditor;
import com.calranor.shibei.entity.PublishLongDuanLuoInfo;
import com.calranor.shibei.entity.circle.singleCircleInfo;
import com.calranor.shibei.entity.eventbus.PublishLongUpdateInfo;
import com.calranor.shibei.entity.mix.ListEditData;
import com.calranor.shibei.holder.circle.CircleChooseIdHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.image.SelectPhotoActivity;
import com.calranor.shibei.service.PublishLongTextService;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 *
 */
@SuppressLint("NewApi")
public class DynamicPublishLongFromNetActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, TuWenMixPopWindow.TuWenSelectedChange,
		RichTextEditor.RichTextNewTextViewListener, CircleChooseIdHolder.OnChooseChange {

	/**
	 * Request codes that onActivityResult switches on: AT_REQUEST for the mention picker and
	 * IMG_REQUEST for photo selection.
	 */
	private final static int AT_REQUEST = 0;
	private final static int IMG_REQUEST = 1;

	private TextView headerTxt;
	private Button backBtn, submitBtn;

	private EditText titleEdt;
	private RichTextEditor contentEdit;

	private String title;
	/**
	 * Filled from the bracketed, comma-separated path string that the photo picker returns.
	 */
	private String[] imagePaths;

	private ImageView faceBtn;
	private ImageView at_btn, img_btn;
	/**
	 * Emoji panel bound to whichever edit field the editor last focused. It is replaced each time
	 * OnNewTextView sees a new text fragment; every instance is kept in faceViewlist so all of
	 * them can be hidden together.
	 */
	private FaceView faceView;

	private List<String> atList;

	private LinearLayout ll_content;

	private TextView tv_textsize;
	private LinearLayout action_size_btn;
	private CheckBox action_blod_btn, action_italic_btn, action_underline_btn;
	private ImageView action_color_btn, action_backcolor_btn;

	private TuWenMixPopWindow tuwen_text_size;
	private TuWenMixPopWindow tuwen_text_color;
	private TuWenMixPopWindow tuwen_text_back_color;

	/**
	 * Formatting toolbar: hidden while the title field has focus and shown for the content editor.
	 */
	private View mixView;
	private List<String> idList;
	private List<FaceView> faceViewlist;

	/**
	 * Cleared and refilled on every RESULT_OK image result, so it holds only the latest selection.
	 */
	private List<String> localImages;

	private FrameLayout fl_circle_content;
	/**
	 * Stays null or empty when no circle applies; the submit path adds it to the bundle only when
	 * it is non-empty.
	 */
	private String circleId;


	/**
	 * 初始化View
	 */
	private void initView() {
		// Created here because onCreate adds the first FaceView right after initView returns.
		faceViewlist = new ArrayList<FaceView>();
		fl_circle_content = (FrameLayout) findViewById(R.id.fl_circle_content);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		mixView = findViewById(R.id.mix_view);
		mixView.setVisibility(View.GONE);

		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		// Dims the back button to 60% alpha while pressed and restores it on release. Returning
		// false lets the click still reach onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View view, MotionEvent motion) {
				if (motion.getAction() == MotionEvent.ACTION_DOWN) {
					view.setAlpha(0.6f);
				} else if (motion.getAction() == MotionEvent.ACTION_UP) {
					view.setAlpha(1f);
				}
				return false;
			}
		});

		titleEdt = (EditText) findViewById(R.id.titleEdt);
		contentEdit = (RichTextEditor) findViewById(R.id.contentEdt);
		submitBtn = (Button) findViewById(R.id.settingBtn);

		img_btn = (ImageView) findViewById(R.id.img_btn);
		at_btn = (ImageView) findViewById(R.id.at_btn);
		faceBtn = (ImageView) findViewById(R.id.emoji_btn);

		// Registers this activity so the editor calls OnNewTextView whenever focus moves to one of
		// its text fragments.
		contentEdit.SetOnNewTextView(this);

		action_blod_btn = (CheckBox) findViewById(R.id.action_blod_btn);
		action_italic_btn = (CheckBox) findViewById(R.id.action_italic_btn);
		action_underline_btn = (CheckBox) findViewById(R.id.action_underline_btn);

		tv_textsize = (TextView) findViewById(R.id.tv_textsize);
		action_size_btn = (LinearLayout) findViewById(R.id.ll_action_size_btn);
		action_color_btn = (ImageView) findViewById(R.id.action_color_btn);
		action_backcolor_btn = (ImageView) findViewById(R.id.action_backcolor_btn);

		action_blod_btn.setOnClickListener(this);
		action_italic_btn.setOnClickListener(this);
		action_underline_btn.setOnClickListener(this);
		action_size_btn.setOnClickListener(this);
		action_color_btn.setOnClickListener(this);
		action_backcolor_btn.setOnClickListener(this);

		// A circle id in the intent fixes the target circle and skips the chooser. Without one,
		// the followed circles are loaded so the user can pick.
		String intentCircleId = getIntent().getStringExtra("circleId");
		if (TextUtils.isEmpty(intentCircleId)) {
			loadCircleData();
		} else {
			//如果是 在圈子发帖 那么就是这些
			circleId = intentCircleId;
		}

	}


	/**
	 * 查询圈子信息
	 */
	private void loadCircleData() {
		// Reads the endpoint from a property key and posts an empty JSON body to it through the
		// login-required helper.
		String circleMyGuanzhu = PropUtil.getProperty("circleMyGuanzhu");
		String json = "";
		HttpHelper.needloginPost(circleMyGuanzhu, context, json, new
				HttpCallBack() {

					// Failures are ignored, so no chooser appears and circleId keeps its current
					// value.
					@Override
					public void onFailure(int requestId, String returnCode, JSONObject
							jsonobject) {
					}

					@Override
					public void onSuccess(int requestId, String returnCode, JSONObject
							jsonobject) {

						// Reads the "list" array from the response and maps it to singleCircleInfo
						// objects. The chooser view is added only when at least one circle comes
						// back.
						JSONArray json = jsonobject.getJSONArray("list");
						List<singleCircleInfo> circleLists = FastJsonUtil.getObjects
								(json.toJSONString(), singleCircleInfo.class);


						if (circleLists != null && circleLists.size() > 0) {

							CircleChooseIdHolder circleChooseIdHolder = new
									CircleChooseIdHolder(DynamicPublishLongFromNetActivity
									.this);
							circleChooseIdHolder.setOnCircleChangeListener
									(DynamicPublishLongFromNetActivity.this);
							circleChooseIdHolder.setData(circleLists);

							fl_circle_content.addView(circleChooseIdHolder.getRootView());

						}
					}
				});
	}


	/**
	 * 创建Activity
	 * savedInstanceState 参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onEventMainThread receives publish progress. onDestroy undoes this
		// registration.
		EventBus.getDefault().register(this);

		setContentView(R.layout.dynamic_publish_long);

		initView();

		headerTxt.setText("发表文章");
		backBtn.setOnClickListener(this);

		// The first emoji panel is bound to the editor's last focused field. It relies on initView
		// having set contentEdit and faceViewlist.
		faceView = new FaceView(context, contentEdit.getLastFocusEdit());

		faceViewlist.add(faceView);
		faceBtn.setOnClickListener(this);

		atList = new ArrayList<String>();
		idList = new ArrayList<String>();
		localImages = new ArrayList<String>();

		submitBtn.setCompoundDrawables(null, null, null, null);
		submitBtn.setText("发送");

		titleEdt.setOnClickListener(this);
		titleEdt.setOnFocusChangeListener(this);

		//发表 提交按钮
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounces the button: it is disabled and then re-enabled 1000 ms later through
				// the handler, so quick double taps do not start the service twice.
				submitBtn.setClickable(false);
				handler.postDelayed(new Runnable() {
					public void run() {
						submitBtn.setClickable(true);
					}
				}, 1000);

				title = titleEdt.getText().toString().trim();
				// The title is trimmed first, so a title made only of spaces counts as empty and
				// shows "请输入标题".
				if (!title.equals("")) {

					//获取html 和本地储存的服务器地址
					ListEditData listdata = contentEdit.buildEditDataFromNet();

					// buildEditDataFromNet collects the editor content. If any image has not
					// finished downloading, submission stops until the user deletes those images.
					if (!listdata.isAllPicOk()) {
						ToastUtils.toastLong(context, "有图片未下载完成，如果上传请删除未完成的图片");
						return;
					}

					if (listdata.getListData() == null || listdata.getListData()
							.size() <= 0) {
						ToastUtils.toastShort(context, "请输入内容");
						return;
					}

					/**
					 * 使用后台任务
					 */
					Intent intent = new Intent(context, PublishLongTextService.class);
					// The title, the serialized ListEditData under "serverString" and the optional
					// circleId go to the service in one bundle. The cancelable dialog is dismissed
					// by a success event, onStop or onDestroy.
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putSerializable("serverString", listdata);
					if (!TextUtils.isEmpty(circleId)) {
						bundle.putString("circleId", circleId);
					}
					intent.putExtras(bundle);
					startService(intent);
					progressDialog = ProgressDialog.show(context, "", "发表中...");
					progressDialog.setCancelable(true);


				} else {
					ToastUtils.toastShort(context, "请输入标题");
				}
			}
		});

		img_btn.setOnClickListener(this);
		at_btn.setOnClickListener(this);

		// Parsing is deferred by one second after onCreate, and a toast tells the user to wait.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtils.toastLong(context, "解析网页内容，请稍等...");
				initNetData();
			}
		}, 1000);

	}

	/**
	 * 加载 网页 数据
	 */
	private void initNetData() {
		// Only the actionStart overload that takes a list supplies "lists". The other entry points
		// leave it null, so the method returns without inserting anything.
		List<PublishLongDuanLuoInfo> infos = (List<PublishLongDuanLuoInfo>) getIntent()
				.getSerializableExtra("lists");
		if (infos == null) {
			return;
		}
		for (PublishLongDuanLuoInfo info : infos) {
			// Paragraphs are inserted in list order. Mode 1 inserts an image from its URL, modes 2
			// and 3 insert the content as plain text, mode 4 inserts the paragraph title as plain
			// text, and other modes are skipped.
			switch (info.getMode()) {
				case 1:
					insertBitmapByUrl(info.getUri());
					break;
				case 2:
					contentEdit.insertEditTextNormal(info.getContent());
					break;
				case 3:
					contentEdit.insertEditTextNormal(info.getContent());
					break;
				case 4:
					contentEdit.insertEditTextNormal(info.getTitle());
					break;
			}
		}

	}

	private void enterMenu() {
		try {
			// Spawns a separate process through Runtime.exec; an IOException from starting it is
			// only printed.
			String keyCommand = "input keyevent 66";
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(keyCommand);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void actionStart(Context context,
								   List<PublishLongDuanLuoInfo> lists) {
		Intent intent = new Intent(context, DynamicPublishLongFromNetActivity.class);
		// The cast needs the runtime list to be Serializable; an ArrayList works, while a
		// non-serializable List throws ClassCastException here.
		intent.putExtra("lists", (Serializable) lists);
		context.startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is closed whenever the activity stops; the service started on submit is not
		// stopped by this.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two result codes carry different formats. RESULT_FIRST_USER from the picker is
		// inserted as one path string, while RESULT_OK is parsed as a bracketed list below.
		if (resultCode == RESULT_FIRST_USER) {
			switch (requestCode) {
				case IMG_REQUEST:
					insertBitmap(data.getStringExtra("selectImages"));
					break;
			}
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case AT_REQUEST:
					String atUserId = data.getExtras().getString("userId");
					String atUserName = data.getExtras().getString("userName");
					// Wraps the mention in user_id markers for the editor. For example, id 7 and
					// name x become "<!user_id=7!>@x<!user_id!>".
					String newAtString = "<!user_id=" + atUserId + "!>@" + atUserName +
							"<!user_id!>";
					contentEdit.addUser(newAtString);
					break;
				case IMG_REQUEST:
					String str = data.getStringExtra("selectImages");
					// Drops the first and last characters, then splits on ", ". So "[a.jpg,
					// b.jpg]" gives two paths, inserted in that order, and "[]" gives a single
					// empty path.
					imagePaths = str.substring(1, str.length() - 1).split(", ");
					localImages.clear();
					for (int i = 0; i < imagePaths.length; i++) {
						localImages.add(imagePaths[i]);
						insertBitmap(imagePaths[i]);
					}
					break;
			}
		}
	}

	private ProgressDialog progressDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);

		if (progressDialog != null)
			progressDialog.dismiss();
		CommonTools.HideInput(this);
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, DynamicPublishLongFromNetActivity.class);
		context.startActivity(intent);
	}

	public static void actionStart(Context context, String circleId) {
		Intent intent = new Intent(context, DynamicPublishLongFromNetActivity.class);
		intent.putExtra("circleId", circleId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Several views share this listener, and each is told apart by its view id.
		switch (v.getId()) {
			case R.id.btn_header_back:
				hideSoftKeyboard();
				finish();
				break;
			case R.id.at_btn:
				Intent intent1 = new Intent(context, AtActivity.class);
				startActivityForResult(intent1, AT_REQUEST);
				break;
			case R.id.img_btn:
				Intent intent = new Intent(context, SelectPhotoActivity.class);
				intent.putExtra("max_sizes", 1000);
				startActivityForResult(intent, IMG_REQUEST);
				break;
			case R.id.emoji_btn:
				hideSoftKeyboard();
				faceView.clickFaceBtn();
				break;
			case R.id.ll_action_size_btn:
				// Each tap builds a new popup. The third argument (0 size, 1 color, 2 background)
				// matches the mode cases handled in OnSelectedChange, which this activity receives
				// as the listener.
				tuwen_text_size = new TuWenMixPopWindow(this, R.layout
						.tuwen_mix_size_select, 0);
				tuwen_text_size.showPopupWindow(v, 1);
				tuwen_text_size.SetOnSelectedChange(this);
				break;
			case R.id.action_blod_btn:
				// The first argument picks the style to change; across this file, 0 is bold, 1
				// italic, 2 underline, 4 color, 5 size and 6 background.
				contentEdit.setEditData(0, 1);
				break;
			case R.id.action_italic_btn:
				contentEdit.setEditData(1, 1);
				break;
			case R.id.action_underline_btn:
				contentEdit.setEditData(2, 0);
				break;
			case R.id.action_color_btn:
				tuwen_text_color = new TuWenMixPopWindow(this, R.layout
						.tuwen_mix_color_select, 1);
				tuwen_text_color.showPopupWindow(v, -1);
				tuwen_text_color.SetOnSelectedChange(this);
				break;
			case R.id.action_backcolor_btn:
				tuwen_text_back_color = new TuWenMixPopWindow(this, R.layout
						.tuwen_mix_back_color_select, 2);
				tuwen_text_back_color.showPopupWindow(v, 0);
				tuwen_text_back_color.SetOnSelectedChange(this);
				break;
			case R.id.titleEdt:
				mixView.setVisibility(View.GONE);
				faceView.hideFaceView();
				break;
			case R.id.contentEdt:
				faceView.hideFaceView();
				contentEdit.setFocusable(true);
				contentEdit.requestFocus();
				break;
			default:
				break;
		}
	}

	private void insertBitmap(String imagePath) {
		contentEdit.insertImage(imagePath);
	}

	private void insertBitmapByUrl(String uri) {
		contentEdit.insertImageByUri(uri);
	}

	@Override
	public void OnNewTextView(DeletableEditText frag) {
		// A null fragment means no text fragment is focused. In that case every emoji panel
		// created so far is hidden and the toolbar is not resynced.
		mixView.setVisibility(View.VISIBLE);
		if (frag == null) {
			for (FaceView view : faceViewlist) {
				view.hideFaceView();
			}
			return;
		}

		// Syncs the toolbar to the focused fragment: size code 0 is small, 1 medium and any other
		// value large. The color codes below follow the same 0, 1, else pattern.
		int tempTextSize = frag.getMyTextSize();
		if (tempTextSize == 0) {
			tv_textsize.setText(" 字体 小");
		} else if (tempTextSize == 1) {
			tv_textsize.setText(" 字体 中");
		} else {
			tv_textsize.setText(" 字体 大");
		}

		if (frag.isBold()) {
			action_blod_btn.setChecked(true);
		} else {
			action_blod_btn.setChecked(false);
		}
		if (frag.isItalic()) {
			action_italic_btn.setChecked(true);
		} else {
			action_italic_btn.setChecked(false);
		}
		if (frag.isUnderline()) {
			action_underline_btn.setChecked(true);
		} else {
			action_underline_btn.setChecked(false);
		}
		int tempTextColor = frag.getMyTextColor();
		if (tempTextColor == 0) {
			action_color_btn.setBackgroundResource(R.drawable.tuwen_color_default);
		} else if (tempTextColor == 1) {
			action_color_btn.setBackgroundResource(R.drawable.tuwen_color_red);
		} else {
			action_color_btn.setBackgroundResource(R.drawable.tuwen_color_cheng);
		}

		int tempTextBackColor = frag.getMyTextBackColor();
		if (tempTextBackColor == 0) {
			action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_default);
		} else if (tempTextBackColor == 1) {
			action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_red);
		} else {
			action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_cheng);
		}

		// Binds a fresh hidden emoji panel to the newly focused field and records it, so a later
		// null callback can hide it too.
		faceView = new FaceView(context, contentEdit.getLastFocusEdit());
		faceView.hideFaceView();
		faceViewlist.add(faceView);
		faceBtn.setOnClickListener(this);

	}

	@Override
	public void OnSelectedChange(int index, int mode) {
		switch (mode) {
			case 0:
				if (index == 0) {
					tv_textsize.setText("字体 小");
				} else if (index == 1) {
					tv_textsize.setText("字体 中");
				} else {
					tv_textsize.setText("字体 大");
				}
				contentEdit.setEditData(5, index);
				break;
			case 1:
				if (index == 0) {
					action_color_btn.setBackgroundResource(R.drawable
							.tuwen_color_default);
				} else if (index == 1) {
					action_color_btn.setBackgroundResource(R.drawable.tuwen_color_red);
				} else {
					action_color_btn.setBackgroundResource(R.drawable
							.tuwen_color_cheng);
				}

				contentEdit.setEditData(4, index);
				break;
			case 2:
				if (index == 0) {
					action_backcolor_btn.setBackgroundResource(R.drawable
							.tuwen_back_default);
				} else if (index == 1) {
					action_backcolor_btn.setBackgroundResource(R.drawable
							.tuwen_back_red);
				} else {
					action_backcolor_btn.setBackgroundResource(R.drawable
							.tuwen_back_cheng);
				}

				contentEdit.setEditData(6, index);
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the title hides the formatting toolbar, and focus on the content shows it. The
		// emoji panel is hidden in both cases; losing focus changes nothing.
		switch (v.getId()) {
			case R.id.titleEdt:
				if (hasFocus) {
					mixView.setVisibility(View.GONE);
					faceView.hideFaceView();
				}
				break;
			case R.id.contentEdt:
				if (hasFocus) {
					mixView.setVisibility(View.VISIBLE);
					faceView.hideFaceView();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void OnChooseChange(String mCircleId) {
		// A null or empty choice is stored as "", so the submit path leaves circleId out of the
		// bundle.
		if (TextUtils.isEmpty(mCircleId)) {
			circleId = "";
		} else {
			circleId = mCircleId;
		}
	}


	/***
	 * eventbus 接收 发表信息
	 *
	 * @param event
	 */

	public void onEventMainThread(PublishLongUpdateInfo event) {

		// Mode 1 means publishing succeeded and closes the dialog, and mode 2 is ignored. Any
		// other mode shows the event message as progress text in the open dialog.
		switch (event.getMode()) {

			case 1://发表成功

				if (progressDialog != null) {
					progressDialog.dismiss();

				}
				break;
			case 2:
				break;
			default: //正在发表

				if (progressDialog != null) {
					progressDialog.setMessage(event.getMessage());
				}
				break;
		}
	}
}
