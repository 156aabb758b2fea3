/*
 * Shows and edits the signed-in user's profile: a load request fills the rows and caches each
 * value through ShareUtils, and a second request shows either the real-name status or an entry to
 * the verification screen. Rows open separate edit screens, and onRestart re-reads the cached
 * values only when PublicStatic.isRefreshPersonalInfo is 1. The avatar flow goes from the picker
 * dialog to the gallery or camera, then a crop, then a JPEG written to tempFile, uploaded on a
 * background thread, and finally reported to the server with setDatas1. tempFile is created in
 * onCreate and must exist before any of these steps.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.SDCardHelperUtil;
import com.calranor.shibei.util.image.BitmapUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.calranor.shibei.util.upload.ImageUpLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>文件描述：个人信息activity<p>
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView, tv_user, tv_adress, tv_phone, tv_signature, tv_sex, tv_loginname;
    /**
     * Null until the profile request succeeds; onClick uses null or empty to choose between the
     * two phone screens.
     */
    private String phone;
    private RelativeLayout p_touxiang, username, sex, area, character_signature, phonenum, rl_realname, rl_change_phone_num;
    /**
     * Replaced each time the photo dialog opens; the three photo_* click cases dismiss whichever
     * dialog was opened last.
     */
    private Dialog dialog;
    private Button tuku, xiangji, cancle, backBtn, btn_no_realname;
    private TextView headerTxt, tv_realname;
    private ShareUtils shareUtils;
    private DisplayImageOptions config;
    private CircleImage iv_photo;
    /**
     * One file serves the whole avatar flow: the camera writes into it, the crop result overwrites
     * it as a JPEG, and the upload thread reads it.
     */
    private File tempFile;

    /* 头像名称 */
    private final String IMAGE_FILE_NAME = "img.jpg";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * The crop result comes back under this code; it is read as a Bitmap from the "data" extra in
     * onActivityResult.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    private String TOUXIANG_PATH;

    @SuppressLint("SdCardPath")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_personal_info);
        // Fixed directory; mkdirs on the next line creates any missing parents, and its boolean
        // result is ignored.
        TOUXIANG_PATH = "/mnt/sdcard/myphoto/";
        new File(TOUXIANG_PATH).mkdirs();// 创建文件夹
        tempFile = new File(TOUXIANG_PATH + IMAGE_FILE_NAME);
        // An empty placeholder file is created so the camera has a target; a failure is only
        // printed, so later steps may meet a missing file.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findView();
        headerTxt.setText("个人信息");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        shareUtils = new ShareUtils(this);


        backBtn.setOnClickListener(this);
        // Dims the back button to 60% opacity while pressed and restores it on ACTION_UP;
        // returning false lets the normal click listener still receive the event.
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
        // Placeholder avatar chosen from the cached sex before the network image arrives: "1"
        // gives the women's drawable, "0" and any other value give the default.
        str = shareUtils.getUsersex();
        if (str.equals("0")) {
            iv_photo.setImageResource(R.drawable.p_touxiang);
        } else if (str.equals("1")) {
            iv_photo.setImageResource(R.drawable.p_touxiang_women);
        } else {
            iv_photo.setImageResource(R.drawable.p_touxiang);
        }

        p_touxiang.setOnClickListener(this);
        username.setOnClickListener(this);
        sex.setOnClickListener(this);
        area.setOnClickListener(this);
        character_signature.setOnClickListener(this);
        phonenum.setOnClickListener(this);
        rl_change_phone_num.setOnClickListener(this);
        iv_photo.setOnClickListener(this);

        setPressLayout(username);
        setPressLayout(sex);
        setPressLayout(area);
        setPressLayout(character_signature);
        setPressLayout(phonenum);
        setPressLayout(rl_realname);

        // Both requests run at once and update different rows, so their order of completion does
        // not matter.
        loadData();
        loadIsCert();
    }

    /**
     * Same press-feedback pattern as setPressLayout, but toggles between the button colours bg_btn
     * and bg_blue.
     */
    private void setPress(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.bg_btn);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.bg_blue);
                }
                return false;
            }
        });
    }


    /**
     * Asks the wallet service whether the user has passed real-name verification; a failure leaves
     * the row as the layout defines it.
     */
    public void loadIsCert() {
        String url = PropUtil.getProperty("walletUserIsCert");
        HttpHelper.needloginPost(url, context, null, new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // When verified, the row is disabled and its button drawables are cleared, so it
                // shows only the verified name.
                if (data.getInteger("isCert") == 1) {
                    rl_realname.setEnabled(false);
                    btn_no_realname.setCompoundDrawables(null , null, null, null);
                    tv_realname.setText(data.getString("name"));
                } else {
                    rl_realname.setEnabled(true);
                    tv_realname.setText("您还没有实名认证");
                    rl_realname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WalletRealnameAuthActivity.actionStart(context, 10);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });
    }

    /**
     * Gives a row a light-grey background while pressed and white on ACTION_UP; returning false
     * keeps click handling working.
     */
    private void setPressLayout(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.light_grey3);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.white);
                }
                return false;
            }
        });
    }


    /**
     * Must run before any listener is set in onCreate, since every view field is null until this
     * method assigns it.
     */
    private void findView() {
        textView = new TextView(context);
        textView.setText("是否退出登录");
        tv_loginname = (TextView) findViewById(R.id.person_tv_loginname);
        iv_photo = (CircleImage) findViewById(R.id.person_iv_info_photo);
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        p_touxiang = (RelativeLayout) findViewById(R.id.p_touxiang);
        username = (RelativeLayout) findViewById(R.id.username);
        sex = (RelativeLayout) findViewById(R.id.sex);
        area = (RelativeLayout) findViewById(R.id.area);
        character_signature = (RelativeLayout) findViewById(R.id.character_signature);
        rl_change_phone_num = (RelativeLayout) findViewById(R.id.rl_change_phone_num);
        phonenum = (RelativeLayout) findViewById(R.id.phonenum);
        tv_user = (TextView) findViewById(R.id.person_tv_userName);
        tv_adress = (TextView) findViewById(R.id.person_tv_adress);
        tv_phone = (TextView) findViewById(R.id.person_tv_phone);
        tv_sex = (TextView) findViewById(R.id.person_tv_sex);
        tv_signature = (TextView) findViewById(R.id.person_tv_signature);
        rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        btn_no_realname = (Button)findViewById(R.id.btn_no_realname);
    }

    /**
     * Opens this screen with no extras.
     */
    public static void actionStart(Context c) {
        Intent intent = new Intent(c, PersonalInfoActivity.class);
        c.startActivity(intent);
    }

    /**
     * Same as actionStart(Context) but also puts the given value under the "sexFlag" extra.
     */
    public static void actionStart(Context c, int sexFlag) {
        Intent intent = new Intent(c, PersonalInfoActivity.class);
        intent.putExtra("sexFlag", sexFlag);
        c.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The layout rows and the three buttons of the photo dialog all share this listener, so
        // one switch on view id handles both.
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.phonenum:
                // No known phone (null or empty) opens PersonalSetPhoneActivity with that value; a
                // known phone opens PersonalBindPhone.
                if (phone == null || phone.isEmpty()) {
                    PersonalSetPhoneActivity.actionStart(context, phone);
                } else {
                    PersonalBindPhone.actionStart(context);
                }
                break;
            case R.id.sex:
                startActivity(new Intent(PersonalInfoActivity.this, PersonalSetSexActivity.class));
                break;
            case R.id.character_signature:
                startActivity(new Intent(PersonalInfoActivity.this, PersonalSetSignActivity.class));
                break;
            case R.id.person_iv_info_photo:
                showPhotoMyialog();
                break;
            case R.id.username:
                startActivity(new Intent(PersonalInfoActivity.this, PersonalSetUsernameActivity.class));
                break;
            case R.id.area:
                startActivity(new Intent(PersonalInfoActivity.this, PersonalSetAreaActivity.class));
                break;
            case R.id.rl_change_phone_num:
                PersonalResetPswdActivity.actionStart(PersonalInfoActivity.this);
                break;
            // The dialog is dismissed before the picker starts; the chosen image's Uri comes back
            // under IMAGE_REQUEST_CODE.
            case R.id.photo_tuku:
                dialog.dismiss();

                // 从相册获取
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            case R.id.photo_xiangji:
                dialog.dismiss();

                // 从相机获取
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                // 判断存储卡是否可以用，可用进行存储
                if (SDCardHelperUtil.hasSdcard()) {
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                startActivityForResult(intent1, CAMERA_REQUEST_CODE);
                break;
            case R.id.photo_cancle:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Other screens signal edits through this shared flag; the values come from the ShareUtils
        // cache, not the network, and setPrivary is not applied here.
        if (PublicStatic.isRefreshPersonalInfo == 1) {
            tv_adress.setText(shareUtils.getAdress());
            tv_phone.setText(shareUtils.getPhone());
            tv_user.setText(shareUtils.getnickName());
            tv_signature.setText(shareUtils.getSignature());
            if (shareUtils.getsex().equals("0")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            // Reset so later restarts skip the reload until the flag is set to 1 again.
            PublicStatic.isRefreshPersonalInfo = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private String str = "";

    /**
     * Builds a new dialog and binds its buttons to this activity each time it is called, so
     * repeated taps never reuse a dismissed dialog.
     */
    private void showPhotoMyialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        tuku = (Button) view.findViewById(R.id.photo_tuku);
        xiangji = (Button) view.findViewById(R.id.photo_xiangji);
        cancle = (Button) view.findViewById(R.id.photo_cancle);
        tuku.setOnClickListener(this);
        xiangji.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // 声明一个底部显示的Dialog，这里只是相对布局居底show的效果，其实还是个中间的Dialog.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Tapping outside closes the dialog without starting either picker.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel is handled; the request code decides which step of the
        // avatar flow has finished.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // Gallery results pass the picked image's Uri straight to the crop step.
                    BitmapUtil.startPhotoZoom(this, data.getData());
                    break;

                case CAMERA_REQUEST_CODE:
                    // 判断SD是否可用，可用取临时文件
                    if (SDCardHelperUtil.hasSdcard()) {
                        BitmapUtil.startPhotoZoom(this, Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        // The cropped image comes back as a Bitmap in the extras, not as a file.
                        Bitmap photo = extras.getParcelable("data");
                        try {
                            // Overwrites tempFile with the crop at JPEG quality 100, so the upload
                            // sends the cropped image and not the raw camera shot.
                            FileOutputStream out = new FileOutputStream(tempFile);
                            boolean flag = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            // The avatar is shown and uploaded only when compress reports success;
                            // a false result leaves the old avatar unchanged with no message.
                            if (flag) {
                                LogUtil.e("aaaaaaaaaaaa", "保存成功");
                                iv_photo.setImageBitmap(photo);
                                uploadTaoxiang();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadTaoxiang() {
        // The upload runs off the main thread; setDatas1 is then called from this worker thread,
        // not the UI thread.
        new Thread() {
            @Override
            public void run() {
                // Its return value is passed to setDatas1 as the new avatar data, which later goes
                // through ImageURLUtil.getRealURLPath to build the cached URL.
                String result = ImageUpLoad.uploadBigFileMethod(tempFile, shareUtils, IMAGE_FILE_NAME, context);
                setDatas1("1", result, "");
            }
        }.start();
    }

    /**
     * Shows a loading dialog that callBack hides on both success and failure; the request has no
     * body.
     */
    private void loadData() {
        showLoadingDialog();
        String url = PropUtil.getProperty("personalInfoUrl");
        HttpHelper.needloginPost(url, context, null, callBack);
    }

    /**
     * Fills every row from the profile response and writes each value into ShareUtils, so
     * onRestart can show it later without a network call.
     */
    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            hideLoadingDialog();
                if (data != null) {
                    tv_adress.setText(data.getString("area"));
                    setPrivary(tv_adress);
                    shareUtils.setAdress(data.getString("area"));

                    tv_phone.setText(data.getString("phone"));
                    shareUtils.setPhone(data.getString("phone"));

                    // Only "0" means male; any other value, including "1", is shown as female.
                    if (data.getString("sex").equals("0")) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("女");
                    }
                    shareUtils.setsex(data.getString("sex"));
                    setPrivary(tv_sex);

                    tv_signature.setText(data.getString("signature"));
                    setPrivary(tv_signature);
                    shareUtils.setSignature(data.getString("signature"));

                    tv_user.setText(data.getString("username"));
                    setPrivary(tv_user);
                    shareUtils.setnickName(data.getString("username"));

                    // The avatar options are picked from the sex text set just above, so sex "0"
                    // gets the men's config and everything else gets the women's.
                    if (tv_sex.getText().toString().equals("男")) {
                        config = ImageLoaderConfigUtil.getToXiangMenConfig();
                    } else {
                        config = ImageLoaderConfigUtil.getToXiangWoMenConfig();
                    }
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(data.getString("avatar")), iv_photo, config);
                    phone = data.getString("phone");
                    // An empty openType means phone-number login; "QQ" and "WB" are checked next,
                    // and any other value is shown as WeChat login.
                    if (data.getString("openType").equals("")) {
                        tv_loginname.setText("手机号直接登录");
                    } else if (data.getString("openType").equals("QQ")) {
                        tv_loginname.setText("QQ登录");
                        // For third-party logins an empty phone first becomes "保密" through
                        // setPrivary, and that is then replaced with the not-bound prompt, so
                        // these users never see "保密" for their phone.
                        setPrivary(tv_phone);
                        if (tv_phone.getText().toString().equals("保密")) {
                            tv_phone.setText("您还没有绑定手机");
                        }
                    } else if (data.getString("openType").equals("WB")) {
                        tv_loginname.setText("微博登录");
                        setPrivary(tv_phone);
                        if (tv_phone.getText().toString().equals("保密")) {
                            tv_phone.setText("您还没有绑定手机");
                        }
                    } else {
                        tv_loginname.setText("微信登录");
                        setPrivary(tv_phone);
                        if (tv_phone.getText().toString().equals("保密")) {
                            tv_phone.setText("您还没有绑定手机");
                        }
                    }
                } else {
                    Toast.makeText(PersonalInfoActivity.this, "请登录", Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            hideLoadingDialog();
        }
    };
    /**
     * Handles the logout response, where a null data object counts as success.
     */
    private HttpCallBack callBack2 = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data == null) {
                Toast.makeText(PersonalInfoActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
        }
    };


    // 判断数据显示   保密
    private void setPrivary(TextView textView) {
        // Concatenating with "" turns the CharSequence into a String, so an empty field such as
        // area "" is shown as "保密".
        String str = textView.getText() + "";
        if (str.equals("")) {
            textView.setText("保密");
        }
    }

    // 退出登录接口
    private void loadDatas() {
        // Posts the logout request with no body; callBack2 shows the result.
        String url = PropUtil.getProperty("personalInfoUrl1");
        HttpHelper.needloginPost(url, context, null, callBack2);
    }

    /**
     * Sends a profile change; for example, mark "1" with the uploaded avatar data and code ""
     * updates the avatar without a validation code.
     */
    private void setDatas1(final String mark, final String avatordata, String code) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mark", mark);     //修改类型 1-修改头像
        jsonObject.put("data", avatordata);//修改的数据
        jsonObject.put("validationCode", code);//验证码

        String url = PropUtil.getProperty("personalInfoUrl2");

        HttpHelper.needloginPost(url, context,
                jsonObject.toJSONString(), new HttpCallBack() {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        // The server marks success with a null data object; any non-null data is
                        // treated as failure.
                        if (data == null) {
                            //data为空代表修改成功
                            if ("1".equals(mark)) {
                                // Only avatar changes update the cached avatar URL and post a
                                // login event with value 1 through EventBusUtils.
                                shareUtils.setImageAvator(ImageURLUtil.getRealURLPath(avatordata));
                                EventBusUtils.sendEventBusLoginMsg(1);
                            }

                            Toast.makeText(PersonalInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        Toast.makeText(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    // 解除登录绑定 的设备 接口
    private void loadRemoveData() {
        // Sends the device's cached channelId so the server can unbind this device; either result
        // is only logged.
        JSONObject obj = new JSONObject();
        obj.put("channelId", shareUtils.getChannelId());
        String url = PropUtil.getProperty("personalInfoUrl3");
        HttpHelper.needloginPost(url, context, obj.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                LogUtil.e("--------------", "解除绑定设备成功！！！");
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                LogUtil.e("--------------", "解除绑定设备失败！！！");
            }
        });
    }

    // 退出环信登录
    public void logout() {
        // Signs out of the chat SDK through DemoHXSDKHelper; the true argument is passed through
        // unchanged, and success, progress and error are only logged.
        DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.e("-----", "环信退出成功");
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtil.e("-----", "环信退出中");
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("-----", "环信退出失败");
            }
        });
    }

}
