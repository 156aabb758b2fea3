/*
 * Binds one "like" notification, held in a PersonalCollectListEntity, to a list row: who liked it,
 * when, whether a comment or a post was liked, and the liked post's body. initView must run first
 * to inflate the layout and cache the views. refreshView then fills the header, calls refreshUI
 * for the body, and fills either the image grid or a typed card. The body lives in one shared
 * FrameLayout, which refreshUI and setZhuanfaContent clear and refill through a child holder kept
 * in baseHolder. Avatar and reply taps go to onClick, and a tap on the whole row opens the post
 * detail only for type 1 posts.
 */
package com.calranor.shibei.holder.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.adapter.ImageServerAdapter;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.entity.person.PersonalReferEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.ActivityHolder;
import com.calranor.shibei.holder.collect.BankProductHolder;
import com.calranor.shibei.holder.collect.BaoBaoProductHolder;
import com.calranor.shibei.holder.collect.NetloanDingCunHolder;
import com.calranor.shibei.holder.collect.NetloanHuoQiHolder;
import com.calranor.shibei.holder.collect.NetloanSantouHolder;
import com.calranor.shibei.holder.collect.PlatformHolder;
import com.calranor.shibei.holder.collect.TopicHolder;
import com.calranor.shibei.holder.collect.ZiXunHolder;
import com.calranor.shibei.holder.collect.longHolder;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the avatar and reply views, telling them apart by view id.
 */
public class MessageZanOpinionHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener{

    // 一级主题item布局控件
    private TextView tv_nickname, tv_date, tv_opinion_content, tv_zan_tag,tv_zhuanfa,tv_zan_content;
    private ImageView iv_avater,iv_new_tag;
    private Button btn_message_reply,btn_del;
    // 转发内容
    private FrameLayout fl_opinion_content;
    /**
     * Captured in initView before any bind changes it, so a row that last showed a forwarded post
     * can get its original background back.
     */
    private Drawable flDefaultBackground;
    /**
     * Set only when the referred post is not deleted, so it can still hold the post from an
     * earlier bind.
     */
    private PersonalCollectListEntity zhuanfaPost;
    private Context mContext;
    private PersonalReferEntity referContent;
    private View rootView;
    /**
     * Child holder for whatever card currently fills the content frame; each bind that shows a
     * card creates a new one.
     */
    BaseHolder<PersonalCollectListEntity>  baseHolder=null;
    private ShareUtils shareUtils;
    // 图片
    private CustomGridView cgv_images;
    private int currentPostType;

