/*
 * Renders one comment row under a topic: avatar, nickname, time, rich content and a like button,
 * in either a "hot" or a full-list mode. The base holder calls initView to build the row and
 * refreshView to bind it; refreshView reads the shared mData, updates the widgets and registers
 * this holder as the click listener. Clicks lead to a profile screen, a delete confirmation, a
 * reply dialog or a like toggle. The like and delete requests go through HttpHelper, and their
 * callbacks change mData and the button state. A delete that succeeds also posts events on
 * EventBus so that other screens can update.
 */
package com.calranor.shibei.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.view.CircleImageView;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.TopicComments;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** 
 * ***************************************** 
 * @功能 说明：动态评论内容
 ***************************************** 
 */
public class TopicCommentListHolder extends BaseHolder<TopicComments> implements View.OnClickListener{
    /**
     * Context used for resources, image loading, screen launches and toasts; it is also the
     * context passed to every HTTP request.
     */
    private Context mContext;

    public TextView tv_comment_data,comment_dataTxt;
    public CircleImageView iv_avater;
    public TextView tv_nickname;
    public Button btn_reply,btn_comment_zan;
    public TextView tv_comment_content;
    private View rootView;

    protected ImageLoader imageLoader;
    /**
     * Fixed at construction; in hot mode the time text and the reply/delete button stay hidden.
     */
    private boolean isHot;
    /**
     * Delete confirmation dialog; it is created in onClick and dismissed by the success callback
     * of loadDeleteData.
     */
    private MyDialog builder;
    public ImageView iv_date;
    /**
     * Avatar display options shared by every refreshView call, so they are built once.
     */
    private DisplayImageOptions config;

    public TopicCommentListHolder(Context mContext,boolean isHotOK) {
        this.mContext = mContext;
        imageLoader = ImageLoader.getInstance();
        shareUtils = new ShareUtils(mContext);
        isHot = isHotOK;
		// One placeholder drawable covers the loading, empty-URL and failed-load states, so the
		// avatar slot is never blank.
		Drawable d = mContext.getResources().getDrawable(R.drawable.p_touxiang);
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(d).showImageForEmptyUri(d).showImageOnFail(d)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
    }

    @Override
    public void refreshView() {
        // The server avatar path is resolved to a full URL first; the image then loads
        // asynchronously with the shared options.
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(mData.getAvatar()),iv_avater,config);
        tv_nickname.setText(mData.getUsername());
        tv_comment_data.setText(DateUtil.toShortTime(Long.valueOf(mData.getPostTime())));

        // Content rendering is handed to AtUserGoto, which writes the result straight into
        // tv_comment_content.
        AtUserGoto.parseAtFaceSet(mContext,mData.getContent(),tv_comment_content);
        // Hot rows hide the time text and use a different date icon than rows in the full list.
        if(isHot){
            tv_comment_data.setVisibility(View.GONE);
            iv_date.setImageResource(R.drawable.topic_hot_date);
        }else{
            tv_comment_data.setVisibility(View.VISIBLE);
            iv_date.setImageResource(R.drawable.quanbu_hot_date);
        }

