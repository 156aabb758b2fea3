/*
 * Binds the rows of a social feed of posts in a list adapter and sends the follow and delete
 * requests those rows trigger. An adapter builds one instance over its list of JSONObject rows and
 * calls the set… methods while binding each row's ViewHolder. setOpinionItemView reads the row
 * from mDatas by position and shows exactly one of eight content panels, chosen by whether the
 * post forwards another post and by that post's type. It also wires taps to detail, profile,
 * product or platform screens. The follow and delete methods post JSON through HttpHelper, rewrite
 * or remove entries of the shared mDatas, and then notify an adapter.
 */
package com.calranor.shibei.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyPlatformActivity;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.PersonalCollectActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalHomeDetailActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.adapter.ImageServerAdapter;
import com.calranor.shibei.custom.adapter.ViewHolder;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.dynamic.DynamicActivity;
import com.calranor.shibei.entity.dynamic.DynamicOpinion;
import com.calranor.shibei.entity.dynamic.DynamicRefer;
import com.calranor.shibei.entity.dynamic.DynamicReferPost;
import com.calranor.shibei.entity.home.ZiXunContent;
import com.calranor.shibei.entity.message.MessagePlatform;
import com.calranor.shibei.entity.personal.collect.CollectBaby;
import com.calranor.shibei.entity.personal.collect.CollectBank;
import com.calranor.shibei.entity.personal.collect.CollectNetloan;
import com.calranor.shibei.entity.personal.collect.CollectZixun;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-row state beyond the latest image options and dialog, so one instance can serve
 * every row of a list; the instance fields below are what its methods share.
 */
public class DynamicCommonView {
	private static final String TAG="DynamicCommonView";
	/**
	 * Shared loader instance from Universal Image Loader; each call to displayImage queues an
	 * async load into the given ImageView.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Rebuilt by every method that loads an image, so it only ever holds the options of the most
	 * recent call, with that call's placeholder drawable.
	 */
	private DisplayImageOptions config;
	private Context context;
	/**
	 * Adapter notified after follow-state changes rewrite mDatas; it is distinct from ba, which
	 * only the delete path uses.
	 */
	private BaseAdapter baseAdapter;
	/**
	 * Last confirmation dialog created by a delete tap; the delete request callbacks dismiss
	 * whatever dialog is stored here when they finish.
	 */
	private MyDialog dialog;
	/**
	 * Source of the logged-in user's id, compared against post ids to decide ownership for delete
	 * buttons and avatar navigation.
	 */
	private ShareUtils shareUtils;
	/**
	 * Rows being displayed; the follow and delete methods replace or remove entries in this list
	 * object, which is the caller's own list.
	 */
	private List<JSONObject> mDatas;
	/**
	 * Adapter given to the latest setOpinionItemView call; deleteLoacalComment notifies it, so
	 * that method must have run at least once before a delete succeeds.
	 */
	private BaseAdapter ba;
	/**
	 * Optional listener told after a row is removed locally; stays null until SetOnCommentChange
	 * is called.
	 */
	private CommentChange cc;
	
