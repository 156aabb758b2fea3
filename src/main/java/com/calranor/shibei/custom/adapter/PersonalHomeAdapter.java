/*
 * Binds a list of fastjson post records to list rows in two layouts: records whose postType is 1
 * use the opinion row, and every other value uses the activity row. getView picks the layout
 * through getItemViewType, then setOpinionItemView or setActivityItemView parses the record into
 * an entity and fills views taken from a ViewHolder. For a repost (a record with a "referContent"
 * key), the inner post's postType decides which one of six embedded panels is shown, and a
 * matching helper fills that panel. Click handlers open profile, detail, product or comment
 * screens. The special-focus dialog posts to the server, and on success it rewrites isSpecialFocus
 * in matching records and refreshes the list.
 */
package com.calranor.shibei.custom.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.byl.qq.gif.AnimatedGifDrawable;
import com.byl.qq.gif.AnimatedGifDrawable.UpdateListener;
import com.byl.qq.gif.AnimatedImageSpan;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalHomeDetailActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.entity.dynamic.DynamicActivity;
import com.calranor.shibei.entity.dynamic.DynamicOpinion;
import com.calranor.shibei.entity.dynamic.DynamicRefer;
import com.calranor.shibei.entity.dynamic.DynamicReferPost;
import com.calranor.shibei.entity.personal.collect.CollectBaby;
import com.calranor.shibei.entity.personal.collect.CollectBank;
import com.calranor.shibei.entity.personal.collect.CollectNetloan;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.calranor.shibei.util.tools.NoLineClickSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every element of mDatas must be a fastjson JSONObject, because getItemViewType, getView and
 * loadVattentionData all cast rows to that type. This class's own onClick has only a default
 * branch.
 */
