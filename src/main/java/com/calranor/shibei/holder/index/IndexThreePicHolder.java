/*
 * Binds one Homeposts item with three cover pictures to a feed row showing a title, a source or
 * username, a time, view and comment counts, a type badge and a collapsible comment panel.
 * refreshView resets the panel to height 0 and restores the full height only for items whose open
 * flag is set. Tapping the arrow, or long-pressing the row when there are comments, calls
 * changeHeight. changeHeight animates fl_commont between 0 and the measured height of a freshly
 * built IndexCommentHolder and flips the item's open flag. Row taps open a detail screen chosen by
 * circleId and postType, while taps on the picture strip pass the image list to
 * InvestExperienceActivity.
 */
package com.calranor.shibei.holder.index;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.calranor.shibei.activity.InvestExperienceActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.CopyOfHomeTitleAdapter;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.entity.licaiproduct.InvestExperience;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * Description:三张图片的静态内容
 * 
 */
@SuppressLint("ResourceAsColor")
public class IndexThreePicHolder extends BaseHolder<Homeposts> implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Used to start every detail activity this row can open.
	 */
	private Context mContext;
	/* 图片列表 */
	private List<InvestExperience> imageLists;

	private LinearLayout ll_threePicture;
	/* 显示第一张图片 */
	private ImageView iv_pic_1;
	/* 显示第二张图片 */
	private ImageView iv_pic_2;
	/* 显示第三张图片 */
	private ImageView iv_pic_3;
	/* 显示文章标题 */
	private TextView tv_titleTxt;
	/* 显示原链接或者用户名 */
	private TextView tv_lableTxt;
	/* 显示发布时间 */
	private TextView tv_dateTxt;
	/* 显示评论数 */
	private TextView tv_comments_mum;
	/* 显示类型 */
	private TextView tv_index_type;
	/* 评论 */
	private FrameLayout fl_commont;
	/* 跳到的Activity */
	private Intent intent;
	/* 评论holder：动态获取 */
	private IndexCommentHolder commentHolder;
	/**
	 * The animator started last; refreshView cancels it so that a running animation stops writing
	 * heights into a reused row.
	 */
	private ValueAnimator mAnimator;
	/* 显示浏览数 */
	private TextView tv_View_Btn;
	/* 控制评论的LayoutParams */
	private LinearLayout.LayoutParams params;
	/* 打开、关闭 */
	private ImageView iv_down_comments;
	/**
	 * Root of the row; it gets the click listener and, when the item has comments, the long-click
	 * listener.
	 */
	private View view;
	/* 专题或者标签布局 */
	private RelativeLayout rl_index_type;
	/* 整个跳转 */
	private LinearLayout ll_index_thr_pic;

	/**
	 * Adapter supplied by the constructor.
	 */
	private CopyOfHomeTitleAdapter adapter;

	public IndexThreePicHolder(Context mContext, CopyOfHomeTitleAdapter adapter) {
		this.mContext = mContext;
		this.adapter = adapter;
	}

	@Override
	public void refreshView() {
		// Kept in the field because the picture-strip click passes this same list on.
		imageLists = mData.getCoverImage();
		if (TextUtils.isEmpty(mData.getUserAvatar())) {
		}
		// Pictures load only when there are at least three; extra pictures are ignored. A null or
		// shorter list gives all three views the index_list_default config without a picture
		// address.
		if (imageLists != null && imageLists.size() >= 3) { // 请求图片
			ImageLoader.getInstance().displayImage(
					ImageURLUtil.getRealURLPath(imageLists.get(0)
							.getPictureAddres()),
					iv_pic_1,
					ImageLoaderConfigUtil
							.getIndexActivityHeaderConfig(R.drawable.index_list_default));
			ImageLoader.getInstance().displayImage(
					ImageURLUtil.getRealURLPath(imageLists.get(1)
							.getPictureAddres()),
					iv_pic_2,
					ImageLoaderConfigUtil
							.getIndexActivityHeaderConfig(R.drawable.index_list_default));
			ImageLoader.getInstance().displayImage(
					ImageURLUtil.getRealURLPath(imageLists.get(2)
							.getPictureAddres()),
					iv_pic_3,
					ImageLoaderConfigUtil
							.getIndexActivityHeaderConfig(R.drawable.index_list_default));
		} else { // 显示默认图片
			ImageLoader.getInstance()
					.displayImage(
							"",
							iv_pic_1,
							ImageLoaderConfigUtil
									.getIndexActivityHeaderConfig(R.drawable.index_list_default));
			ImageLoader.getInstance()
					.displayImage(
							"",
							iv_pic_2,
							ImageLoaderConfigUtil
									.getIndexActivityHeaderConfig(R.drawable.index_list_default));
			ImageLoader.getInstance()
					.displayImage(
							"",
							iv_pic_3,
							ImageLoaderConfigUtil
									.getIndexActivityHeaderConfig(R.drawable.index_list_default));
		}
		tv_titleTxt.setText(mData.getTitle()); // 显示标题
		// The datetime string is parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException.
		tv_dateTxt.setText(DateUtil.toShortTime(Long.valueOf(mData.getDatetime())));
		// cancel() on an Android animator also runs the end listener, which removes the comment
		// views if the last written height was 0.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// A reused row starts closed; only an item marked open gets its comment height back.
		params = (LinearLayout.LayoutParams) fl_commont.getLayoutParams();
		params.height = 0;
		fl_commont.setLayoutParams(params);
		// Only items with comments get the count, the arrow and long-press toggling; the else
		// branch clears the long-click listeners so that a reused row stops toggling.
		if (mData.getReviewNum() > 0) { // 显示评论数
			tv_comments_mum.setVisibility(View.VISIBLE);
			iv_down_comments.setVisibility(View.VISIBLE);
			tv_comments_mum.setText("" + mData.getReviewNum());
			view.setOnLongClickListener(this);
			ll_index_thr_pic.setOnLongClickListener(this);
			if (mData.isOpen()) {
				// getHolderHeight also rebuilds the comment views inside the panel, so an open
				// item shows its own comments after rebinding.
				params.height = getHolderHeight();
				fl_commont.setLayoutParams(params);
			}
		} else {
			tv_comments_mum.setVisibility(View.GONE);
			iv_down_comments.setVisibility(View.GONE);
			view.setOnLongClickListener(null);
			ll_index_thr_pic.setOnLongClickListener(null);
		}
		// The arrow gets its listener on every bind, even when it is hidden.
		iv_down_comments.setOnClickListener(this);
		if (mData.getBrowseNum() > 0) {
			tv_View_Btn.setVisibility(View.VISIBLE);
			tv_View_Btn.setText("" + mData.getBrowseNum());
		} else {
			tv_View_Btn.setVisibility(View.GONE);
		}
		// A non-empty circleId takes precedence over postType: it shows the circle badge and the
		// username, and makes the badge area open the circle.
		if (!TextUtils.isEmpty(mData.getCircleId())) { // 显示类型
			tv_index_type.setVisibility(View.VISIBLE);
			tv_index_type.setText("圈子");
			tv_index_type.setTextColor(Color.WHITE);
			tv_index_type.setBackgroundColor(Color.parseColor("#00a0ea"));
			tv_lableTxt.setText(mData.getUsername()); // 显示用户名
			rl_index_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mData is read at tap time, so this opens the circle of the item bound when
					// the tap happens.
					CircleContentActivity.actionStart(mContext,
							mData.getCircleId(), mData.getPostId());
				}
			});
			rl_index_type.setEnabled(true); // 点击圈子
		} else {
			// The badge area is disabled so that a listener left by an earlier circle item cannot
			// fire.
			rl_index_type.setEnabled(false);
			tv_lableTxt.setText(mData.getSource()); // 显示原链接
			// postType picks the badge: 3 is activity, 4, 5, 6, 11 and 12 are product, and 10 is
			// topic. Any other value makes the badge INVISIBLE, so its space stays.
			switch (mData.getPostType()) {
			case 3:
				tv_index_type.setText("活动");
				tv_index_type.setTextColor(Color.rgb(245, 122, 36));
				tv_index_type.setBackgroundResource(R.drawable.index_activity);
				tv_index_type.setVisibility(View.VISIBLE);
				break;

			case 5:
			case 6:
			case 4:
			case 11:
			case 12:
				tv_index_type.setText("产品");
				tv_index_type.setTextColor(Color.rgb(12, 141, 206));
				tv_index_type
						.setBackgroundResource(R.drawable.index_porduct);
				tv_index_type.setVisibility(View.VISIBLE);
				break;
			case 10: // 显示专题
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
		if (mData.getBrowseNum() > 0) { // 显示浏览数
			tv_View_Btn.setVisibility(View.VISIBLE);
			tv_View_Btn.setText("" + mData.getBrowseNum());
		} else {
			tv_View_Btn.setVisibility(View.GONE);
		}
	}

	@Override
	public View initView() {
		view = inflate(R.layout.part_index_item_thr_pic); // 三张图片布局
		ll_threePicture = (LinearLayout) view
				.findViewById(R.id.index_ll_threeepicture);
		iv_pic_1 = (ImageView) view.findViewById(R.id.iv_pic_1);
		iv_pic_2 = (ImageView) view.findViewById(R.id.iv_pic_2);
		iv_pic_3 = (ImageView) view.findViewById(R.id.iv_pic_3);
		iv_down_comments = (ImageView) view.findViewById(R.id.iv_down_comments);
		tv_titleTxt = (TextView) view.findViewById(R.id.tv_titleTxt);
		tv_lableTxt = (TextView) view.findViewById(R.id.tv_lableTxt);
		tv_titleTxt = (TextView) view.findViewById(R.id.tv_titleTxt);
		tv_comments_mum = (TextView) view.findViewById(R.id.tv_comments_mum);
		tv_dateTxt = (TextView) view.findViewById(R.id.tv_dateTxt);
		tv_index_type = (TextView) view.findViewById(R.id.tv_index_type);
		tv_View_Btn = (TextView) view.findViewById(R.id.tv_View_Btn);

		fl_commont = (FrameLayout) view.findViewById(R.id.fl_commont);
		ll_index_thr_pic = (LinearLayout) view
				.findViewById(R.id.ll_index_thr_pic);
		rl_index_type = (RelativeLayout) view.findViewById(R.id.rl_index_type);
		// The picture strip's id routes taps to InvestExperienceActivity in onClick; taps on the
		// root fall to the default branch.
		ll_index_thr_pic.setOnClickListener(this); // 点击跳转
		view.setOnClickListener(this); // 点击跳转详情
		return view;
	}

	@Override
	public boolean onLongClick(View v) {
		changeHeight();
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}

	/**
	 * 开始动画
	 * 
	 * @param height
	 * @param tagetHeight
	 */
	private void startAnimation(int height, int tagetHeight) {
		// Animates the panel height from height to tagetHeight over 500 ms and keeps the animator
		// in mAnimator so that refreshView can cancel it.
		ValueAnimator va;
		va = ValueAnimator.ofInt(height, tagetHeight);
		mAnimator = va;
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// params is assigned in refreshView. Each frame writes the height into it and
				// calls setLayoutParams again, which requests a new layout.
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
				// Only a collapse to 0 drops the comment views; an expanded panel keeps them.
				if (params.height == 0) {
					fl_commont.removeAllViews();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		va.setDuration(500);
		va.start();

	}

	/**
	 * 展开或收起评论
	 */
	private void changeHeight() {
		int newHeight;
		// Example: an open panel measured at 240 px animates 240 to 0 and clears the flag. A panel
		// measured at 0, for example one not laid out yet, does nothing and stays open.
		if (mData.isOpen()) {
			newHeight = fl_commont.getMeasuredHeight();
			if (newHeight != 0) {
				startAnimation(newHeight, 0);
				mData.setOpen(false);
			}
		} else {
			// Expanding first builds and attaches the comment views; if they measure 0 the flag
			// stays false and nothing animates.
			int holderHeight = getHolderHeight();
			if (holderHeight != 0) {
				startAnimation(0, holderHeight);
				mData.setOpen(true);
			}
		}
	}

	/**
	 * 求评论holder的高度
	 * 
	 * @return
	 */
	private int getHolderHeight() {
		// Each call builds a new comment holder, measures it and puts its root in fl_commont in
		// place of any earlier one.
		fl_commont.removeAllViews();
		// A new comment holder is built on every call, and its data is the item's current comment
		// list.
		commentHolder = new IndexCommentHolder();
		commentHolder.setData(mData.getComments());
		// The width is the panel's own once it is laid out, so long comments wrap; the height is
		// UNSPECIFIED, so the result is the full natural height.
		int rowWidth = fl_commont.getWidth() - fl_commont.getPaddingLeft() - fl_commont.getPaddingRight();
		// Example: a width of 720 with 16 px padding on each side gives an EXACTLY spec of 688.
		// Before layout the width is 0, so UNSPECIFIED is used and the text is measured without
		// wrapping.
		int w = rowWidth > 0
				? View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		commentHolder.getRootView().measure(w, h);
		fl_commont.addView(commentHolder.getRootView());
		// The caller uses this measured height as the animation target or as the restored panel
		// height.
		return commentHolder.getRootView().getMeasuredHeight();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_down_comments:
			changeHeight();
			break;
		case R.id.ll_index_thr_pic: // 点击跳转
			Bundle bundle = new Bundle();
			// The list goes into the bundle as it is; the cast needs the runtime List to be
			// Serializable, and a null list passes.
			bundle.putSerializable("invest_experiences",
					(Serializable) imageLists);
			InvestExperienceActivity.actionStart(mContext, bundle);
			break;
		default:
			// Circle posts always open LongTextDetailActivity, whatever their postType.
			if (!TextUtils.isEmpty(mData.getCircleId())) {
				LongTextDetailActivity.actionStart(mContext, mData.getPostId());
			} else {
				// postType picks the target screen, and most targets go through
				// IntentUtils.startPreviewActivity. Type 10 uses a plain startActivity, type 20
				// opens the circle content with postId only, and unlisted types do nothing.
				switch (mData.getPostType()) {
				case 1:
					LongTextDetailActivity.actionStart(mContext,
							mData.getPostId());
					break;
				case 2:
					intent = new Intent(mContext, IndexDetailActivity.class);
					intent.putExtra("newsId", mData.getPostId());
					IntentUtils.startPreviewActivity(mContext, intent);
					break;
				case 3:
					intent = new Intent(mContext,
							DynamicActivityDetailActivity.class);
					intent.putExtra("activityId", mData.getPostId());
					IntentUtils.startPreviewActivity(mContext, intent);
					break;
				case 5:
					intent = new Intent(mContext, BabyProductActivity.class);
					intent.putExtra("postId", mData.getPostId());
					IntentUtils.startPreviewActivity(mContext, intent);
					break;
				case 6:
					intent = new Intent(mContext, BankProductActivity.class);
					intent.putExtra("postId", mData.getPostId());
					IntentUtils.startPreviewActivity(mContext, intent);
					break;
				case 4:
				case 11:
				case 12:
					NetloanProductActivity.actionStart(mContext,
							mData.getPostId(), mData.getPostType());
					break;
				case 10: // 专题
					intent = new Intent(mContext, IndexSpecialActivity.class);
					intent.putExtra("postId", mData.getPostId());
					mContext.startActivity(intent);
					break;
				case 20:
					CircleContentActivity.actionStart(mContext, mData.getPostId());
					break;
				default:
					break;
				}
			}
			break;
		}
	}
}
