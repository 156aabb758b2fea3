// Stand-in for Umeng share's UMSocialService: share/sign-in is not rebuilt; only holds its config.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
