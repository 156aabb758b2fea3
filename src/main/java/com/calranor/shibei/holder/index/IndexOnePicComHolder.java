/*
 * Binds one Homeposts item into a list row showing one picture, title, label, date, review and
 * browse counts and a type badge, plus a collapsible panel (fl_commont) holding the post's
 * comments. refreshView reads the views that initView looks up, so initView has to run first. A
 * long press on the row or a tap on the comment area calls changeHeight, which builds and measures
 * a fresh IndexCommentHolder and animates the panel height between 0 and that measured height. The
 * open flag is stored on the data item, so a recycled row gets back the right height in
 * refreshView. A plain tap opens a detail screen chosen from the circle id, then the post type.
 */
package com.calranor.shibei.holder.index;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.CircleContentActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.IndexSpecialActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.CopyOfHomeTitleAdapter;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.StringUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IndexOnePicComHolder extends BaseHolder<Homeposts> implements
		View.OnLongClickListener, View.OnClickListener {


	private Context mContext;
	private View view;
	private LinearLayout ll_comments_comments;
	private ImageView iv_contentImage;
	private ImageView iv_index_iv_discuss;
	private TextView tv_titleTxt;
	private TextView tv_comments_mum;
	private TextView tv_lableTxt;
	private TextView tv_dateTxt;
	private TextView tv_index_type;
	private RelativeLayout rl_index_type;
	private TextView mtv_chaild_title;
	private TextView tv_View_Btn;
	/**
	 * Layout params of fl_commont, fetched in refreshView and then written on every animation
	 * frame, so refreshView must run before any toggle.
	 */
	private LinearLayout.LayoutParams params;
	private FrameLayout fl_commont;
	
	/**
	 * Replaced by a new instance on every getHolderHeight call; only the latest one's view sits in
	 * the panel.
	 */
	private IndexCommentHolder commentHolder;
	private CopyOfHomeTitleAdapter adapter;
	private boolean isComOpen = false;
	/**
	 * Last animation started, kept so refreshView can cancel it before the row shows another item.
	 */
	private ValueAnimator mAnimator;

	public IndexOnePicComHolder(Context mContext,CopyOfHomeTitleAdapter adapter) {
		this.mContext = mContext;
		this.adapter = adapter;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void refreshView() {

		// Activity posts (type 3) prefer the post image and fall back to the user avatar; every
		// other type prefers the avatar and falls back to the image. For example, a type 2 post
		// with both set shows the avatar.
		if (mData.getPostType() == 3) {
			if (TextUtils.isEmpty(mData.getImage())) {
				ImageLoader.getInstance().displayImage(
						ImageURLUtil.getRealURLPath(mData.getUserAvatar()),
						iv_contentImage,
						ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			} else {
				ImageLoader.getInstance().displayImage(
						ImageURLUtil.getRealURLPath(mData.getImage()),
						iv_contentImage,
						ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			}

		} else {
			if (TextUtils.isEmpty(mData.getUserAvatar())) {
				ImageLoader.getInstance().displayImage(
						ImageURLUtil.getRealURLPath(mData.getImage()),
						iv_contentImage,
						ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			} else {
				ImageLoader.getInstance().displayImage(
						ImageURLUtil.getRealURLPath(mData.getUserAvatar()),
						iv_contentImage,
						ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			}
		}

		// Stops an animation left over from the item this row showed before, so it cannot keep
		// resizing the panel of the newly bound item.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		params = (LinearLayout.LayoutParams) fl_commont.getLayoutParams();

		// 如果是展开状态，就设置高度
		if (mData.isOpen()) {
			// Rebuilds the comment views for this item and uses their measured height, so an open
			// item keeps its panel expanded after being scrolled away and back.
			params.height = getHolderHeight();
		} else {
			// Height 0 hides the panel. Child views are removed when a closing animation ends or
			// the panel is opened again.
			params.height = 0;
		}
		fl_commont.setLayoutParams(params);

		tv_dateTxt.setText(DateUtil.toYMDTime(Long.valueOf(mData.getDatetime())));
		// A count of 0 or less hides the number with GONE, so it takes no space in the row.
		if (((Homeposts)mData).getReviewNum() > 0) {
			tv_comments_mum.setVisibility(View.VISIBLE);
			tv_comments_mum.setText(""+((Homeposts)mData).getReviewNum());
		} else {
			tv_comments_mum.setVisibility(View.GONE);
		}
		// 浏览量
		if (((Homeposts)mData).getBrowseNum() > 0) {
			tv_View_Btn.setVisibility(View.VISIBLE);
			tv_View_Btn.setText("" + ((Homeposts)mData).getBrowseNum());
		} else {
			tv_View_Btn.setVisibility(View.GONE);
		}
		tv_titleTxt.setText(mData.getTitle());
		tv_dateTxt.setText(DateUtil.toShortTime(Long.valueOf(mData.getDatetime())));
		// Circle posts get a white-on-blue badge, the username as label, and a clickable badge
		// area that opens the circle. Other posts disable that area and show the source instead.
		if (!TextUtils.isEmpty(mData.getCircleId())) {
			tv_index_type.setVisibility(View.VISIBLE);
			tv_index_type.setText("圈子");
			tv_index_type.setTextColor(Color.WHITE);
			tv_index_type.setBackgroundColor(Color.parseColor("#00a0ea"));
			tv_lableTxt.setText(mData.getUsername());
			rl_index_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CircleContentActivity.actionStart(mContext,
							mData.getCircleId(), mData.getPostId());
				}
			});
			rl_index_type.setEnabled(true);
		}else{
			rl_index_type.setEnabled(false);
			tv_lableTxt.setText(mData.getSource());
			// Badge by type: 3 is activity; 4, 5, 6, 11 and 12 share the product badge; 10 is
			// topic. Any other type makes the badge INVISIBLE, so it still keeps its space.
			switch (mData.getPostType()) {
			case 3:// 活动
				tv_index_type.setText("活动");
				tv_index_type.setTextColor(Color.rgb(245, 122, 36));
				tv_index_type.setBackgroundResource(R.drawable.index_activity);
				tv_index_type.setVisibility(View.VISIBLE);
				break;
			case 5:// 育儿产品
			case 6:// 银行产品
			case 4:// 产品
			case 11:
			case 12:
				tv_index_type.setText("产品");
				tv_index_type.setTextColor(Color.rgb(12, 141, 206));
				tv_index_type.setBackgroundResource(R.drawable.index_porduct);
				tv_index_type.setVisibility(View.VISIBLE);
				break;
			case 10:// 专题
				tv_index_type.setText("专题");
				tv_index_type.setTextColor(Color.rgb(255, 255, 255));
				tv_index_type.setBackgroundColor(Color.rgb(245, 122, 36));
				tv_index_type.setVisibility(View.VISIBLE);
				break;
			default:
				
				tv_index_type.setVisibility(View.INVISIBLE);
				break;
			}
		}
		// The child title is trimmed and passed through StringUtil.ToDBC. When it is empty the
		// text is cleared, so a recycled row does not keep the previous item's subtitle.
		if (!TextUtils.isEmpty(mData.getChildTitle())) {
			String str = StringUtil.ToDBC(mData.getChildTitle().trim());
			mtv_chaild_title.setText(str);
			mtv_chaild_title.setTextColor(mContext.getResources().getColor(
					R.color.light_grey1));
			mtv_chaild_title.invalidate();
		} else {
			mtv_chaild_title.setText("");
		}
		// 长按展开评论
		view.setOnLongClickListener(this);
        // 点击评论展开
		setCommentOnClick();
        // 点击listview
		view.setOnClickListener(this);

	}

	/**
	 * 点击评论文字改变View的高度
	 */
	private void setCommentOnClick() {
		// Tapping the comment area toggles the panel the same way as a long press on the row.
		ll_comments_comments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeHeight();
			}
		});
	}

	/**
	 * 在屏幕上预演一下，测量好各个View的高度
	 * 
	 * @return 返回此时的View的高度
	 */
	private int getHolderHeight() {
		// 初始化新的评论holder，替换之前加入的评论视图
		fl_commont.removeAllViews();
		// A new holder is created for each measurement and given this post's comment list.
		commentHolder = new IndexCommentHolder();
		commentHolder.setData(((Homeposts) mData).getComments());

		// 在屏幕上预演一下，测量好各个View的高度
		int rowWidth = fl_commont.getWidth() - fl_commont.getPaddingLeft() - fl_commont.getPaddingRight();
		int w = rowWidth > 0
				? View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Height is unspecified, so the measured height is the full height the comments need.
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		commentHolder.getRootView().measure(w, h);
		// The view is added only after it has been measured, because the return value relies on
		// that measurement.
		fl_commont.addView(commentHolder.getRootView());

		// 获取评论holder的高度

		return commentHolder.getRootView().getMeasuredHeight();
	}

	@Override
	public View initView() {
		view = inflate(R.layout.part_index_item_single_pic_have);

		ll_comments_comments = (LinearLayout) view
				.findViewById(R.id.ll_comments_comments);
		iv_contentImage = (ImageView) view.findViewById(R.id.iv_contentImage);
		iv_index_iv_discuss = (ImageView) view
				.findViewById(R.id.iv_index_iv_discuss);
		tv_titleTxt = (TextView) view.findViewById(R.id.tv_titleTxt);
		tv_comments_mum = (TextView) view.findViewById(R.id.tv_comments_mum);
		tv_lableTxt = (TextView) view.findViewById(R.id.tv_lableTxt);
		tv_dateTxt = (TextView) view.findViewById(R.id.tv_dateTxt);
		tv_index_type = (TextView) view.findViewById(R.id.tv_index_type);
		mtv_chaild_title = (TextView) view.findViewById(R.id.mtv_chaild_title);
		tv_View_Btn = (TextView) view.findViewById(R.id.tv_View_Btn);
		rl_index_type  = (RelativeLayout) view.findViewById(R.id.rl_index_type);
		fl_commont = (FrameLayout) view.findViewById(R.id.fl_commont);
		return view;
	}

	@Override
	public boolean onLongClick(View v) {
		changeHeight();
		// Returning true consumes the long press, so the row click is not delivered when the
		// finger lifts.
		return true;
	}

	/**
	 * Closing animates from the panel's current measured height and opening from 0. If that height
	 * is 0, nothing animates and the open flag is left unchanged.
	 */
	private void changeHeight() {
		// 如果是展开的，就萎缩闭合
		if (mData.isOpen()) {
			// For example, a panel measured at 300 animates 300 to 0 over 500 ms.
			int newHeight = fl_commont.getMeasuredHeight();
			// 判断是否合法
			if (newHeight != 0) {
				startAnimation(newHeight, 0);
				// The flag is set as soon as the animation starts, so a rebind during the
				// animation sets the height of the target state.
				mData.setOpen(false);
			}
		} else {
			// Opening rebuilds and measures the comments. If they measure 0 high, the panel stays
			// closed.
			int holderHeight = getHolderHeight();
			if (holderHeight != 0) {
				startAnimation(0, holderHeight);
				mData.setOpen(true);
			}
		}
	}

	private void startAnimation(int height, int tagetHeight) {
		ValueAnimator va = ValueAnimator.ofInt(height, tagetHeight);
		mAnimator = va;
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the animated value into the shared params and reapplies them,
				// which triggers a new layout pass.
				params.height = (Integer) animation.getAnimatedValue();
				fl_commont.setLayoutParams(params);
			}
		});

		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The comment views are removed only when the panel ends at height 0, which is
				// after a close. After an open they stay in place.
				if (params.height == 0) {
					fl_commont.removeAllViews();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		// 500 ms for both opening and closing.
		va.setDuration(500);
		va.start();
	}

	/**
	 * ListView的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Any post with a circle id opens the long-text detail, whatever its type. Otherwise the
		// screen and its extra key depend on the type, and types with no case do nothing.
		if (!TextUtils.isEmpty(mData.getCircleId())) {
			
			LongTextDetailActivity.actionStart(mContext,mData.getPostId());
		}else{
			switch (mData.getPostType()) {
			case 1:// 长文发布
				LongTextDetailActivity.actionStart(mContext,mData.getPostId());
				break;
			case 2:
				// The id is passed under "newsId" here, "activityId" for activities, and "postId"
				// for baby, bank and topic screens.
				Intent intent2 = new Intent(mContext, IndexDetailActivity.class);
				intent2.putExtra("newsId", mData.getPostId());
				IntentUtils.startPreviewActivity(mContext, intent2);
				break;

			case 3:// 活动
				Intent intent = new Intent(mContext,
						DynamicActivityDetailActivity.class);
				intent.putExtra("activityId", mData.getPostId());
				IntentUtils.startPreviewActivity(mContext, intent);
				break;
			case 4:// 产品
			case 11:
			case 12:
				// Types 4, 11 and 12 share this screen, which receives the post type together with
				// the id.
				NetloanProductActivity.actionStart(mContext, mData.getPostId(),mData.getPostType());
				break;
			case 5://育儿产品
				Intent intent1 = new Intent(mContext, BabyProductActivity.class);
				intent1.putExtra("postId", mData.getPostId());
				IntentUtils.startPreviewActivity(mContext, intent1);
				break;
			case 6: // 进入银行产品
				Intent intent3 = new Intent(mContext, BankProductActivity.class);
				intent3.putExtra("postId", mData.getPostId());
				IntentUtils.startPreviewActivity(mContext, intent3);
				break;
			case 10:// 专题
				Intent intent4 = new Intent(mContext,
						IndexSpecialActivity.class);
				intent4.putExtra("postId", mData.getPostId());
				// Topics start directly through startActivity instead of
				// IntentUtils.startPreviewActivity.
				mContext.startActivity(intent4);
				break;
			default:
				break;
			}
		}
	}

	
}
