// Stand-in for Umeng share's SocializeConfig: share/sign-in is not rebuilt, so no SSO request is ever pending.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    // No authorization is started by the stand-in, so no handler waits for this request code.
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void closeToast() {
    }
}
