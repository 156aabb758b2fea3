/*
 * Main screen with four tab fragments sharing one container and a left drawer whose content is
 * swapped between the login and personal pages. Tab taps go through the RadioGroup listener to
 * showPage, which creates each tab fragment on first use and afterwards only hides and shows. A
 * static instance lets switchFragment change tabs from elsewhere while the activity is alive.
 * Third-party login runs platform OAuth, then the app server login, then the chat login, and saves
 * the session only after all three succeed.
 */
package com.calranor.shibei.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.entity.eventbus.IndexActivityInfoChange;
import com.calranor.shibei.fragment.DynamicFragment;
import com.calranor.shibei.fragment.FinanceFragment;
import com.calranor.shibei.fragment.FindFragment;
import com.calranor.shibei.fragment.IndexFragment;
import com.calranor.shibei.fragment.LoginFragment;
import com.calranor.shibei.fragment.PersonalFragment;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UpdateVersionHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 主界面：首页、发现、行情、动态四个标签，左侧菜单为登录页或个人中心
 */
public class IndexActivity extends FragmentActivity {
    private static IndexActivity instance;
    private DrawerLayout drawer;
    private RadioGroup tabs;
    /**
     * Cached tab fragments by index, parallel to tabIds; a slot stays null until that tab is first
     * shown.
     */
    private final Fragment[] pages = new Fragment[4];
    private final int[] tabIds = {R.id.index_tab_home, R.id.index_tab_find, R.id.index_tab_finance, R.id.index_tab_dynamic};
    /**
     * -1 means no tab has been shown yet, so the first showPage call never returns early.
     */
    private int current = -1;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        instance = this;
        shareUtils = new ShareUtils(this);
        AppManager.getInstance().addActivity(this);
        // This registration is what delivers IndexActivityInfoChange events to onEventMainThread;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        drawer = (DrawerLayout) findViewById(R.id.index_drawer);
        tabs = (RadioGroup) findViewById(R.id.index_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its tab index, for example index_tab_finance
                // gives 2.
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        showPage(i);
                    }
                }
            }
        });
        // After recreation the fragment manager already holds the tab fragments under tags page0
        // to page3; picking them up here keeps showPage from adding a second copy.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
        }
        tabs.check(tabIds[0]);
        // The drawer always starts with the login page; onEventMainThread replaces it once a login
        // event arrives.
        changeLeftMenuPage(new LoginFragment());
        // 首次打开显示引导页
        if (shareUtils.getINDEX_HUD()) {
            shareUtils.setINDEX_HUD(false);
            startActivity(new android.content.Intent(this, FirstIndexHUDActivity.class));
        }
        new UpdateVersionHelper(this).checkVersion();
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        // Every other cached fragment is hidden in the same transaction, so only the chosen tab is
        // visible after the commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i != index && pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        if (pages[index] == null) {
            // Index to fragment: 0 is IndexFragment, 1 FindFragment, 2 FinanceFragment, and any
            // other value DynamicFragment.
            pages[index] = index == 0 ? new IndexFragment() : index == 1 ? new FindFragment()
                    : index == 2 ? new FinanceFragment() : new DynamicFragment();
            // The tag matches the lookup in onCreate, which is how this fragment is found again
            // after recreation.
            transaction.add(R.id.index_content, pages[index], "page" + index);
        } else {
            transaction.show(pages[index]);
        }
        // Allowing state loss means a switch made after the state is saved does not throw, though
        // the change may be dropped if the activity is restored.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    /**
     * 切到第 tab 个标签（0 首页、1 发现、2 行情、3 动态）；page 为标签内的子页，目前都是第一页
     */
    public static void switchFragment(int page, int tab) {
        if (instance != null) {
            // tab must be 0 to 3 or the array access throws; when no IndexActivity is alive the
            // call does nothing.
            instance.tabs.check(instance.tabIds[tab]);
        }
    }

    // 不用滑动动画：动画靠绘制推进，无绘制的宿主里菜单会停在屏幕外
    public void openLeftMenu() {
        drawer.openDrawer(GravityCompat.START, false);
    }

    public void closeLeftMenu() {
        drawer.closeDrawer(GravityCompat.START, false);
    }

    public void changeLeftMenuPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.index_left_menu, fragment)
                .commitAllowingStateLoss();
    }

    // 登录成功后左侧菜单换成个人中心
    public void onEventMainThread(IndexActivityInfoChange event) {
        // Only mode 1 swaps the drawer to the personal page; other modes are ignored.
        if (event.getMode() == 1) {
            changeLeftMenuPage(new PersonalFragment());
        }
    }

    public void loginWEIXIN() {
        thirdLogin(SHARE_MEDIA.WEIXIN, "WX");
    }

    public void loginWEIBO() {
        thirdLogin(SHARE_MEDIA.SINA, "WB");
    }

    public void loginQQ() {
        thirdLogin(SHARE_MEDIA.QQ, "QQ");
    }

    // 第三方授权后，用其账号登录本应用的服务器，再登录环信
    private void thirdLogin(SHARE_MEDIA platform, final String openType) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.login");
        service.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The server login body combines the platform's uid and screen_name with the
                // channel id and the openType code passed in by the caller (WX, WB or QQ).
                JSONObject json = new JSONObject();
                json.put("openType", openType);
                json.put("openId", value.getString("uid"));
                json.put("username", value.getString("screen_name"));
                json.put("channelId", shareUtils.getChannelId());
                json.put("deviceType", 3);
                HttpHelper.needloginPost1(PropUtil.getProperty("personalLoginUrl"), IndexActivity.this,
                        json.toJSONString(), new HttpCallBack() {
                            @Override
                            public void onSuccess(int status, String msg, final JSONObject data) {
                                // The chat login uses userId and hxPassWord from the server
                                // response; nothing is stored until it succeeds, so a chat failure
                                // leaves no saved session.
                                EMChatManager.getInstance().login(data.getString("userId"), data.getString("hxPassWord"), new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        BaseApplication.getInstance().setUserName(data.getString("userId"));
                                        BaseApplication.getInstance().setPassword(data.getString("hxPassWord"));
                                        shareUtils.setThiredLoginPlatType(openType);
                                        // Third-party sessions have no local password or phone, so
                                        // those two fields are stored as empty strings.
                                        shareUtils.setLoginInfoDatas1(data.getString("accessToken"), data.getString("userId"),
                                                "", data.getString("avatar"), data.getString("username"), "");
                                        PublicStatic.isRefreshDynamic = 1;
                                        EventBusUtils.sendEventBusLoginMsg(1);
                                        ToastUtils.toastLong(IndexActivity.this, "登录成功");
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        ToastUtils.toastLong(IndexActivity.this, "登录失败");
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int status, String msg, JSONObject data) {
                                ToastUtils.toastLong(IndexActivity.this, msg);
                            }
                        });
            }
        });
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
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().killActivity(this);
        // Clears the static reference only if it still points here, so destroying an older
        // instance cannot null out a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
