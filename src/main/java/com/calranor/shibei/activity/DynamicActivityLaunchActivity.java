/*
 * Screen for composing and publishing an activity post. It collects a title, a platform, start and
 * end times, a URL, content with emoji and @-mentions, and local images, then hands them to
 * PublishActivityService through an Intent. The platform comes from a popup that opens
 * PlatformSortActivity, while images and mentioned users come from SelectPhotoActivity and
 * AtActivity. All three answers arrive in onActivityResult, keyed by the request codes below, and
 * the submit click reads whatever state those results left behind. A progress dialog shown on
 * submit is dismissed in onStop and onDestroy.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.ImageAdapter;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.custom.view.datetimepicker.DateTimePickDialogUtil;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.image.SelectPhotoActivity;
import com.calranor.shibei.image.adapter.GirdItemAdapter;
import com.calranor.shibei.service.PublishActivityService;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicActivityLaunchActivity extends BaseActivity implements OnClickListener{

    private Button backBtn;//返回
    private TextView headerTxt;//头部标题
    private Button submitBtn;//提交按钮
    
    private TitlePopup platformPopup;//平台选择
    private Button selectPlatformBtn;//选择平台
    private EditText platformNameEdt;//平台名称
    /**
     * Id of the platform chosen in PlatformSortActivity; onCreate sets it to empty, and it goes
     * out unchanged with the submit Intent if no platform was picked.
     */
    private String platformId;
    private String platformName;//平台名称
    
    private EditText activityNameEdt;//活动名称
    private TextView startDateTxt;//开始时间
    /**
     * Moment onCreate ran; it is the initial text of both date fields and the seed of both date
     * pickers.
     */
    private long initDateTime;//初始时间
    private TextView endDateTxt;//结束时间
    /**
     * Set only on submit: parsed from the date fields, or left at the current time when parsing
     * fails.
     */
    private long endTime;//开始时间、结束时间
    private long startTime;
    private EditText activityUrlEdt;//活动地址
    private EditText activityContentEdt;//活动内容
    private Button atBtn;
    
    private FaceView faceView;
    private Button emoji_btn; //表情按钮
    private LinearLayout rootView;
    
    private Button imgBtn;//图片
    
    /**
     * Request codes for startActivityForResult; they must stay distinct because onActivityResult
     * switches on them to tell which screen answered.
     */
    private static final int IMG_REQUEST = 1;
    private static final int AT_REQUEST = 0;
    protected static final int PLATFORM_REQUEST = 3;
    private CustomGridView IMGGridView;

     /*多图片*/
    private ImageAdapter imageAdapter;//取本地图片用的适配器
    /**
     * The same list instance is handed to imageAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<String> localImages;//本地图片路径列表
    private List<String> serverImages;//服务器图片路径列表
    /**
     * Paths parsed from SelectPhotoActivity's result; null until a selection returns, and no
     * imagePaths extra is sent while it is null.
     */
    private String[] imagePaths;
    
    private CheckBox isPublishToDynamic;
    
    /**
     * Kept in a field so onStop and onDestroy can dismiss it.
     */
    private ProgressDialog progressDialog;
    
    /** 
     * 查找控件
     */
    private void findView(){
        rootView = (LinearLayout)findViewById(R.id.ll_rootview);
        headerTxt = (TextView)findViewById(R.id.header_titleTxt);
        
        backBtn = (Button)findViewById(R.id.backBtn);
        // Dims the back button to 60% opacity while pressed and restores it on release; returning
        // false lets the normal click still reach onClick, which finishes the screen.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    v.setAlpha(0.6f);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    v.setAlpha(1f);
                }
                return false;
            }
        });
        
        submitBtn = (Button)findViewById(R.id.settingBtn);
        
        activityNameEdt = (EditText)findViewById(R.id.activityNameEdt);
        // Field clicks go to onClick, which hides a visible emoji panel when getDifHeight reports
        // under 100.
        activityNameEdt.setOnClickListener(this);
        
        platformNameEdt = (EditText)findViewById(R.id.platformNameEdt);
        platformNameEdt.setOnClickListener(this);
        
        startDateTxt = (TextView)findViewById(R.id.startDateEdt);
        startDateTxt.setOnClickListener(this);
        endDateTxt = (TextView)findViewById(R.id.endDateEdt);
        endDateTxt.setOnClickListener(this);
        activityUrlEdt = (EditText)findViewById(R.id.activityUrlEdt);
        activityUrlEdt.setOnClickListener(this);
        activityContentEdt = (EditText)findViewById(R.id.activityContentEdt);
        activityContentEdt.setOnClickListener(this);
        imgBtn = (Button)findViewById(R.id.img_btn);
        atBtn = (Button)findViewById(R.id.at_btn);
        faceBtn = (Button)findViewById(R.id.emoji_btn);
        IMGGridView = (CustomGridView)findViewById(R.id.IMGGridView);
        
        selectPlatformBtn = (Button)findViewById(R.id.selectPlatformBtn);
        isPublishToDynamic = (CheckBox)findViewById(R.id.isPublishToDynamic);
    }
    /**
     * Bound to emoji_btn in findView; its clicks reach onClick, which toggles the panel through
     * faceView.clickFaceBtn.
     */
    private Button faceBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_launch);
        
        /*初始化视图*/
        findView();
        
        headerTxt.setText("发布活动");
        backBtn.setOnClickListener(this);
        
        platformId = "";
        // The emoji panel is tied to the content field, so findView must have bound that field
        // before this line.
        faceView = new FaceView(context,activityContentEdt);
        faceBtn.setOnClickListener(this);
        localImages = new ArrayList<String>();
        serverImages = new ArrayList<String>();
        // Adapter and grid share localImages; changes to that list show once notifyDataSetChanged
        // is called.
        imageAdapter = new ImageAdapter(context,localImages);
        IMGGridView.setAdapter(imageAdapter);
        initDateTime = System.currentTimeMillis();
        
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        // The header's settingBtn is reused as the submit button: its icons are removed and its
        // text replaced.
        submitBtn.setCompoundDrawables(null, null, null, null);
        submitBtn.setText("提交");
        submitBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Title and content are checked after trimming, so whitespace-only input counts as
                // empty and stops the submit with a toast.
                if(activityNameEdt.getText().toString().trim().isEmpty()){
                    ToastUtils.toastShort(context, "您还没有输入平台名称！");
                }else if(activityContentEdt.getText().toString().trim().isEmpty()){
                    ToastUtils.toastShort(context, "您还没有输入活动内容！");
                }else{
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Both times default to now so a failed parse still sends a number. Parsing
                    // stops at the first failure, so if the start text parses but the end text
                    // does not, start keeps its parsed value and end stays at the current time.
                    startTime = System.currentTimeMillis();
                    endTime = System.currentTimeMillis();

                    try {
                        // Text that does not fit yyyy-MM-dd HH:mm makes parse throw
                        // ParseException, which is only printed, and the defaults remain.
                        startTime = sdf.parse(startDateTxt.getText().toString()).getTime();
                        endTime = sdf.parse(endDateTxt.getText().toString()).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    
                    Intent intent = new Intent(context,PublishActivityService.class);
                    intent.putExtra("title",activityNameEdt.getText().toString().trim());
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    intent.putExtra("platformId",platformId);
                    intent.putExtra("platformName",platformNameEdt.getText().toString().trim());
                    intent.putExtra("activityUrl",activityUrlEdt.getText().toString().trim());
                    intent.putExtra("content",activityContentEdt.getText().toString().trim());
                    // isToTrends is sent as 1 when the checkbox is ticked and 0 otherwise.
                    intent.putExtra("isToTrends",isPublishToDynamic.isChecked()?1:0);
                    
                    if(imagePaths!=null)
                        intent.putExtra("imagePaths",imagePaths);
                    startService(intent);
                    
                    // The back key can cancel the dialog; apart from that, only onStop and
                    // onDestroy close it.
                    progressDialog = ProgressDialog.show(context,"", "发表中...");
                    progressDialog.setCancelable(true);
                }
            }
        });
        
        // Both fields start at the creation time, so submitting without picking sends equal start
        // and end times when parsing succeeds.
        startDateTxt.setText(DateUtil.toLongTime(initDateTime));
        endDateTxt.setText(DateUtil.toLongTime(initDateTime));
        
        // These listeners replace the ones set to this in findView, so a tap on either date field
        // opens a picker seeded with initDateTime and given that field.
        startDateTxt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) { 
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(DynamicActivityLaunchActivity.this, initDateTime);
                dateTimePicKDialog.dateTimePicKDialog(startDateTxt);
            }
        });
        
        endDateTxt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(DynamicActivityLaunchActivity.this, initDateTime);
                dateTimePicKDialog.dateTimePicKDialog(endDateTxt);
            }
        });
        
        /*点击按钮选取本地照片*/
        imgBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The picked paths come back as one string under selectImages and are handled in
                // the IMG_REQUEST case of onActivityResult.
                Intent intent = new Intent(context,SelectPhotoActivity.class);
                startActivityForResult(intent, IMG_REQUEST);
            }
        });
        
        atBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The chosen user's id and name come back in the AT_REQUEST case of
                // onActivityResult.
                Intent intent = new Intent(context,AtActivity.class);
                startActivityForResult(intent, AT_REQUEST);
            }
        });
        
        // The popup must exist before the button's click can call showRight on it.
        setPopup();
        selectPlatformBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                platformPopup.showRight(selectPlatformBtn);
            }
        });
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Closes the publishing dialog once the screen stops, for example when the user leaves it.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

 // 设置平台选择PopupWindow
    private void setPopup() {
        platformPopup = new TitlePopup(context,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,R.layout.header_popup_activity,Color.BLACK);

        // Item positions follow the order of the addAction calls below: 0 (网贷) sends PlatformType
        // 1, 1 (宝宝) sends 2 and 2 (银行) sends 3. Each choice also sends platformFrom 1 and waits
        // for a PLATFORM_REQUEST result.
        platformPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                Intent intent = new Intent(context,PlatformSortActivity.class);
                intent.putExtra("platformFrom", 1);
                switch (position) {
                case 0:
                    intent.putExtra("PlatformType", 1);//网贷
                    startActivityForResult(intent, PLATFORM_REQUEST);
                    break;
                case 1:
                    intent.putExtra("PlatformType", 2);//宝宝
                    startActivityForResult(intent, PLATFORM_REQUEST);
                    break;
                case 2:
                    intent.putExtra("PlatformType", 3);//银行
                    startActivityForResult(intent, PLATFORM_REQUEST);
                    break;
                default:
                    break;
                }
            }
        });

        // Adding, removing or reordering these items shifts the positions, which changes the
        // PlatformType the listener sends.
        platformPopup.addAction(new ActionItem(1, null, "网贷"));
        platformPopup.addAction(new ActionItem(1, null, "宝宝"));
        platformPopup.addAction(new ActionItem(1, null, "银行"));
    }
    
    /**
     * @see com.calranor.shibei.BaseActivity#onActivityResult(int, int, android.content.Intent)
     * 选择平台、图片或@用户后的回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier selections stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case PLATFORM_REQUEST:
                // Both the stored id and the shown name are replaced by the returned platform.
                platformId = data.getStringExtra("platformId");
                platformName = data.getStringExtra("platformName");
                platformNameEdt.setText(platformName);
                break;

            case IMG_REQUEST:
                String pathString = data.getStringExtra("selectImages");
                // The extra is a list rendered as text, such as "[/a.jpg, /b.jpg]". Its first and
                // last characters (the brackets) are cut and the rest is split on comma-space,
                // which gives {"/a.jpg", "/b.jpg"}.
                imagePaths = pathString.substring(1, pathString.length() - 1).split(", ");
                // The grid list is rebuilt from scratch, so a new pick replaces the previous one
                // rather than adding to it.
                localImages.clear();
                for(int i=0;i<imagePaths.length;i++){
                    localImages.add(imagePaths[i]);
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case AT_REQUEST:
                String userId = data.getExtras().getString("userId");
                String userName = data.getExtras().getString("userName");
                
                // The id and name are joined by pingjieAt into one mention string, which is passed
                // with the content field to parseAtFaceSet.
                AtUserGoto.parseAtFaceSet(context,AtUserGoto.pingjieAt(userId, userName),activityContentEdt);
                break;
            default:
                break;
            }
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties GirdItemAdapter's static mSelectedImage collection when this screen is
        // destroyed.
        GirdItemAdapter.mSelectedImage.clear();
        if(progressDialog!=null)
            progressDialog.dismiss();
    }
    
    /**
     * Starts this screen from the given Context with no extras.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context,DynamicActivityLaunchActivity.class);
        context.startActivity(intent);
    }
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * 单击事件处理
     */
    @Override
    public void onClick(View v) {
        // The emoji button toggles the panel and back finishes the screen. Every field id shares
        // one rule: a visible emoji panel is hidden when getDifHeight is under 100.
        switch(v.getId()){
            case R.id.emoji_btn:
                faceView.clickFaceBtn();
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.activityNameEdt:
                // Example: with a root height of 1920 and rootView at 1845, the difference of 75
                // is under 100, so a visible panel is hidden. Had rootView shrunk to 1100, the
                // difference of 820 would leave the panel alone.
                if(this.getDifHeight()<100){
                    if(faceView.getFaceVisibility()==View.VISIBLE)
                        faceView.hideFaceView();
                }
                    break;
            case R.id.platformNameEdt:
                    if(this.getDifHeight()<100){
                        if(faceView.getFaceVisibility()==View.VISIBLE)
                            faceView.hideFaceView();
                    }
                    break;
            case R.id.startDateEdt:
                    if(this.getDifHeight()<100){
                        if(faceView.getFaceVisibility()==View.VISIBLE)
                            faceView.hideFaceView();
                    }
                    break;
            case R.id.endDateEdt:
                    if(this.getDifHeight()<100){
                        if(faceView.getFaceVisibility()==View.VISIBLE)
                            faceView.hideFaceView();
                    }
                    break;
            case R.id.activityUrlEdt:
                    if(this.getDifHeight()<100){
                        if(faceView.getFaceVisibility()==View.VISIBLE)
                            faceView.hideFaceView();
                    }
                break;
            case R.id.activityContentEdt:
                if(this.getDifHeight()<100){
                    if(faceView.getFaceVisibility()==View.VISIBLE)
                        faceView.hideFaceView();
                }
            break;
            default:
                break;
        }
    }
    // 得到主窗口布局高度和软件盘的高度差值
    public int getDifHeight() {
        return rootView.getRootView().getHeight() - rootView.getHeight();
    }
}
