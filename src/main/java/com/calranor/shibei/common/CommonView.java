/*
 * Wires the action buttons of post screens and list rows (share, comment, collect, like and
 * zixuan) to click handlers, and sends each toggle to the server through HttpHelper.needloginPost.
 * A toggle button keeps its state as an Integer tag of 0 or 1: a click reads the tag, disables the
 * button and sends the opposite status, and the success callback swaps the icon, rewrites the tag
 * and, when a count view is held, steps the count. The count views and their counts are static
 * fields, so they belong to whichever screen set them last. Successful collect and like requests
 * post a CollectEvent on the EventBus carrying the post id and the new status.
 */
package com.calranor.shibei.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalZhuanfaActivity;
import com.calranor.shibei.custom.adapter.ViewHolder;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CommonView {
    /**
     * Log tag for the count messages written by setSZPZView.
     */
    private static final String TAG = "CommonView";
    /**
     * Collect state shared by the setCollect overloads, which set it from the status passed in and
     * flip it in their click handlers before the request is built.
     */
    private static boolean isCollect = false;
    /**
     * Like state shared by setZan and both setZPZView overloads; in setZan's click handler it
     * becomes the zanStatus sent to the server.
     */
    private static boolean isZan = false;
    /**
     * Scratch count for setZan's click: parsed from the button text, stepped up or down, then
     * written back as text.
     */
    private static int zanCount;
    /**
     * 0 or 1, taken from isZan just before setZan's click calls loadZanData.
     */
    private static int zanStatus = 0;
    /**
     * 0 or 1, taken from the flipped isCollect just before a setCollect click calls
     * loadCollectData.
     */
    private static int collectStatus = 0;
    private static String check_tag = "";
    /**
     * Count views of the screen that last called setCollectAndNum or setCollectAndZixuan,
     * setZanAndNum or setZixuanAndNum; the load methods update them only when they are non-null,
     * and the longer setCommentCollectView overload clears tv_collect.
     */
    private static TextView tv_collect,tv_zan_num,tv_zixuanNum;
    /**
     * Counts that go with those views, seeded by the same setters and stepped by the success
     * callbacks with pre-increment or pre-decrement; for example collectNum 3 becomes 4 after an
     * add and the view shows "4".
     */
    private static int collectNum,zanNum,zixuanNum;
    private int isZixuan;

    /**
     * Colour matrices in ColorMatrix's 4x5 row layout. BUTTON_RELEASED is the identity matrix and
     * leaves the background colours unchanged; BUTTON_PRESSED doubles each colour channel and
     * subtracts 50, so a channel value of 100 shows as 150, with results clamped to 0..255.
     */
    private static final float[] BUTTON_PRESSED = new float[] { 2.0f, 0, 0, 0, -50f, 0, 2.0f, 0, 0, -50f, 0, 0, 2.0f, 0, -50f, 0, 0, 0, 5.0f, 0 };
    private static final float[] BUTTON_RELEASED = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

    /**
     * Gives the view the shared press-tint listener; the view must have a background drawable,
     * because the listener calls methods on getBackground() without a null check.
     */
    public static void setButtonStateChangeListener(View view)
    {
        view.setOnTouchListener(touchListener);
    }

    /**
     * One listener instance is shared by every button passed to setButtonStateChangeListener and
     * by the collect and forward buttons in setSZPZView; it tints the background on press and
     * restores it on release.
     */
    private static final View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        public boolean onTouch(View view, MotionEvent event)
        {
            // Other actions than down and up, including cancel, leave the tint as it is.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                view.getBackground().setColorFilter(new ColorMatrixColorFilter(BUTTON_PRESSED));
                view.setBackgroundDrawable(view.getBackground());
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                view.getBackground().setColorFilter(new ColorMatrixColorFilter(BUTTON_RELEASED));
                view.setBackgroundDrawable(view.getBackground());
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs and its click listener still fires.
            return false;
        }
    };

    public static ShareUtils shareUtils;

    /**
     * 分享
     * @param context
     * @param isPay 是否含有金额
     * @param isShare 是否分享
     * @param mController
     * @param title 分享标题
     * @param content 分享内容
     * @param url 分享链接
     * @param picurl 分享图片
     * @param shareCallBack
     */
    public static void setShare(final Context context,int isPay,int isShare,final UMSocialService mController,final String title,final String content, final String url,final String picurl,final ShareCallBack shareCallBack){

        // The context must be an Activity whose layout holds btn_share, because it is cast and
        // searched directly.
        final Button btn_share = (Button)((Activity)context).findViewById(R.id.btn_share);

        // isPay 2 picks the money share icons and any other value the plain ones; within each
        // pair, isShare 1 picks the second icon and any other value the first.
        if (isPay == 2)
        {
            if (isShare == 1)//1已分享
            {
                btn_share.setBackgroundResource(R.drawable.c_share_money2);
            }else{
                btn_share.setBackgroundResource(R.drawable.c_share_money1);
            }
        }else{
            if (isShare == 1)//1已分享
            {
                btn_share.setBackgroundResource(R.drawable.c_share2);
            }else{
                btn_share.setBackgroundResource(R.drawable.c_share1);
            }
        }

        // Only the icon depends on isPay and isShare; each click shares the same title, content,
        // url and picture given here.
        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setShareClick(context,mController, title, content, url,picurl,shareCallBack);
            }
        });

    }

    /**
     * Forwards the Umeng post listener's start and complete events to shareCallBack, puts the
     * share content on mController, then opens the share dialog with that listener. shareCallBack
     * must not be null, since both listener methods call it directly.
     */
    public static void setShareClick(Context context,UMSocialService mController, String title, String content, String url, String picurl, final ShareCallBack shareCallBack){

        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                shareCallBack.shareOnStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                shareCallBack.shareOnComplete(platform,stCode,entity);
            }
        };
        // The content is handed over before the dialog opens, so the dialog shares this post's
        // title, text, link and picture.
        UmengShareUtils.share(context,mController, title, content, url,picurl);
        UmengShareUtils.showShareDialog(context,mController, mSnsPostListener);
    }

    /**
     * Binds the comment and collect buttons found in the Activity layout: a comment tap opens
     * CommentDialogActivity for postId and userId with 0 and two empty strings, and the collect
     * toggle uses the caller's two drawables.
     */
    public static void setCommentCollectView(Context context,final String postId,final String userId,int isFavorStatus,int resUnclicked,int resClicked){
        Button commentBtn = (Button) ((Activity)context).findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentDialogActivity.actionStart(context, postId, userId, 0, "", "");
            }
        });

        Button collectBtn = (Button) ((Activity)context).findViewById(R.id.collectBtn);
        // With tv_collect null, the collect success handler skips the count text, so a count view
        // set by an earlier screen is not changed by clicks on this one.
        tv_collect = null;
        CommonView.setCollect(context,collectBtn, isFavorStatus,postId,resUnclicked,resClicked);
        collectBtn.setTag(isFavorStatus);
    }

    /**
     * Same as the overload above, but keeps the collect1 and collect2 icons and leaves tv_collect
     * as it is; the four-argument collect path never reads tv_collect.
     */
    public static void setCommentCollectView(Context context,final String postId,final String userId,int isFavorStatus){
        Button commentBtn = (Button) ((Activity)context).findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentDialogActivity.actionStart(context, postId, userId, 0, "", "");
            }
        });

        Button collectBtn = (Button) ((Activity)context).findViewById(R.id.collectBtn);
        CommonView.setCollect(context,collectBtn, isFavorStatus,postId);
    }


    /**
     * Blank text leaves only the button's background showing; a tap opens the comment dialog for
     * the post.
     */
    public static void setCommentView(Context context,final String postId,final String userId){
        Button commentBtn = (Button) ((Activity)context).findViewById(R.id.commentBtn);
        commentBtn.setText("");
        commentBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommentDialogActivity.actionStart(context, postId, userId, 0, "", "");
            }
        });
    }

    /**
     * Binds one list row through its ViewHolder: collect toggle, forward button, comment count and
     * like toggle. Counts above zero show as numbers; zero or less shows the words 转发 and 评论
     * instead.
     */
    public static void setSZPZView(final Context context,ViewHolder viewHolder,int forwardNum,int commentNum,int zanNum,final String postId,final String userId,int isFavorStatus,int isZanStatus) {
        LogUtil.i(TAG, "zanNum:\u3000" + zanNum);
        LogUtil.i(TAG, "commentNum:\u3000" + commentNum);
        Button collectBtn = (Button) viewHolder.getView(R.id.pCollect);
        CommonView.setCollect(context, collectBtn, isFavorStatus, postId);
        collectBtn.setTag(isFavorStatus);
        collectBtn.setOnTouchListener(touchListener);

        Button pZhuanfa = (Button) viewHolder.getView(R.id.pZhuanfa);
        // Hidden with GONE, yet it still gets its text, tint and click listener, so only its
        // visibility has to change to use it.
        pZhuanfa.setVisibility(View.GONE);
        pZhuanfa.setOnTouchListener(touchListener);
        pZhuanfa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonalZhuanfaActivity.actionStart(context, postId, userId);
            }
        });
        if (forwardNum > 0) {
            pZhuanfa.setText("" + forwardNum);
        } else {
            pZhuanfa.setText("转发");
        }

        Button pComment = (Button) viewHolder.getView(R.id.pComment);
        if (commentNum > 0) {
            pComment.setText("" + commentNum);
        } else {
            pComment.setText("评论");
        }

        final Button zanBtn = (Button) viewHolder.getView(R.id.pZan);
        // setZan gets an empty commentsId and isComments 0, so the request likes the post rather
        // than a comment. The tag is set right after because setZan's click handler parses it, so
        // it must be in place before any tap.
        setZan(context, zanBtn, zanNum, isZanStatus, postId, userId, "", 0);
        zanBtn.setTag(isZanStatus);
    }

    public static void setCollect(final Context context,final Button collectBtn,int isFavorStatus,final String postId){

        isCollect = isFavorStatus != 0;

        // The tag is the state each click reads; success callbacks rewrite it, a failed request
        // leaves it alone.
        collectBtn.setTag(isFavorStatus);
        if (isCollect) {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.collect2), null, null, null);
        } else {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.collect1),null,null,null);
        }

        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on every click instead of captured once, because the success
                // callbacks change it; after a failure the next click retries the same change.
                String isCollect1 = collectBtn.getTag().toString();
                int isFavorStatus = Integer.parseInt(isCollect1);
                isCollect = isFavorStatus != 0;
                if (isCollect) {
                    isCollect = false;
                } else {
                    isCollect = true;
                }
                // Tag 1 gives collectStatus 0 (remove) and tag 0 gives 1 (add); any non-zero tag
                // counts as collected.
                collectStatus = isCollect == false ? 0 : 1;
                // Disabled until the request's success or failure callback enables it, so a second
                // tap cannot send a second request meanwhile.
                collectBtn.setEnabled(false);
                loadCollectData(collectBtn, context, postId, collectStatus);
            }
        });
    }

    /**
     * @param context
     * @param collectBtn
     * @param isFavorStatus
     * @param postId
     * @param resUnclicked 未点击的drawable
     * @param resClicked 点击的drawable
     */
    public static void setCollect(final Context context,final Button collectBtn,int isFavorStatus,final String postId,final int resUnclicked,final int resClicked){

        // Same toggle as the overload above but with the caller's drawables, and clicks go to the
        // six-argument loadCollectData, which also steps collectNum in tv_collect when that view
        // is set.
        isCollect = isFavorStatus != 0;

        collectBtn.setTag(isFavorStatus);
        if (isCollect) {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
        } else {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclicked),null,null,null);
        }

        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isCollect1 = collectBtn.getTag().toString();
                int isFavorStatus = Integer.parseInt(isCollect1);
                isCollect = isFavorStatus != 0;
                if (isCollect) {
                    isCollect = false;
                } else {
                    isCollect = true;
                }
                collectStatus = isCollect == false ? 0 : 1;
                collectBtn.setEnabled(false);
                loadCollectData(collectBtn, context, postId, collectStatus,resUnclicked,resClicked);
            }
        });
    }

    /**
     * Binds btn_zan and tv_zan_num in the Activity layout and seeds the static zanNum. A zero
     * count hides the view with INVISIBLE, keeping its space; any other count shows it. Status 1
     * shows resClicked and anything else resUnclicked. Unlike setZan nothing changes until the
     * server answers: a click sends the opposite of the tag (0 gives 1, any other value 0) to the
     * public loadZanData.
     */
    public static void setZanAndNum(Context context,final String postId,final String userId,final String commentsId,final int isComments,int isZanStatus,int zanNum,final int resUnclicked,final int resClicked){
        final Button btn_zan = (Button) ((Activity) context).findViewById(R.id.btn_zan);

        CommonView.zanNum = zanNum;

        btn_zan.setTag(isZanStatus);
        tv_zan_num = (TextView) ((Activity) context).findViewById(R.id.tv_zan_num);
        if (zanNum == 0){
            tv_zan_num.setVisibility(View.INVISIBLE);
        }else{
            tv_zan_num.setVisibility(View.VISIBLE);
        }
        tv_zan_num.setText(""+zanNum);

        if (isZanStatus == 1) {
            btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
        } else {
            btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclicked), null, null, null);
        }

        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String isCollect = btn_zan.getTag().toString();
                int isFavorStatus = Integer.parseInt(isCollect);

                btn_zan.setEnabled(false);

                loadZanData(btn_zan, context, postId, userId, commentsId, isComments,
                        isFavorStatus == 0 ? 1 : 0,resUnclicked,resClicked);
            }
        });
    }

    /**
     * Same pattern as setZanAndNum for btn_zixuan and tv_zixuanNum, with loadZixuanData sending
     * only postId and the new status.
     */
    public static void setZixuanAndNum(Context context,final String postId,int isZixuanStatus,int zixuanNum,final int resUnclicked,final int resClicked){
        final Button btn_zixuan = (Button) ((Activity) context).findViewById(R.id.btn_zixuan);

        CommonView.zixuanNum = zixuanNum;

        btn_zixuan.setTag(isZixuanStatus);
        tv_zixuanNum = (TextView) ((Activity) context).findViewById(R.id.tv_zixuanNum);
        if (zixuanNum == 0){
            tv_zixuanNum.setVisibility(View.INVISIBLE);
        }else{
            tv_zixuanNum.setVisibility(View.VISIBLE);
        }
        tv_zixuanNum.setText(""+zixuanNum);

        if (isZixuanStatus == 1) {
            btn_zixuan.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
        } else {
            btn_zixuan.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclicked), null, null, null);
        }

        btn_zixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String isCollect = btn_zixuan.getTag().toString();
                int isFavorStatus = Integer.parseInt(isCollect);

                btn_zixuan.setEnabled(false);

                loadZixuanData(btn_zixuan, context, postId, isFavorStatus == 0 ? 1 : 0, resUnclicked, resClicked);
            }
        });
    }


    /**
     * Same pattern for collectBtn and tv_collect, with the six-argument loadCollectData sending
     * the request; a successful add also logs an analytics event.
     */
    public static void setCollectAndNum(Context context, final String postId, int isFavorStatus, int collectNum, final int resUnclicked, final int resClicked){
        final Button collectBtn = (Button) ((Activity)context).findViewById(R.id.collectBtn);

        CommonView.collectNum = collectNum;

        collectBtn.setTag(isFavorStatus);
        tv_collect = (TextView) ((Activity)context).findViewById(R.id.tv_collect);
        if (collectNum == 0){
            tv_collect.setVisibility(View.INVISIBLE);
        }else{
            tv_collect.setVisibility(View.VISIBLE);
        }
        tv_collect.setText(""+collectNum);

        if (isFavorStatus == 1) {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
        } else {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclicked),null,null,null);
        }

        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isCollect = collectBtn.getTag().toString();
                final int isFavorStatus = Integer.parseInt(isCollect);

                collectBtn.setEnabled(false);
                loadCollectData(collectBtn, context, postId, isFavorStatus == 0 ? 1 : 0, resUnclicked, resClicked);
            }
        });
    }

    /**
     * Lays out exactly like setCollectAndNum, but a click goes to loadZixuanCollectData and the
     * addZixuan endpoint, so collectBtn and tv_collect show the zixuan state of the post.
     */
    public static void setCollectAndZixuan(Context context, final String postId, int isFavorStatus, int collectNum, final int resUnclicked, final int resClicked){
        final Button collectBtn = (Button) ((Activity)context).findViewById(R.id.collectBtn);

        CommonView.collectNum = collectNum;

        collectBtn.setTag(isFavorStatus);
        tv_collect = (TextView) ((Activity)context).findViewById(R.id.tv_collect);
        if (collectNum == 0){
            tv_collect.setVisibility(View.INVISIBLE);
        }else{
            tv_collect.setVisibility(View.VISIBLE);
        }
        tv_collect.setText(""+collectNum);

        if (isFavorStatus == 1) {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
        } else {
            collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclicked),null,null,null);
        }

        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isCollect = collectBtn.getTag().toString();
                final int isFavorStatus = Integer.parseInt(isCollect);

                collectBtn.setEnabled(false);
                loadZixuanCollectData(collectBtn, context, postId, isFavorStatus == 0 ? 1 : 0, resUnclicked, resClicked);
            }
        });
    }
    /**
     * On success sets the icon and tag for the new status and steps collectNum in tv_collect; an
     * add also shows the 添加自选成功 toast. A mode 4 CollectEvent then carries postId with the status
     * as isFavor. On failure the button is enabled again with its tag kept; -7 opens
     * PersonalLoginActivity with a toast asking to log in, and other codes show nothing.
     */
    private static void loadZixuanCollectData(final Button collectBtn,final Context context,final String postId,final int status,final int resUnclick,final int resClicked){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("status",status);

        HttpHelper.needloginPost(PropUtil.getProperty("addZixuan"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                collectBtn.setEnabled(true);
                if (status == 1) {
                    collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
                    collectBtn.setTag(1);
                    if (tv_collect != null) {
                        tv_collect.setVisibility(View.VISIBLE);
                        // Pre-increment, so the text shows the new count: 2 becomes "3", and the
                        // view is made visible in case a removal had hidden it.
                        tv_collect.setText("" + ++collectNum);
                    }
                    ToastUtils.toastShort(context, "添加自选成功！");
                } else {
                    collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclick), null, null, null);
                    collectBtn.setTag(0);
                    if (tv_collect != null) {
                        tv_collect.setText("" + --collectNum);
                        // Compares the shown text rather than collectNum; with a count of 1 a
                        // removal shows "0" and hides the view with GONE.
                        if (tv_collect.getText().toString().equals("0")){
                            tv_collect.setVisibility(View.GONE);
                        }
                    }
                }
                // Posted for adds and removals alike; isFavor carries the status just applied.
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setMode(4);
                PersonalCollectListEntity mData = new PersonalCollectListEntity();
                mData.setPostId(postId);
                mData.setIsFavor(status);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post(collectEvent);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                collectBtn.setEnabled(true);
                // A -7 failure also sets isCollect true; the button tag, which the next click
                // reads, stays as it was.
                if (code == -7) {
                    isCollect = true;
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context, "您还未登录，请先登录！");
                }
            }
        });

    }

    /**
     * Sends the same addZixuan request with no button to update: a successful add shows the
     * success toast, a removal shows nothing, and any failure is ignored.
     */
    private static void loadZixuanDataNone(final Context context,final String postId,final int status){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("status", status);

        HttpHelper.needloginPost(PropUtil.getProperty("addZixuan"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (status == 1) {

                    ToastUtils.toastShort(context, "添加自选成功！");
                }

            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });

    }

    /**
     * 帖子赞
     * @param zanCountBtn
     * @param zanNum
     * @param isZanStatus
     * @param postId
     */
    public static void setZan(final Context context, final TextView zanCountBtn, int zanNum,int isZanStatus,final String postId,final String userId,final String commentsId,final int isComments){

        // Unlike the other toggles, the click updates icon, count text and tag at once and only
        // then sends the request through the private loadZanData, whose reply changes none of
        // them. The count text is a number above zero or 赞 otherwise, and the click parses that
        // text, so it must stay one of the two.
        isZan = isZanStatus != 0;

        if (zanNum > 0){
            zanCountBtn.setText("" + zanNum);
        }else{
            zanCountBtn.setText("赞");
        }

        ShareUtils shareUtils = new ShareUtils(context);

        // An empty access token from ShareUtils shows the liked icon p_zan2 whatever isZanStatus
        // was.
        if (shareUtils.getAccessToken().equals(""))
        {
            isZan = true;
        }
        if (isZan){
            zanCountBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.p_zan2), null, null, null);
        }else{
            zanCountBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.p_zan1), null, null, null);
        }

        zanCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 赞 stands for zero, so text "赞" parses as 0.
                String trim = zanCountBtn.getText().toString();
                if (trim.equals("赞")){
                    trim = "0";
                }
                zanCount = Integer.parseInt(trim);
                String isZan1 = zanCountBtn.getTag().toString();
                int isFavorStatus = Integer.parseInt(isZan1);
                isZan = isFavorStatus != 0;
                // Unliking: icon p_zan1, count down by one but not below 0, tag 0. Example: text
                // "5" with tag 1 gives text "4", tag 0 and zanStatus 0.
                if (isZan){
                    zanCountBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.p_zan1), null, null, null);
                    if (zanCount > 0) {
                        zanCount = --zanCount;
                    }else{
                        zanCount = 0;
                    }
                    zanCountBtn.setTag(0);
                    isZan = false;
                }else{
                    // Liking with a non-empty token: icon p_zan2, count up by one, tag 1, so text
                    // "赞" with tag 0 gives "1". With an empty token only isZan turns true, so
                    // icon, count and tag stay as they were while status 1 is still sent.
                    if (!shareUtils.getAccessToken().equals("")) {
                        zanCountBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.p_zan2), null, null, null);
                        zanCount = ++zanCount;
                        zanCountBtn.setTag(1);
                        isZan = true;
                    }else{
                        isZan = true;
                    }
                }
                if (zanCount > 0){
                    zanCountBtn.setText("" + zanCount);
                }else{
                    zanCountBtn.setText("赞");
                }
                zanStatus = isZan == false ? 0 : 1;
                // Disabled until the private loadZanData's callback enables it again.
                zanCountBtn.setEnabled(false);

                loadZanData(zanCountBtn, context, postId, userId, commentsId, isComments, zanStatus);
            }
        });
    }


    /**
     * Sends postId and commentsId to the commonViewUrl endpoint and toasts 删除成功 on success; a -7
     * failure opens login like the other requests and also sets isCollect true.
     */
    protected static void loadDeleteData(final Context context, final String postId, String commentId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("commentsId",commentId);

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                ToastUtils.toastShort(context,"删除成功！！");

            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                if (code == -7){
                    isCollect = true;
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context,"您还未登录，请先登录！");
                }
            }
        });
    }

    /**
     * 帖子收藏
     * @param collectBtn
     * @param status
     */
    private static void loadCollectData(final Button collectBtn,final Context context,final String postId,final int status) {

        // Posts postId and the new status to the collect endpoint. Success enables the button,
        // sets collect2 and tag 1 for an add or collect1 and tag 0 for a removal, and posts a mode
        // 4 CollectEvent; no count view is touched. Failure only enables the button, keeping the
        // tag, and -7 opens login.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("status",status);

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                collectBtn.setEnabled(true);
                if (status == 1) {
                    collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.collect2), null, null, null);
                    collectBtn.setTag(1);

                    // Only adds are counted: the post type in PublicStatic.current_posttype picks
                    // the Umeng event name, logged with value 1, and types without a case, such as
                    // 3, log nothing.
                    switch (PublicStatic.current_posttype)
                    {
                        //1、动态贴吧，2、资讯，4、网贷贴吧，5、宝宝贴吧,6、银行贴吧
                        case 1:
                            MobclickAgent.onEventValue(context, "dynamic_favor", null, 1);
                            break;
                        case 2:
                            MobclickAgent.onEventValue(context, "zixun_favor", null, 1);
                            break;
                        case 4:
                            MobclickAgent.onEventValue(context, "wangdai_favor", null, 1);
                            break;
                        case 5:
                            MobclickAgent.onEventValue(context, "baby_favor", null, 1);
                            break;
                        case 6:
                            MobclickAgent.onEventValue(context, "bank_favor", null, 1);
                            break;
                        default:
                            break;
                    }

                } else {
                    collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, R.drawable.collect1), null, null, null);
                    collectBtn.setTag(0);
                }
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setMode(4);
                PersonalCollectListEntity mData = new PersonalCollectListEntity();
                mData.setPostId(postId);
                mData.setIsFavor(status);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post(collectEvent);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                collectBtn.setEnabled(true);
                if (code == -7){
                    isCollect = true;
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context,"您还未登录，请先登录！");
                }
            }
        });
    }

    /**
     * 自选收藏
     * @param btn_zixuan
     * @param status
     */
    private static void loadZixuanData(final Button btn_zixuan,final Context context,final String postId,final int status,final int resUnclick,final int resClicked) {

        // Like the collect requests but against addZixuan: success steps zixuanNum in tv_zixuanNum
        // and posts no CollectEvent. Failures other than -7 toast the server message after 自选失败.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("status",status);

        HttpHelper.needloginPost(PropUtil.getProperty("addZixuan"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                btn_zixuan.setEnabled(true);
                if (status == 1) {
                    btn_zixuan.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
                    btn_zixuan.setTag(1);

                    if (tv_zixuanNum != null) {
                        tv_zixuanNum.setVisibility(View.VISIBLE);
                        // Pre-increment: a zixuanNum of 0 shows "1" and makes the view visible
                        // again after an earlier GONE.
                        tv_zixuanNum.setText("" + ++zixuanNum);
                    }
                } else {
                    btn_zixuan.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclick), null, null, null);
                    btn_zixuan.setTag(0);
                    if (tv_zixuanNum != null) {
                        tv_zixuanNum.setText("" + --zixuanNum);
                        if (tv_zixuanNum.getText().toString().equals("0")){
                            tv_zixuanNum.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                btn_zixuan.setEnabled(true);
                if (code == -7){
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context,"您还未登录，请先登录！");
                }else{
                    ToastUtils.toastShort(context,"自选失败："+msg);
                }
            }
        });
    }

    /**
     * 帖子收藏
     * @param collectBtn
     * @param status
     */
    private static void loadCollectData(final Button collectBtn,final Context context,final String postId,final int status,final int resUnclick,final int resClicked) {

        // Collect request for the setCollectAndNum and six-argument setCollect paths: as in the
        // four-argument version, but the drawables come from the caller and collectNum is stepped
        // in tv_collect when that view is set; the analytics switch and the mode 4 event are the
        // same.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("status", status);

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                collectBtn.setEnabled(true);
                if (status == 1) {
                    collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
                    collectBtn.setTag(1);

                    if (tv_collect != null) {
                        tv_collect.setVisibility(View.VISIBLE);
                        tv_collect.setText("" + ++collectNum);
                    }

                    switch (PublicStatic.current_posttype)
                    {
                        //1、动态贴吧，2、资讯，4、网贷贴吧，5、宝宝贴吧,6、银行贴吧
                        case 1:
                            MobclickAgent.onEventValue(context, "dynamic_favor", null, 1);
                            break;
                        case 2:
                            MobclickAgent.onEventValue(context, "zixun_favor", null, 1);
                            break;
                        case 4:
                            MobclickAgent.onEventValue(context, "wangdai_favor", null, 1);
                            break;
                        case 5:
                            MobclickAgent.onEventValue(context, "baby_favor", null, 1);
                            break;
                        case 6:
                            MobclickAgent.onEventValue(context, "bank_favor", null, 1);
                            break;
                        default:
                            break;
                    }

                } else {
                    collectBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclick), null, null, null);
                    collectBtn.setTag(0);
                    if (tv_collect != null) {
                        tv_collect.setText("" + --collectNum);
                        if (tv_collect.getText().toString().equals("0")){
                            tv_collect.setVisibility(View.GONE);
                        }
                    }
                }
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setMode(4);
                PersonalCollectListEntity mData = new PersonalCollectListEntity();
                mData.setPostId(postId);
                mData.setIsFavor(status);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post(collectEvent);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                collectBtn.setEnabled(true);
                if (code == -7){
                    isCollect = true;
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context,"您还未登录，请先登录！");
                }
            }
        });
    }

    /**
     *  赞
     * @param zanBtn
     * @param zanStatus
     */
    public static void loadZanData(final Button zanBtn,final Context context,final String postId,final String receiveUser,final String commentsId,final int isComments,final int zanStatus,final int resUnclick,final int resClicked) {
        // Builds the like request from receiveUser, postId, isComments, deviceType 3 and
        // zanStatus, adding commentsId only when isComments is 1. Success applies the icon and tag
        // for the sent status, steps zanNum in tv_zan_num and posts a mode 6 CollectEvent with
        // isZan; failure keeps the tag, -7 opens login, and other codes toast the server message.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveUser",receiveUser);
        jsonObject.put("postId", postId);
        jsonObject.put("isComments", isComments);
        if (isComments == 1){
            jsonObject.put("commentsId", commentsId);
        }
        jsonObject.put("deviceType",3);
        jsonObject.put("zanStatus", zanStatus);

        LogUtil.i("TAG2","addZan: "+jsonObject.toJSONString());

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl2"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                zanBtn.setEnabled(true);
                if (zanStatus == 1) {
                    zanBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resClicked), null, null, null);
                    zanBtn.setTag(1);
                    if (tv_zan_num != null) {
                        tv_zan_num.setVisibility(View.VISIBLE);
                        tv_zan_num.setText("" + ++zanNum);
                    }
                } else {
                    zanBtn.setCompoundDrawables(CommonTools.showCompoundDrawable(context, resUnclick), null, null, null);
                    zanBtn.setTag(0);
                    if (tv_zan_num != null) {
                        // A removal from 1 shows "0" and hides the view with GONE, whereas
                        // setZanAndNum hides a zero count with INVISIBLE.
                        tv_zan_num.setText("" + --zanNum);
                        if (tv_zan_num.getText().toString().equals("0")){
                            tv_zan_num.setVisibility(View.GONE);
                        }
                    }
                }
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setMode(6);
                PersonalCollectListEntity mData = new PersonalCollectListEntity();
                mData.setPostId(postId);
                mData.setIsZan(zanStatus);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post(collectEvent);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                zanBtn.setEnabled(true);
                if (code == -7) {
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context, "您还未登录，请先登录！");
                }else{
                    ToastUtils.toastShort(context, "失败："+msg);
                }
            }
        });
    }

    /**
     * Sends the same request as the public loadZanData. Both callbacks enable zanBtn again, and a
     * success only posts the mode 6 event.
     */
    private static void loadZanData(final View zanBtn,final Context context,final String postId,final String receiveUser,final String commentsId,final int isComments,final int zanStatus) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveUser",receiveUser);
        jsonObject.put("postId", postId);
        jsonObject.put("isComments", isComments);
        if (isComments == 1){
            jsonObject.put("commentsId", commentsId);
        }
        jsonObject.put("deviceType",3);
        jsonObject.put("zanStatus", zanStatus);

        LogUtil.i("TAG2","addZan: "+jsonObject.toJSONString());

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl2"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Only the enabled state is restored here, because setZan has already changed the
                // icon, text and tag before the request.
                zanBtn.setEnabled(true);
                if (zanStatus == 1) {

                }
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setMode(6);
                PersonalCollectListEntity mData = new PersonalCollectListEntity();
                mData.setPostId(postId);
                mData.setIsZan(zanStatus);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post(collectEvent);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                zanBtn.setEnabled(true);
                if (code == -7) {
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context, "您还未登录，请先登录！");
                }else{
                    ToastUtils.toastShort(context, "失败："+msg);
                }
            }
        });
    }

    /**
     * Binds the forward, comment and like buttons of a detail screen from the Activity layout.
     * Counts of zero or less leave the forward and comment text as the layout had it. The like
     * button goes through setZan with no comment id, and its tag is set right after so the first
     * click can parse it.
     */
    public static void setZPZView(final Context context, int forwardNum, int commentNum, final int zanNum, final String postId, final String userId, int isZanStatus){
        isZan = isZanStatus != 0;
        Button pZhuanfa = (Button)((Activity)context).findViewById(R.id.pZhuanfa);
        pZhuanfa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonalZhuanfaActivity.actionStart(context,postId,userId);
            }
        });
        if (forwardNum > 0) {
            pZhuanfa.setText("" + forwardNum);
        }

        Button pComment =(Button)((Activity)context).findViewById(R.id.pComment);
        if (commentNum > 0) {
            pComment.setText("" + commentNum);
        }

        final Button zanBtn = (Button) ((Activity)context).findViewById(R.id.pZan);
        setZan(context,zanBtn,zanNum,isZanStatus,postId,userId,"",0);
        zanBtn.setTag(isZanStatus);
    }


    /**
     * Same as the overload above but finds the buttons in a list row's ViewHolder; unlike
     * setSZPZView it keeps the forward button visible and binds no collect button or press tint.
     */
    public static void setZPZView(final Context context, ViewHolder viewHolder,int forwardNum, int commentNum, final int zanNum, final String postId, final String userId, int isZanStatus){
        isZan = isZanStatus != 0;
        Button pZhuanfa = (Button) viewHolder.getView(R.id.pZhuanfa);
        pZhuanfa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonalZhuanfaActivity.actionStart(context,postId,userId);
            }
        });
        if (forwardNum > 0) {
            pZhuanfa.setText("" + forwardNum);
        }

        Button pComment =(Button)viewHolder.getView(R.id.pComment);
        if (commentNum > 0) {
            pComment.setText("" + commentNum);
        }

        final Button zanBtn = (Button) viewHolder.getView(R.id.pZan);
        setZan(context, zanBtn, zanNum, isZanStatus, postId, userId, "", 0);
        zanBtn.setTag(isZanStatus);
    }

    /**
     * Callback for setShare and setShareClick: shareOnStart runs when Umeng starts a post, and
     * shareOnComplete receives the platform, status code and entity of the finished post.
     */
    public interface ShareCallBack{

        public void shareOnStart();

        public void shareOnComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity);
    }
}