        setZan();
        // In the full list only the viewer's own comment shows this button, and it is restyled as
        // a delete icon with no text.
        String userId = mData.getUserId();
        if(isHot){
            btn_reply.setVisibility(View.GONE);
        }else{
            if(userId.equals(shareUtils.getUserId())){
                btn_reply.setVisibility(View.VISIBLE);
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.topic_comment_delete);
                // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn_reply.setCompoundDrawables(drawable, null, null, null);
                btn_reply.setText("");

            }else{
                btn_reply.setVisibility(View.GONE);
            }
        }
        // Runs on every refresh; it registers the same listener object again, so repeated
        // refreshes stack no extra handlers.
        initListeners();
    }

    private void initListeners() {
        iv_avater.setOnClickListener(this);
        btn_reply.setOnClickListener(this);
        btn_comment_zan.setOnClickListener(this);
    }

    /**
     * 是否已经赞了
     */
    public void setZan(){
        setZanNum();
        if(mData.getIsZan() ==1){
            btn_comment_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan2), null, null, null);
        }else{
            btn_comment_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan1), null, null, null);
        }

    }

    private void setZanNum(){
        // A count of zero or less shows an empty label instead of "0".
        if(mData.getGoodsNum()>0){
            btn_comment_zan.setText(""+mData.getGoodsNum());
        }else{
            btn_comment_zan.setText("");
        }
    }

    /**
     * 对评论点赞
     */
    private void loadZanData(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveUser",mData.getUserId());        // 被赞用户id
        jsonObject.put("postId",mData.getPostId());             // 被赞用户帖子id
        jsonObject.put("isComments",1);
        jsonObject.put("deviceType",3);
        jsonObject.put("commentsId",mData.getCommentId());      // 评论id
        // The request asks for the opposite of the current state, e.g. isZan 1 sends zanStatus 0
        // to remove the like.
        final int zanStatus = mData.getIsZan()==1?0:1;
        jsonObject.put("zanStatus",zanStatus); // 点赞状态，0是取消点赞，1是点赞

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl2"), mContext, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // If mData already holds the requested state by the time the reply arrives, the
                // row is left as it is, so the count is never changed twice for one state.
                if(mData.getIsZan() == zanStatus){
                    return;
                }
                // Example: isZan 0 with goodsNum 4 becomes the liked icon and count 5, and isZan
                // is then flipped to 1.
                if(mData.getIsZan() ==0){
                    btn_comment_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan2), null, null, null);
                    mData.setGoodsNum(mData.getGoodsNum()+1);
                }else{
                    btn_comment_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan1), null, null, null);
                    mData.setGoodsNum(mData.getGoodsNum()-1);
                }
                setZanNum();
                // The flip comes after the icon and count changes, because both branches above
                // test the old state.
                mData.setIsZan(mData.getIsZan()==1?0:1);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Code -7 opens the login screen; any other failure shows the server message and
                // leaves the like state unchanged.
                if(code == -7) {
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
                } else
                    ToastUtils.toastShort(mContext, "失败：" + msg);
            }
        });
    }

    /**
     * 删除评论
     * @param postId
     * @param commentId
     */
    protected void loadDeleteData(final Context context, final String postId, final String commentId){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",postId);
        jsonObject.put("commentsId",commentId);

        HttpHelper.needloginPost(PropUtil.getProperty("commentsAdapterUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                ToastUtils.toastShort(context, "删除成功！！");

                // A mode-5 event carries only the post id and a review count of -1, for listeners
                // that track that post.
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setMode(5);
                PersonalCollectListEntity mData = new PersonalCollectListEntity();
                mData.setPostId(postId);
                mData.setReviewNum(-1);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post(collectEvent);

                // A mode-8 event carries this row's TopicComments object; the outer mData must be
                // named explicitly because a local variable with the same name hides it.
                CollectEvent collectEvent2 = new CollectEvent();
                collectEvent2.setMode(8);
                collectEvent2.setTopicComments(TopicCommentListHolder.this.mData);
                EventBus.getDefault().post(collectEvent2);

                // builder is always set when this runs, because the only caller is the confirm
                // button of that dialog.
                builder.dismiss();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                if(code == -7) {
                    PersonalLoginActivity.actionStart(context);
                    ToastUtils.toastShort(context, "您还未登录，请先登录！");
                } else
                    ToastUtils.toastShort(context, "删除失败");
            }
        });
    }
    @Override
    public View initView() {
        // The reply/delete button starts hidden, so a row shows it only after refreshView decides
        // it belongs to the viewer.
        rootView = inflate(R.layout.topic_hot_comment_item);
        iv_date =(ImageView)rootView.findViewById(R.id.iv_date);
        tv_comment_data = (TextView)rootView.findViewById(R.id.tv_comment_data);
        iv_avater = (CircleImageView)rootView.findViewById(R.id.iv_avater);
        tv_nickname = (TextView)rootView.findViewById(R.id.tv_nickname);
        btn_reply = (Button)rootView.findViewById(R.id.btn_reply);
        btn_reply.setVisibility(View.GONE);
        btn_comment_zan = (Button)rootView.findViewById(R.id.btn_comment_zan);
        tv_comment_content = (TextView)rootView.findViewById(R.id.tv_comment_content);

        CommonTools.setPressStyle(btn_comment_zan);
        CommonTools.setPressStyle(btn_reply);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.iv_avater:
            // The avatar opens the viewer's own home when the user ids match, and another user's
            // home otherwise.
            if(mData.getUserId().toString().equals(shareUtils.getUserId())){
                PersonalHomeActivity.actionStart(mContext);
            }else{
                PersonalOtherHomeActivity.actionStart(mContext, mData.getUserId());
            }
            break;

        case R.id.btn_reply:
            // A click on one's own comment asks for confirmation before deleting; otherwise it
            // opens the reply dialog for this comment.
            if(mData.getUserId().equals(shareUtils.getUserId())){
                builder = new MyDialog(mContext,"确定删除此评论？", "删除评论", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDeleteData(mContext,mData.getPostId(),mData.getCommentId());
                    }
                });
                builder.show();
            }else{
                CommentDialogActivity.actionStart(mContext, mData.getPostId(),mData.getPostUser(),1, mData.getCommentId(), "");
            }
            break;

        case R.id.btn_comment_zan:
            // Each tap sends one toggle request; the UI changes only in the success callback.
            loadZanData();
            break;
        }
    }

}