public class PersonalHomeAdapter extends BaseAdapter implements
		OnClickListener {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Rows are shared with the caller, not copied. loadVattentionData writes isSpecialFocus into
	 * these same maps, so the caller's list sees the change.
	 */
	protected List<? extends Map<String, ?>> mDatas;
	protected ImageLoader imageLoader;
	private boolean flag = true;

	/**
	 * Static, so it is shared by all instances and replaced by each new adapter. It supplies the
	 * signed-in user id that decides the avatar target and whether the special-focus button is
	 * shown.
	 */
	private static ShareUtils shareUtils;
	/**
	 * This must equal the number of distinct values getItemViewType can return (TYPE_OPINION and
	 * TYPE_ACTIVITY). ListView keeps one recycle pool per type and expects type values below this
	 * count.
	 */
	private static final int TYPE_COUNT = 2;
	private static final int TYPE_OPINION = 0;
    private static final int TYPE_ACTIVITY = 1;
    /**
     * Avatar options. The p_touxiang drawable stands in while loading, for an empty URI and on
     * failure.
     */
    private DisplayImageOptions config;
    /**
     * Built lazily on the first activity row and kept apart from config, so each kind of image
     * keeps its own placeholder.
     */
    private DisplayImageOptions activityConfig;
	private static int zanCount;
	
	public PersonalHomeAdapter(Context context,
			List<? extends Map<String, ?>> mDatas) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
        imageLoader = ImageLoader.getInstance();
        Drawable d = mContext.getResources().getDrawable(R.drawable.p_touxiang);
        // RGB_565 stores each pixel in two bytes rather than four. IN_SAMPLE_INT downsamples by
        // whole-number factors while decoding, which keeps list thumbnails small in memory.
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(d)
                .showImageForEmptyUri(d)
                .showImageOnFail(d)
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
                .build();
		// Reassigning the static field means the Context of the most recently built adapter is
		// used by every instance.
		shareUtils = new ShareUtils(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow a record when the list is reordered or
		// changed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
	    JSONObject postObject = (JSONObject) mDatas.get(position); 
	    // fastjson's getIntValue returns 0 when the key is absent. So postType 1 maps to
	    // TYPE_OPINION, while 3, 4, 0 or a missing key all map to TYPE_ACTIVITY.
	    int postType = postObject.getIntValue("postType");
	    return postType == 1 ? TYPE_OPINION : TYPE_ACTIVITY;
	}

	@Override
	public int getViewTypeCount() {
	    return TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
	    View view = null;
	    // Because two view types are declared, the ListView only hands back a convertView that was
	    // inflated for this same type. ViewHolder.get therefore receives a row built from the
	    // matching layout.
	    int currentType = getItemViewType(position);
	    switch (currentType) {
	    /******************************* 观点 ***********************/
	    case TYPE_OPINION:
	        viewHolder = ViewHolder.get(mContext, convertView, parent,
                    R.layout.dynamic_item_opinion, position);
	        setOpinionItemView(viewHolder, position);
	        view = viewHolder.getConvertView();
	        break;
	    /********************  活动 ***********************/
	    default:
	        viewHolder = ViewHolder.get(mContext, convertView, parent,
	                R.layout.p_activity_item, position);
            // The raw JSONObject is passed rather than an entity, because setActivityItemView does
            // its own parsing. The same method is reused for reposted activities.
            JSONObject postObject = (JSONObject) mDatas.get(position); 
	        setActivityItemView(viewHolder, postObject);
	        view = viewHolder.getConvertView();
	        break;
	    }
	    return view;
	}
	
	
  /**
   * Fills the embedded "baby" product panel from the referred post. It writes into pTouxiang, the
   * same avatar view the row header uses. Because setOpinionItemView calls this after loading the
   * reposter's avatar, the referred post's avatar replaces it.
   */
  public void setOpinionBaby(ViewHolder holder ,JSONObject referPostObject) {
		
		final CollectBaby collectBaby = FastJsonUtil.getObject(referPostObject.toJSONString(),
				CollectBaby.class);
		ImageView pTouxiang = holder.getView(R.id.pTouxiang);
		String uri = Constants.SERVER_URL + collectBaby.getUserAvatar();
		imageLoader.displayImage(uri, pTouxiang,config);

		TextView pContent = holder.getView(R.id.pBabyContent);
		pContent.setText(collectBaby.getContent());
		
		LogUtil.i("TAG", "collectBaby.getContent()" + collectBaby.getContent());
		LogUtil.i("TAG", " collectBaby.getSevenDaysYearYields()" + collectBaby.getSevenDaysYearYields() + "%");
		
		TextView sevenday_yieldTxt = holder.getView(R.id.sevenday_yieldBabyTxt);
		// The yield is concatenated with a percent sign, so a value of 2.35 is shown as "2.35%".
		sevenday_yieldTxt.setText(collectBaby.getSevenDaysYearYields() + "%");

		TextView co_agencyTxt = holder.getView(R.id.co_agencyTxt);
		co_agencyTxt.setText(collectBaby.getCooperativeAgency());

		TextView wanfen_yieldTxt = holder.getView(R.id.wanfen_yieldTxt);
		wanfen_yieldTxt.setText(collectBaby.getMillionEarnings());

		TextView start_moneyTxt = holder.getView(R.id.start_moneyBabyTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBaby.getStartPutMoney()));				

		
	}
  
  
	/**
	 * Renders one opinion row. It parses the record into DynamicOpinion and sets the counters bar
	 * and header (avatar, name, time). It then splits into a repost path, where the inner post
	 * picks one of six panels, and a plain path (long or short opinion). After that it wires the
	 * special-focus dialog and finally the image grid. Every view is explicitly shown, hidden or
	 * given a listener on each bind, because the row may be a recycled one from another record.
	 */
	public void setOpinionItemView(ViewHolder holder, int position) {
		LogUtil.i("TAG", "setOpinionItemView position:　" + position);
		
		JSONObject jsonObject = (JSONObject) mDatas.get(position); 
		final DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicOpinion.class);
		
		// This stays null unless the record is a repost. The image section reads it only when
		// isRefer is true.
		DynamicReferPost dynamicReferPost = null;
						
		// Written for every opinion row bound, so the shared static value ends up as 1 after any
		// opinion render.
		PublicStatic.current_posttype = 1;
		
		///点赞，
		CommonView.setSZPZView(mContext, holder, dynamicOpinion.getForwardNum(),dynamicOpinion.getReviewNum(), dynamicOpinion.getZanNum(), dynamicOpinion.getPostId(),dynamicOpinion.getUserId(), dynamicOpinion.getIsFavor(),dynamicOpinion.getIsZan());
		
		//观点
		View opinion_opinion = holder.getView(R.id.opinion_opinion);
		//网贷产品
		View opinion_netloan = holder.getView(R.id.opinion_netloan);		
		//儿童理财产品baby
		View opinion_baby = holder.getView(R.id.opinion_baby);																				
		//银行理财	
		View opinion_bank = holder.getView(R.id.opinion_bank);
		//观点文章（干点）
		View opinion_long = holder.getView(R.id.opinion_long);
		//活动
		View opinion_activity = holder.getView(R.id.opinion_activity);
				
		
		final LinearLayout pContentLinear = holder.getView(R.id.pContentLinear);
		
		//中间图片展示区域（使用CustomGridView）
		CustomGridView IMGGridView = holder.getView(R.id.IMGGridView);
		
		
		ImageView pTouxiang = holder.getView(R.id.pTouxiang);
		String uri = Constants.SERVER_URL + dynamicOpinion.getUserAvatar();
		imageLoader.displayImage(uri, pTouxiang,config);
		
		// A tap on your own avatar opens your own home screen; a tap on anyone else's opens that
		// user's profile by id.
		pTouxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!dynamicOpinion.getUserId().equals(shareUtils.getUserId())) {
					PersonalOtherHomeActivity.actionStart(mContext, dynamicOpinion.getUserId());
				} else {
				    PersonalHomeActivity.actionStart(mContext);
				}
			}
		});
		
		TextView pNickname = holder.getView(R.id.pNickname);
		pNickname.setText(dynamicOpinion.getUsername());

		String date = DateUtil.toShortTime(dynamicOpinion.getPostTime());
		TextView pDate = holder.getView(R.id.pDate);
		pDate.setText(date);

		Button pComment = holder.getView(R.id.pComment);
				
		TextView pZhuanfaContent = holder.getView(R.id.pZhuanfaContent);
		
		TextView pContent = holder.getView(R.id.pContent);
		
		//1、二次分享===================start
		//转发,二次分享
		boolean isRefer = false;
		// This holds the referred post's type for a repost, or the row's own type otherwise. The
		// image section at the end uses it to decide whether a grid is shown.
		int currentPostType;
		// A record counts as a repost only when the "referContent" key is present. Its "post"
		// object carries the original post that is shown inside this row.
		if(jsonObject.containsKey("referContent")){
			JSONObject referObject = jsonObject.getJSONObject("referContent");
			final DynamicRefer dynamicRefer = FastJsonUtil.getObject(referObject.toJSONString(), DynamicRefer.class);
			
			JSONObject referPostObject = referObject.getJSONObject("post");
			final DynamicReferPost finalReferPost = FastJsonUtil.getObject(referPostObject.toJSONString(), DynamicReferPost.class);
			dynamicReferPost = finalReferPost;
			currentPostType = dynamicReferPost.getPostType();
			isRefer = true;
			int postType = referPostObject.getIntValue("postType");
			
			LogUtil.i("TAG", "post:postType: " + postType);
								
			// Each case makes exactly one of the six panels visible and hides the other five. The
			// default case hides all six, which leaves only the repost text and the quoted content
			// visible.
			switch (postType) {
			case 1:
				LogUtil.i("TAG", "GUANDIAN");
				
				// A referred opinion that has a "title" key is rendered as a long article. Without
				// one, it uses the short-opinion panel.
				if(referPostObject.containsKey("title")) {
					
					opinion_netloan.setVisibility(View.GONE);
					opinion_activity.setVisibility(View.GONE);
					opinion_baby.setVisibility(View.GONE);
					opinion_bank.setVisibility(View.GONE);
					opinion_long.setVisibility(View.VISIBLE);
					opinion_opinion.setVisibility(View.GONE);
					setOpinionLong(holder, referPostObject);
					opinion_long.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalHomeDetailActivity.actionStart(mContext,finalReferPost.getPostId(),0);
						}
					});							
					
				} else {
					opinion_netloan.setVisibility(View.GONE);
					opinion_activity.setVisibility(View.GONE);
					opinion_baby.setVisibility(View.GONE);
					opinion_bank.setVisibility(View.GONE);
					opinion_long.setVisibility(View.GONE);
					opinion_opinion.setVisibility(View.VISIBLE);
					opinion_opinion.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalHomeDetailActivity.actionStart(mContext,finalReferPost.getPostId(),0);
						}
					});							

					}
				break;
			// Case 4 opens the net-loan product screen, passing the referred post id along with
			// type 4.
			case 4:
				LogUtil.i("TAG", "WANGDAI_BIAO");
				opinion_netloan.setVisibility(View.VISIBLE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				setOpinionNetloan(holder, referPostObject);
				opinion_netloan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NetloanProductActivity.actionStart(mContext,finalReferPost.getPostId(),4);
					}
				});
				break;
				
			case 5:
				LogUtil.i("TAG", "BAOBAO");
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.VISIBLE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				 setOpinionBaby(holder, referPostObject);
				 opinion_baby.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							BabyProductActivity.actionStart(mContext,finalReferPost.getPostId());
						}
					});
			    break;
			// setOpinionBank writes the bank product's start time into pDate. Setting date again
			// on the next line puts the repost's own posting time back.
			case 6:
				LogUtil.i("TAG", "BANK_BIAO");
				opinion_netloan.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.VISIBLE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				setOpinionBank(holder, referPostObject);
				pDate.setText(date);
				opinion_bank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						  BankProductActivity.actionStart(mContext,finalReferPost.getPostId());
						
					}
				});
				break;
				
			//活动
			case 3:
				opinion_activity.setVisibility(View.VISIBLE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_activity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DynamicActivityDetailActivity.actionStart(mContext, finalReferPost.getPostId(), 0);							
					}
				});
				
				setActivityItemView(holder, referPostObject);
				CommonView.setSZPZView(mContext, holder, dynamicOpinion.getForwardNum(),dynamicOpinion.getReviewNum(), dynamicOpinion.getZanNum(), dynamicOpinion.getPostId(),dynamicOpinion.getUserId(), dynamicOpinion.getIsFavor(),dynamicOpinion.getIsZan());
				break;
							
			default:
				opinion_activity.setVisibility(View.GONE);
				opinion_netloan.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				break;
			}
			
			
			
			// Shown only for reposts. The plain-post branch hides it again, so recycled rows don't
			// keep stale repost text.
			pZhuanfaContent.setVisibility(View.VISIBLE);
			
			// 转发内容为空
			if(dynamicOpinion.getContent() == null || dynamicOpinion.getContent().equals("")) {
			// An empty repost comment shows a fixed placeholder. Otherwise the reposter's text and
			// the refer string are joined, and then parsed for @mentions and faces.
			pZhuanfaContent.setText("转发动态");
			} else {
			//此处解析转发作者的内容
			String atStrContent = dynamicOpinion.getContent() + dynamicRefer.getRefer();
			AtUserGoto.parseAtFaceSet(mContext, atStrContent, pZhuanfaContent);
			}
			
			// The grey background sets the quoted original apart. The plain branch resets it to
			// white, because this row view can be recycled.
			pContent.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
			
            //文章内容跳转
			pContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				PersonalHomeDetailActivity.actionStart(mContext, finalReferPost.getPostId(), 0);
				}
			});	
            if(finalReferPost.getContent() != null && !finalReferPost.getContent().isEmpty()) {
            
			// The quote is prefixed with an @-link to the original author, e.g. "<at-link>
			// :original text". Empty original content clears the field so text from a recycled row
			// is not left behind.
			String content =  AtUserGoto.pingjieAt(finalReferPost.getUserId(), finalReferPost.getUsername()) + 
			                        " :" + finalReferPost.getContent();
            
			AtUserGoto.parseAtFaceSet(mContext, content, pContent);
            } else {
            	pContent.setText("");
            }
			//查询评论列表
			pContentLinear.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				PersonalHomeDetailZhuanfaActivity.actionStart(mContext,
						dynamicOpinion.getPostId(), 0);
			}
		});
			
			// With existing reviews, the detail screen opens with 1. With none, it opens with 0
			// and then CommentDialogActivity is started, so the dialog appears on top of the
			// detail screen.
			pComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dynamicOpinion.getReviewNum() > 0) {
						PersonalHomeDetailZhuanfaActivity.actionStart(mContext, dynamicOpinion.getPostId(), 1);
					} else {
						PersonalHomeDetailZhuanfaActivity.actionStart(mContext, dynamicOpinion.getPostId(), 0);	
		                CommentDialogActivity.actionStart(mContext, dynamicOpinion.getPostId(), dynamicOpinion.getUserId(), 0, dynamicOpinion.getPostId(), "");
					}
				}
			});
		} else 
		{
			isRefer = false;
			pZhuanfaContent.setVisibility(View.GONE);
			pContent.setBackgroundColor(0xffffffff);
			// For a plain post, the image section below uses the post's own type.
			currentPostType = dynamicOpinion.getPostType();
			// 条目点击，跳到详情页(1、长观点2、普通观点)
			if(jsonObject.containsKey("title")) {
				opinion_netloan.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_long.setVisibility(View.VISIBLE);
				opinion_opinion.setVisibility(View.GONE);
				
				opinion_long.setBackgroundColor(0xffffffff);
				opinion_long.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonalHomeDetailActivity.actionStart(mContext, dynamicOpinion.getPostId(), 0);
					}
				});	
				
				setOpinionLong(holder,jsonObject);
			} else {
				opinion_netloan.setVisibility(View.GONE);
				opinion_baby.setVisibility(View.GONE);
				opinion_bank.setVisibility(View.GONE);
				opinion_long.setVisibility(View.GONE);
				opinion_activity.setVisibility(View.GONE);
				opinion_opinion.setVisibility(View.VISIBLE);
				opinion_opinion.setBackgroundColor(0xffffffff);
				//观点内容跳转
				AtUserGoto.parseAtFaceSet(mContext, dynamicOpinion.getContent(), pContent);
				pContentLinear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonalHomeDetailActivity.actionStart(mContext, dynamicOpinion.getPostId(), 0);
					}
				});
			}
			
			// Unlike the repost branch, the comment button on a plain post always opens the detail
			// screen and then the comment dialog, whatever the review count.
			pComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonalHomeDetailActivity.actionStart(mContext, dynamicOpinion.getPostId(), 0);	
	                CommentDialogActivity.actionStart(mContext, dynamicOpinion.getPostId(), dynamicOpinion.getUserId(), 0, dynamicOpinion.getPostId(), "");
				}
			});
		}
		//1、二次分享===================end
		
		Button attentionStateBtn = holder.getView(R.id.attentionStateBtn);	
		//隐藏特别关注按钮
		if(dynamicOpinion.getUserId().equals(shareUtils.getUserId())) {
			attentionStateBtn.setVisibility(View.GONE);
		} else {
			attentionStateBtn.setVisibility(View.VISIBLE);
		}
		
		// Each tap builds a fresh bottom dialog. It shows either the focus button or the
		// cancel-focus button, depending on the isSpecialFocus value parsed for this row at bind
		// time.
		attentionStateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                LayoutInflater mInflater = LayoutInflater.from(mContext);
        		View view = mInflater.inflate(R.layout.dynamic_attention_state, null);

        		Button vAttentionBtn;
                Button cancelVattentionBtn;
        		Button cancelBtn;
        		View blankView = (View)view.findViewById(R.id.blankView);
        		vAttentionBtn = (Button)view.findViewById(R.id.vAttentionBtn);
        		cancelVattentionBtn = (Button)view.findViewById(R.id.cancelVattentionBtn);
        		cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
                final Dialog dialog = new Dialog(mContext, R.style.no_border_dialog);
            	// requestWindowFeature must run before setContentView; Android throws if a window
            	// feature is requested after content has been added.
            	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	dialog.setContentView(view);

                if(dynamicOpinion.getIsSpecialFocus() == 1){
                	vAttentionBtn.setVisibility(View.GONE);
                	cancelVattentionBtn.setVisibility(View.VISIBLE);
                	
                }
                else{
                	vAttentionBtn.setVisibility(View.VISIBLE);
                	cancelVattentionBtn.setVisibility(View.GONE);
                }

                // blankView fills the area outside the button sheet, so a tap there closes the
                // dialog like a cancel.
                blankView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
                
                vAttentionBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//特别关注
						loadVattentionData(dynamicOpinion.getUserId(), dynamicOpinion.getUsername(), 1);
						dialog.dismiss();
					}
				});
                
                cancelVattentionBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//取消特别关注
						loadVattentionData(dynamicOpinion.getUserId(), dynamicOpinion.getUsername(), 0);
						notifyDataSetChanged();
						dialog.dismiss();
					}
				});
                
                cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//取消
						dialog.dismiss();
					}
				});
                
            	// The size and gravity are set before show, so the dialog first appears full-width
            	// at the bottom.
            	setDialogSize(dialog);
            	dialog.show();				
			}
		});
		
		//显示图片
		if (currentPostType > 3) {		
			IMGGridView.setVisibility(View.GONE);
		} else {
			ArrayList<String> images;
			if(isRefer) {
				IMGGridView.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
				// The cast requires the entity's image list to actually be an ArrayList; any other
				// List implementation throws ClassCastException here.
				images = (ArrayList<String>) dynamicReferPost.getImages();
				
			} else {
				IMGGridView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				images = (ArrayList<String>) dynamicOpinion.getImages();
			}
			
		
		
				
				CustomGridView gridView = IMGGridView;
				// A new ImageServerAdapter is created on every bind, so the grid always shows the
				// current row's images, even when the row is recycled.
				ImageServerAdapter imageAdapter = new ImageServerAdapter(mContext,images);
				//当第4张图片时，自动折行,每行显示3张图片
				if (images != null && !images.isEmpty()) {
					gridView.setVisibility(View.VISIBLE);
					LogUtil.i("DynamicAdapter", "images：" + images.toString());
					LogUtil.i("DynamicAdapter", "images.size(): " + images.size());
					// With three columns, a blank entry at index 2 pushes the last two images onto
					// the second row. For example, [a, b, c, d] becomes [a, b, "", c, d]: the
					// first row is a, b, blank and the second row is c, d. The list is changed in
					// place, and that same list is later passed to ImageBigActivity.
					if (images.size() == 4) {
						images.add(2, "");
						imageAdapter.notifyDataSetChanged();
					}
					gridView.setAdapter(imageAdapter);
					imageAdapter.notifyDataSetChanged();
				} else{
					gridView.setVisibility(View.GONE);
				}
				gridView.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// ImageBigActivity drops the blank entry at index 2, so the cells after it
						// shift back by one.
						int index = position;
						// Worked case: with [a, b, "", c, d], tapping position 3 (image c) gives
						// index 2 and position 4 (d) gives index 3. Positions 0 and 1 pass through
						// unchanged.
						if (images.size() == 5 && images.get(2).equals("") && position > 2) {
							index = position - 1;
						}
						ImageBigActivity.actionStart(mContext, images, index);
					}
				});
		}			
	}
	
	private void setOpinionLong(ViewHolder holder ,JSONObject referPostObject) {
		DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(referPostObject.toJSONString(),
				DynamicOpinion.class);
		TextView pLongTitle = holder.getView(R.id.pLongTitle);
		pLongTitle.setText(dynamicOpinion.getTitle());

		TextView pLongContent = holder.getView(R.id.pLongContent);
		AtUserGoto.parseAtFaceSet(mContext, dynamicOpinion.getContent(), pLongContent);
	}
	
	// isFocus：1 特别关注，0 取消特别关注
	private void loadVattentionData(final String userId, final String username, final int isFocus) {
		ShareUtils shareUtils = new ShareUtils(mContext);
		// The request body is {"userId": ..., "isFocus": 1 or 0}, sent to the URL held under the
		// property key personalHomeAdapterUrl.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);
		HttpHelper.needloginPost(PropUtil.getProperty("personalHomeAdapterUrl") ,
				mContext, jsonObject.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// Every record whose userId matches gets the new flag, so all rows by that
						// author switch together. The next dialog built for any of them then
						// offers the opposite button.
						for (Map<String, ?> item : mDatas) {
							JSONObject post = (JSONObject) item;
							if (userId.equals(post.getString("userId"))) {
								post.put("isSpecialFocus", isFocus);
							}
						}
						notifyDataSetChanged();
						if(isFocus == 1) {
						    ToastUtils.toastShort(mContext, "特别关注\"" + username + "\"成功！");
						} else {
						    ToastUtils.toastShort(mContext, "取消特别关注\"" + username + "\"成功！");
						}
						
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// A code of -7 sends the user to the login screen with a not-logged-in
						// toast. Any other failure shows a toast naming the attempted action and
						// the user.
						if (code == -7) {
							 PersonalLoginActivity.actionStart(mContext);
							 ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(mContext,(isFocus == 1 ? "特别关注\"" : "取消特别关注\"") + username + "\"失败！");
						}
					}
				});
	}
		
	
	/**
	 * Fills the bank product panel. It shares pTouxiang and pDate with the row header: the avatar
	 * is replaced, and pDate gets the product start time, which the caller overwrites afterwards.
	 */
	private void setOpinionBank(ViewHolder holder,JSONObject referPostObject) {
		final CollectBank collectBank =  FastJsonUtil.getObject(referPostObject.toJSONString(), CollectBank.class);
		ImageView pTouxiang = holder.getView(R.id.pTouxiang);
		String uri = Constants.SERVER_URL + collectBank.getUserAvatar();
        imageLoader.displayImage(uri, pTouxiang, config);
        
        TextView view = holder.getView(R.id.pNickname);
		
		TextView pDate = holder.getView(R.id.pDate);
		pDate.setText(collectBank.getStartTime());
		
		TextView pContent = holder.getView(R.id.pBankContent);
		pContent.setText(collectBank.getContent());

		TextView yield_yearTxt = holder.getView(R.id.yield_yearTxt);
		yield_yearTxt.setText(collectBank.getPredictEarnings()  +"%");

		TextView invest_periodTxt = holder.getView(R.id.invest_periodBankTxt);
		// The cycle and unit are joined with no separator, e.g. a cycle of 90 and a unit of 天 give
		// "90天".
		invest_periodTxt.setText(collectBank.getInvestmentCycle() + collectBank.getInvestmentUnit());

		TextView start_moneyTxt = holder.getView(R.id.start_moneyBankTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBank.getStartInputMoney()));

	}
	
	/**
	 * Fills the net-loan panel. Like the bank helper, it replaces the avatar in the shared
	 * pTouxiang.
	 */
	private void setOpinionNetloan(ViewHolder holder,JSONObject referPostObject) {
	    final CollectNetloan collectNetloan = FastJsonUtil.getObject(referPostObject.toJSONString(), CollectNetloan.class);
			ImageView pTouxiang = holder.getView(R.id.pTouxiang);
			String uri = Constants.SERVER_URL + collectNetloan.getUserAvatar();
            imageLoader.displayImage(uri, pTouxiang, config);

			TextView view = holder.getView(R.id.pNickname);
			
			TextView view1 = holder.getView(R.id.pDate);
			
			TextView pContent = holder.getView(R.id.pNetloanContent);
			pContent.setText(collectNetloan.getContent());

			TextView sevenday_yieldTxt = holder.getView(R.id.sevenday_yieldTxt);
			sevenday_yieldTxt.setText(collectNetloan.getYearYields() + "%");


			TextView invest_periodTxt = holder.getView(R.id.invest_periodNetloanTxt);
			invest_periodTxt.setText(collectNetloan.getInvestmentCycle() + "");
			// The month unit gets the measure word inserted, so a cycle of 3 with unit 月 gives
			// "3个月", while a cycle of 3 with unit 天 gives "3天".
			if(collectNetloan.getInvestmentUnit().equals("月")) {
				invest_periodTxt.append("个");
			}
			invest_periodTxt.append(collectNetloan.getInvestmentUnit());

			TextView loan_moneyTxt = holder.getView(R.id.loan_moneyTxt);
			loan_moneyTxt.setText(CommonTools.handleMoney(collectNetloan.getBorrowMoney()));

			TextView payback_wayTxt = holder.getView(R.id.payback_wayTxt);
			payback_wayTxt.setText(collectNetloan.getRepaymentWay());

	}
	
	/**
	 * Fills activity views from a post object. This is used both for top-level activity rows and
	 * for activities embedded in a repost. It sets its own counters and its own content and
	 * comment listeners on the holder.
	 */
	private void setActivityItemView(ViewHolder holder, JSONObject postObject) {
	    
	    final DynamicActivity dynamicActivity = FastJsonUtil.getObject(postObject.toJSONString(),
	           DynamicActivity.class);
	    
	    CommonView.setSZPZView(mContext, holder, dynamicActivity.getForwardNum(),
	            dynamicActivity.getReviewNum(), dynamicActivity.getZanNum(), dynamicActivity.getPostId(),
	            dynamicActivity.getUserId(), dynamicActivity.getIsFavor(),dynamicActivity.getIsZan());

	    String uri = Constants.SERVER_URL + dynamicActivity.getUserAvatar();
	    ImageView activity_icon = holder.getView(R.id.activity_icon);
	    // Built once with the index_list_default placeholder and kept apart from config, so
	    // avatars loaded through config keep p_touxiang.
	    if (activityConfig == null) {
	    Drawable d = mContext.getResources().getDrawable(R.drawable.index_list_default);
	    activityConfig = new DisplayImageOptions.Builder()
        .showImageOnLoading(d)
        .showImageForEmptyUri(d)
        .showImageOnFail(d)
        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
        .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
        .build();
	    }
        imageLoader.displayImage(uri, activity_icon, activityConfig);

	    TextView activity_titleTxt = holder.getView(R.id.activity_titleTxt);
	    activity_titleTxt.setText(dynamicActivity.getTitle());

	    TextView contentTxt = holder.getView(R.id.contentActivityTxt);
	    // Content is rendered as HTML, so tags in the server text turn into styled spans instead
	    // of showing literally.
	    contentTxt.setText(Html.fromHtml(dynamicActivity.getContent()));

	    TextView activity_dateTxt = holder.getView(R.id.activity_dateTxt);
	    // Shown as "start——end", with both dates formatted by DateUtil.toYMDTime.
	    activity_dateTxt.setText(DateUtil.toYMDTime(dynamicActivity
	            .getStartTime())
	            + "——" + DateUtil.toYMDTime(dynamicActivity.getEndTime()));

	    TextView remainDaysTxt = holder.getView(R.id.remainDaysTxt);
	    // The remaining-day count appears only when processStatus is 1. Every other state clears
	    // the text, so a recycled row does not keep an old count.
	    if (dynamicActivity.getProcessStatus() == 1) {
	        remainDaysTxt.setText("还剩" + dynamicActivity.getRemainingDays() + "天");
	    } else {
	        remainDaysTxt.setText("");
	    }

	    View pContentLinear = holder.getView(R.id.pContentLinear);
	    pContentLinear.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            DynamicActivityDetailActivity.actionStart(mContext,
	                    dynamicActivity.getPostId(), 0);
	        }
	    });


	    //活动状态
	    Button activity_stateBtn = holder.getView(R.id.activity_stateBtn);
	    int status = dynamicActivity.getStatus();
	    int processStatus = dynamicActivity.getProcessStatus();
	    // status picks the badge. For status 1, processStatus chooses between outdated/gray (-1),
	    // green (0) and red (1). Status 0 and status 2 have their own badges. Any combination not
	    // listed sets no badge or colour on this bind.
	    if (status == 1) {
	        switch (processStatus) {
	        case -1:
	            activity_stateBtn.setBackgroundResource(R.drawable.activity_outdate);
	            remainDaysTxt.setTextColor(mContext.getResources().getColor(
	                    R.color.activity_gray));
	            break;
	        case 0:
	            activity_stateBtn.setBackgroundResource(R.drawable.activity_isgoing);
	            remainDaysTxt.setTextColor(mContext.getResources().getColor(
	                    R.color.activity_green));
	            break;
	        case 1:
	            activity_stateBtn.setBackgroundResource(R.drawable.activity_ing);
	            remainDaysTxt.setTextColor(mContext.getResources().getColor(
	                    R.color.activity_red));
	            break;

	        default:
	            break;
	        }
	    } else if (status == 0) {
	        activity_stateBtn
	        .setBackgroundResource(R.drawable.activity_check_ing);
	        remainDaysTxt.setTextColor(mContext.getResources().getColor(
	                R.color.activity_red));
	    } else if (status == 2) {
	        activity_stateBtn
	        .setBackgroundResource(R.drawable.activity_check_no_pass);
	        remainDaysTxt.setTextColor(mContext.getResources().getColor(
	                R.color.activity_gray));
	    }

	    /**
	     * 评论按钮
	     */
	    Button pComment = holder.getView(R.id.pComment);
	    // Same pattern as the opinion comment button. With reviews, the detail screen opens with
	    // 1. Otherwise it opens with 0, and then the comment dialog is started on top of it.
	    pComment.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            if (dynamicActivity.getReviewNum() > 0) {
	                DynamicActivityDetailActivity.actionStart(mContext,
	                        dynamicActivity.getPostId(),
	                        1);
	            } else {
	                DynamicActivityDetailActivity.actionStart(mContext,
	                        dynamicActivity.getPostId(),
	                        0);
	                CommentDialogActivity.actionStart(mContext,
	                        dynamicActivity.getPostId(),
	                        dynamicActivity.getUserId(), 0,
	                        dynamicActivity.getPostId(), "");
	            }
	        }
	    });
	}
		
	
