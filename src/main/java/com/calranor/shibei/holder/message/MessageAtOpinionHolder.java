/*
 * Binds one post entry into a list row: an author header (avatar, name, date, follow button), a
 * content frame holding either the post's own text or a forwarded post, an image grid, and a
 * bottom frame. initView inflates the layout and caches every view, so it must run before
 * refreshView, which reads mData and rebuilds the content and bottom frames on each call. Those
 * frames are filled by creating another BaseHolder, chosen by title and post type, and adding its
 * root view. The field baseHolder is reassigned for each nested holder and ends up holding the
 * PzHolder. Avatar and follow clicks go through onClick; a successful follow updates mData and
 * posts a CollectEvent on the EventBus.
 */
package com.calranor.shibei.holder.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.adapter.ImageServerAdapter;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.entity.CollectEvent;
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
import com.calranor.shibei.holder.collect.PzHolder;
import com.calranor.shibei.holder.collect.ZiXunHolder;
import com.calranor.shibei.holder.collect.longHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One instance serves as the click listener for the avatar, the follow button and the delete
 * button.
 */
public class MessageAtOpinionHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener{

	private FrameLayout fl_opinion_content;
	private TextView tv_opinion_content;
	private Button btn_del;
	private ImageView iv_down_comments;
	/**
	 * Read from mData on each refresh; null selects the original-post layout, non-null the
	 * forwarded layout.
	 */
	private PersonalReferEntity referContent;//转发内容
	/**
	 * Set in refreshView to the type of the post whose content is shown, then compared with 3 to
	 * decide whether the image grid may appear.
	 */
	private int currentPostType;
	//调用没有布局的holder
	BaseHolder<PersonalCollectListEntity> baseHolder = null;
	private Context mContext;
	private View rootView;
	private CustomGridView cgv_images;
	private FrameLayout fl_szpz;
	/**
	 * The forwarded post; assigned only when the forward's original has not been deleted.
	 */
	private PersonalCollectListEntity zhuanfaPost;
	private ImageView iv_avater;
	private ImageView iv_new_tag;
	private TextView tv_nickname;
	private TextView tv_date;
	private Button btn_attentionState;
	private ShareUtils shareUtils;
	private TextView tv_zhuanfa;

	/**
	 * ShareUtils supplies the current user's id, which onClick compares against the post author's
	 * id.
	 */
	public MessageAtOpinionHolder(Context mContext){
		this.mContext = mContext;
		shareUtils = new ShareUtils(mContext);
	}

