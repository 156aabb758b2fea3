/*
 * Wraps the Umeng social SDK. initShare gets the service, share writes one block of text into it,
 * and showShareDialog opens the platform panel. showShareWithShortlink runs these steps in order
 * for a post, building the detail link from the share host, the post id and the post type.
 */
package com.calranor.shibei.util;

import android.content.Context;

import com.calranor.shibei.common.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 友盟分享：设置分享内容并打开分享面板
 */
public class UmengShareUtils {

    public interface CallBack {
        // 分享链接
        void onCompleteShortLink(String shortLink);

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }

    public static UMSocialService initShare() {
        // The same descriptor string is passed on every call.
        return UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static void share(Context context, UMSocialService mController, String title, String content, String url, String imageUrl) {
        // The parts are joined with line breaks, and the image line is left out when imageUrl is
        // null, so T, C, U and null become three lines. A null title, content or url appears as
        // the text null.
        mController.setShareContent(title + "\n" + content + "\n" + url + (imageUrl == null ? "" : "\n" + imageUrl));
    }

    // type 为内容的 postType
    public static void share(Context context, UMSocialService mController, String title, String content, String url, String imageUrl, int type) {
        share(context, mController, title, content, url, imageUrl);
    }

    public static void showShareDialog(Context context, UMSocialService mController, SnsPostListener listener) {
        mController.openShare(context, listener);
    }

    // 分享详情页：链接由 id 与 postType 组成，先交给 callBack
    public static void showShareWithShortlink(Context context, UMSocialService mController, SnsPostListener listener, String id,
                                              String title, String content, String imageUrl, CallBack callBack, int type) {
        // The id and type are appended as given. With id 7 and type 2, the link ends in
        // /finaning/detail.html?postId=7&postType=2.
        String url = Constants.SHARE_URL() + "/finaning/detail.html?postId=" + id + "&postType=" + type;
        // callBack gets the link before the panel opens, and it must not be null.
        callBack.onCompleteShortLink(url);
        share(context, mController, title, content, url, imageUrl);
        // The content is set before the panel opens, so the panel shares this post's text.
        showShareDialog(context, mController, listener);
    }
}
