/*
 * Binds one comment notification to a list-item view: who commented, when, the comment text with
 * its latest follow-up, and the post that was commented on or forwarded. refreshView first decides
 * from the refer content whether the target post is shown directly or as a forwarded post, and
 * then builds a nested child holder for it or falls back to plain text. Because list views reuse
 * items, each call clears the frame and resets click listeners left by the previous item. initView
 * must run before refreshView, since refreshView relies on the view fields it finds. Avatar and
 * reply taps are dispatched by onClick.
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
 * 被评论的详情
 */
public class MessageCommentOpinionHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener {

	/**
	 * The child holder whose root view currently fills fl_opinion_content; a new one replaces it
	 * on each binding that needs one.
	 */
	BaseHolder<PersonalCollectListEntity> baseHolder = null;
	private ImageView iv_avater;
	private TextView tv_nickname;
	private TextView tv_date;
	// 评论内容
	private TextView tv_comment_content;

	private FrameLayout fl_opinion_content;// 被评论的框
	/**
	 * Captured in initView before any binding changes the frame, so the no-refer branch can
	 * restore it after a forwarded item set a colour.
	 */
	private Drawable fl_opinion_default_bg;// 被评论的框的默认背景
	private TextView tv_opinion_content;// 被评论或 转发内容

	private View rootView;
	private TextView tv_zhuanfa;// 转发

	private PersonalReferEntity referContent;
	/**
	 * Set only when the refer content exists and the forwarded post is not deleted.
	 */
	private PersonalCollectListEntity zhuanfaPost; // 被转发的动态

	private ImageView iv_new_tag; // new标签

	private Context mContext;

	private Button btn_message_reply;
	private Button btn_del;// 删除
	private ShareUtils shareUtils;
	
	private CustomGridView cgv_images;
	
	private int currentPostType;
	
	/**
	 * The ShareUtils instance supplies the current user's id, which is compared with the sender to
	 * choose between self and other-user behaviour.
	 */
	public MessageCommentOpinionHolder(Context mContext) {
		this.mContext = mContext;
		shareUtils = new ShareUtils (mContext);
	}

