// Stand-in for Umeng share's UMSsoHandler: sign-in is not rebuilt, the activity result is ignored.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
