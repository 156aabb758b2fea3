/*
 * Gives every screen a shared base: onCreate fills context, shareUtils, TAG and imageLoader and
 * registers the activity with AppManager, and onDestroy removes it and dismisses the loading
 * dialog. The loading dialog is driven only through handler messages, so showLoadingDialog and
 * hideLoadingDialog can be paired across overlapping requests, with dialogCount tracking how many
 * are still open. onResume and onPause forward to the analytics agent.
 */
package com.calranor.shibei;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.calranor.shibei.custom.SlidingActivity;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类：context、shareUtils、imageLoader，以及按次数计的加载框
 */
public abstract class BaseActivity extends SlidingActivity {
    /**
     * Set in onCreate and null before it, so subclasses should use it only after super.onCreate
     * has run.
     */
    protected Context context;
    protected ShareUtils shareUtils;
    protected ImageLoader imageLoader;
    protected MyDialog myDialog;
    protected String TAG;

    public static final int BEGIN_LOADING = 1;
    public static final int LOAD_COMPLETE = 2;
    // 每次开始加 1、完成减 1，归零时关闭加载框
    private int dialogCount = 0;
    private Dialog mLoadingDialog;

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there;
     * show and hide only post here and never touch the dialog directly. Example: two shows then
     * one hide leave dialogCount at 1 and the dialog open; the second hide brings it to 0 and
     * dismisses it.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case BEGIN_LOADING:
                    // Built lazily on the first show from context, which onCreate sets, then
                    // reused for every later show.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = DialogUtil.getLoginDialog(context, "加载中...");
                    }
                    // A finishing activity is not shown the dialog, but the count still goes up so
                    // that the matching hide stays balanced.
                    if (!mLoadingDialog.isShowing() && !isFinishing()) {
                        ImageView circleImg = (ImageView) mLoadingDialog.findViewById(R.id.img_circle);
                        circleImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
                        mLoadingDialog.show();
                    }
                    dialogCount++;
                    break;
                case LOAD_COMPLETE:
                    dialogCount--;
                    // An unmatched hide would push the count below zero; clamping it to 0 keeps
                    // the next show and hide pair balanced.
                    if (dialogCount <= 0) {
                        dialogCount = 0;
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    public enum DownloadMode {
        DOWNLOAD, UPDATE, INSTALL
    }

    //显示loading框
    public void showLoadingDialog() {
        handler.sendEmptyMessage(BEGIN_LOADING);
    }

    //隐藏loading框
    public void hideLoadingDialog() {
        handler.sendEmptyMessage(LOAD_COMPLETE);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        shareUtils = new ShareUtils(this);
        TAG = getClass().getSimpleName();
        imageLoader = ImageLoader.getInstance();
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().killActivity(this);
        // Dismissing here keeps the dialog window from outliving its activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