	@Override
	public void refreshView() {
		if (mData != null) {
			// Reused items still hold the previous item's nested view, so the frame is emptied
			// before anything is added.
			fl_opinion_content.removeAllViews();
			
			referContent = mData.getReferContent();// 获取转发对象
			if (referContent == null) {// 判断转发对象是否为空
				tv_zhuanfa.setVisibility(View.GONE);// 设置转发内容不可见
				fl_opinion_content.setBackgroundDrawable(fl_opinion_default_bg);
				if (!TextUtils.isEmpty(mData.getTitle())) {
					// A post with a title is shown through the long-post holder instead of the
					// plain text view.
					baseHolder = new longHolder(mContext, 0);
					baseHolder.setData(mData);
					tv_opinion_content.setVisibility(View.GONE);

					fl_opinion_content.removeAllViews();
					fl_opinion_content.addView(baseHolder.getRootView());

				} else {
					tv_opinion_content.setVisibility(View.VISIBLE);
					tv_opinion_content.setBackgroundColor(0xffffffff);
					AtUserGoto.parseAtFaceSet(mContext, mData.getContent(),tv_opinion_content);
				}
				if (mData.getPostType() == 1) {
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(),0);
						}
					});
				} else {
					// Clears a listener a previous binding may have left on the reused root view.
					rootView.setOnClickListener(null);
				}

				rootView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						ToastUtils.toastShort(mContext, "长按删除");
						return true;
					}
				});
			} else {
				rootView.setOnClickListener(null);
				tv_zhuanfa.setVisibility(View.VISIBLE);// 设置转发内容可见
				fl_opinion_content.setBackgroundColor(this.mContext.getResources().getColor(R.color.border_bg));
				
				// 设置转发内容的点评
				if (mData.getContent() == null || mData.getContent().equals(""))
				{
					tv_zhuanfa.setText("转发动态");
				}
				else
				{
					// The forwarder's remark is followed by the refer text, with null refer
					// treated as empty.
					AtUserGoto.parseAtFaceSet(mContext,mData.getContent()+(mData.getReferContent().getRefer()==null?"":mData.getReferContent().getRefer()),tv_zhuanfa);
				}

				// A value of 1 means the forwarded post was deleted, so only a placeholder layout
				// is shown.
				if (referContent.getFromPostDel() == 1) { // 被删除了
					// 被评论内容的View
					View del_view = inflate(R.layout.item_opinion_deleted);
					fl_opinion_content.removeAllViews();
					fl_opinion_content.addView(del_view);
					tv_opinion_content.setVisibility(View.GONE);// 隐藏掉文字
				} else {
					tv_opinion_content.setVisibility(View.VISIBLE);
					zhuanfaPost = referContent.getPost();// 获得被转发的动态实体
					if (zhuanfaPost.getPostType() == 1) {// 被转发是长动态
						if (!TextUtils.isEmpty(zhuanfaPost.getTitle())) { // 长动态有title
							baseHolder = new longHolder(mContext, 0);
							baseHolder.setData(zhuanfaPost);
							tv_opinion_content.setVisibility(View.GONE);

							fl_opinion_content.removeAllViews();
							fl_opinion_content.addView(baseHolder.getRootView());
						} else {
							tv_opinion_content.setVisibility(View.VISIBLE);
							tv_opinion_content.setBackgroundColor(this.mContext.getResources().getColor(R.color.border_bg));
							// Builds "@user ：content" from the forwarded post's author and text;
							// trim removes padding around both parts.
							String content = AtUserGoto.pingjieAt(zhuanfaPost.getUserId(),zhuanfaPost.getUsername()).trim()+ " ：" + zhuanfaPost.getContent().trim();
							//把全角转成半角
							content = AtUserGoto.ToDBC(content);
							AtUserGoto.parseAtFaceSet(mContext, content,tv_opinion_content);
						}
					} else {
						tv_opinion_content.setVisibility(View.GONE);

						fl_opinion_content.removeAllViews();

						// Forwarded posts of other types get a type-specific card; unsupported
						// types leave the frame empty.
						setZhuanfaContent(mData.getReferContent().getPost());

					}

				}

				// Short-circuit evaluation keeps zhuanfaPost from being read when the post was
				// deleted, because it is not fetched in that case.
				if (referContent.getFromPostDel() != 1 && zhuanfaPost.getPostType() == 1) {
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(),0);
						}
					});
				}
			}

			// The avatar path goes through ImageURLUtil before loading, with p_touxiang as the
			// placeholder resource.
			ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getSendUserAvatar()), iv_avater,ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			iv_avater.setOnClickListener(this);
			tv_nickname.setText(mData.getSendUsername());
			tv_date.setText(DateUtil.toShortTime(mData.getPostTime()));

			// 评论的内容
			String commentContent = mData.getCommentsContent();
			
			//单独判断有多个评论时不为空
			tv_comment_content.setText(commentContent);
			// Parsing after setText replaces the plain text with the @-mention and face markup.
			AtUserGoto.parseAtFaceSet(mContext, commentContent, tv_comment_content);
			if (mData.getLastComment() != null ) {
				// The latest follow-up comment goes on a new indented line below the main comment.
				tv_comment_content.append("\n\t");
				AtUserGoto.parseAtFaceAppend(mContext, mData.getLastComment().getLastCommentsContent(), tv_comment_content);
			}
		
			// 如果是自己发的 隐藏回复框
			if (mData.getSendUserId().equals(shareUtils.getUserId())) { 
				btn_message_reply.setVisibility(View.GONE);
			} else {
				btn_message_reply.setVisibility(View.VISIBLE);
			}
			
			btn_message_reply.setOnClickListener(this);
			
			
			if(mData.getPostType() != 1) {
				//非长动态，不显示点评
				tv_opinion_content.setVisibility(View.GONE);
				cgv_images.setVisibility(View.GONE);
				
				// For non-long posts the frame is rebuilt from mData's own type, replacing
				// whatever the branches above added, unless that type is unsupported, in which
				// case the earlier content stays.
				setZhuanfaContent(mData);
			}else {

				final ArrayList<String>	images;
				
				// Images come from the forwarded post when one exists and is not deleted,
				// otherwise from the post itself.
				if (mData.getReferContent() != null && mData.getReferContent().getFromPostDel() != 1) {//被评论的动态是否被删除
					// The cast requires the entity to hold an ArrayList; the list is used
					// directly, so changes below alter the entity's list.
					images = (ArrayList<String>) mData.getReferContent().getPost().getImages();
				}else{
					images= (ArrayList<String>) mData.getImages();
				}
			
				if (currentPostType <= 3 && null != images && !images.isEmpty()) {
					cgv_images.setVisibility(View.VISIBLE);
				}else{
					cgv_images.setVisibility(View.GONE);
				}
				
				ImageServerAdapter imageAdapter = new ImageServerAdapter(mContext, images, 0);
				if (images != null && !images.isEmpty()) {//判斷有沒有圖片，沒有的話隱藏gridview
					for (int i = 0; i < images.size(); i++) {
						// Shows the grid as soon as any non-empty URL is found; a list of only
						// empty strings keeps it hidden.
						if (!images.get(i).isEmpty()) {
							cgv_images.setVisibility(View.VISIBLE);
							break;
						}else{
							cgv_images.setVisibility(View.GONE);							
						}
					}
					LogUtil.i("DynamicAdapter", "images："+images.toString());
					LogUtil.i("DynamicAdapter", "images.size(): "+images.size());
			
					//這里隊圖片不足看四添加一個空的來顯示順序
					if (images.size() == 4) {
						
						// Four images become five with a blank third slot, e.g. [a,b,c,d] becomes
						// [a,b,"",c,d], which changes their grid order.
						images.add(2,"");
						
						imageAdapter.notifyDataSetChanged();
					}
					
					//這裏添加顯示九宮格的adapter
					cgv_images.setAdapter(imageAdapter);
					imageAdapter.notifyDataSetChanged();
			
				}else{
					//如果沒有圖片，就隱藏gridview
					cgv_images.setVisibility(View.GONE);
				}
				
				// The listener reads the same list, so it sees the blank slot inserted for
				// four-image posts.
				cgv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						int proposition = 0;
						// Maps grid positions past the blank back to real indexes: with
						// [a,b,"",c,d], tapping position 3 opens index 2 and position 4 opens
						// index 3. Any five-item list whose third entry is empty is treated the
						// same way.
						if (images.size() == 5 && images.get(2).equals("")) {//屏蔽空字段
							if (position == 3 || position== 4) {
								proposition = position -1;
							}else{
								proposition = position;
							}
						}else{
							proposition = position;
						}
		
						//查看大图
						ImageBigActivity.actionStart(mContext,images,proposition);
					}
				});
				
			}
			
		}
	
	}
	
	/**
	 * Picks a child holder by the post's type code and puts its view in the frame; codes 7, 8 and
	 * 9 all use PlatformHolder.
	 */
	private void setZhuanfaContent(PersonalCollectListEntity zhuanfaPost) {
		int postType = zhuanfaPost.getPostType();
		if (postType == 4) {// 网站点评
			baseHolder = new NetloanSantouHolder(mContext, 0);

		} else if (postType == 5) {// 宝宝点评
			baseHolder = new BaoBaoProductHolder(mContext, 0);

		} else if (postType == 6) { // 理财点评
			baseHolder = new BankProductHolder(mContext, 0);

		} else if (postType == 3) {// 活动点评
			baseHolder = new ActivityHolder(mContext, 0);

		} else if (postType == 2) { // 资讯点评
			baseHolder = new ZiXunHolder(mContext, 0);

		} else if (postType == 11) { // 活期通点评
			baseHolder = new NetloanHuoQiHolder(mContext, 0);

		} else if (postType == 12) { // 定期理财点评
			baseHolder = new NetloanDingCunHolder(mContext, 0);

		} else if (postType == 7) {
			baseHolder = new PlatformHolder(mContext, 0);

		} else if (postType == 9) {
			baseHolder = new PlatformHolder(mContext, 0);

		} else if (postType == 8) {
			baseHolder = new PlatformHolder(mContext, 0);

		}else if (postType == 22) {
			baseHolder = new TopicHolder(this.mContext);

		} else {
			// 不支持的类型不显示
			return;
		}
		// Data is set before the root view is added, so the card is filled in when it is attached.
		baseHolder.setData(zhuanfaPost);
		fl_opinion_content.removeAllViews();
		fl_opinion_content.addView(baseHolder.getRootView());

	}

	@Override
	public View initView() {
		// Views are looked up once here and kept in fields for every later refreshView.
		rootView = inflate(R.layout.part_message_comment_opinion);
		iv_avater = (ImageView) rootView.findViewById(R.id.iv_avater);
		iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_new_tag);
		tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
		tv_date = (TextView) rootView.findViewById(R.id.tv_date);
		tv_comment_content = (TextView) rootView.findViewById(R.id.tv_comment_content);
		tv_zhuanfa = (TextView) rootView.findViewById(R.id.tv_zhuanfa);
		tv_opinion_content = (TextView) rootView.findViewById(R.id.tv_opinion_content);
		btn_message_reply = (Button) rootView.findViewById(R.id.btn_message_reply);
		btn_del = (Button) rootView.findViewById(R.id.btn_del);
		fl_opinion_content = (FrameLayout) rootView.findViewById(R.id.fl_opinion_content);
		fl_opinion_default_bg = fl_opinion_content.getBackground();
		cgv_images = (CustomGridView) rootView.findViewById(R.id.cgv_images);
		
		// The delete button is given this class as its listener here, while avatar and reply
		// listeners are set per binding in refreshView.
		btn_del.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avater:
			// Tapping your own avatar opens your own home page; any other sender opens that user's
			// page.
			if(!mData.getSendUserId().equals(shareUtils.getUserId())) {
				PersonalOtherHomeActivity.actionStart(mContext, mData.getSendUserId());
			} else {
				PersonalHomeActivity.actionStart(mContext);
			}
			break;
		case R.id.btn_message_reply:
			// 回复
			CommentDialogActivity.actionStart(mContext, mData.getPostId(),mData.getUserId(), 1, mData.getCommentsId(),"");
			break;

		default:
			break;
		}

	}
}
