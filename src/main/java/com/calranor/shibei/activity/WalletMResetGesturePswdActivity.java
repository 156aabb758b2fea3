/*
 * Lets the user draw a new gesture pattern twice and saves it once both drawings match. The
 * launching screen passes an origin code in the intent flags, and that code decides where to go
 * after saving; code 16 also brings an isPayPswd extra. While the static needVerify is true,
 * onCreate hands off at once to WalletLoginGesturePswdActivity and closes, so the drawing step is
 * reached only when the flag was cleared beforehand. The completion listener shares times and
 * mIndexs: the first drawing is kept and shown in nine preview circles, and the second is compared
 * with it before LockUtil stores it.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gesturelock.LockBaseActivity;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;
import com.calranor.shibei.custom.view.gesturelock.widget.CustomLockView;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 钱包模块  修改手势密码 模块
 */
public class WalletMResetGesturePswdActivity extends LockBaseActivity implements View.OnClickListener {
    //view
    private Button backBtn;
    private TextView header_titleTxt;
    private List<ImageView> list = new ArrayList<>();
    /**
     * Counts completed drawings. At 0 the next drawing lights the preview circles; at 1 the next
     * one is saved if it matches the first. Later callbacks do nothing.
     */
    private int times = 0;//只允许两次，一次为确认密码，二次为重复密码
    private ImageView iva;
    private ImageView ivb;
    private ImageView ivc;
    private ImageView ivd;
    private ImageView ive;
    private ImageView ivf;
    private ImageView ivg;
    private ImageView ivh;
    private ImageView ivi;
    private TextView tvError;
    private int[] mIndexs = null;
    private int from;//intentFlags
    private TextView tvWarn;
    private ShareUtils shareUtils;
    private int isPayPswd;
    /**
     * Public and static, so it is shared by every instance and set from outside; a successful save
     * sets it back to true, so each later visit is verified again unless it is cleared first.
     */
    public static boolean needVerify = true;//默认为需要验证

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_m_reset_gesture_pswd);

        //titlebar
        header_titleTxt = (TextView) findViewById(R.id.tv_header_title);
        tvError = (TextView) findViewById(R.id.tvError);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        backBtn.setOnClickListener(this);
        header_titleTxt.setText("手势密码");
        // The intent flags carry an origin code set by actionStart. The codes handled after saving
        // are 12, 14, 15 and 16; any other code only finishes.
        from = getIntent().getFlags();//由哪种类型跳转进来的（钱包主界面，修改手势密码跳转进）
        if(from == 16) {//根据intent.flag判断是否是设置支付密码那
            // A missing isPayPswd key defaults to 0, which later leads to
            // WalletMSetPayPswdActivity.
            isPayPswd = getIntent().getExtras().getInt("isPayPswd", 0);
        }

        shareUtils = new ShareUtils(this.context);
        //初始化viwe
        initView();
        LogUtil.i("BaseActivity", this.getClass().getSimpleName());
        CustomLockView cl = (CustomLockView) findViewById(R.id.cl);

        // The first drawing overwrites this stored pattern at times == 0, before any comparison,
        // so the second drawing is matched against the first and not against this value.
        mIndexs = LockUtil.getPwd(this);
        if(needVerify)
            invalidateUser();//验证用户身份
        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                tvError.setVisibility(View.GONE);
                // A mismatch on the second drawing keeps times at 1 and the first drawing in
                // mIndexs, so the user can retry the confirmation without redrawing the first.
                if (times == 1 && !Arrays.equals(indexs, mIndexs)) {
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                mIndexs = indexs;
                if (times == 0) {
                    for (int i = 0; i < indexs.length; i++) {
                        // Each value in indexs picks a position in list, whose order iva..ivi is
                        // fixed by initView, so it must lie in 0–8; for indexs {0, 3, 6, 7} the
                        // circles iva, ivd, ivg and ivh change.
                        list.get(indexs[i]).setImageDrawable(getResources().getDrawable(R.drawable.gesturecirlebrownsmall));
                    }
                    tvWarn.setText("再次输入手势密码");
                    times++;
                } else if (times == 1) {
                    //输入新密码，
                    LockUtil.setPwdToDisk(context, mIndexs);
                    LockUtil.setPwdStatus(context,true);
                    needVerify = true;
                    if(from == 12){
                        //由设置界面跳转进来
                        ToastUtils.toastShort(context, "手势密码设置成功");
                        WalletMainActivity.actionStart(context);
                    }else if(from == 15){
                        //由钱包主界面，修改手勢密码这进来的已不存在
                    }else if(from == 14){
                        //由强制更新者界面进来的
                        WalletMainActivity.actionStart(context);
                    }else if(from == 16){
                        //由设置支付密码者界面
                        if(isPayPswd == 1){
                            WalletBindCardPayPswdActivity.actionStart(context,false,0,
                                    12);
                        }else{
                            WalletMSetPayPswdActivity.actionStart(context);//去设置支付密码
                        }
                        shareUtils.setIsOpenGesturePswd(1);
                    }
                    finish();
                }
            }

            @Override
            public void onError() {
                // Only shows the error text; times and mIndexs are kept, so the current step is
                // repeated.
                tvError.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initView() {
        iva = (ImageView) findViewById(R.id.iva);
        ivb = (ImageView) findViewById(R.id.ivb);
        ivc = (ImageView) findViewById(R.id.ivc);
        ivd = (ImageView) findViewById(R.id.ivd);
        ive = (ImageView) findViewById(R.id.ive);
        ivf = (ImageView) findViewById(R.id.ivf);
        ivg = (ImageView) findViewById(R.id.ivg);
        ivh = (ImageView) findViewById(R.id.ivh);
        ivi = (ImageView) findViewById(R.id.ivi);
        list.add(iva);
        list.add(ivb);
        list.add(ivc);
        list.add(ivd);
        list.add(ive);
        list.add(ivf);
        list.add(ivg);
        list.add(ivh);
        list.add(ivi);
        tvWarn = (TextView) getViewById(R.id.tvWarn);
    }

    /**
     *
     * @param context
     * @param intentFlag 由哪种类型跳转进来的(钱包主界面，修改手势密码跳转进,设置手势密码，输入密码界面过期|停机|退出登录)
     */
    public static void actionStart(Context context,int intentFlag){
        Intent intent = new Intent(context, WalletMResetGesturePswdActivity.class);
        intent.setFlags(intentFlag);
        context.startActivity(intent);
    }

    /**
     *
     * 跳转到手势密码验证界面，验证用户身份
     */
    private void invalidateUser(){
        // Passes 13 as the origin code for the verification screen and closes this one.
        WalletLoginGesturePswdActivity.actionStart(context,13);
        finish();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.btn_header_back:
                finish();
                break;
        }
    }
}
