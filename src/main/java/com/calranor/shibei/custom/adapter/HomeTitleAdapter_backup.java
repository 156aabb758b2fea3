/*
 * Binds a list of home-feed posts to rows of the index_item layout and routes taps to detail
 * screens. getView reuses rows through a ViewHolder kept in the row's tag. It fills in the title,
 * subtitle, source, time, counts and cover image, shows up to two comment previews depending on
 * the size of the comment list, and sets a type badge. A click opens a screen chosen by post type,
 * and a long press toggles the comment block. addData and addToData change the same list the
 * constructor received and then ask the list widget to redraw. Images load through the shared
 * ImageLoader singleton with one option set for post images and one for avatars.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.IndexSpecialActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.custom.view.MTextView;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.StringUtil;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HomeTitleAdapter_backup extends BaseAdapter {
	/**
	 * Held by reference, so addData and addToData change the caller's list too; getCount reports 0
	 * when it is null.
	 */
	private List<Homeposts> posts;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Options for post cover images. index_list_default is shown while loading, for an empty URI
	 * and on failure; the image is cached in memory and on disk and decoded as RGB_565 (2 bytes
	 * per pixel instead of 4 for ARGB_8888).
	 */
	private DisplayImageOptions config = null;
	/**
	 * Same settings as config, but for commenter avatars, with p_touxiang as the placeholder.
	 */
	private DisplayImageOptions config1 = null;

	public HomeTitleAdapter_backup(Context context, List<Homeposts> posts) {
		mContext = context;
		this.posts = posts;

		// Both option sets are built once here, so every getView call reuses the same objects.
		config = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.index_list_default)
				.showImageForEmptyUri(R.drawable.index_list_default)
				.showImageOnFail(R.drawable.index_list_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				
				.build();

		config1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.p_touxiang)
				.showImageForEmptyUri(R.drawable.p_touxiang)
				.showImageOnFail(R.drawable.p_touxiang)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return posts == null ? 0 : posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever addData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up once into a holder stored as the
		// tag; recycled rows take the else branch and skip every findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.index_item, null);
			viewHolder = new ViewHolder();
			viewHolder.line = convertView.findViewById(R.id.index_view_line);
			viewHolder.lines = convertView.findViewById(R.id.index_view_lines);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.index_tv_comments_date);
			viewHolder.tv_dates = (TextView) convertView
					.findViewById(R.id.index_tv_comments_dates);
			viewHolder.post_title = (TextView) convertView
					.findViewById(R.id.titleTxt);
			viewHolder.post_date = (TextView) convertView
					.findViewById(R.id.dateTxt);
			viewHolder.post_source = (TextView) convertView
					.findViewById(R.id.lableTxt);
			viewHolder.comments_mum = (TextView) convertView
					.findViewById(R.id.comments_mum);
			viewHolder.post_reviewNum = (TextView) convertView
					.findViewById(R.id.View_Btn);
			viewHolder.post_contentImage = (ImageView) convertView
					.findViewById(R.id.contentImage);
			viewHolder.chaild_title = (MTextView) convertView
					.findViewById(R.id.chaild_title);
			viewHolder.index_type = (TextView) convertView
					.findViewById(R.id.index_type);
			viewHolder.lin_commects = (LinearLayout) convertView
					.findViewById(R.id.index_lin_comments1);
			viewHolder.lin_comment = (LinearLayout) convertView
					.findViewById(R.id.index_lin_comments);
			viewHolder.tv_comment = (TextView) convertView
					.findViewById(R.id.index_tv_comments);
			viewHolder.tv_comments = (TextView) convertView
					.findViewById(R.id.index_tv_comments1);
			viewHolder.tv_username = (TextView) convertView
					.findViewById(R.id.index_tv_comments_username);
			viewHolder.tv_userName = (TextView) convertView
					.findViewById(R.id.index_tv_comments_username1);
			viewHolder.iv_discuss = (ImageView) convertView
					.findViewById(R.id.index_iv_discuss);
			viewHolder.iv_photo = (CircleImage) convertView
					.findViewById(R.id.index_iv_comments_userphoto);
			viewHolder.iv_photos = (CircleImage) convertView
					.findViewById(R.id.index_iv_comments_userphoto1);

			viewHolder.post_title = (TextView) convertView
					.findViewById(R.id.titleTxt);
			viewHolder.post_date = (TextView) convertView
					.findViewById(R.id.dateTxt);
			viewHolder.post_source = (TextView) convertView
					.findViewById(R.id.lableTxt);
			viewHolder.comments_mum = (TextView) convertView
					.findViewById(R.id.comments_mum);
			viewHolder.post_reviewNum = (TextView) convertView
					.findViewById(R.id.View_Btn);
			viewHolder.post_contentImage = (ImageView) convertView
					.findViewById(R.id.contentImage);
			viewHolder.chaild_title = (MTextView) convertView
					.findViewById(R.id.chaild_title);
			viewHolder.index_type = (TextView) convertView
					.findViewById(R.id.index_type);
			// iv_down_comments is looked up only here; every other comment view is found in the
			// block above.
			viewHolder.iv_down_comments = (ImageView) convertView
					.findViewById(R.id.index_iv_down_comments);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final because the click and long-click listeners below capture this post.
		final Homeposts mpost = posts.get(position);

		String title = mpost.getTitle();

		// Both username colors are reset on every bind; the same orange (245,122,36) is used for
		// the activity badge.
		viewHolder.tv_username.setTextColor(Color.rgb(245, 122, 36));
		viewHolder.tv_userName.setTextColor(Color.rgb(245, 122, 36));
		viewHolder.post_title.setText(title);
		// When the subtitle is null, the subtitle view is cleared.
		if (mpost.getChildTitle() != null) {
			// The subtitle is trimmed first and then passed through StringUtil.ToDBC before being
			// handed to the custom MTextView.
			String str = StringUtil.ToDBC(mpost.getChildTitle().trim());
			viewHolder.chaild_title.setMText(str);
			viewHolder.chaild_title.setTextColor(mContext.getResources()
					.getColor(R.color.light_grey1));
			// invalidate asks for a redraw after setMText on the custom view.
			viewHolder.chaild_title.invalidate();
		} else {
			viewHolder.chaild_title.setMText("");
			viewHolder.chaild_title.invalidate();
		}
		viewHolder.post_source.setText(mpost.getSource());

		String datetime = DateUtil.toShortTime(Long.valueOf(mpost
				.getDatetime()));

		viewHolder.post_date.setText(datetime);

		// Counts are hidden with INVISIBLE rather than GONE, so the row keeps their space; a post
		// with 0 reviews leaves a blank slot where the number would be.
		if (mpost.getReviewNum() > 0) {
			viewHolder.comments_mum.setVisibility(View.VISIBLE);
			viewHolder.comments_mum.setText(mpost.getReviewNum() + "");
		} else {
			viewHolder.comments_mum.setVisibility(View.INVISIBLE);
		}

		// The browse count goes into post_reviewNum (View_Btn), while the review count goes into
		// comments_mum.
		if (mpost.getBrowseNum() > 0) {
			viewHolder.post_reviewNum.setVisibility(View.VISIBLE);
			viewHolder.post_reviewNum.setText(mpost.getBrowseNum() + "");
		} else {
			viewHolder.post_reviewNum.setVisibility(View.INVISIBLE);
		}
		
		// The loader shows config's placeholder until the URL built by getRealURLPath resolves,
		// and again if it fails.
		imageLoader.displayImage(
				ImageURLUtil.getRealURLPath(mpost.getImage()),
				viewHolder.post_contentImage, config);

		// Listeners are attached only in this branch, so a post with a null comment list has its
		// click and long-click handlers cleared instead.
		if (posts.get(position).getComments() != null
				&& !posts.get(position).getComments().equals("")) {
			// One comment: only the first block (lin_comment, line, tv_date) is shown, and the
			// second block and its divider are hidden.
			if (posts.get(position).getComments().size() == 1) {
				viewHolder.iv_down_comments.setVisibility(View.VISIBLE);
				viewHolder.lin_commects.setVisibility(View.GONE);
				viewHolder.lin_comment.setVisibility(View.VISIBLE);
				viewHolder.iv_discuss.setVisibility(View.VISIBLE);
				viewHolder.tv_date.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.lines.setVisibility(View.GONE);
				// Avatars use config1, so a missing or failed avatar falls back to p_touxiang.
				imageLoader
						.displayImage(ImageURLUtil.getRealURLPath(posts
								.get(position).getComments().get(0).getAvatar()),
								viewHolder.iv_photo, config1);

				// The first comment's text is set as plain text first, then the same content and
				// view are passed to AtUserGoto.parseAtFaceSet; the two-comment branch calls only
				// parseAtFaceSet.
				viewHolder.tv_comment.setText(posts.get(position).getComments()
						.get(0).getContent());
				AtUserGoto.parseAtFaceSet(mContext, posts.get(position)
						.getComments().get(0).getContent(),
						viewHolder.tv_comment);
				viewHolder.tv_date.setText(DateUtil.toYMDTime(posts
						.get(position).getComments().get(0).getPostTime()));
				viewHolder.tv_username.setText(posts.get(position)
						.getComments().get(0).getUsername());

			} else if (posts.get(position).getComments().size() == 2) {
				// Two comments: both blocks, both dividers and both dates are shown, and index 0
				// fills the first block while index 1 fills the second.
				viewHolder.iv_down_comments.setVisibility(View.VISIBLE);
				viewHolder.lin_commects.setVisibility(View.VISIBLE);
				viewHolder.lin_comment.setVisibility(View.VISIBLE);
				viewHolder.iv_discuss.setVisibility(View.VISIBLE);
				viewHolder.tv_date.setVisibility(View.VISIBLE);
				viewHolder.tv_dates.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.lines.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(ImageURLUtil.getRealURLPath(posts
								.get(position).getComments().get(0).getAvatar()),
								viewHolder.iv_photo, config1);
				imageLoader
				.displayImage(ImageURLUtil.getRealURLPath(posts
						.get(position).getComments().get(1).getAvatar()),
						viewHolder.iv_photos, config1);

				// 加载评论文字
				AtUserGoto.parseAtFaceSet(mContext, posts.get(position)
						.getComments().get(0).getContent(),
						viewHolder.tv_comment);
				AtUserGoto.parseAtFaceSet(mContext, posts.get(position)
						.getComments().get(1).getContent(),
						viewHolder.tv_comments);
				// 加载评论时间
				viewHolder.tv_date.setText(DateUtil.toYMDTime(posts
						.get(position).getComments().get(0).getPostTime()));
				viewHolder.tv_dates.setText(DateUtil.toYMDTime(posts
						.get(position).getComments().get(1).getPostTime()));

				viewHolder.tv_username.setText(posts.get(position)
						.getComments().get(0).getUsername());
				viewHolder.tv_userName.setText(posts.get(position)
						.getComments().get(1).getUsername());

			} else {
				// Any other size, such as 0, or 3 and more, hides the whole comment area, yet this
				// branch still attaches the listeners below.
				viewHolder.lin_commects.setVisibility(View.GONE);
				viewHolder.lin_comment.setVisibility(View.GONE);
				viewHolder.iv_discuss.setVisibility(View.GONE);
				viewHolder.iv_down_comments.setVisibility(View.GONE);
				viewHolder.tv_date.setVisibility(View.GONE);
				viewHolder.tv_dates.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.GONE);
				viewHolder.lines.setVisibility(View.GONE);
			}
			// Copied into a final local because viewHolder is assigned in two places and the
			// anonymous listener can only capture a final variable.
			final ViewHolder holder = viewHolder;
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					
					// The toggle is keyed on lin_comment. When showing, the second block and its
					// divider come back only for two comments; with one comment, lin_commects and
					// lines stay GONE.
					if (holder.lin_comment.getVisibility() == View.GONE) {
						holder.lin_commects.setVisibility(mpost.getComments().size() == 2 ? View.VISIBLE : View.GONE);
						holder.lin_comment.setVisibility(View.VISIBLE);
						holder.iv_discuss.setVisibility(View.VISIBLE);
						holder.line.setVisibility(View.VISIBLE);
						holder.lines.setVisibility(mpost.getComments().size() == 2 ? View.VISIBLE : View.GONE);
					} else {
						holder.lin_commects.setVisibility(View.GONE);
						holder.lin_comment.setVisibility(View.GONE);
						// iv_discuss stays visible after hiding, so the indicator remains while
						// the comments are collapsed.
						holder.iv_discuss.setVisibility(View.VISIBLE);
						holder.line.setVisibility(View.GONE);
						holder.lines.setVisibility(View.GONE);
					}
					// Returning true consumes the long press, so the click listener does not run
					// when the press is released.
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Post types without a case here, for example 7, 8 or 9, do nothing when
					// tapped.
					switch (mpost.getPostType()) {
					case 1://转发
						Intent mInten = new Intent(
								mContext,
								PersonalHomeDetailZhuanfaActivity.class);
						// Each target screen reads the post id under its own extra key: "postId",
						// "newsId" for type 2, or "activityId" for type 3.
						mInten.putExtra("postId", mpost.getPostId());
						IntentUtils.startPreviewActivity(mContext, mInten);
						break;

					case 2://原创
						Intent detailIntent = new Intent(
								HomeTitleAdapter_backup.this.mContext,
								IndexDetailActivity.class);
						detailIntent.putExtra("newsId", mpost.getPostId());
						// This is the only call that passes the extra argument 0 to
						// IntentUtils.startPreviewActivity.
						IntentUtils.startPreviewActivity(mContext,
								detailIntent, 0);
						break;

					case 3://活动
						Intent mIntent = new Intent(
								HomeTitleAdapter_backup.this.mContext,
								DynamicActivityDetailActivity.class);
						mIntent.putExtra("activityId", mpost.getPostId());
						IntentUtils.startPreviewActivity(mContext, mIntent);
						break;
					case 4:// 网贷产品
					case 11:// 公积金
					case 12://核信
						// Types 4, 11 and 12 all open NetloanProductActivity, which receives both
						// the id and the post type.
						NetloanProductActivity.actionStart (HomeTitleAdapter_backup.this.mContext, mpost.getPostId(), mpost.getPostType());
						break;
					case 5://育儿金融保险产品
						Intent mIntent0 = new Intent(
								HomeTitleAdapter_backup.this.mContext,
								BabyProductActivity.class);
						mIntent0.putExtra("postId", mpost.getPostId());
						IntentUtils.startPreviewActivity(mContext, mIntent0);
						break;
					case 6://银行基金
						Intent intent0 = new Intent(
								HomeTitleAdapter_backup.this.mContext,
								BankProductActivity.class);
						intent0.putExtra("postId", mpost.getPostId());
						IntentUtils.startPreviewActivity(mContext, intent0);
						break;
						
					case 10: // 专题
						Intent mIntent1 = new Intent(
								HomeTitleAdapter_backup.this.mContext,
								IndexSpecialActivity.class);
						mIntent1.putExtra("postId", mpost.getPostId());
						// Type 10 bypasses IntentUtils and calls startActivity directly; without
						// FLAG_ACTIVITY_NEW_TASK, this needs mContext to be an Activity.
						HomeTitleAdapter_backup.this.mContext
								.startActivity(mIntent1);
						break;
					}
				}
			});
		} else {
			// A null comment list hides every comment view and removes both listeners.
			viewHolder.lin_commects.setVisibility(View.GONE);
			viewHolder.lin_comment.setVisibility(View.GONE);
			viewHolder.iv_discuss.setVisibility(View.GONE);
			viewHolder.iv_down_comments.setVisibility(View.GONE);
			viewHolder.tv_date.setVisibility(View.GONE);
			viewHolder.tv_dates.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.lines.setVisibility(View.GONE);
			// If this row is later rebound with comments, setOnClickListener and
			// setOnLongClickListener make it clickable and long-clickable again.
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
			convertView.setClickable(false);
			convertView.setLongClickable(false);
		}
		// Types not listed here (1, 11, 12 and others) hide the badge.
		switch (mpost.getPostType()) {
		// Original posts get no badge, but INVISIBLE keeps the badge's space so titles line up
		// with badged rows.
		case 2://原创
			viewHolder.index_type.setVisibility(View.INVISIBLE);
			break;
		case 3://活动
			viewHolder.index_type.setText("活动");
			viewHolder.index_type.setTextColor(Color.rgb(245, 122, 36));
			viewHolder.index_type.setBackgroundResource(R.drawable.index_activity);
			viewHolder.index_type.setVisibility(View.VISIBLE);
			break;
		// Types 4, 5 and 6 share the blue "产品" badge drawn with the index_porduct drawable.
		case 4://网贷  
		case 5://育儿金融保险产品
		case 6://银行基金  
			viewHolder.index_type.setText("产品");
			viewHolder.index_type.setTextColor(Color.rgb(12, 141, 206));
			viewHolder.index_type.setBackgroundResource(R.drawable.index_porduct);
			viewHolder.index_type.setVisibility(View.VISIBLE);
			break;
		case 10://专题
			viewHolder.index_type.setText("专题");
			// The topic badge uses a plain background color, which replaces any drawable a
			// recycled row carried; the other cases set their drawable again each time.
			viewHolder.index_type.setTextColor(Color.rgb(255, 255, 255));
			viewHolder.index_type.setBackgroundColor(Color.rgb(245, 122, 36));
			viewHolder.index_type.setVisibility(View.VISIBLE);
			break;
		default:
			viewHolder.index_type.setVisibility(View.INVISIBLE);
			break;
		}

		return convertView;
	}

	/**
	 * 评论隐藏或出现
	 * 
	 * @param viewHolder
	 */
	public void setCommontItemHideOrShow(ViewHolder viewHolder) {
		// Like the long-press toggle, keyed on lin_comment, but this one always shows the
		// second comment block. iv_discuss ends up visible in both branches.
		if (viewHolder.lin_comment.getVisibility() == View.GONE) {
			viewHolder.lin_commects.setVisibility(View.VISIBLE);
			viewHolder.lin_comment.setVisibility(View.VISIBLE);
			viewHolder.iv_discuss.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.lines.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lin_commects.setVisibility(View.GONE);
			viewHolder.lin_comment.setVisibility(View.GONE);
			viewHolder.iv_discuss.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.lines.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the contents in place; if mList is the same object as posts, clear() empties it
	 * first and the adapter ends up with no rows.
	 */
	public void addData(List<Homeposts> mList) {
		posts.clear();
		posts.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, which suits loading the next page; positions of existing rows stay
	 * the same.
	 */
	public void addToData(List<Homeposts> mList) {
		posts.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views; the fields are filled once when the row is inflated and reused
	 * on every later bind.
	 */
	static class ViewHolder {
		// 显示标题
		TextView post_title;
		// 显示时间
		TextView post_date;
		// 显示帖子来源
		TextView post_source;
		// 显示评论的数量
		TextView comments_mum;
		// 显示浏览的数量
		TextView post_reviewNum;
		// 显示帖子里面的图片
		ImageView post_contentImage;
		// 代表话题
		MTextView chaild_title;

		// "活动","原创","产品","专题"
		TextView index_type;
		ImageView iv_discuss;
		/**
		 * Shown only when a post has one or two comments.
		 */
		ImageView iv_down_comments;
		// 被评论人和评论人的头像
		CircleImage iv_photo;
		CircleImage iv_photos;

		/**
		 * lin_commects is shown only for two comments, together with tv_comments, tv_userName,
		 * tv_dates and iv_photos, which carry the second comment; lin_comment holds the first.
		 */
		LinearLayout lin_commects;
		LinearLayout lin_comment;
		/**
		 * tv_username belongs to the first comment and tv_userName to the second; the names differ
		 * only in letter case.
		 */
		TextView tv_username;
		TextView tv_userName;
		TextView tv_comment;
		TextView tv_date;
		TextView tv_comments;
		TextView tv_dates;

		/**
		 * line is the divider for the first comment block and lines for the second; they are shown
		 * and hidden together with those blocks.
		 */
		View line;
		View lines;
	}
}
