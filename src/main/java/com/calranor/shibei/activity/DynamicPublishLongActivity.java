/*
 * Long-article editor with a title field and a RichTextEditor body that has bold, italic,
 * underline, size, colour and background buttons. It also supports inserting pictures, @-mentions,
 * emoji and an optional circle choice. Submitting checks the title and body, then passes title,
 * editor data and circle id to PublishLongTextService and shows a progress dialog. The service
 * reports back through PublishLongUpdateInfo events on EventBus, registered in onCreate and
 * unregistered in onDestroy. Whenever the editor reports a newly focused text box, the toolbar is
 * resynced to that box's style and a new FaceView is bound to it.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.TuWenMixPopWindow;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.custom.view.picturetextmix.DeletableEditText;
import com.calranor.shibei.custom.view.picturetextmix.RichTextEditor;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class DynamicPublishLongActivity extends BaseActivity implements View.OnClickListener,
View.OnFocusChangeListener,TuWenMixPopWindow.TuWenSelectedChange,RichTextEditor.RichTextNewTextViewListener, CircleChooseIdHolder.OnChooseChange{
	
	/**
	 * Request codes that onActivityResult uses to tell results from the mention picker and the
	 * photo picker apart.
	 */
	private static  final int AT_REQUEST=0;
	private static  final int IMG_REQUEST=1; // 图片路径

	private Button backBtn;
	private TextView headerTxt;
	
	private EditText titleEdt;
	private RichTextEditor contentEdit;
	private Button submitBtn;
	private ImageView img_btn;
	private ImageView at_btn;
	private ImageView faceBtn;
	private String title;
	
	private FaceView faceView;
	/**
	 * Every FaceView created so far, one per focused text box, so that all of them can be hidden
	 * when no box has focus.
	 */
	private List<FaceView> faceViewlist;
	
	private View mixView;
	
	private List<String> atList;
	private List<String> idList;
	/**
	 * Paths from the most recent multi-photo result; it is cleared and refilled on each such
	 * result.
	 */
	private List<String> localImages;
	private String[] imagePaths;
	private TextView tv_textsize;
	private LinearLayout action_size_btn;
	private ImageView action_color_btn,action_backcolor_btn;
	private CheckBox action_blod_btn,action_italic_btn,action_underline_btn;
	private TuWenMixPopWindow tuwen_text_size,tuwen_text_color,tuwen_text_back_color;
	private ProgressDialog progressDialog;
	
	private FrameLayout fl_circle_content;
	/**
	 * An empty value means no circle; only a non-empty id is put into the publish bundle.
	 */
	private String circleId;
	private LinearLayout ll_content;
	
	/**
	 * Looks up the views and wires the formatting buttons. It must run after setContentView, and
	 * before the FaceView is built in onCreate.
	 */
	@SuppressWarnings("unused")
	private void initView() 
	{
		faceViewlist=new ArrayList<FaceView>();
		fl_circle_content=(FrameLayout) findViewById(R.id.fl_circle_content);
		ll_content=(LinearLayout) 	findViewById(R.id.ll_content);
		
		mixView=findViewById(R.id.mix_view);
		mixView.setVisibility(View.GONE);
		
		headerTxt=(TextView) findViewById(R.id.tv_header_title);
		
		backBtn=(Button) findViewById(R.id.btn_header_back);
		// Dims the back button to 60% while pressed; returning false lets the click still reach
		// onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(11)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN)
                {
                    v.setAlpha(0.6f);
                }
                else if(event.getAction()==MotionEvent.ACTION_UP)
                {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
		
		titleEdt=(EditText) findViewById(R.id.titleEdt);
		contentEdit=(RichTextEditor) findViewById(R.id.contentEdt);
		submitBtn=(Button) findViewById(R.id.settingBtn);
		img_btn=(ImageView)findViewById(R.id.img_btn);
		at_btn=(ImageView) findViewById(R.id.at_btn);
		
		faceBtn=(ImageView) findViewById(R.id.emoji_btn);
		
		contentEdit.SetOnNewTextView(this);
		action_blod_btn=(CheckBox) findViewById(R.id.action_blod_btn);
		action_italic_btn=(CheckBox) findViewById(R.id.action_italic_btn);
		action_underline_btn=(CheckBox) findViewById(R.id.action_underline_btn);
		
		tv_textsize=(TextView) findViewById(R.id.tv_textsize);
		action_size_btn=(LinearLayout) findViewById(R.id.ll_action_size_btn);
		action_color_btn=(ImageView) findViewById(R.id.action_color_btn);
		action_backcolor_btn=(ImageView) findViewById(R.id.action_backcolor_btn);
		
		action_blod_btn.setOnClickListener(this);
		action_italic_btn.setOnClickListener(this);
		action_underline_btn.setOnClickListener(this);
		action_size_btn.setOnClickListener(this);
		action_color_btn.setOnClickListener(this);
		action_backcolor_btn.setOnClickListener(this);
		
		// An id passed by the launcher wins; otherwise a selector is loaded and circleId stays
		// null until the user picks one.
		String intentCircleId=getIntent().getStringExtra("circleId");
		if(TextUtils.isEmpty(intentCircleId))
		{
			loadCircleData();
		}
		else
		{
			circleId=intentCircleId;
		}
	}
	
	/**
	 * Asks the server for the user's circle list. When that list is non-empty it adds a selector
	 * whose choice comes back through OnChooseChange. On failure or an empty list no selector
	 * appears and the article is sent without a circle.
	 */
	private void loadCircleData() {
		HttpCallBack mcallback=new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				List<singleCircleInfo> circleLists = FastJsonUtil.getObjects(data.getJSONArray("list").toJSONString(), singleCircleInfo.class);
				if (circleLists != null && circleLists.size() > 0) {
					CircleChooseIdHolder holder = new CircleChooseIdHolder(DynamicPublishLongActivity.this);
					holder.setOnCircleChangeListener(DynamicPublishLongActivity.this);
					holder.setData(circleLists);
					fl_circle_content.addView(holder.getRootView());
				}
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				
			}
		};
		HttpHelper.needloginPost(PropUtil.getProperty("circleMyGuanzhu"), context, "", mcallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_publish_long);
		EventBus.getDefault().register(this);
		initView();
		headerTxt.setText("发表文章");
		backBtn.setOnClickListener(this);
		// The first FaceView is bound to the box the editor currently treats as last focused;
		// OnNewTextView replaces it later.
		faceView=new FaceView(context, contentEdit.getLastFocusEdit());
		faceViewlist.add(faceView);
		faceBtn.setOnClickListener(this);
		
		atList=new ArrayList<String>();
		idList=new ArrayList<String>();
		localImages = new ArrayList<String>();

			submitBtn.setCompoundDrawables(null, null, null, null);
			submitBtn.setText("发送");
			titleEdt.setOnClickListener(this);
			titleEdt.setOnFocusChangeListener(this);
			submitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Disables the button for one second to absorb double taps; it comes back
					// whether or not validation passes.
					submitBtn.setClickable(false);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							submitBtn.setClickable(true);
						}
					}, 1000);
					title = titleEdt.getText().toString().trim();
					if (title.equals(""))
					{
						ToastUtils.toastShort(context, "请输入标题");
					}
					else
					{
						ListEditData listdata = contentEdit.buildEditData();
						// A body with no blocks counts as empty, even when the title is filled.
						if (listdata.getListData() == null
								|| listdata.getListData().size() <= 0)
						{
							ToastUtils.toastShort(context, "请输入内容");
						}
						else
						{
							Intent intent=new Intent(context, PublishLongTextService.class);
							Bundle bundle=new Bundle();
							bundle.putString("title", title);
							bundle.putSerializable("serverString", contentEdit.buildEditData());
							if(!TextUtils.isEmpty(circleId))
							{
								bundle.putString("circleId", circleId);
							}
							intent.putExtras(bundle);
							startService(intent);
							// The dialog can be cancelled by the user and is also closed by a mode
							// 1 event, by onStop or by onDestroy.
							progressDialog=ProgressDialog.show(context, "", "发表中...");
							progressDialog.setCancelable(true);
						}
					}
				}
			});
		img_btn.setOnClickListener(this);
		at_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo picker can answer in two ways. With RESULT_FIRST_USER the whole selectImages
		// string is inserted as one path; with RESULT_OK it is read as a bracketed list.
		if(resultCode==Activity.RESULT_FIRST_USER)
		{
			switch (requestCode) {
			case IMG_REQUEST:
				String pathString=data.getStringExtra("selectImages");
				insertBitmap(pathString);
				break;

			default:
				break;
			}
		}
		if(resultCode==Activity.RESULT_OK)
		{
			switch (requestCode) {
				case AT_REQUEST:
					String userId=data.getExtras().getString("userId");
					String userName=data.getExtras().getString("userName");
					// Wraps the picked user in markers, e.g. id 42 and name Sam give
					// "<!user_id=42!>@Sam<!user_id!>".
					String newAtString="<!user_id="+userId+"!>"+"@"+userName+"<!user_id!>";
					contentEdit.addUser(newAtString);
					break;
				case IMG_REQUEST:{
					String pathString=data.getStringExtra("selectImages");
					// Strips the brackets and splits on ", ". For example, "[/a.jpg, /b.jpg]"
					// becomes two paths, inserted in that order.
					imagePaths=pathString.substring(1, pathString.length()-1).split(", ");
					localImages.clear();
					for (int i=0;i<imagePaths.length;i++) {
						localImages.add(imagePaths[i]);
						insertBitmap(imagePaths[i]);
					}
					break;}
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Opens the editor without a circle, so initView loads the circle selector.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, DynamicPublishLongActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the editor bound to the given circle, so no selector is loaded.
	 */
	public static void actionStart(Context context,String circleId) {
		Intent intent = new Intent(context, DynamicPublishLongActivity.class);
		intent.putExtra("circleId", circleId);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_header_back:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.at_btn:
			Intent intent = new Intent(context,AtActivity.class);   
		    startActivityForResult(intent, AT_REQUEST);
			break;
		case R.id.img_btn:
				Intent intent2=new Intent(context,SelectPhotoActivity.class);
				// Passes 1000 under "max_sizes" to the photo picker.
				intent2.putExtra("max_sizes", 1000);
				startActivityForResult(intent2, IMG_REQUEST);
			break;
		case R.id.emoji_btn:
			hideSoftKeyboard();
			faceView.clickFaceBtn();
			break;
			
		case R.id.ll_action_size_btn:
			// The last constructor argument matches the openType cases in OnSelectedChange: 0 for
			// size, 1 for colour and 2 for background.
			tuwen_text_size=new TuWenMixPopWindow(this, R.layout.tuwen_mix_size_select, 0);
			tuwen_text_size.showPopupWindow(v, 1);
			tuwen_text_size.SetOnSelectedChange(this);
			break;
			
		case R.id.action_blod_btn:
			// The first argument picks the style kind. Bold is 0, italic 1 and underline 2 here;
			// OnSelectedChange uses 5 for size, 4 for colour and 6 for background.
			contentEdit.setEditData(0, 1);
			break;
			
		case R.id.action_italic_btn:
			contentEdit.setEditData(1, 1);
			break;
			
		case R.id.action_underline_btn:
			contentEdit.setEditData(2, 0);
			break;
			
		case R.id.action_color_btn:
			tuwen_text_color=new TuWenMixPopWindow(this, R.layout.tuwen_mix_color_select, 1);
			tuwen_text_color.showPopupWindow(v, -1);
			tuwen_text_color.SetOnSelectedChange(this);
			break;
			
		case R.id.action_backcolor_btn:
			tuwen_text_back_color=new TuWenMixPopWindow(this, R.layout.tuwen_mix_back_color_select, 2);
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
	
	
	/**
	 * Called by the editor when focus moves between its text boxes. A null box hides every
	 * FaceView and leaves the toolbar as it is.
	 */
	@Override
	public void OnNewTextView(DeletableEditText lastFocusEdit) {
		mixView.setVisibility(View.VISIBLE);
		
		if(lastFocusEdit==null)
		{
			for (FaceView faceViewtemp:faceViewlist) {
				faceViewtemp.hideFaceView();
			}
			return;
		}
		
		// Size, colour and background codes map as 0, 1 and any other value; e.g. size 2 or 7 both
		// show the large label.
		int size=lastFocusEdit.getMyTextSize();
		if(size==0)
		{
			tv_textsize.setText(" 字体 小");
		}
		else if(size==1)
		{
			tv_textsize.setText(" 字体 中");
		}
		else
		{
			tv_textsize.setText(" 字体 大");
		}
		
		if(lastFocusEdit.isBold())
		{
			action_blod_btn.setChecked(true);
		}
		else
		{
			action_blod_btn.setChecked(false);
		}
		
		if(lastFocusEdit.isItalic())
		{
			action_italic_btn.setChecked(true);
		}
		else
		{
			action_italic_btn.setChecked(false);
		}
		
		if(lastFocusEdit.isUnderline())
		{
			action_underline_btn.setChecked(true);
		}
		else
		{
			action_underline_btn.setChecked(false);
		}
		
		int color=lastFocusEdit.getMyTextColor();
		if(color==0)
		{
			action_color_btn.setBackgroundResource(R.drawable.tuwen_color_default);
		}
		else if(color==1)
		{
			action_color_btn.setBackgroundResource(R.drawable.tuwen_color_red);
		}
		else
		{
			action_color_btn.setBackgroundResource(R.drawable.tuwen_color_cheng);
		}
		
		int backColor=lastFocusEdit.getMyTextBackColor();
		if(backColor==0)
		{
			action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_default);
		}
		else if(backColor==1)
		{
			action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_red);
		}
		else
		{
			action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_cheng);
		}
		
		// Each call creates a new FaceView for the focused box and keeps the old ones in the list,
		// so the list grows with every focus change.
		faceView=new FaceView(context, contentEdit.getLastFocusEdit());
		faceView.hideFaceView();
		faceViewlist.add(faceView);
		faceBtn.setOnClickListener(this);
	}

	@Override
	public void OnSelectedChange(int i, int openType) {
		switch (openType) {
		case 0:
			if(i==0)
			{
				tv_textsize.setText("字体 小");
			}
			else if(i==1)
			{
				tv_textsize.setText("字体 中");
			}
			else
			{
				tv_textsize.setText("字体 大");
			}
			contentEdit.setEditData(5, i);
			break;

		case 1:
			if(i==0)
			{
				action_color_btn.setBackgroundResource(R.drawable.tuwen_color_default);
			}
			else if(i==1)
			{
				action_color_btn.setBackgroundResource(R.drawable.tuwen_color_red);
			}
			else
			{
				action_color_btn.setBackgroundResource(R.drawable.tuwen_color_cheng);
			}
			contentEdit.setEditData(4, i);
			break;
			
		case 2:
			if(i==0)
			{
				action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_default);
			}
			else if(i==1)
			{
				action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_red);
			}
			else
			{
				action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_cheng);
			}
			contentEdit.setEditData(6, i);
			break;
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) 
		{
			case R.id.titleEdt:
				if(hasFocus)
				{
					mixView.setVisibility(View.GONE);
					faceView.hideFaceView();
				}
				break;
				
			case R.id.contentEdt:
				if(hasFocus)
				{
					mixView.setVisibility(View.VISIBLE);
					faceView.hideFaceView();
				}
				break;
		}
	}

	/**
	 * PublishLongTextService's progress: a message while pictures upload; mode 1 when publishing
	 * failed, which closes the dialog.
	 */
	public void onEventMainThread(PublishLongUpdateInfo event) {
		// Events that arrive before any submit find no dialog and are ignored.
		if (progressDialog == null) {
			return;
		}
		if (event.getMode() == 1) {
			progressDialog.dismiss();
		} else {
			progressDialog.setMessage(event.getMessage());
		}
	}

	@Override
	public void OnChooseChange(String circleId) {
		if(TextUtils.isEmpty(circleId))
		{
			this.circleId="";
		}
		else
		{
			this.circleId=circleId;
		}
	}
}
