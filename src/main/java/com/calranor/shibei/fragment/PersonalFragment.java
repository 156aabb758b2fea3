/*
 * Drives the personal-centre menu: it shows the user's name, signature and avatar, and routes taps
 * to the settings, profile, favourites, activity, watch-list, about and wallet screens. Each
 * onResume posts the profile request, and its callback fills the header and stores the sex and
 * avatar URL through ShareUtils. Taps on login-gated rows first check the network and the stored
 * access token, and send users without a token to the login screen. The wallet row posts the
 * wallet-entry request and picks the next screen from the lock, phone-binding and gesture-password
 * state. Logging out posts an exit request, logs out of the chat SDK, resets the stored login data
 * and swaps the host IndexActivity's left menu to a LoginFragment.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexOptionalActivity;
import com.calranor.shibei.activity.PersonalAboutusActivity;
import com.calranor.shibei.activity.PersonalActivityActivity;
import com.calranor.shibei.activity.PersonalCollectActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalInfoActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalSetPhoneActivity;
import com.calranor.shibei.activity.PersonalSettingActivity;
import com.calranor.shibei.activity.WalletLoginGesturePswdActivity;
import com.calranor.shibei.activity.WalletMResetGesturePswdActivity;
import com.calranor.shibei.activity.WalletMainActivity;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.entity.user.UserEneity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 个人中心
 *
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private static final int PER_FRAG = 5;
    /**
     * Root of the inflated layout; initView, setListener and getCurrentView all read from it, so
     * it must be set before any of them runs.
     */
    private View view;
    private ShareUtils shareUtils;

    private RelativeLayout personal, homepage, activity, collect, rel_login, rl_about_shibei, rl_my_choose;
    private FrameLayout fl_wallet;


    /**
     * Host activity, captured in onCreate; the logout confirm handler casts it to IndexActivity,
     * so this fragment only works inside that activity.
     */
    private Context mContext;

    // 用户相关
    private TextView tv_suer, tv_sign;
    private CircleImage photo_iv;
    /**
     * Placeholder options chosen by the profile callback from the user's sex; null until the first
     * profile response arrives.
     */
    private DisplayImageOptions config;
    private String sex;

    /* 头像名称 */
    private final String IMAGE_FILE_NAME = "img.jpg";
    private String TOUXIANG_PATH = "/user_avatar/";

    private MyDialog mExitLoginDialog;
    private int isPayPswd;
    private UserEneity userEneity;
    private int isLock;
    private int isBindPhone;
    /**
     * Read once in onCreateView; the wallet click writes the stored flag but does not update this
     * field.
     */
    private boolean isOpenWalletBefore;

    private TextView tv_exit_login_text;
    private ImageView iv_new;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Built in onCreate because onCreateView and initView read the stored avatar URL and
        // wallet flag through it.
        shareUtils = new ShareUtils(mContext);
    }

    private void initView() {
        // rel_login and personal both bind the same personal_info view; only personal gets a
        // listener.
        rel_login = (RelativeLayout) view.findViewById(R.id.personal_info);

        photo_iv = (CircleImage) view.findViewById(R.id.person_iv_userphoto);
        personal = (RelativeLayout) view.findViewById(R.id.personal_info);
        homepage = (RelativeLayout) view.findViewById(R.id.homepage);
        activity = (RelativeLayout) view.findViewById(R.id.activity);
        collect = (RelativeLayout) view.findViewById(R.id.collect);
        rl_about_shibei = (RelativeLayout) view.findViewById(R.id.rl_about_shibei);
        rl_my_choose = (RelativeLayout) view.findViewById(R.id.rl_my_choose);
        tv_suer = (TextView) view.findViewById(R.id.person_tv_username);

        tv_exit_login_text = (TextView) view.findViewById(R.id.tv_exit_login_text);
        tv_sign = (TextView) view.findViewById(R.id.perison_tv_usersign);
        fl_wallet = (FrameLayout) view.findViewById(R.id.fl_wallet);
        iv_new = (ImageView) view.findViewById(R.id.iv_new);
        // Shows the cached avatar URL at once, so a picture appears before the profile request in
        // onResume returns.
        imageLoader.displayImage(shareUtils.getImageAvator(), photo_iv, config);
    }

    private void setListener() {
        personal.setOnClickListener(this);
        homepage.setOnClickListener(this);
        activity.setOnClickListener(this);
        collect.setOnClickListener(this);
        rl_about_shibei.setOnClickListener(this);
        rl_my_choose.setOnClickListener(this);
        fl_wallet.setOnClickListener(this);
        view.findViewById(R.id.settingBtn).setOnClickListener(this);

        // Both rows and the settings button route through onClick, which dispatches on the view
        // id.
        tv_exit_login_text.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume, so edits made in other screens show when the user
        // comes back here.
        loadInfoData();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.p_fragment, container, false);
        initView();
        setListener();

        isOpenWalletBefore = shareUtils.getIsOpenWalletBefore();

        // The "new" badge stays visible until the wallet row has been tapped once; that tap stores
        // the flag, so later views start with it hidden.
        if (isOpenWalletBefore) {
            iv_new.setVisibility(View.INVISIBLE);
        } else {
            iv_new.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static void actionStart(Context context) {
        // The personal centre lives in the main screen's left menu; like LoginFragment's launcher,
        // this opens the main screen.
        Intent intent = new Intent(context, IndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBtn:// 设置
                PersonalSettingActivity.actionStart(getActivity());
                break;
            // Login-gated rows check connectivity first, then an empty access token means not
            // logged in; with a token this row opens the personal home instead.
            case R.id.personal_info:// 登录
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.toastShort(mContext, "网络异常，请检查网络");
                } else {
                    if (TextUtils.isEmpty(shareUtils.getAccessToken())) {
                        PersonalLoginActivity.actionStart(getActivity());
                    } else {
                        PersonalHomeActivity.actionStart(getActivity());
                    }
                }
                break;
            // Opens the profile screen with no network or token check, unlike the rows around it.
            case R.id.homepage:// 个人信息
                PersonalInfoActivity.actionStart(getActivity());
                break;
            case R.id.collect:// 我的收藏
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.toastShort(mContext, "网络异常，请检查网络");
                } else {
                    if (TextUtils.isEmpty(shareUtils.getAccessToken())) {
                        startActivity(new Intent(getActivity(), PersonalLoginActivity.class));
                    } else {
                        PersonalCollectActivity.actionStart(getActivity());
                    }
                }
                break;
            case R.id.rl_my_choose:// 我的自选
                IndexOptionalActivity.actionStart(mContext);
                break;
            case R.id.fl_wallet:
                // The flag is stored and the badge hidden before the request, so the badge goes
                // away even if the wallet request then fails.
                shareUtils.setIsOpenWalletBefore(true);
                iv_new.setVisibility(View.INVISIBLE);
                loadWalletInfo();
                break;
            case R.id.activity:// 活动
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.toastShort(mContext, "网络异常，请检查网络");
                } else {
                    if (TextUtils.isEmpty(shareUtils.getAccessToken())) {
                        startActivity(new Intent(getActivity(), PersonalLoginActivity.class));
                    } else {
                        PersonalActivityActivity.actionStart(getActivity());
                    }
                }
                break;

            case R.id.rl_about_shibei:// 关于识贝
                PersonalAboutusActivity.actionStart(mContext);
                break;
            case R.id.tv_exit_login_text:
                TextView textView = new TextView(mContext);
                textView.setText("确认注销？");
                // The confirm handler runs the whole logout in order: server exit request and chat
                // logout, local login reset, left-menu swap to LoginFragment, login event 2, then
                // the dynamic-refresh flag reset to 0.
                mExitLoginDialog = new MyDialog(mContext, textView, "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadExitDatas();
                        logout();
                        shareUtils.setExitLoginInfoDatas();
                        ((IndexActivity) mContext).changeLeftMenuPage(new LoginFragment());
                        EventBusUtils.sendEventBusLoginMsg(2);
                        PublicStatic.isRefreshDynamic = 0;
                        mExitLoginDialog.dismiss();
                    }
                });
                mExitLoginDialog.show();
                break;
        }
    }

    /**
     * Logs out of the chat SDK with true as its first argument; the callbacks only log, so the
     * rest of the logout flow never waits on or reacts to this result.
     */
    public void logout() {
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

    /**
     * Posts the stored channel id to the personalInfoUrl3 endpoint; both outcomes are only logged.
     */
    private void loadRemoveBaiDuData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelId", shareUtils.getChannelId());
        HttpHelper.needloginPost(PropUtil.getProperty("personalInfoUrl3"), mContext, jsonObject.toJSONString(), new HttpCallBack() {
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


    /**
     * Sends the stored channel id to the exit endpoint; callBack2 reports the result.
     */
    private void loadExitDatas() {
        String url = PropUtil.getProperty("personalInfoUrl1");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelId", shareUtils.getChannelId());
        HttpHelper.needloginPost(url, mContext, jsonObject.toJSONString(), callBack2);
    }

    private HttpCallBack callBack2 = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // The "exit succeeded" toast shows only when the success response has no data body; a
            // success with data, or a failure, shows nothing.
            if (data == null) {
                Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {

        }
    };

    /**
     * 首页钱包请求接口
     */
    public void loadIsShowNewWallet() {
        // Sends no body; the response flag isHasPayPassword equal to 1 removes the badge with
        // GONE, any other value shows it.
        HttpHelper.needloginPost(PropUtil.getProperty("walletEntry"), mContext, null, new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data.getIntValue("isHasPayPassword") == 1) {
                    iv_new.setVisibility(View.GONE);
                } else {
                    iv_new.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
            }
        });
    }

    /**
     * 获取钱包审核信息
     */
    public void loadWalletInfo() {
        // Same wallet-entry request as loadIsShowNewWallet, but here the response decides which
        // wallet screen opens.
        HttpHelper.needloginPost(PropUtil.getProperty("walletEntry"), mContext, null, new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Decision order: a nonzero isLock ends with a "locked" toast; with isBindPhone
                // not 1 the user is sent to bind a phone; otherwise the stored gesture password
                // length decides the screen.
                if (data.getIntValue("isLock") == 0) {
                    if (data.getIntValue("isBindPhone") == 1) {
                        // A stored pattern of 0 or 1 entries counts as none: the reset-gesture
                        // screen opens with verification off and isHasPayPassword passed as
                        // isPayPswd.
                        if (LockUtil.getPwd(mContext).length <= 1) {
                            WalletMResetGesturePswdActivity.needVerify = false;
                            Intent intent = new Intent(mContext, WalletMResetGesturePswdActivity.class);
                            intent.putExtra("isPayPswd", data.getIntValue("isHasPayPassword"));
                            intent.setFlags(16);
                            startActivity(intent);
                        } else if (LockUtil.getPwd(mContext).length > 0) {
                            if (shareUtils.getIsOpenGesturePswd() == 1) {
                                WalletLoginGesturePswdActivity.actionStart(mContext, 12);
                            } else {
                                WalletMainActivity.actionStart(mContext);
                            }

                        }
                    } else {
                        // An empty string is passed to the phone-binding screen.
                        PersonalSetPhoneActivity.actionStart(mContext, "");
                    }
                } else {
                    ToastUtils.toastShort(mContext, "用户已被锁定");
                }

            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // -7: login required
                if (code == -7) {
                    mContext.startActivity(new Intent(mContext, PersonalLoginActivity.class));
                }

            }
        });
    }

    /**
     * 获取个人信息
     */
    private void loadInfoData() {
        // No request body; the login-requiring helper supplies the user context, and callBack
        // fills the header.
        HttpHelper.needloginPost(PropUtil.getProperty("personalInfoUrl"), mContext, null, callBack);
    }

    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null) {
                tv_sign.setText(data.getString("signature"));
                tv_suer.setText(data.getString("username"));
                sex = data.getString("sex");
                // Sex "0" selects one avatar placeholder config and any other value selects the
                // other; the same value is then stored through ShareUtils.
                if (sex.equals("0")) {
                    config = ImageLoaderConfigUtil.getToXiangMenConfig();
                } else {
                    config = ImageLoaderConfigUtil.getToXiangWoMenConfig();
                }
                shareUtils.setUsersex(sex);
                // The avatar field is resolved to a full URL before display and before it is
                // compared with the cached one.
                String newUrl = ImageURLUtil.getRealURLPath(data.getString("avatar"));
                imageLoader.displayImage(newUrl, photo_iv, config);
                if (!TextUtils.isEmpty(newUrl)) {
                    // Only a non-empty URL that differs from the cached one replaces the cache, so
                    // an empty avatar leaves the last known URL for the next initView.
                    if (!newUrl.equals(shareUtils.getImageAvator())) {
                        shareUtils.setImageAvator(newUrl);
                        imageLoader.displayImage(newUrl, photo_iv, config);
                    }
                }
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // Any profile failure gives a long "network connection failed" toast, also when this
            // runs on each resume.
            ToastUtils.toastLong(mContext, "网络连接失败");
        }
    };

    /**
     * Same routing tree as loadWalletInfo, but takes the three flags as arguments and treats only
     * an empty stored pattern as missing, so a 1-entry pattern goes to gesture login or the wallet
     * main screen here.
     */
    private void entryWalletJudge(int isLock, int isBindPhone, int isHasPayPassword) {
        if (isLock == 0) {
            if (isBindPhone == 1) {
                if (LockUtil.getPwd(mContext).length == 0) {
                    WalletMResetGesturePswdActivity.needVerify = false;
                    Intent intent = new Intent(mContext, WalletMResetGesturePswdActivity.class);
                    intent.putExtra("isPayPswd", isHasPayPassword);
                    // Same flag value and extra as in loadWalletInfo, so both paths open the reset
                    // screen the same way.
                    intent.setFlags(16);
                    startActivity(intent);
                } else if (LockUtil.getPwd(mContext).length > 0) {
                    if (shareUtils.getIsOpenGesturePswd() == 1) {
                        WalletLoginGesturePswdActivity.actionStart(mContext, 12);
                    } else {
                        WalletMainActivity.actionStart(mContext);
                    }

                }

            } else {
                PersonalSetPhoneActivity.actionStart(mContext, "");
            }
        } else {
            ToastUtils.toastShort(mContext, "用户已被锁定");
        }
    }

    /**
     * Returns the root view, or null before onCreateView has run.
     */
    public View getCurrentView() {
        return view;
    }
}
