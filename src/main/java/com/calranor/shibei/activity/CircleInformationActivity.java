/*
 * Displays a circle's profile (name, intro, manager, logo, creation date, follower count and
 * follower avatars) and lets the user follow or unfollow it. onCreate registers with EventBus,
 * sets up the avatar grid adapter and image options, reads the circleId extra and requests the
 * profile. onLoadDataSuccess then parses the reply into circleInfoEneity and fills the views. The
 * follow button calls loadFocusCircleData, which posts the opposite of the cached isFavor, flips
 * that flag on success and sends a follow-change message. onEventMainThread reloads the profile
 * when a CircleGuanzhuInfo of mode 1 or 2 arrives, and the edit panel ll_reset_circle is closed by
 * the back key or a tap on the blank view.
 */
package com.calranor.shibei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.CircleInfoGridAdapter;
import com.calranor.shibei.entity.eventbus.CircleGuanzhuInfo;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.entity.index.CircleInfoEneity;
import com.calranor.shibei.entity.index.CircleInfoGridEneity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子资料
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class CircleInformationActivity extends BaseNewActivity implements View.OnClickListener {
    private Button backBtn;
    private TextView et_circle_name;
    private TextView tv_introduce;
    private TextView tv_people_num;
    private Button btn_exit_circle,btn_submit;
    private LinearLayout ll_circle_introduce_creator,ll_reset_circle,ll_cirlce_introduce;
    private EditText et_circle_reset;
    private TextView  tv_manager;
    private TextView  tv_createTime;
    private ImageView iv_more_user,iv_logo; //更多人头像
    private GridView gv_circle_avater;
    private TextView header_titleTxt;

    // Read from the intent extra in onCreate. It is sent as circleId for the profile request and
    // as postId for the follow toggle.
    private String circleId;    //圈子ID
    private Dialog mLoadingDialog;
    // Holds the last parsed profile. It stays null until the first successful load, and
    // loadFocusCircleData checks for that before doing anything.
    private CircleInfoEneity circleInfoEneity;
    private CircleInfoGridAdapter hlvAdapter;
    private List<CircleInfoGridEneity> avaterPathList;
    private DisplayImageOptions config;
    private View v_blank;
    private Button cancelAttentionBtn,vAttentionBtn,cancelBtn;
    private View dialogView;
    private Dialog upDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************ 第一步:必写代码 ************/
        EventBus.getDefault().register(this);

        // The grid adapter is attached after super.onCreate because gv_circle_avater is only
        // assigned in initView. It starts on an empty list that later loads fill.
        avaterPathList=new ArrayList<>();
        hlvAdapter = new CircleInfoGridAdapter(context, avaterPathList);
        gv_circle_avater.setAdapter(hlvAdapter);

        circleId = getIntent().getStringExtra("circleId");
        mLoadingDialog = DialogUtil.getLoginDialog(context, "加载中...");

        //加载图片配置
        Drawable d = context.getResources().getDrawable(R.drawable.p_touxiang);
        // The same default avatar drawable is shown while loading, for an empty URL and on
        // failure. Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel
        // instead of 4), downsampled by an integer factor to fit the view and rotated per their
        // EXIF data.
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(d)
                .showImageForEmptyUri(d)
                .showImageOnFail(d)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
        loadInitData();
    }

    private void loadInitData() {
        // Requests the profile for circleId with a size of 10, e.g. {"circleId":"42","size":10}.
        // The same request is rerun by onEventMainThread after follow changes.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("circleId", circleId);
        jsonObject.put("size", 10);
        loadDataFromNet(PropUtil.getProperty("CircleInformationActivityUrl"), jsonObject.toJSONString());
    }

    /**
     * 加载数据成功，对Data和Code进行处理
     */
    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
        super.onLoadDataSuccess(code, msg, data);
        // A null data leaves every view as it was.
        if (data != null) {
            circleInfoEneity = FastJsonUtil.getObject(data.toJSONString(), CircleInfoEneity.class);
            // The name and manager get a leading space, and the follower count is wrapped in
            // full-width brackets, so a favorNum of 12 shows as （12）.
            et_circle_name.setText(" "+circleInfoEneity.getTitle());
            tv_introduce.setText(circleInfoEneity.getDesr());
            tv_manager.setText(" "+circleInfoEneity.getUsername());
            imageLoader.displayImage(ImageURLUtil.getRealURLPath(circleInfoEneity.getLogo()), iv_logo, config);
            tv_createTime.setText(DateUtil.toYMDTime(circleInfoEneity.getDatetime()));
            tv_people_num.setText("（"+circleInfoEneity.getFavorNum()+"）");
            // Avatars are appended only when the list is non-empty; with no followers, the
            // more-members arrow is hidden instead.
            if(circleInfoEneity.getFavors()!=null&&circleInfoEneity.getFavors().size()>0){
                hlvAdapter.addData(circleInfoEneity.getFavors());
            }else{
                iv_more_user.setVisibility(View.GONE);
            }
            // The button text follows isFavor: 1 offers unfollow, and any other value offers
            // follow.
            if(circleInfoEneity.getIsFavor()==1){
                btn_exit_circle.setText("取消关注圈子");
            }else{
                btn_exit_circle.setText("关注圈子");
            }
        }
    }

    /**
     * 加载数据失败，对Data和Code进行处理
     */
    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        super.onLoadDataFailure(code, msg, data);
    }

    public void setView() {
        header_titleTxt.setText("圈子资料");
    }

    @Override
    public void initListener() {
        btn_exit_circle.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        iv_more_user.setOnClickListener(this);
        v_blank.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_informaiton);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        CommonTools.setPressStyle(backBtn);
        header_titleTxt = (TextView) findViewById(R.id.header_titleTxt);
        tv_people_num = (TextView) findViewById(R.id.tv_people_num);
        et_circle_name = (TextView) findViewById(R.id.et_circle_name);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        btn_exit_circle= (Button) findViewById(R.id.btn_exit_circle);
        gv_circle_avater = (GridView) findViewById(R.id.gv_circle_avater);
        iv_more_user = (ImageView)findViewById(R.id.iv_more_user);
        iv_logo = (ImageView)findViewById(R.id.circleinfo_iv_logo);
        ll_cirlce_introduce= (LinearLayout) findViewById(R.id.ll_cirlce_introduce);
        ll_circle_introduce_creator= (LinearLayout) findViewById(R.id.ll_circle_introduce_creator);
        ll_reset_circle= (LinearLayout) findViewById(R.id.ll_reset_circle);
        et_circle_reset= (EditText) findViewById(R.id.et_circle_reset);
        btn_submit= (Button) findViewById(R.id.btn_submit);
        v_blank=findViewById(R.id.v_blank);
        /**
         * 修改状态
         */
        dialogView = View.inflate(context, R.layout.p_fans_attention_state, null);
        // Bottom dialog for changing follow state. Its follow button is hidden, leaving the
        // cancel-attention button, which toggles via loadFocusCircleData, and a plain dismiss
        // button.
        vAttentionBtn=(Button)dialogView.findViewById(R.id.vAttentionBtn);
        vAttentionBtn.setVisibility(View.GONE);
        cancelAttentionBtn=(Button)dialogView.findViewById(R.id.cancelAttentionBtn);
        cancelBtn=(Button)dialogView.findViewById(R.id.cancelBtn);
        upDailog = new Dialog(context, R.style.no_border_dialog);
        upDailog.setContentView(dialogView);
        // The cast succeeds only if context is an Activity; setDialogSize then stretches the
        // dialog to the full screen width.
        setDialogSize((Activity) context, upDailog);
        cancelAttentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFocusCircleData();
                upDailog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                upDailog.dismiss();
            }
        });
    }

    //切换圈子的关注状态
    private void loadFocusCircleData() {
        // Without a loaded profile there is no current state to invert, so the call returns before
        // showing the loading dialog.
        if (circleInfoEneity == null) {
            return;
        }
        mLoadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("postId", circleId);//圈子ID
        // The status inverts the cached flag: isFavor 1 sends 0, and 0 or any other value sends 1.
        jsonObject.put("status", circleInfoEneity.getIsFavor()==1?0:1);//0取消关注 1关注
        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // The cached flag flips only after the server accepts the change. The new value
                // picks the mode sent, 2 when now unfollowed and 1 when now followed, the same two
                // modes onEventMainThread reloads on.
                circleInfoEneity.setIsFavor(circleInfoEneity.getIsFavor()==1?0:1);
                if(circleInfoEneity.getIsFavor()==0){
                    EventBusUtils.sendGuanZhuMsg(2,circleId);  //状态变为没有关注时
                }else{
                    EventBusUtils.sendGuanZhuMsg(1,circleId);  //状态变为关注时
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // A code of -7 opens the login screen with a prompt to log in, and every other
                // failure shows the same failure toast. The loading dialog is dismissed on both
                // paths.
                if (code==-7) {
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context,"您还未登录，请先登录！");
                }else{
                    ToastUtils.toastShort(context,"取消关注圈子失败！");
                }
                mLoadingDialog.dismiss();
            }
        });
    }

    /**处理控件点击事件*/
    @Override
    public void onClick(View v) {
        // The name and intro-creator cases both reveal the edit panel with a matching hint and
        // raise the keyboard.
        switch (v.getId()) {
            case R.id.et_circle_name://修改圈子名称
                ll_reset_circle.setVisibility(View.VISIBLE);
                et_circle_reset.setHint("请输入圈子名称");
                CommonTools.AutoInput(this);
                break;
            case R.id.btn_header_back://返回
                finish();
                break;
            case R.id.iv_more_user://查看更多圈子成员
                CircleMemberActivity.actionStart(context,circleId);
                break;
            case R.id.ll_circle_introduce_creator://修改圈子内容
                ll_reset_circle.setVisibility(View.VISIBLE);
                et_circle_reset.setHint("请输入圈子内容");
                CommonTools.AutoInput(this);
                break;
            case R.id.btn_exit_circle://关注或取消关注圈子
                loadFocusCircleData();
                break;
            case R.id.v_blank://点击屏幕隐藏键盘
                // A tap on the blank area closes the edit panel and keyboard only while the panel
                // is showing; otherwise it does nothing.
                if(ll_reset_circle.getVisibility()==View.VISIBLE){
                    ll_reset_circle.setVisibility(View.INVISIBLE);
                    CommonTools.HideInput(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key with the edit panel showing only hides the panel and keyboard, and returns
        // true to consume the event so the activity stays open. Any other key, or back with the
        // panel hidden, goes to the default dispatch.
        boolean result=true;
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if(ll_reset_circle.getVisibility()==View.VISIBLE){
                ll_reset_circle.setVisibility(View.INVISIBLE);
                CommonTools.HideInput(this);
            }else{
                result = super.dispatchKeyEvent(event);
            }
        }else{
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**设置弹窗的大小和位置*/
    private void setDialogSize(Activity context, Dialog dialog) {
        // Clears the dim behind the dialog, pins it to the bottom of the screen and sets its width
        // to the display width in pixels. The height keeps whatever the layout params already
        // hold.
        Window dialogWindow =dialog.getWindow();
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);
        int screenwidth = DpUtils.getDisplayWidthPixels(context);
        lp.width = screenwidth;
        dialogWindow.setAttributes(lp);
    }

    // Starts this screen with the id under the circleId key that onCreate reads back.
    public static void actionStart(Context context, String circleId) {
        Intent intent =new Intent(context,CircleInformationActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        /************ 第二步:EventBus.getDefault().unregister(this); ************/
        EventBus.getDefault().unregister(this);
        // Unregisters before super.onDestroy, pairing the register in onCreate so the bus stops
        // delivering events to this destroyed activity.
        super.onDestroy();
    }

    /**
     * 关注状态变化事件，重新加载数据
     * @param event
     */
    public void onEventMainThread(CircleGuanzhuInfo event){
        // Modes 1 and 2 both trigger a full reload of the profile, and any other mode is ignored.
        switch (event.getMode()) {
            case 1:
                loadInitData();
                break;
            case 2:
                loadInitData();
                break;
            default:
                break;
        }
    }
}
