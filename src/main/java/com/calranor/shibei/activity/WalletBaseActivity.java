/*
 * Base screen for the wallet pages, wrapping each subclass's content in a shared frame that has a
 * title bar, a back button and a content area. onCreate inflates the frame, asks the subclass for
 * its content view through initView, sets the content view, and then calls setListeners and then
 * afterSetListeners, in that order. A counted loading dialog is driven through a Handler, so
 * overlapping requests share one spinner. The network helpers post to configured URLs and pass
 * each outcome to an overridable no-op hook, so a subclass reacts by overriding only the hooks it
 * needs.
 */
package com.calranor.shibei.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FileUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class WalletBaseActivity extends Activity
{

    protected ImageLoader imageLoader;

    public static final String HINT_TEXT = "hintText";

    public static final String NET_URL = "netUrl";

    public static final String TONGJI_BY_YOUMENG = "tongji";

    /**
     * 下载的类型
     */
    public enum DownloadMode
    {
        /**
         * Enum constants are single shared instances, so setValue changes the value that every
         * user of that constant sees.
         */
        DOWNLOAD(0), UPDATE(1), INSTALL(2);

        int value;

        private DownloadMode(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public void setValue(int value)
        {
            this.value = value;
        }
    }

    /***
     * handler的标识
     ***/

    public static final int IS_LOADING = 0x00;

    /**
     * BEGIN_LOADING and LOAD_COMPLETE are the message codes the handler acts on; IS_LOADING falls
     * through to the default branch and does nothing.
     */
    public static final int BEGIN_LOADING = 0x01;

    public static final int LOAD_COMPLETE = 0x02;

    /************************** 加载框显示与隐藏开始 ***********************/

    /** 加载框 */
    private Dialog mLoadingDialog;

    /**
     * Assigned in onCreate to the subclass's simple class name, so it is still null while initView
     * runs.
     */
    public String TAG;

    /** dialog 计数器，当有两个以上dialog弹出的时候，需要计数判断 */
    public int dialogCount = 0;

    /** 具体显示加载操作 */
    public Handler handler = new Handler()
    {

        // Handler() with no looper binds to the thread that builds the activity, which is the main
        // thread. Dialogs are therefore shown and dismissed there, even when show or hide is
        // requested from elsewhere.
        @Override
        @SuppressLint("NewApi")
        public synchronized void handleMessage(Message msg)
        {

            switch (msg.what)
            {

                case BEGIN_LOADING:
                    if (mLoadingDialog == null)
                    {
                        // The dialog is built only on first use and is reused after that;
                        // onDestroy may clear it to null, and the next request rebuilds it.
                        mLoadingDialog = DialogUtil.getLoginDialog(context, "加载中...");
                    }
                    // The spin animation starts only when the dialog is about to appear, so a
                    // second overlapping request does not restart it.
                    if (mLoadingDialog != null && !mLoadingDialog.isShowing())
                    {
                        ImageView circleImg = (ImageView) mLoadingDialog.findViewById(R.id.img_circle);
                        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                        circleImg.startAnimation(hyperspaceJumpAnimation);
                        mLoadingDialog.show();
                    }
                    // Every show request adds one to the counter, even when the dialog was already
                    // visible. For example, two requests in a row give a count of 2 with a single
                    // dialog on screen.
                    dialogCount++;
                    break;
                case LOAD_COMPLETE:
                    // Continuing the example: the first hide takes the count from 2 to 1 and
                    // leaves the dialog up, and the second takes it to 0 and dismisses it.
                    dialogCount--;
                    // 计数归零时关闭加载框
                    if (mLoadingDialog != null && dialogCount == 0)
                    {
                        mLoadingDialog.dismiss();
                        dialogCount = 0;
                    }
                    // 加载框仍在显示但计数已小于0时，强制关闭并重置计数
                    if (mLoadingDialog != null && mLoadingDialog.isShowing() && dialogCount < 0)
                    {
                        // Reached when hides outnumber shows, for example a hide with no earlier
                        // show, which makes the count -1. The count is reset so the next show
                        // starts from 0.
                        mLoadingDialog.dismiss();
                        dialogCount = 0;
                    }
                    break;
                case IS_LOADING:
                default:
                    break;
            }
        }
    };

    /** 显示加载框，告知用户等待 */
    public void showLoadingDialog()
    {
        // Posting the message instead of showing the dialog directly keeps the counter and the
        // dialog on the handler's thread, in the order the requests were made.
        handler.sendEmptyMessage(BEGIN_LOADING);

    }

    /** 隐藏加载框，通知用户读取完毕 */
    public void hideLoadingDialog()
    {
        handler.sendEmptyMessage(LOAD_COMPLETE);
    }
    /************************** 加载框显示与隐藏结束 ***********************/

    public ShareUtils shareUtils;

    /**
     * Set to this activity in onCreate; the handler and the helpers below rely on it being set.
     */
    public Context context;

    private View net_fail;

    /**
     * 顶部标题的返回键
     */
    public Button header_backBtn;

    /**
     * 顶部标题的设置键
     */
    public Button settingBtn;
    /**
     * Built on the first call to showHint and reused by later calls; hintTextView is created
     * together with it.
     */
    private PopupWindow hintPop;
    private TextView hintTextView;

    /**
     * headertitle 右侧更多的按钮
     */
    public ImageView header_more;
    public TextView tv_wallet_title;
    public MyDialog noButtonDialog;
    public RelativeLayout rl_title_root;
    public TextView tv_wallet_title_right;
    public Button btn_wallet_back;
    private Button btn_visit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, which is called further down in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        imageLoader = ImageLoader.getInstance();
        // The shared frame is inflated first, so the title views exist before the subclass's
        // initView is called.
        View view = View.inflate(this, R.layout.activity_wallet_base, null);
        net_fail = view.findViewById(R.id.net_fail);
        rl_title_root = (RelativeLayout) view.findViewById(R.id.rl_title_root);
        btn_wallet_back = (Button) view.findViewById(R.id.btn_wallet_back);
        btn_visit = (Button) view.findViewById(R.id.btn_check_net);
        net_fail = view.findViewById(R.id.net_fail);
        btn_visit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ToastUtils.toastLong(context, "wobeij==");
            }
        });
        btn_wallet_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        settingBtn = (Button) view.findViewById(R.id.settingBtn);
        tv_wallet_title_right = (TextView) view.findViewById(R.id.tv_wallet_title_right);
        tv_wallet_title = (TextView) view.findViewById(R.id.tv_wallet_title);
        FrameLayout content = (FrameLayout) view.findViewById(R.id.fl_content);

        // initView() runs after the title views above are found and before setContentView, so
        // subclasses may use rl_title_root and tv_wallet_title in initView and setListeners. A
        // screen whose initView gives no view shows the frame alone.
        View contentView = initView();
        if (contentView != null)
        {
            content.addView(contentView);
        }
        // shareUtils is created only after initView has returned, so it is null inside initView
        // and becomes usable from setListeners onward.
        shareUtils = new ShareUtils(this);

        TAG = this.getClass().getSimpleName();
        // This registration is paired with the killActivity call in onDestroy.
        AppManager.getInstance().addActivity(this);
        LogUtil.i("BaseActivity", this.getClass().getSimpleName());

        // The order here is a contract for subclasses: the view is attached, then listeners are
        // set, and afterSetListeners runs last, so it can fill in fields that setListeners has
        // already wired.
        setContentView(view);
        setListeners();
        afterSetListeners();
    }

    /**
     * Returns the screen's content, which is placed inside fl_content; returning null leaves the
     * content area empty.
     */
    public abstract View initView();

    public abstract void setListeners();

    /**
     * An optional hook that runs last in onCreate; the default does nothing.
     */
    public void afterSetListeners()
    {

    }

    /**
     * 从网络上加载数据
     * 
     * @param url
     * @param data
     * @param mode 标识加载更多之类的
     */
    public void loadDataFromNet(final String url, String data, final int mode)
    {
        showLoadingDialog();
        // The loading dialog is shown before the request is sent. Both callbacks call
        // hideLoadingDialog after the hook has run, so each request adds one to the counter and
        // takes one away.
        HttpHelper.needloginPost(url, this, data, new HttpCallBack()
        {

            @Override
            public void onSuccess(int code, String msg, JSONObject data)
            {
                // A mode of -1 marks a first load and goes to the onLoadData hooks. Any other
                // value goes to the load-more hooks and is passed along unchanged, so a subclass
                // can tell its requests apart.
                if (mode == -1)
                {
                    onLoadDataSuccess(code, msg, data);
                }
                else
                {
                    onLoadMoreDataSuccess(code, msg, data, mode);
                }
                hideLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data)
            {
                if (mode == -1)
                {
                    onLoadDataFailure(code, msg, data);
                }
                else
                {
                    onLoadMoreDataFailure(code, msg, data, mode);
                }
                hideLoadingDialog();
            }

        });

    }

    /**
     * A first load with a body; this is the same as passing a mode of -1.
     */
    public void loadDataFromNet(final String url, String data)
    {
        loadDataFromNet(url, data, -1);
    }

    public void loadDataFromNet(final String url)
    {
        loadDataFromNet(url, null, -1);
    }

    /**
     * This hook and the three below it do nothing by default; subclasses override the ones their
     * requests need.
     */
    protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode)
    {

    }

    protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode)
    {

    }

    protected void onLoadDataFailure(int code, String msg, JSONObject data)
    {

    }

    protected void onLoadDataSuccess(int code, String msg, JSONObject data)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The Umeng analytics session is paired with the activity's resume and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removal comes first, then any dialog still showing is dismissed so it does not outlive
        // the window.
        AppManager.getInstance().killActivity(this);

        if (null != noButtonDialog && noButtonDialog.isShowing())
        {
            noButtonDialog.dismiss();
        }
        // The loading dialog is cleared only when it was showing; if it was hidden it stays and is
        // reused.
        if (null != mLoadingDialog && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 通过布局的id获取到布局的view
     * 
     * @param layoutId
     * @return
     */
    public View inflateView(int layoutId)
    {
        return View.inflate(this, layoutId, null);
    }

    /**
     * 跳转到WebActivity，加载Url网页
     *
     * @param countStr 友盟统计的事件
     * @param Url 加载的网页Url
     */
    public void enterNetPage(String countStr, String Url)
    {
        // Records one Umeng event under countStr with the value 1, then opens WebActivity with the
        // address in the "openUrl" extra.
        MobclickAgent.onEventValue(context, countStr, null, 1);
        Intent intent2 = new Intent(this, WebActivity.class);
        intent2.putExtra("openUrl", Url);
        this.startActivity(intent2);
    }

    /**
     * 获取文件路径
     * 
     * @param appInfo
     * @return
     */
    private String getFilePath(AppInfo appInfo)
    {
        // Adds ".apk" when the name lacks it, so "demo" becomes the download directory followed by
        // "demo.apk", while "demo.apk" stays unchanged.
        String name = appInfo.getName();
        if (!name.endsWith(".apk"))
        {
            name += ".apk";
        }
        return FileUtils.getDownloadDir() + name;
    }

    /**
     * 用户头像显示配置
     * 
     * @return
     */
    public DisplayImageOptions getHeaderConfig()
    {
        // The same avatar placeholder is used for loading, an empty URI and a failed load. RGB_565
        // uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT downsamples by whole-number
        // factors, both to save memory.
        DisplayImageOptions headerConfig_c = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.p_touxiang)
                .showImageForEmptyUri(R.drawable.p_touxiang).showImageOnFail(R.drawable.p_touxiang).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        return headerConfig_c;
    }

    /**
     * 显示没有按钮的对话框
     */
    public void showNoButtonDialog(View view)
    {
        // Each call builds a new dialog and keeps only the newest one, and onDestroy dismisses
        // only that one.
        noButtonDialog = new MyDialog(this, view, true);
        noButtonDialog.show();
    }

    /**
     * 显示网络提示框
     *
     * @param text
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi","ResourceAsColor"})
    public void showHint(String text)
    {

        if (hintPop == null)
        {
            hintTextView = new TextView(context);
            hintTextView.setBackgroundColor(getResources().getColor(R.color.light_grey4));
            hintTextView.setGravity(Gravity.CENTER);
            // Adds 10dp of padding above and below, with none at the sides.
            hintTextView.setPadding(
                    0, DpUtils.dp2px(context, 10), 0, DpUtils.dp2px(context, 10));
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            hintTextView.setLayoutParams(params);
            hintPop = new PopupWindow(hintTextView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        }
        // After the first call, only the text changes; the popup is anchored just below the title
        // bar.
        hintTextView.setText(text);
        hintPop.showAsDropDown(rl_title_root);
    }

    public void showHint(String text, int color)
    {
        hintTextView.setTextColor(color);
    }

    public void closeHint()
    {
        // Safe to call before showHint has ever run, because a null popup is skipped.
        if (hintPop != null && hintPop.isShowing())
        {
            hintPop.dismiss();
        }
    }

    /**
     * 根据银行卡号获取银行信息
     * 
     * @param cardNumber
     */
    public void loadBankInfo(String cardNumber)
    {
        // A lookup that sends the card number with cardType 0. Unlike loadDataFromNet, it shows no
        // loading dialog, and its result goes only to the onLoadBank hooks.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cardNumber", cardNumber);
        jsonObject.put("cardType", 0);
        HttpHelper.needloginPost(PropUtil.getProperty("walletBankInfo"), context, jsonObject.toJSONString(),
                new HttpCallBack()
                {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject data)
                    {
                        onLoadBankSuccess(code, msg, data);
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data)
                    {
                        onLoadBankFailure(code, msg, data);
                    }
                });

    }

    protected void onLoadBankFailure(int code, String msg, JSONObject data)
    {

    }

    protected void onLoadBankSuccess(int code, String msg, JSONObject data)
    {

    }

    /**
     * 加载钱包的实名认证状态
     */
    public void loadIsCert()
    {

        // The request has no body. The result goes to the onLoadIsCert hooks and no loading dialog
        // is shown.
        HttpHelper.needloginPost(PropUtil.getProperty("walletUserIsCert"), context, null, new HttpCallBack()
        {

            @Override
            public void onSuccess(int code, String msg, JSONObject data)
            {
                onLoadIsCertSuccess(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data)
            {
                onLoadIsCertFailure(code, msg, data);
            }
        });
    }

    protected void onLoadIsCertFailure(int code, String msg, JSONObject data)
    {

    }

    protected void onLoadIsCertSuccess(int code, String msg, JSONObject data)
    {

    }

    /**
     * 加载钱包绑定的银行卡信息以及限额信息
     */
    public void loadBankCards()
    {

        // The request has no body. The result goes to the onLoadBankcards hooks, which receive the
        // raw JSON.
        HttpHelper.needloginPost(PropUtil.getProperty("walletLimit"), context, null, new HttpCallBack()
        {
            private List<BankcardInfo> bankcards;

            @Override
            public void onSuccess(int code, String msg, JSONObject data)
            {
                onLoadBankcardsSuccess(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data)
            {
                onLoadBankcardsFailure(code, msg, data);

            }
        });

    }

    protected void onLoadBankcardsFailure(int code, String msg, JSONObject data)
    {

    }

    protected void onLoadBankcardsSuccess(int code, String msg, JSONObject data)
    {

    }

    /**
     * 操作控件 底部 按钮 动画 缩放1-1.5-1 alpha1-0.5-1
     * 
     * @param icon
     */
    public void iconAnim(View icon)
    {
        // All three properties move together through three keyframes, so the view grows to 1.5x
        // and fades to half opacity, then returns. No duration is set, so the animator default
        // applies.
        Animator iconAnim = ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1), PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1));
        iconAnim.start();
    }
}