	/**
	 * Keeps the list reference rather than a copy, so row rewrites made here reach whatever else
	 * holds the same list.
	 */
	public DynamicCommonView(Context context, List<JSONObject> mDatas, BaseAdapter baseAdapter) {
		this.mDatas = mDatas;
		this.baseAdapter = baseAdapter;
		this.context = context;
		this.shareUtils = new ShareUtils(context);
	}

	
	/**
	 * 设置消息的农名
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setMessageAvater(ViewHolder viewHolder,JSONObject jsonObject){
		// Re-parses the row's JSON into a typed entity on every bind, so the entity reflects the
		// current JSON and is never cached between rows.
		final DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicOpinion.class);
		Drawable d = (context).getResources().getDrawable(R.drawable.index_list_default);
		// Options cache decoded images in memory and on disk, decode as RGB_565 (2 bytes per pixel
		// instead of 4 for ARGB_8888), subsample by a power of two, and honour EXIF rotation; the
		// same drawable covers loading, empty URI and failure.
		config = new DisplayImageOptions.Builder()
			.showImageOnLoading(d).showImageForEmptyUri(d)
			.showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
			.build();
		ImageView pTouxiang =(ImageView)viewHolder.getView(R.id.pTouxiang);
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(dynamicOpinion.getUserAvatar()), pTouxiang,config);
		//设置农名和时间
		pTouxiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A message row is about its sender, so the sender id decides the target: the
				// viewer's own id opens their own home, any other id opens that user's public
				// home.
				if(!dynamicOpinion.getSendUserId().equals(shareUtils.getUserId())){
					PersonalOtherHomeActivity.actionStart(context, dynamicOpinion.getSendUserId());
				}else {
					PersonalHomeActivity.actionStart(context);
				}
			}
		});
		TextView pNickname = (TextView)viewHolder.getView(R.id.pNickname);
		pNickname.setText(dynamicOpinion.getSendUsername());
		// The post time is converted to a long and rendered by DateUtil.toShortTime into the date
		// label.
		String date = DateUtil.toShortTime(Long.valueOf(dynamicOpinion.getPostTime()));
		TextView pDate = (TextView)viewHolder.getView(R.id.pDate);
		pDate.setText(date);
	}
	/**
	 * 设置动态的农名
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setDynamicAvater(ViewHolder viewHolder,JSONObject jsonObject){
		// Same layout as setMessageAvater, but keyed on the post author (userId, username) rather
		// than the sender, and with the avatar placeholder instead of the list placeholder.
		final DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicOpinion.class);
		Drawable d = (context).getResources().getDrawable(R.drawable.p_touxiang);
		config = new DisplayImageOptions.Builder()
			.showImageOnLoading(d).showImageForEmptyUri(d)
			.showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
			.build();
		ImageView pTouxiang =(ImageView)viewHolder.getView(R.id.pTouxiang);
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(dynamicOpinion.getUserAvatar()), pTouxiang,config);
		//设置农名和时间
		pTouxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dynamicOpinion.getUserId().equals(shareUtils.getUserId())){
					PersonalHomeActivity.actionStart(context);
				}else {
					// When the global flag dyn_per equals 1, a tap on another user's avatar does
					// nothing; the viewer's own avatar still opens their home.
					if(PublicStatic.dyn_per!=1){
					PersonalOtherHomeActivity.actionStart(context, dynamicOpinion.getUserId());
					}
				}
			}
		});
		TextView pNickname = (TextView)viewHolder.getView(R.id.pNickname);
		pNickname.setText(dynamicOpinion.getUsername());
		String date = DateUtil.toShortTime(Long.valueOf(dynamicOpinion.getPostTime()));
		TextView pDate = (TextView)viewHolder.getView(R.id.pDate);
		pDate.setText(date);
	}
	
	/**
	 * 该方法是统一处理列表中每一项的底部点评的显示方式
	 * 处理内容：该条动态的类型，装入不同的String值
	 * 若该条动态有图片的展示，填充到gridview中，设置下监听，点击跳转大图
	 * 附加处理：包含删除的显示内容
	 * @param viewHolder
	 * @param jsonObject
	 * @param ba 
	 */
	public void setOpinionItemView(ViewHolder viewHolder,JSONObject jsonObject,final int position, BaseAdapter ba) {
		// Remembered so a later successful delete can notify this adapter after removing the row.
		this.ba=ba;
		// Works from mDatas.get(position), so position must be a valid index into mDatas at bind
		// time.
		final JSONObject jsonObject1 = mDatas.get(position);
		final DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(jsonObject1.toJSONString(), DynamicOpinion.class);
		DynamicReferPost post = null;
		final String postId = dynamicOpinion.getPostId();
		int postType = 0;
		// Global marker set to 1 here and to 3 by setActivityItemView; whichever ran last wins.
		PublicStatic.current_posttype = 1;
		View opinion_deleted = (View)viewHolder.getView(R.id.opinion_deleted);
		View opinion_opinion = (View)viewHolder.getView(R.id.opinion_opinion);
		View opinion_netloan = viewHolder.getView(R.id.opinion_netloan);
		View opinion_baby = viewHolder.getView(R.id.opinion_baby);
		View opinion_bank = viewHolder.getView(R.id.opinion_bank);
		View opinion_long = viewHolder.getView(R.id.opinion_long);
		View opinion_activity = viewHolder.getView(R.id.opinion_activity);
		View opinion_platform = viewHolder.getView(R.id.opinion_platform);
		View pContentLinear = viewHolder.getView(R.id.pContentLinear);
		CustomGridView IMGGridView = (CustomGridView) viewHolder.getView(R.id.IMGGridView);
		TextView pZhuanfaContent = (TextView) viewHolder.getView(R.id.pZhuanfaContent);
		TextView pContent = (TextView) viewHolder.getView(R.id.pContent);
		//删除模块
		Button delContent = (Button)viewHolder.getView(R.id.message_tv_delete_content);
		// Delete buttons appear only when the global flag dynamicDelContent is 1; otherwise the
		// button is hidden whatever the ownership.
		if(PublicStatic.dynamicDelContent==1){
			// Ownership is checked on the sender id first when it is present, then on the author
			// id; either match shows the delete button, and both open the same confirm dialog.
			if(dynamicOpinion.getSendUserId()!=null&&shareUtils.getUserId().equals(dynamicOpinion.getSendUserId())){
				delContent.setVisibility(View.VISIBLE);
				delContent.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtil.i("postId", postId);
						TextView dv = new TextView(context);
						// Stores the dialog in the shared field so loadDatas can dismiss it from
						// its callback; position is captured now, at bind time.
						dialog = new MyDialog(context, "确定删除此动态？","删除动态",new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Clears the global refresh flag before the delete request is
								// sent.
								PublicStatic.isRefreshPerson = 0;
								loadDatas(context,postId,position);
								
							}
						});
						dialog.show();
					}
				});
			}else if(shareUtils.getUserId().equals(dynamicOpinion.getUserId())){
				// Author match when no matching sender id exists; behaviour is identical to the
				// branch above.
				delContent.setVisibility(View.VISIBLE);
				delContent.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtil.i("postId", postId);
						TextView dv = new TextView(context);
						dialog = new MyDialog(context, "确定删除此动态？","删除动态",new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								PublicStatic.isRefreshPerson = 0;
								loadDatas(context,postId,position);
								
							}
						});
						dialog.show();
					}
				});
			}else{
				// Hidden explicitly so a holder previously bound to the user's own post does not
				// keep a visible delete button.
				delContent.setVisibility(View.GONE);
			}
		}else{
        	delContent.setVisibility(View.GONE);
        }
		// True only for rows carrying referContent; later decides whether images come from the
		// forwarded post or the row itself.
		boolean isRefer=false;
		// A forwarded post: the quoted post is drawn on the border_bg colour inside this row, and
		// the forwarder's own text goes into pZhuanfaContent.
		if(jsonObject1.containsKey("referContent")){
			// The else branch resets these backgrounds to white; both sides set them because a
			// holder's views can carry settings from an earlier bind.
			pContent.setBackgroundColor(context.getResources().getColor(R.color.border_bg));
			opinion_long.setBackgroundColor(context.getResources().getColor(R.color.border_bg));
			opinion_opinion.setBackgroundColor(context.getResources().getColor(R.color.border_bg));
			JSONObject referObject = jsonObject1.getJSONObject("referContent");
			final DynamicRefer dynamicRefer = FastJsonUtil.getObject(referObject.toJSONString(), DynamicRefer.class);
			//判断转发的动态是否删除
			if(!(referObject.getString("fromPostDel")==null)&& referObject.getString("fromPostDel").equals("1")){
				opinion_deleted.setVisibility(View.VISIBLE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.GONE);
				// Returns early, so none of the text, click or image-grid steps below run for this
				// row.
				return;
			}
			JSONObject referPostObject = referObject.getJSONObject("post");
			// Parsed once and captured by the click listeners below, which all open the forwarded
			// post's id rather than the forwarding post's id.
			final DynamicReferPost finalReferPost = FastJsonUtil.getObject(referPostObject.toJSONString(), DynamicReferPost.class);
			post = finalReferPost;
			postType = finalReferPost.getPostType();
			isRefer=true;
			// The switch reads postType straight from the JSON with getIntValue, which yields 0
			// when the key is absent, so a missing type lands in the platform default case.
			int type = referPostObject.getIntValue("postType");

			LogUtil.i("TAG", "post:postType: "+type);
			switch(type){
			//1,观点
			case 1:
				LogUtil.i("TAG", "GUANDIAN");
				// A type-1 forwarded post with a title key uses the long-form panel, one without
				// uses the short opinion panel; both open the same detail screen.
				if(referPostObject.containsKey("title")){
					opinion_deleted.setVisibility(View.GONE);
					opinion_netloan.setVisibility(View.GONE);
					opinion_activity.setVisibility(View.GONE);
					opinion_baby.setVisibility(View.GONE);
					opinion_bank.setVisibility(View.GONE);
					opinion_long.setVisibility(View.VISIBLE);
					opinion_opinion.setVisibility(View.GONE);
					opinion_platform.setVisibility(View.GONE);
					opinion_long.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							PersonalHomeDetailActivity.actionStart(context, finalReferPost.getPostId(),0);
						}
					});
					setOpinionLong(viewHolder,referPostObject);
				}else{
					opinion_deleted.setVisibility(View.GONE);
					opinion_netloan.setVisibility(View.GONE);
					opinion_activity.setVisibility(View.GONE);
					opinion_baby.setVisibility(View.GONE);
					opinion_bank.setVisibility(View.GONE);
					opinion_long.setVisibility(View.GONE);
					opinion_opinion.setVisibility(View.VISIBLE);
					opinion_platform.setVisibility(View.GONE);
					opinion_opinion.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							PersonalHomeDetailActivity.actionStart(context, finalReferPost.getPostId(),0);
						}
					});
				}
				
				break;
			//2,资讯
			case 2:
				// Type 2 reuses the long-form panel, filled by setOpinionZixun, but taps open
				// IndexDetailActivity instead of the post detail.
				opinion_deleted.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_long.setVisibility(View.VISIBLE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.GONE);
				opinion_long.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						IndexDetailActivity.actionStart(context, finalReferPost.getPostId(),0);
					}
				});
				setOpinionZixun(viewHolder,referPostObject);
				break;
			//3，活动
			case 3:
				
				opinion_deleted.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.VISIBLE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.GONE);
				opinion_activity.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DynamicActivityDetailActivity.actionStart(context, finalReferPost.getPostId(),0);
					}
				});
				// Fills the activity panel from the forwarded post's JSON; this call also sets
				// current_posttype to 3 and binds pContentLinear's click to the activity detail.
				setActivityItemView(viewHolder ,referPostObject);
				break;
			//4，网贷标
			case 4:
				LogUtil.i("TAG", "WANGDAI_BIAO");
				opinion_deleted.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.VISIBLE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.GONE);
				opinion_netloan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The literal 4 is passed to NetloanProductActivity along with the
						// forwarded post id.
						NetloanProductActivity.actionStart(context, finalReferPost.getPostId(), 4);
					}
				});
				setOpinionNetloan(viewHolder,referPostObject);
				break;
			//5，宝宝类
			case 5:
				LogUtil.i("TAG", "BAOBAO");
				opinion_deleted.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.VISIBLE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.GONE);
				opinion_baby.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BabyProductActivity.actionStart(context, finalReferPost.getPostId());
					}
				});
				setOpinionBaby(viewHolder,referPostObject);
				break;
			//6，银行类
			case 6:
				LogUtil.i("TAG", "BANK_BIAO");
				opinion_deleted.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.VISIBLE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.GONE);
				opinion_bank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BankProductActivity.actionStart(context, finalReferPost.getPostId());
					}
				});
				setOpinionBank(viewHolder,referPostObject);
				break;
			//其他,理财购买平台
			default:
				// Any type other than 1 to 6 shows the platform panel; the tap target is chosen at
				// click time from the same type value.
				opinion_deleted.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_platform.setVisibility(View.VISIBLE);
				setPlatform(viewHolder,referPostObject);
				opinion_platform.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Example: type 7 opens the net-loan platform, 9 the baby platform, and 8
						// or any other value falls through to the bank platform.
						if(type==7){
							NetloanPlatformActivity.actionStart(context, finalReferPost.getPostId());
						}else if(type==9){
							BabyPlatformActivity.actionStart(context, finalReferPost.getPostId());
						}else{
							BankPlatformActivity.actionStart(context, finalReferPost.getPostId());
						}
					}
				});
				break;
			}
			// Shown only on forwarded rows; the non-forwarded branch hides it again.
			pZhuanfaContent.setVisibility(View.VISIBLE);
			// With text, the forwarder's content and the refer string are joined and parsed for
			// @-mentions and faces; with null or empty content a fixed forward label is shown
			// instead.
			if(dynamicOpinion.getContent() != null && !dynamicOpinion.getContent().equals("")){
				AtUserGoto.parseAtFaceSet(context, dynamicOpinion.getContent()+dynamicRefer.getRefer(), pZhuanfaContent);
			}else {
				pZhuanfaContent.setText("转发动态");
			}
			
			
			if(finalReferPost.getContent() != null&&!finalReferPost.getContent().isEmpty()){
				// Prefixes the quoted post with an @-tag for its author built by pingjieAt, then "
				// ：", then its trimmed content, before passing through AtUserGoto.ToDBC; an empty
				// quoted body leaves pContent unchanged.
				String string = AtUserGoto.pingjieAt(finalReferPost.getUserId(), finalReferPost.getUsername()).trim()+" ："+finalReferPost.getContent().trim();
				AtUserGoto.parseAtFaceSet(context
						,AtUserGoto.ToDBC(string), pContent);
			}
			
			// Tapping the body of a forwarded row opens the forward-detail screen for the
			// forwarding post, not the quoted one.
			pContentLinear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PersonalHomeDetailZhuanfaActivity.actionStart(context, dynamicOpinion.getPostId(),0);
				}
			});
		}else{
			// For a plain post, its own type and images drive the image grid below.
			postType = dynamicOpinion.getPostType();
			isRefer=false;
			pZhuanfaContent.setVisibility(View.GONE);
			pContent.setBackgroundColor(Color.WHITE);
		// A top-level title key marks a long-form post; otherwise the short opinion panel is used
		// and the row's content goes into pContent.
		if(jsonObject1.containsKey("title")){
			opinion_deleted.setVisibility(View.GONE);
			opinion_netloan.setVisibility(View.GONE);
			opinion_baby.setVisibility(View.GONE);
			opinion_bank.setVisibility(View.GONE);
			opinion_activity.setVisibility(View.GONE);
			opinion_long.setVisibility(View.VISIBLE);
			opinion_opinion.setVisibility(View.GONE);
			opinion_platform.setVisibility(View.GONE);
			opinion_long.setBackgroundColor(Color.WHITE);
			opinion_long.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View v) {
						PersonalHomeDetailActivity.actionStart(context, dynamicOpinion.getPostId(),0);
					}
				});
			// The long branch fills pLongTitle and pLongContent through setOpinionLong and does
			// not set pContent's text.
			setOpinionLong(viewHolder,jsonObject1);
		}else{
			opinion_deleted.setVisibility(View.GONE);
			opinion_netloan.setVisibility(View.GONE);
			opinion_baby.setVisibility(View.GONE);
			opinion_bank.setVisibility(View.GONE);
			opinion_long.setVisibility(View.GONE);
			opinion_activity.setVisibility(View.GONE);
			opinion_opinion.setVisibility(View.VISIBLE);
			opinion_platform.setVisibility(View.GONE);
			opinion_opinion.setBackgroundColor(Color.WHITE);
			// Content passes through the @-mention and face parser before display.
			AtUserGoto.parseAtFaceSet(context
					, dynamicOpinion.getContent(), pContent);
			pContentLinear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PersonalHomeDetailActivity.actionStart(context, dynamicOpinion.getPostId(),0);
				}
			});
		}
		}
		// The list is replaced right away; images only ever holds whichever entity's getImages
		// result the branch below picks.
		ArrayList<String> images = new ArrayList<String>();
		images=null;
		
		if(isRefer){
			IMGGridView.setBackgroundColor(context.getResources().getColor(R.color.border_bg));
        	// The cast needs the runtime list to be an ArrayList, or a ClassCastException is
        	// thrown; a null list passes through and is caught by the null check further down.
        	images = (ArrayList<String>) post.getImages();
        }else {
        	IMGGridView.setBackgroundColor(context.getResources().getColor(R.color.white));
        	images = (ArrayList<String>) dynamicOpinion.getImages();
        }
		//只允许展示 1.观点，2.资讯，3.活动
		if(!(postType>3)){
		// The grid shows only for types 3 and below, and only with a non-null, non-empty list;
		// otherwise it is hidden in one of the else branches.
		if(images!= null && !images.isEmpty()){
			IMGGridView.setVisibility(View.VISIBLE);
			ImageServerAdapter imageAdapter = new ImageServerAdapter(context, images);
			if(images != null&&!images.isEmpty()){
				// Visibility ends up following the first non-empty URL: ["", "a"] is set GONE then
				// VISIBLE and breaks, while a list of only empty strings stays GONE.
				for(int i =0;i < images.size();i++){
					if(!images.get(i).isEmpty()){
						IMGGridView.setVisibility(View.VISIBLE);
						break;
					}else{
						IMGGridView.setVisibility(View.GONE);
					}
				}
				LogUtil.i("DynamicAdapter",("images："+images.toString()));
				LogUtil.i("DynamicAdapter","images.size(): "+images.size());
				// A four-image post gets an empty string inserted at index 2, so the grid's third
				// cell is a blank filler and the list now holds five entries.
				if(images.size()==4){
					images.add(2, "");
					imageAdapter.notifyDataSetChanged();
				}
				// The adapter was built on the same list object before the insert, so the padded
				// five-entry list is what it shows.
				IMGGridView.setAdapter(imageAdapter);
				imageAdapter.notifyDataSetChanged();
			}else{
				IMGGridView.setVisibility(View.GONE);
			}
		//gridView的大图模式跳转，四张图时第三格为补位的空项，点击其后的图片需修正位置
		final ArrayList<String> params3 = images;
        // Grid positions are mapped back to image indices before opening the large-image viewer
        // with the padded list.
        IMGGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the padded case shifts: with five entries and an empty index 2, tapping
				// position 3 passes 2 and position 4 passes 3; positions 0 and 1 pass through
				// unchanged.
				if((params3.size()==5&&params3.get(2).equals("")&&(position==3||position==4))){
					position = position-1;
				}
				//此处经过如此变换，此处的position便是正确的了
				LogUtil.i("DynamicCommonView",""+position);
				ImageBigActivity.actionStart(context, params3, position);
			}
		});
		}else{
			// Reached for types 1 to 3 when there are no images.
			IMGGridView.setVisibility(View.GONE);
		}
		}else{
			// Reached for types above 3, whose panels never show the image grid.
			IMGGridView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置理财购买平台内容展示
	 * 
	 */
	public void setPlatform(ViewHolder viewHolder,JSONObject platformObject){
		// Fills the platform panel's logo and name from the JSON; the tap target is set by the
		// caller.
		MessagePlatform messagePlatform = FastJsonUtil.getObject(platformObject.toJSONString(), MessagePlatform.class);
		Drawable d = (context).getResources().getDrawable(R.drawable.index_list_default);
		config = new DisplayImageOptions.Builder()
		.showImageOnLoading(d).showImageForEmptyUri(d)
		.showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
		.build();
		ImageView platformLogo = (ImageView) viewHolder.getView(R.id.platformLogo);
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(messagePlatform.getLogo()), platformLogo, config);
		//平台名字
		TextView name = (TextView) viewHolder.getView(R.id.platformName);
		name.setText(messagePlatform.getName());
	}
	/**
	 * 设置资讯的内容展示
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setOpinionZixun(ViewHolder viewHolder,JSONObject jsonObject) {
		// Reads title and HTML content; the content is converted with Html.fromHtml, so markup is
		// rendered rather than shown as text.
		ZiXunContent ziXunContent = FastJsonUtil.getObject(jsonObject.toJSONString(), ZiXunContent.class);
		//标题
		TextView pLongTitle = (TextView)viewHolder.getView(R.id.pLongTitle);
		pLongTitle.setText(ziXunContent.getTitle());
		//内容
		TextView pLongContent = (TextView)viewHolder.getView(R.id.pLongContent);
		pLongContent.setText(Html.fromHtml(ziXunContent.getContent()));
	}
	
	
	/**
	 * 设置长篇的内容展示
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setOpinionLong(ViewHolder viewHolder,JSONObject jsonObject) {
		// Unlike setOpinionZixun, the content goes through the @-mention and face parser instead
		// of the HTML parser.
		DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicOpinion.class);
		//标题
		TextView pLongTitle = (TextView)viewHolder.getView(R.id.pLongTitle);
		pLongTitle.setText(dynamicOpinion.getTitle());
		//内容
		TextView pLongContent = (TextView)viewHolder.getView(R.id.pLongContent);
		AtUserGoto.parseAtFaceSet(context
				, dynamicOpinion.getContent(), pLongContent);
	}
	
	
	/**
	 * Sends userId and isFocus (1 to set, anything else to clear) to the URL under the
	 * "dynamicCommonUrl" property; only toasts the result and leaves mDatas untouched.
	 */
	public void loadVattentionData(final String userId, final String username, final int isFocus){
		//请求数据
		ShareUtils shareUtils = new ShareUtils(context);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);
		
		// needloginPost is used for these requests; a failure code of -7 is handled by opening the
		// login screen.
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl")
				, context, jsonObject.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(isFocus==1){
					ToastUtils.toastShort(context, "\u7279\u522b\u5173\u6ce8"+"\""+username+"\"\u6210\u529f\uff01");
				}else {
					ToastUtils.toastShort(context, "\u53d6\u6d88\u7279\u522b\u5173\u6ce8"+"\""+username+"\"\u6210\u529f\uff01");
				}
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Code -7 opens the login screen with a prompt toast; any other failure shows a
				// generic failure toast.
				if(code==-7){
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01");
				}else {
					ToastUtils.toastShort(context, "\u7279\u522b\u5173\u6ce8"+"\""+username+"\"\u5931\u8d25\uff01");
					
				}
			}
		});
		
		
	}
	
	
	
	/**
	 * 设置宝宝类产品展示
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setOpinionBaby(ViewHolder viewHolder,JSONObject jsonObject) {
		// Fills the baby-product panel; yield gets a "%" suffix and the starting amount is
		// formatted by CommonTools.handleMoney.
		CollectBaby collectBaby = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectBaby.class);
		//标题
		TextView pContent = (TextView)viewHolder.getView(R.id.pBabyContent);
		pContent.setText(collectBaby.getContent());
		LogUtil.i("TAG", "collectBaby.getContent()" + collectBaby.getContent());

		LogUtil.i("TAG", " collectBaby.getSevenDaysYearYields()" + collectBaby.getSevenDaysYearYields() + "%");
		TextView sevenday_yieldTxt = (TextView)viewHolder.getView(R.id.sevenday_yieldBabyTxt);
		sevenday_yieldTxt.setText(collectBaby.getSevenDaysYearYields()+"%");
		//合作机构
		TextView co_agencyTxt = (TextView)viewHolder.getView(R.id.co_agencyTxt);
		co_agencyTxt.setText(collectBaby.getCooperativeAgency());
		//每万元收益
		TextView wanfen_yieldTxt = (TextView)viewHolder.getView(R.id.wanfen_yieldTxt);
		wanfen_yieldTxt.setText(collectBaby.getMillionEarnings());
		//起投金额
		TextView start_moneyTxt = (TextView)viewHolder.getView(R.id.start_moneyBabyTxt);
		// The same fields and formatting as setBabyItemView, plus two log lines.
		start_moneyTxt.setText(CommonTools.handleMoney(collectBaby.getStartPutMoney()));
	}
	
	/**
	 * 设置银行类产品展示
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setOpinionBank(ViewHolder viewHolder,JSONObject jsonObject) {
		// Fills the bank-product panel: content, predicted yield with "%", period as cycle
		// followed directly by its unit, and the formatted starting amount.
		CollectBank collectBank = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectBank.class);
		//标题
		TextView pContent = (TextView)viewHolder.getView(R.id.pBankContent);
		pContent.setText(collectBank.getContent());
		//预期年化收益
		TextView yield_yearTxt = (TextView)viewHolder.getView(R.id.yield_yearTxt);
		yield_yearTxt.setText(collectBank.getPredictEarnings()+"%");
		
		//投资期限,期限类型
		TextView invest_periodTxt = (TextView)viewHolder.getView(R.id.invest_periodBankTxt);
		// Example: cycle 90 with unit "天" shows "90天"; no separator is inserted.
		invest_periodTxt.setText(collectBank.getInvestmentCycle()+collectBank.getInvestmentUnit());
		//起投金额
		TextView start_moneyTxt = (TextView)viewHolder.getView(R.id.start_moneyBankTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBank.getStartInputMoney()));
	}
	
	
	/**
	 * 设置网贷标的内容展示
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setOpinionNetloan(ViewHolder viewHolder,JSONObject jsonObject) {
		// Fills the net-loan panel; identical output to setNetloanItemView.
		CollectNetloan collectNetloan = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectNetloan.class);
		TextView pContent = (TextView)viewHolder.getView(R.id.pNetloanContent);
		pContent.setText(collectNetloan.getContent());
		TextView sevenday_yieldTxt = (TextView)viewHolder.getView(R.id.sevenday_yieldTxt);
		sevenday_yieldTxt.setText(collectNetloan.getYearYields()+"%");
		TextView invest_periodTxt = (TextView)viewHolder.getView(R.id.invest_periodNetloanTxt);
		invest_periodTxt.setText(collectNetloan.getInvestmentCycle()+"");
		// The unit must be non-null because equals is called on it; a unit of "月" gets "个"
		// inserted, so cycle 3 shows "3个月", while "天" shows "3天".
		if(collectNetloan.getInvestmentUnit().equals("月")){
			invest_periodTxt.append("个");
		}
		invest_periodTxt.append(collectNetloan.getInvestmentUnit());
		TextView loan_moneyTxt = (TextView)viewHolder.getView(R.id.loan_moneyTxt);
		loan_moneyTxt.setText(CommonTools.handleMoney(collectNetloan.getBorrowMoney()));
		TextView payback_wayTxt = (TextView)viewHolder.getView(R.id.payback_wayTxt);
		payback_wayTxt.setText(collectNetloan.getRepaymentWay());
	}
	
	
	
	/**
	 * 设置活动栏的Item展示
	 */
	public void setActivityItemView(ViewHolder viewHolder,JSONObject postObject){
		// Binds one activity post: cover, title, HTML content, date range, remaining days, a
		// status badge and an owner-only delete button.
		DynamicActivity dynamicActivity = FastJsonUtil.getObject(postObject.toJSONString(), DynamicActivity.class);
		// Overwrites the global current_posttype with 3; setOpinionItemView sets it back to 1 on
		// its next call.
		PublicStatic.current_posttype = 3;
		final String postId = dynamicActivity.getPostId();
		Drawable d = (context).getResources().getDrawable(R.drawable.index_list_default);
		config = new DisplayImageOptions.Builder()
			.showImageOnLoading(d).showImageForEmptyUri(d)
			.showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
			.build();
		ImageView pTouxiang =(ImageView)viewHolder.getView(R.id.activity_icon);
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(dynamicActivity.getCover()), pTouxiang,config);
		//标题
		TextView activity_titleTxt = (TextView)viewHolder.getView(R.id.activity_titleTxt);
		activity_titleTxt.setText(dynamicActivity.getTitle());
		//内容
		TextView contentTxt = (TextView)viewHolder.getView(R.id.contentActivityTxt);
		// Null or empty content leaves the label's previous text in place rather than clearing it.
		if(!(dynamicActivity.getContent()==null)&&!dynamicActivity.getContent().isEmpty()){
			contentTxt.setText(Html.fromHtml(dynamicActivity.getContent()));
		}
		//活动起止时间
		TextView activity_dateTxt = (TextView)viewHolder.getView(R.id.activity_dateTxt);
		// Start and end times are each converted to long and formatted by DateUtil.toYMDTime, then
		// joined by a double dash.
		activity_dateTxt.setText(DateUtil.toYMDTime(Long.valueOf(dynamicActivity.getStartTime()))+"——"
				+DateUtil.toYMDTime(Long.valueOf(dynamicActivity.getEndTime())));
		//剩余时间
		TextView remainDaysTxt = (TextView)viewHolder.getView(R.id.remainDaysTxt);
		// Remaining days appear only while processStatus is 1; any other value blanks the label.
		if(dynamicActivity.getProcessStatus()==1){//进行中
			remainDaysTxt.setText("还剩"+dynamicActivity.getRemainingDays()+"天");
			
		}else{
			remainDaysTxt.setText("");
		}
		
		
		//点击内容跳转活动详情
		View pContentLinear =  viewHolder.getView(R.id.pContentLinear);
		// Body taps open the activity detail with the literal 0.
		pContentLinear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DynamicActivityDetailActivity.actionStart(context, dynamicActivity.getPostId(),0);
			}
		});
		
		//设置活动栏的图片以及文字
		Button activity_stateBtn = (Button)viewHolder.getView(R.id.activity_stateBtn);
		Button delContent = (Button)viewHolder.getView(R.id.activity_del_content);
		//删除活动
		if(PublicStatic.dynamicDelContent==1){
			if(shareUtils.getUserId().equals(dynamicActivity.getUserId())){
				if(dynamicActivity.getStatus()==0){
					delContent.setVisibility(View.VISIBLE);
					delContent.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtil.i("postId", postId);
							TextView dv = new TextView(context);
							dialog = new MyDialog(context, "确定删除此活动？","删除活动",new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Calls loadActivityDatas, which only broadcasts a refresh and
									// does not remove the row from mDatas.
									loadActivityDatas(context,postId);
									
								}
							});
							dialog.show();
						}
					});
				}else{
					delContent.setVisibility(View.GONE);
				}
			}else{
				delContent.setVisibility(View.GONE);
			}
		}else{
			delContent.setVisibility(View.GONE);
		}
		
		// The badge and label colour depend on both values; a status other than 0, 1 or 2, or a
		// processStatus outside -1 to 1 under status 1, leaves both unchanged from the previous
		// bind.
		int status = dynamicActivity.getStatus();
		int processStatus = dynamicActivity.getProcessStatus();
		if(status==1){
			switch(processStatus){
			case -1://过期
				activity_stateBtn.setBackgroundResource(R.drawable.activity_outdate);
				remainDaysTxt.setTextColor(context.getResources().getColor(R.color.activity_gray));
				break;
			case 0://未开始
				
				activity_stateBtn.setBackgroundResource(R.drawable.activity_isgoing);
				remainDaysTxt.setTextColor(context.getResources().getColor(R.color.activity_green));
				break;
			case 1://进行中
				
				activity_stateBtn.setBackgroundResource(R.drawable.activity_ing);
				remainDaysTxt.setTextColor(context.getResources().getColor(R.color.activity_red));
				break;
			}
		}else if(status==0) {//审核中
			
			// Status 0 uses the red text colour, the same as an ongoing activity; status 2 uses
			// grey.
			activity_stateBtn.setBackgroundResource(R.drawable.activity_check_ing);
			remainDaysTxt.setTextColor(context.getResources().getColor(R.color.activity_red));
		}else if(status==2) {//审核未通过
			
			activity_stateBtn.setBackgroundResource(R.drawable.activity_check_no_pass);
			remainDaysTxt.setTextColor(context.getResources().getColor(R.color.activity_gray));
		}
	}
	
	/**
	 * Sends a follow or unfollow for userId to the URL under "dynamicCommonUrl1", and on success
	 * writes the new isFocus into every matching row of mDatas.
	 */
	public void loadAttentionData(final Button attentionStateBtn, final String userId,final String username,final int isFocus, final JSONObject dynamicJsonObject){
		//请求数据
		ShareUtils shareUtils = new ShareUtils(context);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);
		
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl1")
				, context, jsonObject.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(isFocus==1){
					ToastUtils.toastShort(context, "\u5173\u6ce8"+"\""+username+"\"\u6210\u529f\uff01");
					// Round-trips the row through a Map so a new JSONObject with the updated flag
					// replaces the old one instead of editing it in place.
					Map<String, Object> value = JSON.parseObject(dynamicJsonObject.toJSONString(), Map.class);
					value.put("isFocus", 1);
					// dynamicJsonObject must still be found in mDatas; indexOf returns -1
					// otherwise, and set(-1, …) throws.
					mDatas.set(mDatas.indexOf(dynamicJsonObject), JSON.parseObject(JSON.toJSONString(value)));
					baseAdapter.notifyDataSetChanged();
				}else {
					ToastUtils.toastShort(context, "\u53d6\u6d88\u5173\u6ce8"+"\""+username+"\"\u6210\u529f\uff01");
					Map<String, Object> value = JSON.parseObject(dynamicJsonObject.toJSONString(), Map.class);
					value.put("isFocus", 0);
					mDatas.set(mDatas.indexOf(dynamicJsonObject), JSON.parseObject(JSON.toJSONString(value)));
					baseAdapter.notifyDataSetChanged();
				}
				
				JSONObject des_JSONObject = new JSONObject();
				// Propagates the state to every row by the same user, so two posts by one user
				// both flip together.
				for(JSONObject tempJsonObject:mDatas){
					// containsValue matches a row when any top-level value equals userId,
					// regardless of which key holds it.
					if(tempJsonObject.containsValue(userId)){
						des_JSONObject = tempJsonObject;
						Map<String, Object> value = JSON.parseObject(des_JSONObject.toJSONString(), Map.class);
						value.put("isFocus", isFocus);
						mDatas.set(mDatas.indexOf(des_JSONObject), JSON.parseObject(JSON.toJSONString(value)));
					}
				}
				// Notified again after the loop so rows changed only by the propagation are
				// redrawn.
				baseAdapter.notifyDataSetChanged();
				
				
				
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				if(code==-7){
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01");
				}else {
					ToastUtils.toastShort(context, "\u5173\u6ce8"+"\""+username+"\"\u5931\u8d25\uff01");
					
				}
			}
		});
	}
	
	
	/**
	 * Same request URL as the three-argument overload, but on success also rewrites the tapped row
	 * and the matching rows in mDatas.
	 */
	public void loadVattentionData(final String userId, final String username, final int isFocus, final JSONObject dynamicJsonObject){
		//请求数据
		ShareUtils shareUtils = new ShareUtils(context);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);
		
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl")
				, context, jsonObject.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(isFocus==1){
					ToastUtils.toastShort(context, "\u7279\u522b\u5173\u6ce8"+"\""+username+"\"\u6210\u529f\uff01");
					Map<String, Object> value = JSON.parseObject(dynamicJsonObject.toJSONString(), Map.class);
					// The tapped row records isSpecialFocus, while the propagation loop below
					// writes isFocus onto matching rows.
					value.put("isSpecialFocus", 1);
					mDatas.set(mDatas.indexOf(dynamicJsonObject), JSON.parseObject(JSON.toJSONString(value)));
					baseAdapter.notifyDataSetChanged();
				}else {
					ToastUtils.toastShort(context, "\u53d6\u6d88\u7279\u522b\u5173\u6ce8"+"\""+username+"\"\u6210\u529f\uff01");
					Map<String, Object> value = JSON.parseObject(dynamicJsonObject.toJSONString(), Map.class);
					value.put("isSpecialFocus", 0);
					mDatas.set(mDatas.indexOf(dynamicJsonObject), JSON.parseObject(JSON.toJSONString(value)));
					baseAdapter.notifyDataSetChanged();
				}
				
				// The adapter is notified inside the if/else before this loop, not after it.
				JSONObject des_JSONObject = new JSONObject();
				for(JSONObject tempJsonObject:mDatas){
					if(tempJsonObject.containsValue(userId)){
						des_JSONObject = tempJsonObject;
						Map<String, Object> value = JSON.parseObject(des_JSONObject.toJSONString(), Map.class);
						value.put("isFocus", isFocus);
						mDatas.set(mDatas.indexOf(des_JSONObject), JSON.parseObject(JSON.toJSONString(value)));
						
					}
				}
				
				
				
				
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				if(code==-7){
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01");
				}else {
					ToastUtils.toastShort(context, "\u7279\u522b\u5173\u6ce8"+"\""+username+"\"\u5931\u8d25\uff01");
					
				}
			}
		});
		
		
	}
	
	
	
	/**
	 * 进行网贷栏的内容设置
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setNetloanItemView(ViewHolder viewHolder,JSONObject jsonObject){
		// Fills the net-loan panel from a standalone row; same fields and period rule as
		// setOpinionNetloan.
		CollectNetloan collectNetloan = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectNetloan.class);
		TextView pContent = (TextView)viewHolder.getView(R.id.pNetloanContent);
		pContent.setText(collectNetloan.getContent());
		TextView sevenday_yieldTxt = (TextView)viewHolder.getView(R.id.sevenday_yieldTxt);
		sevenday_yieldTxt.setText(collectNetloan.getYearYields()+"%");
		TextView invest_periodTxt = (TextView)viewHolder.getView(R.id.invest_periodNetloanTxt);
		invest_periodTxt.setText(collectNetloan.getInvestmentCycle()+"");
		if(collectNetloan.getInvestmentUnit().equals("月")){
			invest_periodTxt.append("个");
		}
		invest_periodTxt.append(collectNetloan.getInvestmentUnit());
		TextView loan_moneyTxt = (TextView)viewHolder.getView(R.id.loan_moneyTxt);
		loan_moneyTxt.setText(CommonTools.handleMoney(collectNetloan.getBorrowMoney()));
		TextView payback_wayTxt = (TextView)viewHolder.getView(R.id.payback_wayTxt);
		payback_wayTxt.setText(collectNetloan.getRepaymentWay());
	}
	
	
	/**
	 * 进行宝宝类的内容设置
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setBabyItemView(ViewHolder viewHolder,JSONObject jsonObject){
		// Fills the baby-product panel from a standalone row without logging.
		CollectBaby collectBaby = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectBaby.class);
		TextView pContent = (TextView)viewHolder.getView(R.id.pBabyContent);
		pContent.setText(collectBaby.getContent());
		TextView sevenday_yieldTxt = (TextView)viewHolder.getView(R.id.sevenday_yieldBabyTxt);
		sevenday_yieldTxt.setText(collectBaby.getSevenDaysYearYields()+"%");
		TextView co_agencyTxt = (TextView)viewHolder.getView(R.id.co_agencyTxt);
		co_agencyTxt.setText(collectBaby.getCooperativeAgency());
		TextView wanfen_yieldTxt = (TextView)viewHolder.getView(R.id.wanfen_yieldTxt);
		wanfen_yieldTxt.setText(collectBaby.getMillionEarnings());
		TextView start_moneyTxt = (TextView)viewHolder.getView(R.id.start_moneyBabyTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBaby.getStartPutMoney()));
	}
	
	/**
	 * 进行银行类的内容设置
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setBankItemView(ViewHolder viewHolder,JSONObject jsonObject){
		// Fills the bank-product panel from a standalone row; same output as setOpinionBank.
		CollectBank collectBank = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectBank.class);
		TextView pContent = (TextView)viewHolder.getView(R.id.pBankContent);
		pContent.setText(collectBank.getContent());
		TextView yield_yearTxt = (TextView)viewHolder.getView(R.id.yield_yearTxt);
		yield_yearTxt.setText(collectBank.getPredictEarnings()+"%");
		TextView invest_periodTxt = (TextView)viewHolder.getView(R.id.invest_periodBankTxt);
		invest_periodTxt.setText(collectBank.getInvestmentCycle()+collectBank.getInvestmentUnit());
		TextView start_moneyTxt = (TextView)viewHolder.getView(R.id.start_moneyBankTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBank.getStartInputMoney()));
	}
	
	/**
	 * 进行资讯的内容设置
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setZiXunItemView(ViewHolder viewHolder,JSONObject jsonObject){
		// Sets only title and HTML content; the image options are rebuilt into the shared config
		// field, but no image is loaded here.
		CollectZixun collectZixun = FastJsonUtil.getObject(jsonObject.toJSONString(), CollectZixun.class);
		Drawable d = (context).getResources().getDrawable(R.drawable.index_list_default);
		config = new DisplayImageOptions.Builder()
		.showImageOnLoading(d).showImageForEmptyUri(d)
		.showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
		.build();
		ImageView view= (ImageView) viewHolder.getView(R.id.personal_iv_zixun1);
		TextView titleTxt = (TextView)viewHolder.getView(R.id.pLongTitle);
		titleTxt.setText(collectZixun.getTitle());
		TextView contentTxt = (TextView)viewHolder.getView(R.id.pLongContent);
		// Null or empty content leaves the previous text in place.
		if(!(collectZixun.getContent()==null)&&!(collectZixun.getContent().isEmpty())){
		contentTxt.setText(Html.fromHtml(collectZixun.getContent()));
		}

	}
	
	/**
	 * Deletes an activity through the URL under "dynamicCommonUrl3"; both callbacks dismiss the
	 * shared dialog field, so a delete dialog must have been shown first.
	 */
	private void loadActivityDatas(final Context context,final String postId) {
		//其中请求数据
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl3")
				, context,jsonObject.toJSONString() , new HttpCallBack() {
					
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// Success broadcasts the home-detail refresh action so listening screens
						// reload; mDatas itself is not changed here.
						Intent intent = new Intent(PersonalHomeDetailActivity.REFRESH_HOME_DETAIL_ACTION);
						context.sendBroadcast(intent);
						ToastUtils.toastShort(context, "删除成功！！");
						dialog.dismiss();
					}
					
					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// Failure shows the server message when one is present, else a default
						// text.
						ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
						dialog.dismiss();
					}
				});
	}
	
	
	/**
	 * 处理活动点评按钮的点击跳转
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setActivityCommentClick(ViewHolder viewHolder,JSONObject jsonObject){
		// Wires the comment button of an activity row; the decision is made at tap time from the
		// review count parsed at bind time.
		final DynamicActivity dynamicActivity = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicActivity.class);
		//获取点评的按钮
		Button pComment = (Button)viewHolder.getView(R.id.pComment);
		pComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With existing reviews, the detail opens with 1; with none, it opens with 0 and
				// the comment dialog is started second, so it appears above the detail screen.
				if(dynamicActivity.getReviewNum()>0){
					DynamicActivityDetailActivity.actionStart(context, dynamicActivity.getPostId(), 1);//leaveMessage=1
				}else{
					DynamicActivityDetailActivity.actionStart(context, dynamicActivity.getPostId(), 0);//leaveMessage = 0
					// Passes postId, the author id, 0, postId again and an empty string to
					// CommentDialogActivity.
					CommentDialogActivity.actionStart(context, dynamicActivity.getPostId(), 
							dynamicActivity.getUserId(), 0, dynamicActivity.getPostId(),"");
				}
			}
		});
	}
	
	/**
	 * 处理动态点评按钮的点击跳转
	 * @param viewHolder
	 * @param jsonObject
	 */
	public void setCommentClick(ViewHolder viewHolder,JSONObject jsonObject){
		// Like setActivityCommentClick, but a forwarded row opens the forward-detail screen while
		// a plain row opens the post detail.
		final DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicOpinion.class);
		//获取点评的按钮
		Button pComment = (Button)viewHolder.getView(R.id.pComment);
		// referContent presence is read from the raw JSON, the same test setOpinionItemView uses
		// for forwarded rows.
		if(jsonObject.containsKey("referContent")){
		pComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dynamicOpinion.getReviewNum()>0){
					PersonalHomeDetailZhuanfaActivity.actionStart(context, dynamicOpinion.getPostId(), 1);//leaveMessage=1
				}else{
					PersonalHomeDetailZhuanfaActivity.actionStart(context, dynamicOpinion.getPostId(), 0);//leaveMessage = 0
					// The author id is passed both as the second and the fourth argument here,
					// unlike the activity variant, which passes postId fourth.
					CommentDialogActivity.actionStart(context, dynamicOpinion.getPostId(), 
							dynamicOpinion.getUserId(), 0, dynamicOpinion.getUserId(),"");
				}
			}
		});
		}else{
			pComment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dynamicOpinion.getReviewNum()>0){
						PersonalHomeDetailActivity.actionStart(context, dynamicOpinion.getPostId(), 1);//leaveMessage=1
					}else{
						PersonalHomeDetailActivity.actionStart(context, dynamicOpinion.getPostId(), 0);//leaveMessage = 0
						CommentDialogActivity.actionStart(context, dynamicOpinion.getPostId(), 
								dynamicOpinion.getUserId(), 0, dynamicOpinion.getUserId(),"");
					}
				}
			});
		}
	} 
	
	/**
	 * context must be an Activity, since it is cast to reach the WindowManager; any other Context
	 * throws ClassCastException.
	 */
	public void setDialogSize(Dialog dg){//让Dialog显示填满布屏幕宽度
        
		Window dialogWindow = dg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Clearing FLAG_DIM_BEHIND removes the dimming behind the dialog, and bottom gravity pins
        // it to the screen's lower edge.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获取屏幕宽度
        WindowManager wm = ((Activity)context).getWindowManager();

        Display d = wm.getDefaultDisplay();
        // Width in pixels of the default display, written as the dialog width, so the dialog spans
        // the full screen width.
        int width = d.getWidth();
        //设置dialog宽度
        lp.width = width;
        
        dialogWindow.setAttributes(lp);
       
	}

	/**
	 * Deletes a post through the URL under "dynamicCommonUrl2"; success also removes the row
	 * locally using the position captured when its delete button was bound.
	 */
	private void loadDatas(final Context context,String postId,final int position) {
		//其中请求数据
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl2")
				, context,jsonObject.toJSONString() , new HttpCallBack() {
					
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						Intent intent = new Intent(PersonalHomeDetailActivity.REFRESH_HOME_DETAIL_ACTION);
						context.sendBroadcast(intent);
						ToastUtils.toastShort(context, "删除成功！！");
						// The row is removed before the dialog is dismissed; both the broadcast
						// and the local removal run on each success.
						deleteLoacalComment(position);
						dialog.dismiss();
					}
					
					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * Removes by index, so position must still point at the same row; any earlier insert or
	 * removal in mDatas shifts which row is dropped.
	 */
	protected void deleteLoacalComment(int position) {
		mDatas.remove(position);
		// Notifies ba, the adapter given to setOpinionItemView, not baseAdapter.
		ba.notifyDataSetChanged();
		// The listener runs after the list and adapter are updated, so it sees the row already
		// gone.
		if(cc!=null){
			cc.onCommentDelete();
		}
	}
	/**
	 * Keeps a single listener; a new call replaces the old one, and null stops notifications.
	 */
	public void SetOnCommentChange(CommentChange cc){
		this.cc=cc;
	}
	
	/**
	 * Callback fired once per successful local post removal in deleteLoacalComment.
	 */
	public interface CommentChange{
		void onCommentDelete();
	}
}
