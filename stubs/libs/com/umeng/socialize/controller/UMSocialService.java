// Stand-in for Umeng share's UMSocialService: share/sign-in is not rebuilt; holds its config; a share or a
// sign-in succeeds at once (a sign-in with an account named after the platform).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
    }

    // The share board: the share goes to WeChat and succeeds.
    public void openShare(Context context, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(SHARE_MEDIA.WEIXIN, 200, new SocializeEntity());
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        Bundle value = new Bundle();
        value.putString("uid", platform.name().toLowerCase() + "_user");
        value.putString("screen_name", platform.name() + "用户");
        listener.onComplete(value, platform);
    }
}
