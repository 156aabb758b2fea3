/*
 * Screen for composing an activity post: a name, a platform, a URL, start and end dates, and rich
 * content with a cover image, inline images, @mentions, emoji and text styling. onCreate sets the
 * layout, measures the screen and calls initView to look up views and attach listeners, then sets
 * defaults and builds the platform menu. Taps go through onClick, which either opens a picker
 * screen whose result onActivityResult feeds into the RichTextEditor, or checks the form and hands
 * a Bundle to PublishActivityService. The editor reports its text fields back through
 * OnNewTextView, which syncs the styling toolbar and replaces the shared faceView, and an EventBus
 * PopularizeChange event with mode 2 closes the screen.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.TuWenMixPopWindow;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.custom.view.datetimepicker.DateTimePickDayDialogUtil;
import com.calranor.shibei.custom.view.picturetextmix.DeletableEditText;
import com.calranor.shibei.custom.view.picturetextmix.RichTextEditor;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.wallet.PopularizeChange;
import com.calranor.shibei.image.SelectPhotoActivity;
import com.calranor.shibei.service.PublishActivityService;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DynamicActivityLaunchActivity2Test extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TuWenMixPopWindow.TuWenSelectedChange, RichTextEditor.RichTextNewTextViewListener {
    /**
     * Display height in pixels, set in onCreate before initView runs, so the editor's minimum
     * height in initView uses the real value and not 0.
     */
    private int ScreenH = 0;
    private LinearLayout rootView;
    private TextView headerTxt;
    private Button backBtn;
    private Button submitBtn;
    private ProgressDialog progressDialog;
    private EditText activityNameEdt;
    private TextView platformNameEdt;
    private Button selectPlatformBtn;
    private EditText activityUrlEdt;
    private TextView startDateTxt;
    private TextView endDateTxt;
    private ImageView img_btn;
    private ImageView at_btn;
    private ImageView emoji_btn;

    /**
     * Request codes that onActivityResult uses to tell the picker results apart.
     */
    private static final int IMG_REQUEST = 1; // LOCAL上传
    private static final int AT_REQUEST = 0;
    private FaceView faceView;
    /**
     * Keeps every FaceView created, so that OnNewTextView can hide all of them when it receives a
     * null field and not only the most recent one.
     */
    private List<FaceView> faceViewlist;

    /**
     * Captured once in onCreate; it is the default startTime, the date both labels first show, and
     * the seed for every date picker.
     */
    private long initDateTime;
    private long startTime;
    private long endTime;
    /**
     * Null until the user first taps the start or end date label; submit reads the chosen time
     * from these objects, so null means that picker was never opened.
     */
    private DateTimePickDayDialogUtil dateTimePickDayDialogUtil;
    private DateTimePickDayDialogUtil dateTimePickDayDialogUtil1;

    /**
     * Set to "" in onCreate and only filled from a PLATFORM_REQUEST result, so submit is blocked
     * until a platform is chosen.
     */
    private String platformId;
    private String platformName;
    private TitlePopup platformPopup;
    private static final int PLATFORM_REQUEST = 3;
    private RichTextEditor activityContentEdt;
    private static final int LOGO_REQUEST = 4;
    private String[] imagePaths;
    private View bottom_view;


    private CheckBox action_blod_btn, action_italic_btn, action_underline_btn;
    private ImageView action_color_btn, action_backcolor_btn;
    private LinearLayout action_size_btn;

    private TuWenMixPopWindow tuwen_text_size;
    private TuWenMixPopWindow tuwen_text_color;
    private TuWenMixPopWindow tuwen_text_back_color;

    private TextView tv_textsize;
    private String pathString;


    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderline = false;
    private int textSize = 0;
    private int textColor = 0;
    private int textBackColor = 0;


    /**
     * Must run after setContentView. The back, submit, image, @ and emoji buttons get their click
     * listeners in onCreate after this returns, not here.
     */
    private void initView() {
        faceViewlist = new ArrayList<FaceView>();
        rootView = (LinearLayout) findViewById(R.id.ll_rootview);

        headerTxt = (TextView) findViewById(R.id.tv_header_title);

        backBtn = (Button) findViewById(R.id.btn_header_back);

        // Dims the back button while pressed and restores it on release; returning false lets the
        // event go on to the click listener, which finishes the screen.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });


        submitBtn = (Button) findViewById(R.id.settingBtn);

        activityNameEdt = (EditText) findViewById(R.id.activityNameEdt);
        activityNameEdt.setOnFocusChangeListener(this);

        platformNameEdt = (TextView) findViewById(R.id.platformNameEdt);
        platformNameEdt.setOnFocusChangeListener(this);

        activityUrlEdt = (EditText) findViewById(R.id.activityUrlEdt);
        activityUrlEdt.setOnFocusChangeListener(this);

        startDateTxt = (TextView) findViewById(R.id.startDateEdt);
        startDateTxt.setOnClickListener(this);

        endDateTxt = (TextView) findViewById(R.id.endDateEdt);
        endDateTxt.setOnClickListener(this);
        tv_textsize = (TextView) findViewById(R.id.tv_textsize);

        activityContentEdt = (RichTextEditor) findViewById(R.id.activityContentEdt);
        // The rich editor is at least one screen tall.
        activityContentEdt.setMinimumHeight(ScreenH);

        img_btn = (ImageView) findViewById(R.id.img_btn);


        at_btn = (ImageView) findViewById(R.id.at_btn);
        emoji_btn = (ImageView) findViewById(R.id.emoji_btn);

        selectPlatformBtn = (Button) findViewById(R.id.selectPlatformBtn);


        // The editor calls back OnNewTextView with one of its text fields, or null.
        activityContentEdt.SetOnNewTextView(this);
        bottom_view = findViewById(R.id.bottom_view);

        // The styling toolbar stays hidden until the editor reports a text field; focus on the
        // plain fields hides it again.
        bottom_view.setVisibility(View.GONE);
        action_blod_btn = (CheckBox) findViewById(R.id.action_blod_btn);
        action_italic_btn = (CheckBox) findViewById(R.id.action_italic_btn);
        action_underline_btn = (CheckBox) findViewById(R.id.action_underline_btn);

        action_size_btn = (LinearLayout) findViewById(R.id.ll_action_size_btn);

        action_color_btn = (ImageView) findViewById(R.id.action_color_btn);
        action_backcolor_btn = (ImageView) findViewById(R.id.action_backcolor_btn);

        action_blod_btn.setOnClickListener(this);
        action_italic_btn.setOnClickListener(this);
        action_underline_btn.setOnClickListener(this);
        action_size_btn.setOnClickListener(this);
        action_color_btn.setOnClickListener(this);
        action_backcolor_btn.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_launch_2_test);
        // Must come before initView, which reads ScreenH.
        ScreenH = DpUtils.getDisplayHeightPixels(this);
        // Paired with the unregister call in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

        initView();
        headerTxt.setText("发布活动");
        backBtn.setOnClickListener(this);

        platformId = "";

        // 表情面板绑定当前获得焦点的编辑框
        faceView = new FaceView(context, activityContentEdt.getLastFocusEdit());
        faceViewlist.add(faceView);
        emoji_btn.setOnClickListener(this);
        initDateTime = System.currentTimeMillis();

        // Removes any icons so the header button shows only its text.
        submitBtn.setCompoundDrawables(null, null, null, null);
        submitBtn.setText("提交");
        submitBtn.setOnClickListener(this);

        // Start defaults to now, and both labels show today, but endTime stays 0 until submit
        // reads it from the end picker.
        startTime = initDateTime;
        startDateTxt.setText(DateUtil.toYDMSimple(initDateTime));
        endDateTxt.setText(DateUtil.toYDMSimple(initDateTime));


        img_btn.setOnClickListener(this);
        at_btn.setOnClickListener(this);

        setPopup();
        selectPlatformBtn.setOnClickListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the publishing dialog when the screen leaves the foreground so it is not left
        // showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the platform-type menu. Every item opens PlatformSortActivity with platformFrom 1 for
     * a PLATFORM_REQUEST result.
     */
    private void setPopup() {
        platformPopup = new TitlePopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.header_popup_activity, 0xff000000);

        platformPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {

                Intent intent = new Intent(context, PlatformSortActivity.class);
                intent.putExtra("platformFrom", 1);

                // Menu position maps to PlatformType position + 1: tapping the third item
                // (position 2) sends PlatformType 3. Other positions start nothing.
                switch (position) {
                    case 0:
                        intent.putExtra("PlatformType", 1);
                        startActivityForResult(intent, PLATFORM_REQUEST);
                        break;
                    case 1:
                        intent.putExtra("PlatformType", 2);
                        startActivityForResult(intent, PLATFORM_REQUEST);
                        break;
                    case 2:
                        intent.putExtra("PlatformType", 3);
                        startActivityForResult(intent, PLATFORM_REQUEST);
                        break;

                }
            }
        });
        // The order of these three items fixes their positions in the switch above.
        platformPopup.addAction(new ActionItem(1, null, "网贷"));
        platformPopup.addAction(new ActionItem(1, null, "宝宝"));
        platformPopup.addAction(new ActionItem(1, null, "银行"));

    }

    /***
     * 图片、@好友、平台选择的结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a single path that is inserted as is. RESULT_OK is -1, so for any
        // one result at most one of the two blocks below runs.
        if (resultCode == 1) {
            switch (requestCode) {
                case IMG_REQUEST:

                    String path = data.getStringExtra("selectImages");

                    insertBitmap(path);

                    break;
                case LOGO_REQUEST:

                    String path1 = data.getStringExtra("selectImages");

                    insertLogo(path1);
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMG_REQUEST:
                    LogUtil.e("devtag", "resultCode" + resultCode);
                    pathString = data.getStringExtra("selectImages");
                    // 处理图片
                    pathString = pathString.substring(1,
                            pathString.length() - 1);

                    imagePaths = pathString.split(", ");


                    for (int i = 0; i < imagePaths.length; i++) {
                        insertBitmap(imagePaths[i]);
                    }


                    break;
                case LOGO_REQUEST:

                    String path = data.getStringExtra("selectImages");

                    // 处理图片
                    pathString = path.substring(1,
                            path.length() - 1);
                    imagePaths = pathString.split(", ");

                    // Only the first returned path becomes the cover.
                    insertLogo(imagePaths[0]);
                    break;
                case AT_REQUEST:
                    String userId = data.getExtras().getString("userId");
                    String userName = data.getExtras().getString("userName");
                    // Wraps the name in id tags for the editor; userId 42 with userName x gives
                    // "<!user_id=42!>@x<!user_id!>".
                    String newAtString = "<!user_id=" + userId + "!>@" + userName + "<!user_id!>";
                    activityContentEdt.addUser(newAtString);
                    break;
                case PLATFORM_REQUEST:
                    // The id is kept for validation and sent on submit; the name fills the label,
                    // whose text is what submit sends as platformName.
                    platformId = data.getStringExtra("platformId");
                    platformName = data.getStringExtra("platformName");
                    platformNameEdt.setText(platformName);
                    break;
            }
        }

    }

    /**
     * Called by EventBus on the main thread; mode 2 closes the screen and any other mode is
     * ignored.
     */
    public void onEventMainThread(PopularizeChange event) {
        switch (event.getMode()) {
            case 2:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Starts this screen from any Context without extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DynamicActivityLaunchActivity2Test.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.settingBtn:
                // Checks run in this order, and the first one that fails shows a toast and
                // returns, so the user sees one message at a time.
                if (activityNameEdt.getText().toString().trim().isEmpty()) {
                    ToastUtils.toastShort(context, "您还没有输入活动名称！");
                    return;
                }

                // If the start picker was opened, its time is used; otherwise startTime keeps
                // initDateTime, and the start label is non-empty because onCreate filled it.
                if (dateTimePickDayDialogUtil != null) {
                    startTime = dateTimePickDayDialogUtil.getTimeInMillis();
                } else if (TextUtils.isEmpty(startDateTxt.getText().toString())) {
                    ToastUtils.toastLong(context, "请选择开始时间");
                    return;
                }
                // Unlike the start, the end has no default: the end picker must have been opened.
                if (dateTimePickDayDialogUtil1 != null) {
                    endTime = dateTimePickDayDialogUtil1.getTimeInMillis();
                } else {
                    ToastUtils.toastLong(context, "请选择结束时间");
                    return;
                }

                // The end must be strictly later than the current moment.
                if (!yanzhengTime(dateTimePickDayDialogUtil1.getTimeInMillis())) {
                    ToastUtils.toastLong(context, "结束时间必须在今天之后");
                    return;
                }

                // The end must be at least 86,400,000 ms (24 hours) after the start: with a start
                // at 10:00 and an end at 09:00 the next day, the gap is 23 hours and is rejected.
                if ((endTime - startTime) < 3600 * 24 * 1000) {
                    ToastUtils.toastLong(context, "结束时间必须大于开始时间的24小时后");
                    return;
                }

                if (TextUtils.isEmpty(platformId)) {
                    ToastUtils.toastLong(this, "请选择活动平台");
                    return;
                }

                if (activityUrlEdt.getText().toString().trim().isEmpty()) {
                    ToastUtils.toastLong(context, "活动网址不能为空");
                    return;
                }

                if (!activityContentEdt.isHaveLogo()) {
                    ToastUtils.toastLong(context, "您还未添加封面");
                    return;
                }

                if (!activityContentEdt.isHaveData()) {
                    ToastUtils.toastLong(context, "您还未填写活动详情");
                    return;
                }


                // Hands all fields to the publishing service; the content is whatever
                // buildEditData returns for the editor.
                Intent intent = new Intent(context, PublishActivityService.class);

                Bundle bundle = new Bundle();
                bundle.putString("title", activityNameEdt.getText().toString().trim());
                bundle.putLong("startTime", DateUtil.getDayMimi(startTime));
                bundle.putLong("endTime", DateUtil.getDayMimi(endTime));
                bundle.putString("platformId", platformId);
                bundle.putString("platformName", platformNameEdt.getText().toString().trim());
                bundle.putString("activityUrl", activityUrlEdt.getText().toString().trim());

                bundle.putSerializable("content", activityContentEdt.buildEditData());
                intent.putExtras(bundle);

                startService(intent);

                // The dialog can be cancelled; it is also dismissed in onStop and onDestroy, and
                // the screen closes on a PopularizeChange with mode 2.
                progressDialog = ProgressDialog.show(context, "", "发表中...");
                progressDialog.setCancelable(true);


                break;
            case R.id.at_btn:
                Intent at_intent = new Intent(context, AtActivity.class);
                startActivityForResult(at_intent, AT_REQUEST);
                break;
            case R.id.img_btn:
                Intent img_intent = new Intent(context, SelectPhotoActivity.class);
                // Passes max_sizes 1000 to the photo picker; the chosen paths come back under
                // IMG_REQUEST.
                img_intent.putExtra("max_sizes", 1000);

                startActivityForResult(img_intent, IMG_REQUEST);
                break;
            case R.id.emoji_btn:

                // Acts on the panel most recently set by onCreate or OnNewTextView.
                faceView.clickFaceBtn();
                break;

            case R.id.ll_action_size_btn:

                // A new popup is built on each tap; its third argument, 0, 1 or 2, matches the
                // openType cases handled in OnSelectedChange.
                tuwen_text_size = new TuWenMixPopWindow(this, R.layout.tuwen_mix_size_select, 0);
                tuwen_text_size.showPopupWindow(v, 1);
                tuwen_text_size.SetOnSelectedChange(this);

                break;
            case R.id.action_blod_btn:
                // The bold, italic and underline boxes send codes 0, 1 and 2 to the editor, with
                // values 1, 1 and 0.
                activityContentEdt.setEditData(0, 1);
                break;
            case R.id.action_italic_btn:
                activityContentEdt.setEditData(1, 1);
                break;
            case R.id.action_underline_btn:
                activityContentEdt.setEditData(2, 0);
                break;

            case R.id.action_color_btn:
                tuwen_text_color = new TuWenMixPopWindow(this, R.layout.tuwen_mix_color_select, 1);
                tuwen_text_color.showPopupWindow(v, -1);
                tuwen_text_color.SetOnSelectedChange(this);
                break;
            case R.id.action_backcolor_btn:
                tuwen_text_back_color = new TuWenMixPopWindow(this, R.layout.tuwen_mix_back_color_select, 2);
                tuwen_text_back_color.showPopupWindow(v, 0);

                tuwen_text_back_color.SetOnSelectedChange(this);
                break;

            case R.id.selectPlatformBtn:
                platformPopup.showRight(selectPlatformBtn);
                break;

            case R.id.startDateEdt:
                faceView.hideFaceView();
                // Each tap makes a new picker seeded with initDateTime rather than the last
                // choice; it writes into the start label.
                dateTimePickDayDialogUtil = new DateTimePickDayDialogUtil(this, initDateTime);
                dateTimePickDayDialogUtil.dateTimePicKDialog(startDateTxt);
                break;
            case R.id.endDateEdt:
                faceView.hideFaceView();
                // Same as the start picker, but for the end date and its label.
                dateTimePickDayDialogUtil1 = new DateTimePickDayDialogUtil(this, initDateTime);
                dateTimePickDayDialogUtil1.dateTimePicKDialog(endDateTxt);
                break;


        }
    }

    /**
     * Returns true only when chooseTime is strictly later than now: now + 1000 ms gives ss = 1000
     * and true, while exactly now gives ss = 0 and false, as does anything earlier.
     */
    private boolean yanzhengTime(long chooseTime) {

        boolean istrue;
        long currentTime = System.currentTimeMillis();
        if (chooseTime - currentTime < 0) {
            istrue = false;
        } else {

            long ss = chooseTime - currentTime;
            if (ss > 0) {
                istrue = true;
            } else {
                istrue = false;
            }
        }

        return istrue;
    }

    /***
     * 判断两个时间相隔的天数
     *
     * @param fDate             开始日期
     * @param oDate             结束日期
     * @return int数，时间间隔
     */
    public int daysOfTwo(Date fDate, Date oDate) {
        int days = 0;

        Calendar aCalendar = Calendar.getInstance();

        aCalendar.setTime(fDate);

        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);

        aCalendar.setTime(oDate);

        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);

        days = day2 - day1;

        return days;

    }


    /**
     * 插入封面图片
     */
    public void insertLogo(String path) {

        activityContentEdt.insertLogo(path);
    }

    /**
     * 插入图片
     */
    private void insertBitmap(String path) {
        activityContentEdt.insertImage(path);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any leftover dialog before leaving the event bus.
        if (progressDialog != null)
            progressDialog.dismiss();
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.activityNameEdt:
                if (hasFocus) {
                    bottom_view.setVisibility(View.GONE);
                }
                faceView.hideFaceView();
                break;
            case R.id.platformNameEdt:
                if (hasFocus) {
                    bottom_view.setVisibility(View.GONE);
                }
                faceView.hideFaceView();
                break;
            case R.id.activityUrlEdt:
                if (hasFocus) {
                    bottom_view.setVisibility(View.GONE);
                }
                faceView.hideFaceView();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSelectedChange(int id, int openType) {
        switch (openType) {
            case 0:

                if (id == 0) {
                    tv_textsize.setText("字体 小");
                } else if (id == 1) {
                    tv_textsize.setText("字体 中");
                } else {
                    tv_textsize.setText("字体 大");
                }

                activityContentEdt.setEditData(5, id);
                break;

            case 1:

                if (id == 0) {
                    action_color_btn.setBackgroundResource(R.drawable.tuwen_color_default);
                } else if (id == 1) {
                    action_color_btn.setBackgroundResource(R.drawable.tuwen_color_red);
                } else {
                    action_color_btn.setBackgroundResource(R.drawable.tuwen_color_cheng);
                }
                activityContentEdt.setEditData(4, id);
                break;
            case 2:

                if (id == 0) {
                    action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_default);
                } else if (id == 1) {
                    action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_red);
                } else {
                    action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_cheng);

                }
                activityContentEdt.setEditData(6, id);
                break;
        }
    }


    @Override
    public void OnNewTextView(DeletableEditText edt) {
        bottom_view.setVisibility(View.VISIBLE);


        if (edt == null) {
            for (FaceView faceView : faceViewlist) {
                faceView.hideFaceView();
            }

        } else {

            int tet_size = edt.getMyTextSize();
            if (tet_size == 0) {
                tv_textsize.setText(" 字体 小");
            } else if (tet_size == 1) {
                tv_textsize.setText(" 字体 中");
            } else {
                tv_textsize.setText(" 字体 大");
            }
            if (edt.isBold()) {
                action_blod_btn.setChecked(true);
            } else {
                action_blod_btn.setChecked(false);
            }
            if (edt.isItalic()) {
                action_italic_btn.setChecked(true);
            } else {
                action_italic_btn.setChecked(false);
            }


            if (edt.isUnderline()) {
                action_underline_btn.setChecked(true);
            } else {
                action_underline_btn.setChecked(false);
            }

            int tet_color = edt.getMyTextColor();

            if (tet_color == 0) {
                action_color_btn.setBackgroundResource(R.drawable.tuwen_color_default);
            } else if (tet_color == 1) {
                action_color_btn.setBackgroundResource(R.drawable.tuwen_color_red);
            } else {
                action_color_btn.setBackgroundResource(R.drawable.tuwen_color_cheng);
            }

            int tet_back_color = edt.getMyTextBackColor();

            if (tet_back_color == 0) {
                action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_default);
            } else if (tet_back_color == 1) {
                action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_red);
            } else {
                action_backcolor_btn.setBackgroundResource(R.drawable.tuwen_back_cheng);
            }

            // A new panel is bound to the editor's last focused field and becomes the one the
            // emoji button controls; it is also added to the list so a later null callback can
            // hide it.
            faceView = new FaceView(context, activityContentEdt.getLastFocusEdit());
            faceViewlist.add(faceView);
            emoji_btn.setOnClickListener(this);

        }

    }


}
