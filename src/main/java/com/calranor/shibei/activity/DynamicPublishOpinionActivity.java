/*
 * Lets the user write a short post with emoji, @-mentioned users and up to nine gallery images,
 * then hands the text, image paths and optional circle id to PublishOpinionService instead of
 * uploading here. The circle id comes from the launching intent or, when absent, from a chooser
 * built from the user's followed circles, which reports back through OnChooseChange. Picker
 * screens return through onActivityResult, which fills atList, idList and localImages, and the
 * submit handler reads those lists. Progress from the service arrives as PublishLongUpdateInfo
 * events on the main thread and drives the progress dialog shown at submit, so registration in
 * onCreate pairs with the unregister in onDestroy.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.ImageAdapter;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.entity.circle.singleCircleInfo;
import com.calranor.shibei.entity.eventbus.PublishLongUpdateInfo;
import com.calranor.shibei.holder.circle.CircleChooseIdHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.image.SelectPhotoActivity;
import com.calranor.shibei.image.adapter.GirdItemAdapter;
import com.calranor.shibei.service.PublishOpinionService;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表观点
 */
@SuppressLint("NewApi")
public class DynamicPublishOpinionActivity extends BaseActivity implements
		View.OnClickListener, CircleChooseIdHolder.OnChooseChange {

	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	private final static int AT_REQUEST = 0;
	private final static int IMG_REQUEST = 1;

	/**
	 * Root layout whose height, compared with the window's root view, feeds getDifHeight.
	 */
	private LinearLayout rootView;
	/**
	 * 表情按钮
	 */
	private Button faceBtn;
	private FrameLayout fl_circle_content;
	/**
	 * 标题栏
	 */
	private TextView headerTxt;
	private Button backBtn;
	private Button submitBtn;
	private EditText contentEdt;
	private FaceView faceView;
	private Button imgBtn;
	private Button atBtn;
	private GridView IMGGridView;
	/**
	 * Display names prefixed with "@", kept without duplicates and passed with idList to
	 * AtUserGoto.getServerString on submit.
	 */
	private List<String> atList;
	/**
	 * 好友ID集合
	 */
	private List<String> idList;

	/**
	 * 从图片库选取得图片路径集合
	 */
	private List<String> localImages;

	/**
	 * Backed by localImages itself, so adding to that list and calling notifyDataSetChanged
	 * refreshes the grid.
	 */
	private ImageAdapter imageAdapter;

	/**
	 * 发表观点所需传值
	 */
	private String serverString;
	/**
	 * Holds either the paths parsed from a picker result or the array built at submit; each
	 * assignment replaces the previous value.
	 */
	private String[] imagePaths;
	/**
	 * Empty or null means no circle, in which case the submit intent carries no circleId extra.
	 */
	private String circleId;
	/**
	 * Created at each submit and dismissed by service events, onStop or onDestroy.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Looks up the views and resolves the circle: a non-empty circleId extra is used directly,
	 * otherwise the chooser is loaded from the server.
	 */
	private void findView() {
		rootView = (LinearLayout) findViewById(R.id.ll_rootview);

		faceBtn = (Button) findViewById(R.id.emoji_btn);
		fl_circle_content = (FrameLayout) findViewById(R.id.fl_circle_content);
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		// Dims the back button to 60% opacity while pressed; returning false leaves the touch
		// unconsumed so the click listener still runs.
		backBtn.setOnTouchListener(new View.OnTouchListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1);
				}
				return false;
			}
		});

		submitBtn = (Button) findViewById(R.id.settingBtn);

		contentEdt = (EditText) findViewById(R.id.suggestEdt);
		contentEdt.setOnClickListener(this);

		imgBtn = (Button) findViewById(R.id.img_btn);
		atBtn = (Button) findViewById(R.id.at_btn);
		IMGGridView = (GridView) findViewById(R.id.IMGGridView);

		String selectCircleId = getIntent().getStringExtra("circleId");
		if (TextUtils.isEmpty(selectCircleId)) {
			loadCircleData();
		} else {
			circleId = selectCircleId;
		}
	}

	/**
	 * 加载我的圈子列表
	 */
	private void loadCircleData() {
		// Posts with an empty body; a failure is ignored, so the chooser simply does not appear.
		HttpHelper.needloginPost(PropUtil.getProperty("circleMyGuanzhu"),
				context, "", new HttpCallBack() {

					@Override
					public void onFailure(int statuCode, String errorMsg,
							JSONObject jsonObject) {

					}

					@Override
					public void onSuccess(int statuCode, String explain,
							JSONObject jsonObject) {
						List<singleCircleInfo> circleLists = FastJsonUtil
								.getObjects(jsonObject.getJSONArray("list")
										.toJSONString(), singleCircleInfo.class);
						// The chooser is added only when at least one circle came back; its
						// selection reaches circleId through OnChooseChange.
						if (circleLists != null && circleLists.size() > 0) {
							CircleChooseIdHolder holder = new CircleChooseIdHolder(
									DynamicPublishOpinionActivity.this);// 初始化holder
							holder.setOnCircleChangeListener(DynamicPublishOpinionActivity.this);
							holder.setData(circleLists);
							fl_circle_content.addView(holder.getRootView());
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dynamic_publish_opinion);
		// Registered before any submit so that progress events from the service reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		circleId = getIntent().getStringExtra("circleId");
		findView();
		headerTxt.setText("发表观点");
		backBtn.setOnClickListener(this);
		faceView = new FaceView(context, contentEdt);

		faceBtn.setOnClickListener(this);

		atList = new ArrayList<String>();
		idList = new ArrayList<>();
		localImages = new ArrayList<String>();
		serverImages = new ArrayList<>();
		// Clearing the compound drawables and setting the text turns the header's setting button
		// into a send button.
		submitBtn.setCompoundDrawables(null, null, null, null);
		submitBtn.setText("发送");

		imageAdapter = new ImageAdapter(context, localImages);
		IMGGridView.setAdapter(imageAdapter);
		// Starts disabled at half opacity; the text watcher below enables it once non-blank text
		// exists.
		submitBtn.setEnabled(false);
		submitBtn.setAlpha(0.5F);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks repeat taps for one second, so a double tap within that window cannot
				// start the service twice.
				submitBtn.setClickable(false);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						submitBtn.setClickable(true);
					}
				}, 1000);
				serverString = AtUserGoto.getServerString(contentEdt.getText()
						.toString().trim(), atList, idList);
				// The limit applies to the converted string, not the visible text; 261 or more
				// characters shows a toast and nothing is sent.
				if (serverString.length() > 260) {
					ToastUtils.toastShort(context, "观点不能超过140字");
				} else {
					// Copies localImages into a fresh array so the extra reflects every image now
					// in the grid, e.g. three picked images give a length-three array.
					imagePaths = new String[localImages.size()];
					// 将ImageList转换为String[]数组
					LogUtil.i(TAG, localImages.size() + "");
					for (int i = 0; i < localImages.size(); i++) {
						imagePaths[i] = localImages.get(i);
						LogUtil.i(TAG, imagePaths[i]);
					}
					Intent intent = new Intent(context,
							PublishOpinionService.class);
					intent.putExtra("serverString", serverString);
					// The imagePaths extra is omitted when no image is picked.
					if (imagePaths != null && imagePaths.length > 0) {
						intent.putExtra("imagePaths", imagePaths);
					}
					if (!TextUtils.isEmpty(circleId)) {
						intent.putExtra("circleId", circleId);
					}
					startService(intent);
					progressDialog = ProgressDialog.show(context, "", "发表中...");
					progressDialog.setCancelable(true);
				}
			}
		});
		contentEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change enables the button; afterTextChanged then disables it again if the
				// trimmed text is empty, so whitespace-only input cannot be sent.
				submitBtn.setEnabled(true);
				submitBtn.setAlpha(1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (contentEdt.getText().toString().trim().length() == 0) {
					submitBtn.setEnabled(false);
					submitBtn.setAlpha((float) 0.5);
				}
			}
		});

		imgBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View view) {
				// Caps images at nine and tells the picker how many remain, e.g. four already
				// picked gives max_sizes 5.
				if (localImages.size() >= 9) {
					Toast.makeText(context, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context,
							SelectPhotoActivity.class);
					intent.putExtra("max_sizes", 9 - localImages.size());
					startActivityForResult(intent, IMG_REQUEST);
				}
			}
		});

		atBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, AtActivity.class);
				startActivityForResult(intent, AT_REQUEST);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is dismissed whenever the screen stops, even if publishing has not reported
		// completion.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private ArrayList<String> serverImages;

	/**
	 * @decription 没有作失败的判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 carries a single path in selectImages, added as one entry.
		if (resultCode == 1) {
			switch (requestCode) {
			case IMG_REQUEST:// 从图片库添加图片
				localImages.add(data.getStringExtra("selectImages"));
				imageAdapter.notifyDataSetChanged();
				break;
			}
		}

		// RESULT_OK results are handled separately: an @ pick inserts the mention into the text
		// and records name and id, while an image pick carries a list string.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AT_REQUEST:
				String id = data.getExtras().getString("userId");
				String name = data.getExtras().getString("userName");

				AtUserGoto.parseAtFaceAppend(context,
						AtUserGoto.pingjieAt(id, name), contentEdt);

				// Names and ids are deduplicated independently, so picking the same user twice
				// inserts the mention text again but adds no list entries.
				if (!atList.contains("@" + name)) {
					atList.add("@" + name);
				}
				if (!idList.contains(id)) {
					idList.add(id);
				}
				break;
			case IMG_REQUEST:// 从图片库添加图片
				String pathString = data.getStringExtra("selectImages");
				// Strips the first and last characters and splits on comma-space, e.g. "[a.jpg,
				// b.jpg]" becomes a.jpg and b.jpg.
				imagePaths = pathString
						.substring(1, pathString.length() - 1).split(", ");
				for (int i = 0; i < imagePaths.length; i++) {
					localImages.add(imagePaths[i]);
				}
				imageAdapter.notifyDataSetChanged();
				break;
			}
		}

	}

	/**
	 * 关闭当前Activity时关闭软键盘
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftKeyboard();
		EventBus.getDefault().unregister(this);
		// Clears the static selection held by GirdItemAdapter, which is shared across instances,
		// when this screen is destroyed.
		GirdItemAdapter.mSelectedImage.clear();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// 隐藏软键盘
		CommonTools.HideInput(this);
	}

	/**
	 * Opens the editor with no circle, so the circle chooser is loaded.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, DynamicPublishOpinionActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the editor bound to circleId; a non-empty value skips the chooser.
	 */
	public static void actionStart(Context context, String circleId) {
		Intent intent = new Intent(context, DynamicPublishOpinionActivity.class);
		intent.putExtra("circleId", circleId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_header_back:// 标题栏返回按钮
			hideSoftKeyboard();
			finish();
			break;
		case R.id.emoji_btn:// 表情按钮
			faceView.clickFaceBtn();
			break;
		case R.id.suggestEdt:// 内容EditText
			// Tapping the text field hides the emoji panel only when the panel is visible and
			// getDifHeight is under 100.
			if (getDifHeight() < 100 && faceView.getFaceVisibility() == View.VISIBLE) {
				faceView.hideFaceView();
			}
			break;
		}
	}

	/**
	 * Pixel height difference between the window's root view and this layout.
	 */
	public int getDifHeight() {
		return rootView.getRootView().getHeight() - rootView.getHeight();
	}

	/**
	 * eventbus 更新发表的进度
	 * 
	 * @param event
	 */
	public void onEventMainThread(PublishLongUpdateInfo event) {
		// Mode 1 dismisses the dialog, mode 2 is ignored, and any other mode shows the event's
		// message in the dialog.
		switch (event.getMode()) {
		case 2:

			break;
		case 1:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		default:
			if (progressDialog != null) {
				progressDialog.setMessage(event.getMessage());
			}
			break;
		}

	}

	@Override
	public void OnChooseChange(String cId) {
		// An empty selection is stored as "", which the submit handler treats as no circle.
		if (TextUtils.isEmpty(cId)) {
			circleId = "";
		} else {
			circleId = cId;
		}
	}

}