	@Override
	public void refreshView() {
		if(mData!=null){
			// Clearing first stops a reused row from stacking nested holder views from earlier
			// bindings.
			fl_opinion_content.removeAllViews();
			referContent = mData.getReferContent();
			// The delete button, comment arrow and row click are reset on every bind; the row
			// click is set again below only for type 1 posts.
			btn_del.setVisibility(View.GONE);
			iv_down_comments.setVisibility(View.GONE);
			rootView.setOnClickListener(null);
			if(referContent == null){
				//itemview样式
				fl_opinion_content.setBackgroundColor(Color.WHITE);
				tv_zhuanfa.setVisibility(View.GONE);
				//这里一定要用原来的数据类型判断
				currentPostType = mData.getPostType();
				//title不为空的时候，结构体显示为长观点样式,直接复用holder
				if(mData.getTitle()!=null){
					// A non-null title means the post is rendered by a longHolder, and the plain
					// text view is hidden.
					baseHolder = new longHolder(mContext, 0);
					baseHolder.setData(mData);
					tv_opinion_content.setVisibility(View.GONE);
					fl_opinion_content.addView(baseHolder.getRootView());
				} else{
					tv_opinion_content.setVisibility(View.VISIBLE);
					tv_opinion_content.setBackgroundColor(Color.WHITE);
					tv_opinion_content.setText(mData.getContent());
				}
				// Only type 1 makes the whole row open the detail activity, using this post's id.
				if(mData.getPostType()==1){//长观点
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PersonalHomeDetailZhuanfaActivity.actionStart(mContext,mData.getPostId(),0);
						}
					});
				}
			} else {//转发样式
				tv_zhuanfa.setVisibility(View.VISIBLE);
				fl_opinion_content.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
				// A forward with null or empty text shows a fixed label; otherwise the text plus
				// the refer string is parsed for mentions into tv_zhuanfa.
				if(mData.getContent() == null || mData.getContent().equals("")) {
					tv_zhuanfa.setText("转发动态");
				}else {
					// A null refer is replaced by an empty string, so the text "null" is never
					// appended.
					AtUserGoto.parseAtFaceSet(mContext,mData.getContent()+(mData.getReferContent().getRefer()==null?"":mData.getReferContent().getRefer()),tv_zhuanfa);
				}

				// A value of 1 means the forwarded original is gone, so a placeholder layout is
				// shown instead.
				if(referContent.getFromPostDel() == 1){//转发文章原文已被删除
					View del_view = inflate(R.layout.item_opinion_deleted);
					fl_opinion_content.addView(del_view);
			 		tv_opinion_content.setVisibility(View.GONE);
				}else{//设置转发内容
					tv_opinion_content.setVisibility(View.VISIBLE);
					zhuanfaPost = referContent.getPost();
					currentPostType = zhuanfaPost.getPostType();
					if(zhuanfaPost.getPostType()==1){//长观点
						if(zhuanfaPost.getTitle()!=null){
							baseHolder = new longHolder(mContext, 0);
							baseHolder.setData(zhuanfaPost);
							tv_opinion_content.setVisibility(View.GONE);
							fl_opinion_content.addView(baseHolder.getRootView());
						} else{
							tv_opinion_content.setVisibility(View.VISIBLE);
							tv_opinion_content.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));

							// Builds the author mention, a separator and the trimmed content into
							// one string, which passes through ToDBC before mention parsing.
							String content = AtUserGoto.pingjieAt(zhuanfaPost.getUserId(), zhuanfaPost.getUsername()).trim()+" ："+zhuanfaPost.getContent().trim();
							AtUserGoto.parseAtFaceSet(mContext, AtUserGoto.ToDBC(content), tv_opinion_content);
						}
					} else{//其他类型的转发内容
						tv_opinion_content.setVisibility(View.GONE);
						setZhuanfaContent();
					}
				}
				// The deletion check comes first, so zhuanfaPost is only read when this pass has
				// assigned it. The click opens the forwarding post's id, not the forwarded post's.
				if(referContent.getFromPostDel() != 1 && zhuanfaPost.getPostType()==1){//长观点
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PersonalHomeDetailZhuanfaActivity.actionStart(mContext,mData.getPostId(),0);
						}
					});
				}
			}

			//用户原创区
			//设置用户头像
			ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getUserAvatar()), iv_avater, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			iv_avater.setOnClickListener(this);
			//设置用户昵称
			if(TextUtils.isEmpty(mData.getUserNickName())){
				tv_nickname.setText(mData.getUsername());
			} else{
				tv_nickname.setText(mData.getUserNickName());
			}
			//设置关注状态[1(已经关注)，0（未关注），2（互相都关注），3（自己）]
			//关注按钮目前均不显示
			switch (mData.getIsFocus()){
				case 0:
					btn_attentionState.setVisibility(View.INVISIBLE);
					btn_attentionState.setText("+ 关注");
					break;
				case 1:
					btn_attentionState.setVisibility(View.INVISIBLE);
					btn_attentionState.setText("已关注");
					break;
				case 2:
					btn_attentionState.setVisibility(View.INVISIBLE);
					btn_attentionState.setText("互相关注");
					break;
				case 3:
					btn_attentionState.setVisibility(View.INVISIBLE);
					break;
			}
			btn_attentionState.setOnClickListener(this);
			//设置观点创建时间
			tv_date.setText(DateUtil.toShortTime(mData.getPostTime()));
			ArrayList<String> tempImages;
			//设置图片
			if(mData.getReferContent()!=null&&mData.getReferContent().getFromPostDel()!=1){
				cgv_images.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
				tempImages = (ArrayList<String>)mData.getReferContent().getPost().getImages();
			} else{
				cgv_images.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				tempImages = (ArrayList<String>) ((PersonalCollectListEntity)mData).getImages();
			}
			final ArrayList<String> images = tempImages;

			//类型不大于3且有图片时才显示图片区域
			if(currentPostType<=3&&images!=null&&!images.isEmpty()){
				cgv_images.setVisibility(View.VISIBLE);
			} else{
				cgv_images.setVisibility(View.GONE);
			}
			ImageServerAdapter imageAdapter = new ImageServerAdapter(mContext, images, 0);
			// The loop overrides the visibility set above. For a type 2 post with images ["",
			// "a.jpg"], the first pass sets GONE and the second sets VISIBLE and breaks. If every
			// entry is empty, the grid stays GONE.
			if(images!= null&&!images.isEmpty()){
				// For post types up to 3, visible as soon as one entry is non-empty. Other types,
				// or entries that are all empty, leave it gone.
				for(int j=0;j<images.size();j++){
					if(currentPostType<=3&&!images.get(j).isEmpty()){
						cgv_images.setVisibility(View.VISIBLE);
						break;
					}else{
						cgv_images.setVisibility(View.GONE);
					}
				}
				LogUtil.i("DynamicAdapter", "images："+images.toString());
				LogUtil.i("DynamicAdapter", "images.size(): "+images.size());
				// A four-image list gets an empty entry at index 2, giving five cells (a, b, "",
				// c, d). This changes the entity's own list, so a later bind sees size 5 and does
				// not insert again.
				if(images.size()==4){
					images.add(2, "");
					imageAdapter.notifyDataSetChanged();
				}

				cgv_images.setAdapter(imageAdapter);
				imageAdapter.notifyDataSetChanged();
			}else{
				cgv_images.setVisibility(View.GONE);
			}

			cgv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 查看大图
					int i = position;
					// A five-item list with an empty entry at index 2 is taken as the padded
					// four-image case. Taps on positions 3 and 4 are shifted to 2 and 3, and
					// positions 0 and 1 pass through unchanged.
					if (images.size() == 5 && images.get(2).equals("")) {// 4张图时第3格为空白占位
						if (position == 3 || position == 4) {
							i=position-1;
						}
					}
					ImageBigActivity.actionStart(mContext,images,i);
				}
			});
			// The bottom frame is rebuilt on every bind from mData, the forwarding post itself and
			// never the forwarded one.
			baseHolder = new PzHolder(mContext);
			baseHolder.setData(mData);
			fl_szpz.removeAllViews();
			fl_szpz.addView(baseHolder.getRootView());
		}
	}

	//设置转发信息
	private void setZhuanfaContent() {
		tv_zhuanfa.setVisibility(View.VISIBLE);
		PersonalCollectListEntity post = referContent.getPost();
		if(referContent.getPost()!=null&&(referContent.getPost().getPostType()==2||referContent.getPost().getPostType()==3
				||referContent.getPost().getPostType()==11||referContent.getPost().getPostType()==12||referContent.getPost().getPostType()==4
				||referContent.getPost().getPostType()==5||referContent.getPost().getPostType()==6
				||referContent.getPost().getPostType()==7||referContent.getPost().getPostType()==8||referContent.getPost().getPostType()==9))
		{
			int type = referContent.getPost().getPostType();
			if(type==4){
				baseHolder = new NetloanSantouHolder(mContext, 0);
			}else if(type==5){
				baseHolder = new BaoBaoProductHolder(mContext, 0);
			}else if(type==6){
				baseHolder = new BankProductHolder(mContext, 0);
			}else if(type==3){
				baseHolder = new ActivityHolder(mContext, 0);
			}else if(type==2){
				baseHolder = new ZiXunHolder(mContext, 0);
			}else if(type==11){
				baseHolder = new NetloanHuoQiHolder(mContext, 0);
			}else if(type==12){
				baseHolder = new NetloanDingCunHolder(mContext, 0);
			}else if(type==7){
				baseHolder = new PlatformHolder(mContext, 0);
			}else if(type==9){
				baseHolder = new PlatformHolder(mContext, 0);
			}else if(type==8){
				baseHolder = new PlatformHolder(mContext, 0);
			}else{
				return;
			}
			baseHolder.setData(post);
			fl_opinion_content.addView(baseHolder.getRootView());
		}
	}

	@Override
	public View initView() {
		// Every view that refreshView and onClick touch is looked up once here.
		rootView = inflate(R.layout.part_collect_opinion);
		//用户原创区
		iv_avater = (ImageView) rootView.findViewById(R.id.iv_avater);
		iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_new_tag);
		iv_down_comments = (ImageView) rootView.findViewById(R.id.iv_down_comments);
		tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
		tv_date = (TextView) rootView.findViewById(R.id.tv_date);
		tv_zhuanfa = (TextView)rootView.findViewById(R.id.tv_zhuanfa);
		tv_opinion_content = (TextView) rootView.findViewById(R.id.tv_opinion_content);
		btn_attentionState = (Button) rootView.findViewById(R.id.btn_attentionState);
		btn_del = (Button) rootView.findViewById(R.id.btn_del);
		fl_opinion_content = (FrameLayout) rootView.findViewById(R.id.fl_opinion_content);
		cgv_images = (CustomGridView) rootView.findViewById(R.id.cgv_images);
		fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
		btn_del.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_avater://点击头像，进入用户主页
				// Tapping your own avatar opens your home page, and any other author's avatar
				// opens their profile by user id.
				if (!mData.getUserId().equals(shareUtils.getUserId())) {
					PersonalOtherHomeActivity.actionStart(mContext, mData.getUserId());
				} else {
					PersonalHomeActivity.actionStart(mContext);
				}
				break;
			case R.id.btn_attentionState://关注
				// Always sends 1, so this button can only follow, never unfollow.
				loadAttentionData(mData.getUserId(),mData.getUsername(),1);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends userId and isFocus as a JSON body through needloginPost, to the URL stored under the
	 * property dynamicCommonUrl1. The callbacks update this holder's button and mData.
	 */
	public void loadAttentionData(final String userId, final String username, final int isFocus) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId",userId);
		jsonObject.put("isFocus",isFocus);
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl1"),mContext,jsonObject.toJSONString(),new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// Only a follow request (1) has success handling. The button is hidden, mData is
				// marked followed, and a CollectEvent in mode 2 carrying the entity is posted for
				// other subscribers.
				if (isFocus == 1) {
					// 关注成功
					ToastUtils.toastShort(mContext, "关注\"" + username + "\"成功！");
					// 关注后不可以关注
					btn_attentionState.setVisibility(View.GONE);// 关注后，隐藏按钮
					mData.setIsFocus(1);
					CollectEvent collectEvent = new CollectEvent();
					collectEvent.setMode(2);
					collectEvent.setCollectListEntity(mData);
					EventBus.getDefault().post(collectEvent);
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Code -7 sends the user to the login screen. Any other failure shows a generic
				// follow-failed toast with the username.
				if (code == -7) {
					PersonalLoginActivity.actionStart(mContext);
					ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
				} else {
					ToastUtils.toastShort(mContext, "关注\"" + username + "\"失败！");
				}
			}
		});
	}
}