/**
 * Turns the whole given text into one clickable, bg_blue span that opens that user's profile.
 * SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either edge.
 */
private SpannableStringBuilder setAtXXXClick(String atText, final String userId) {
		
		SpannableStringBuilder style = new SpannableStringBuilder(atText);
		NoLineClickSpan atStringclickSpan = new NoLineClickSpan(mContext.getResources().getColor(R.color.bg_blue));
        style.setSpan(atStringclickSpan, 0, atText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        atStringclickSpan.setOnclick(new NoLineClickSpan.OnClickCallback() {		
			@Override
			public void onCustomClick(View widget) {
	            PersonalOtherHomeActivity.actionStart(mContext, userId);
			}
		});  
		return style;
	}
	
	
	/**
	 * Removes the dim behind the dialog, anchors it to the bottom and sets its width to the full
	 * display width. mContext must be an Activity, or the cast throws ClassCastException.
	 */
	private void setDialogSize(Dialog dg) {
		Window dialogWindow = dg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager wm = ((Activity)mContext).getWindowManager();
		Display d = wm.getDefaultDisplay();
		int width = d.getWidth();
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}	
	
	@Override
	public void onClick(View v) {

		// There are no id cases, so a view registered with this listener gets no action.
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Scans the text for face tokens made of the prefix "#[face/png/f_static_", three digits and
	 * the suffix ".png]#". Each match is covered by an image span, and text without a match is
	 * left as it is. The TextView is only used to redraw animated frames.
	 */
	private SpannableStringBuilder handler1(final TextView gifTextView,
			String string) {
		SpannableStringBuilder sb = new SpannableStringBuilder(string);
		String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(string);
		while (m.find()) {

			String tempText = m.group();
			try {
				// The digits are cut out by prefix and suffix length. For
				// "#[face/png/f_static_012.png]#", num is "012" and the gif tried is
				// "face/gif/f012.gif".
				String num = tempText.substring("#[face/png/f_static_".length(),
						tempText.length() - ".png]#".length());
				String gif = "face/gif/f" + num + ".gif";
				/**
				 * 如果open这里不抛异常说明存在gif，则显示对应的gif 否则说明gif找不到，则显示png
				 * 最后再不行就只显示文字吧
				 */
				InputStream is = mContext.getAssets().open(gif);
				
				sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is,
						new UpdateListener() {
							@Override
							public void update() {
								// 如果想要忽略gif动画的话，可以屏蔽掉下面这行代码
								gifTextView.postInvalidate();
							}
						})), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				is.close();

			} catch (Exception e) {
				// 先去掉前后缀
				String png = tempText.substring("#[".length(), tempText.length()
						- "]#".length());

				try {
					InputStream in = mContext.getAssets().open(png);
					sb.setSpan(new ImageSpan(mContext,
							BitmapFactory.decodeStream(in)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}

		}
		return sb;
	}

}
