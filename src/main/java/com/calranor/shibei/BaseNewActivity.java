/*
 * A base screen that sets up shared helpers, runs a counted loading dialog and wraps one-shot
 * network loads, leaving the layout to subclasses through initView and initListener. onCreate
 * fills the shared fields (context, shareUtils, TAG, imageLoader) before it calls initView and
 * initListener, so subclasses can use them there. Both showLoadingDialog and loadDataFromNet post
 * BEGIN_LOADING, and hideLoadingDialog and the load callbacks post LOAD_COMPLETE, to one Handler,
 * which keeps dialogCount so one dialog covers overlapping loads. The screen is registered with
 * AppManager on create and removed on destroy, and analytics sessions follow onResume and onPause.
 */
package com.calranor.shibei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.SlidingActivity;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.apilib.controller.HXSDKHelper;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseNewActivity extends SlidingActivity {
    protected Context context;
    protected ShareUtils shareUtils;
    protected Button header_backBtn;
    protected ImageView header_more;
    protected ImageLoader imageLoader;
    protected MyDialog myDialog;
    protected String TAG;

    public abstract void initView();

    public abstract void initListener();

    //显示loading框
    public void showLoadingDialog() {
        // Goes through the Handler rather than touching the dialog directly, so the call may be
        // made from any thread and the dialog is still handled on the thread that created the
        // activity.
        handler.sendEmptyMessage(BEGIN_LOADING);
    }

    //隐藏loading框
    public void hideLoadingDialog() {
        // Each call should match one showLoadingDialog call, because the dialog closes only when
        // the count returns to zero.
        handler.sendEmptyMessage(LOAD_COMPLETE);
    }

    /**
     * Message codes for the Handler below; IS_LOADING is not handled there.
     */
    public static final int IS_LOADING = 0;
    public static final int BEGIN_LOADING = 1;
    public static final int LOAD_COMPLETE = 2;
    /**
     * Each activity keeps its own count, so a start in one activity and a completion in another
     * do not cancel each other out.
     */
    public int dialogCount = 0;
    private Dialog mLoadingDialog;

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates the
     * activity. Each message changes the dialog and dialogCount in order, so a start and its
     * completion cannot interleave.
     */
    private Handler handler = new Handler() {
        public synchronized void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case BEGIN_LOADING://开始加载
                    // Created lazily on the first load and then reused for the life of the
                    // activity.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = DialogUtil.getLoginDialog(context, "加载中...");
                    }

                    // The spinner animation is restarted only when the dialog is about to appear,
                    // so nested loads do not restart it. The count still rises for every request.
                    if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                        ImageView circleImg = (ImageView) mLoadingDialog.findViewById(R.id.img_circle);
                        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                        circleImg.startAnimation(operatingAnim);
                        mLoadingDialog.show();
                    }
                    dialogCount++;
                    break;
                case LOAD_COMPLETE://加载完成
                    // Example: two loads start (count 2); the first completion leaves 1 and the
                    // dialog stays; the second leaves 0 and dismisses it.
                    dialogCount--;
                    if (mLoadingDialog != null) {
                        if (dialogCount == 0) {
                            mLoadingDialog.dismiss();
                            dialogCount = 0;
                        }
                    }
                    // A completion with no matching start drives the count below zero; if the
                    // dialog is showing it is then closed and the count reset to 0.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        if (dialogCount < 0) {
                            mLoadingDialog.dismiss();
                            dialogCount = 0;
                        }
                    break;
            }
        }
    };


    /**
     * Each constant carries an int code, DOWNLOAD 0, UPDATE 1 and INSTALL 2, read through
     * getValue.
     */
    public enum DownloadMode {
        DOWNLOAD(0),// 下载
        UPDATE(1),// 更新
        INSTALL(2);// 安装

        private DownloadMode(int value) {
            this.value = value;
        }

        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 加载从服务器端获取的数据
     * 参数分别是接口URL，参数是String类型，需要把json封装好
     */
    public void loadDataFromNet(String url, String params) {

        //显示加载中的提示框
        handler.sendEmptyMessage(BEGIN_LOADING);
        // BEGIN_LOADING is posted before this request, and each callback posts LOAD_COMPLETE after
        // the subclass hook has run, so every request balances its own count.
        HttpHelper.needloginPost(url, this, params, new HttpCallBack() {
            @Override
            public void onSuccess(int status, String msg, JSONObject data) {
                //调用接受到返回数据的虚方法，子类继承该方法即可
                onLoadDataSuccess(status, msg, data);
                //消除加载中的提示框
                handler.sendEmptyMessage(LOAD_COMPLETE);
            }

            @Override
            public void onFailure(int errorCode, String msg, JSONObject data) {
                onLoadDataFailure(errorCode, msg, data);
                //消除加载中的提示框
                handler.sendEmptyMessage(LOAD_COMPLETE);
            }
        });

    }

    //加载成功！！
    protected void onLoadDataSuccess(int status, String msg, JSONObject data) {

    }

    //加载失败！！
    protected void onLoadDataFailure(int errorCode, String msg, JSONObject data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which is why it comes before subclass setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        // Set before initView so subclass view code and the Handler already have a Context.
        context = this;
        shareUtils = new ShareUtils(this);
        TAG = getClass().getSimpleName();
        AppManager.getInstance().addActivity(this);
        LogUtil.i("BaseActivity", getClass().getSimpleName());
        imageLoader = ImageLoader.getInstance();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
        // 重置IM通知提醒
        HXSDKHelper.getInstance().getNotifier().reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the screen added in onCreate and closes a still-visible loading dialog as
        // the activity goes away.
        AppManager.getInstance().killActivity(this);
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }


    /**
     * 通过Class跳转界面(Bundle参数)
     **/
    public void openActivityByBundle(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // Both branches hand the request code to IntentUtils.startPreviewActivity; zero is passed
        // through as is.
        if (requestCode == 0) {
            IntentUtils.startPreviewActivity(this, intent, 0);
        } else {
            IntentUtils.startPreviewActivity(this, intent, requestCode);
        }

    }

    /**
     * 通过Class跳转界面(Intent参数)
     **/
    public void openActivityByIntent(Class<?> pClass, Intent intent, int requestCode) {
        if (requestCode == 0) {
            IntentUtils.startPreviewActivity(this, intent, 0);
        } else {
            IntentUtils.startPreviewActivity(this, intent, requestCode);
        }
    }

    public void openActivityByIntent(Class<?> pClass, Intent intent) {
        this.openActivityByIntent(pClass, intent, 0);
    }

    /**
     * 通过Class跳转界面
     **/
    public void openActivity(Class<?> pClass) {
        openActivityByBundle(pClass, null, 0);
    }

    /**
     * 通过Class跳转界面(带返回)
     **/
    public void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivityByBundle(pClass, null, requestCode);
    }

    /**
     * 根据布局ID得到View
     **/
    public View inflate(int id) {
        return View.inflate(this, id, null);
    }

}