    /**
     * ShareUtils supplies the current user's id, which is compared with the sender to choose the
     * reply button's visibility and the avatar's target.
     */
    public MessageZanOpinionHolder(Context context) {
        this.mContext = context;
        shareUtils=new ShareUtils(context);

    }
    /**
     * Clears the row click first because the row can be bound again, and a click listener is
     * reattached only when a type 1 post is shown.
     */
    private void refreshUI() {
        rootView.setOnClickListener(null);
        // No referred content: the row shows the message's own post.
        if (referContent == null) {
            tv_zhuanfa.setVisibility(View.GONE);
            fl_opinion_content.setBackgroundDrawable(flDefaultBackground);
            // A post with a title is shown as a longHolder card and the plain text is hidden;
            // otherwise the content is parsed into the text view for @ mentions and faces.
            if (!TextUtils.isEmpty(mData.getTitle())) {
                baseHolder = new longHolder(mContext, 0);
                baseHolder.setData(mData);
                tv_opinion_content.setVisibility(View.GONE);
                fl_opinion_content.removeAllViews();
                fl_opinion_content.addView(baseHolder.getRootView());
            }else {
                tv_opinion_content.setVisibility(View.VISIBLE);
                AtUserGoto.parseAtFaceSet(mContext,mData.getContent(),tv_opinion_content);
            }
            if (mData.getPostType()==1) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalHomeDetailZhuanfaActivity.actionStart(mContext,mData.getPostId(),0);
                    }
                });
            }
            // Returns true, so a long press is consumed and only shows the toast, without also
            // firing the row click.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtils.toastShort(mContext, "长按删除");
                    return true;
                }
            });

        } else {
            tv_zhuanfa.setVisibility(View.VISIBLE);
            // A forwarded post gets the border_bg colour behind the quoted content.
            fl_opinion_content.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
            // Empty or null content shows a fixed label; otherwise the refer text is appended,
            // with a null refer treated as empty.
            if(mData.getContent()==null||mData.getContent().equals("")){
                tv_zhuanfa.setText( "转发动态");
            }else{
                AtUserGoto.parseAtFaceSet(mContext,mData.getContent()+(mData.getReferContent().getRefer()==null?"":mData.getReferContent().getRefer()),tv_zhuanfa);
            }
            // 被引用贴子的删除标志
            if (referContent.getFromPostDel() == 1) {
                View del_view = inflate(R.layout.item_opinion_deleted);
                fl_opinion_content.removeAllViews();
                fl_opinion_content.addView(del_view);
                tv_opinion_content.setVisibility(View.GONE);
            } else {
                tv_opinion_content.setVisibility(View.VISIBLE);
                zhuanfaPost = referContent.getPost();
                if (zhuanfaPost.getPostType()==1) {

                    if (!TextUtils.isEmpty(zhuanfaPost.getTitle())) {
                         //一级主题
                        baseHolder = new longHolder(mContext, 0);
                        baseHolder.setData(zhuanfaPost);
                       tv_opinion_content.setVisibility(View.GONE);
                        fl_opinion_content.removeAllViews();
                        fl_opinion_content.addView(baseHolder.getRootView());
                    }else {
                        tv_opinion_content.setVisibility(View.VISIBLE);
                        // Builds "@user ：content" from the referred post's author and trimmed
                        // text, then runs it through AtUserGoto.ToDBC before parsing.
                        String strContent = (AtUserGoto.pingjieAt(zhuanfaPost.getUserId(),zhuanfaPost.getUsername()).trim())+" ："+zhuanfaPost.getContent().trim();
                        String content = AtUserGoto.ToDBC(strContent);
                        AtUserGoto.parseAtFaceSet(mContext,content,tv_opinion_content);
                    }

                }else {
                    // 其他情况
                    tv_opinion_content.setVisibility(View.GONE);
                    // Referred posts of any other type are drawn as a typed card by
                    // setZhuanfaContent.
                    fl_opinion_content.removeAllViews();
                    setZhuanfaContent(mData.getReferContent().getPost());
                }
            }
            // The deletion check short-circuits first, so zhuanfaPost is read only after this call
            // has set it.
            if (referContent.getFromPostDel() != 1 && zhuanfaPost.getPostType()==1) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail page with the message's own post id, not the referred
                        // post's id.
                        PersonalHomeDetailZhuanfaActivity.actionStart(mContext,mData.getPostId(),0);
                    }
                });

            }
        }

    }

    @Override
    public void refreshView() {
        // With null data the row keeps whatever it showed before.
        if (mData != null) {

            // Cleared up front so that a bind that adds nothing leaves no stale card.
            fl_opinion_content.removeAllViews();
            referContent = mData.getReferContent();
            // @用户

            if(mData.getZanType()==1){
                tv_zan_tag.setText("赞了这条评论");
                tv_zan_content.setVisibility(View.VISIBLE);
                AtUserGoto.parseAtFaceSet(mContext,mData.getCommentsContent(),tv_zan_content);
            }else{
                tv_zan_tag.setText("赞了这条动态");
                tv_zan_content.setVisibility(View.GONE);
            }
            refreshUI();

            // 头像
            ImageLoader.getInstance().displayImage(
                    ImageURLUtil.getRealURLPath(mData.getSendAvatar()), iv_avater,
                    ImageLoaderConfigUtil.getIndexActivityHeaderConfig(
                            R.drawable.p_touxiang));
            iv_avater.setOnClickListener(this);
           tv_nickname.setText(mData.getSendUsername());
           tv_date.setText(DateUtil.toShortTime(mData.getPostTime()));
            // Hides reply on the user's own messages.
            if (mData.getSendUserId().equals(shareUtils.getUserId())){
                btn_message_reply.setVisibility(View.GONE);
            }else {
                btn_message_reply.setVisibility(View.VISIBLE);
            }
            btn_message_reply.setOnClickListener(this);


            // For non-type-1 messages, setZhuanfaContent(mData) replaces whatever refreshUI placed
            // if the type is known; an unknown type returns early and leaves refreshUI's content
            // in place.
            if (mData.getPostType()!=1) {
                tv_opinion_content.setVisibility(View.GONE);
                cgv_images.setVisibility(View.GONE);
                setZhuanfaContent(mData);
            }else{
                // 一级主题
                ArrayList<String> tempImages=new ArrayList<>();

                // Images come from the referred post when one exists and is not deleted; otherwise
                // they come from the message itself.
                if (mData.getReferContent()!=null&&mData.getReferContent().getFromPostDel()!=1) {
                    // 用户转发一级主题的消息里
                    tempImages=(ArrayList<String>) mData.getReferContent().getPost().getImages();
                }else{
                    // 自身的一级主题图片
                    tempImages = (ArrayList<String>) mData.getImages();
                }
                // A final copy is needed because the anonymous item listener below captures it.
                final ArrayList<String> images = tempImages;
                // 帖子类型大于3或没有图片时，不显示图片
                if (currentPostType > 3 || images == null || images.isEmpty()) {
                    cgv_images.setVisibility(View.GONE);
                } else {
                    cgv_images.setVisibility(View.VISIBLE);
                }
                ImageServerAdapter imageAdapter = new ImageServerAdapter(mContext, images,0);
                if (null != images && !images.isEmpty()) {
                    // The grid ends up visible only if some entry is non-empty: the first
                    // non-empty string shows it and stops the loop, and empty ones before it hide
                    // it.
                    for (int i = 0; i < images.size(); i++) {
                        if (!images.get(i).isEmpty()) {
                            cgv_images.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            cgv_images.setVisibility(View.GONE);
                        }
                    }
                    LogUtil.i("DynamicAdapter", "images："  + images.toString());
                    LogUtil.i("DynamicAdapter", "images.size(): " + images.size() + "");
                    // With exactly four images, a blank is inserted at index 2, so [a,b,c,d]
                    // becomes [a,b,"",c,d]; this changes the same list the adapter was given.
                    if (images.size() == 4) {
                        // 四张图片时在第三格插入空位
                        images.add(2, "");
                        imageAdapter.notifyDataSetChanged();
                    }

                    cgv_images.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                } else {
                    cgv_images.setVisibility(View.GONE);
                }
                cgv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 查看大图需要正确的位置，需要减去一个为空的位置
                        int pos = position;
                        // Only for the padded five-item list: grid positions 3 and 4 are shifted
                        // down by one (3→2, 4→3), and positions 0 to 2 are passed unchanged.
                        if (images.size() == 5
                                && images.get(2).equals("")) {
                            if (position == 3 || position == 4) {
                                pos = position - 1;
                            }

                        }
                        ImageBigActivity.actionStart(mContext, images,
                                pos);
                    }
                });
            }




        }
    }

    /**
     * Chooses a card holder from the post type; types 7, 8 and 9 share PlatformHolder.
     */
    private void setZhuanfaContent(PersonalCollectListEntity post) {
        // 4为网贷，6为银行理财，3为活动，2为资讯，11为活期，12为定期，
        // 7/9/8为产品
        int type = post.getPostType();
        if (type == 4) {
            baseHolder = new NetloanSantouHolder(mContext, 0);
        } else if (type == 5) {
            baseHolder = new BaoBaoProductHolder(mContext, 0);
        } else if (type == 6) {
            baseHolder = new BankProductHolder(mContext, 0);
        } else if (type == 3) {
            baseHolder = new ActivityHolder(mContext, 0);
        } else if (type == 2) {// 资讯
            baseHolder = new ZiXunHolder(mContext, 0);
        } else if (type == 11) {// 活期
            baseHolder = new NetloanHuoQiHolder(mContext, 0);
        } else if (type == 12) {// 定期
            baseHolder = new NetloanDingCunHolder(mContext, 0);
        } else if (type == 7) {// 产品
            baseHolder = new PlatformHolder(mContext, 0);
        } else if (type == 9) {// 产品
            baseHolder = new PlatformHolder(mContext, 0);
        } else if (type == 8) {// 产品
            baseHolder = new PlatformHolder(mContext, 0);
        } else if (type == 22) {// 专题动态
            baseHolder = new TopicHolder(mContext);
        } else {
            // An unlisted type returns before touching the frame, so the existing content stays.
            return;
        }
        // The card is bound before its view is added, and the frame is cleared so it holds only
        // this card.
        baseHolder.setData(post);
        fl_opinion_content.removeAllViews();
        fl_opinion_content.addView(baseHolder.getRootView());
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_message_zan_opinion);
        iv_avater = (ImageView) rootView.findViewById(R.id.iv_avater);
        iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_new_tag);
        tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        tv_opinion_content= (TextView) rootView.findViewById(R.id.tv_opinion_content);
        tv_zan_content= (TextView) rootView.findViewById(R.id.tv_zan_content);
        tv_zan_tag= (TextView) rootView.findViewById(R.id.tv_zan_tag);
        tv_zhuanfa= (TextView) rootView.findViewById(R.id.tv_zhuanfa);
        btn_message_reply= (Button) rootView.findViewById(R.id.btn_message_reply);
        btn_del= (Button) rootView.findViewById(R.id.btn_del);
        fl_opinion_content = (FrameLayout) rootView.findViewById(R.id.fl_opinion_content);
        flDefaultBackground = fl_opinion_content.getBackground();
        cgv_images= (CustomGridView) rootView.findViewById(R.id.cgv_images);
        btn_del.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avater:
                // Tapping the avatar opens another user's home page, or the user's own page when
                // the sender is the current user.
                if (!mData.getSendUserId().equals(shareUtils.getUserId())) {
                    PersonalOtherHomeActivity.actionStart(mContext, mData.getSendUserId());
                }else {
                    PersonalHomeActivity.actionStart(mContext);
                }
                break;
            case R.id.btn_message_reply:
                // Opens the comment dialog with the post id, post owner, comment id and sender id;
                // the literal 2 is passed through unchanged.
                CommentDialogActivity.actionStart(mContext,mData.getPostId(), mData.getUserId(),2,mData.getCommentsId(),mData.getSendUserId());
                break;

            default:
                break;
        }

    }



}
