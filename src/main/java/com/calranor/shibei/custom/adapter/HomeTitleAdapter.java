/*
 * Binds a list of home posts to rows of a list view, inflating the index_item layout and keeping
 * its child views in a ViewHolder stored on the row's tag, so recycled rows skip the view lookups.
 * Each row shows the title, subtitle, source, short date, review and browse counts, an image
 * fetched through the shared Universal Image Loader instance, and a type label. addData replaces
 * the contents of the list passed to the constructor, while addToData appends to it. Both then
 * notify the view so visible rows are bound again.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.MTextView;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/***
 * 主页适配器
 */
public class HomeTitleAdapter extends BaseAdapter {
	private Context context;
	private List<Homeposts> posts;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and reused for every row. The same default drawable covers
	 * loading, an empty URI and a failed load, and RGB_565 halves the memory per pixel compared
	 * with ARGB_8888.
	 */
	private DisplayImageOptions config;

	public HomeTitleAdapter(Context context, List<Homeposts> posts) {
		this.context = context;
		this.posts = posts;
		config = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.index_list_default)
				.showImageForEmptyUri(R.drawable.index_list_default)
				.showImageOnFail(R.drawable.index_list_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return posts == null ? 0 : posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it follows the position, not the post.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so the views are looked up once
		// and stored in a holder. Recycled rows read the holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.index_item, null);
			viewHolder = new ViewHolder();
			viewHolder.post_title = (TextView) convertView
					.findViewById(R.id.titleTxt); // 新闻标题
			viewHolder.post_date = (TextView) convertView
					.findViewById(R.id.dateTxt);
			viewHolder.post_source = (TextView) convertView
					.findViewById(R.id.lableTxt); // 来源
			viewHolder.comments_mum = (TextView) convertView
					.findViewById(R.id.comments_mum);
			viewHolder.post_reviewNum = (TextView) convertView
					.findViewById(R.id.View_Btn);// 查看次数
			viewHolder.post_contentImage = (ImageView) convertView
					.findViewById(R.id.contentImage);
			viewHolder.chaild_title = (MTextView) convertView
					.findViewById(R.id.chaild_title);
			viewHolder.index_type = (TextView) convertView
					.findViewById(R.id.index_type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Homeposts mpost = posts.get(position);
		String title = mpost.getTitle();

		viewHolder.post_title.setText(title);
		// getChildTitle is trimmed directly, so it must not be null. The trimmed text then passes
		// through ToDBC before MTextView draws it.
		String str = StringUtil.ToDBC(mpost.getChildTitle().trim());
		viewHolder.chaild_title.setMText(str);
		viewHolder.chaild_title.setTextColor(context.getResources().getColor(
				R.color.light_grey1));
		// Asks the custom view to redraw after its text and colour have both changed.
		viewHolder.chaild_title.invalidate();
		viewHolder.post_source.setText(mpost.getSource());

		String datetime = DateUtil.toShortTime(Long.valueOf(mpost
				.getDatetime()));
		viewHolder.post_date.setText(datetime);

		// Both branches set visibility because a recycled row still carries the previous post's
		// state. INVISIBLE keeps the view's space, so a count of 0 leaves the row layout
		// unchanged.
		if (mpost.getReviewNum() > 0) {
			viewHolder.comments_mum.setVisibility(View.VISIBLE);
			viewHolder.comments_mum.setText(mpost.getReviewNum() + "");
		} else {
			viewHolder.comments_mum.setVisibility(View.INVISIBLE);
		}
		if (mpost.getBrowseNum() > 0) {
			viewHolder.post_reviewNum.setVisibility(View.VISIBLE);
			viewHolder.post_reviewNum.setText(mpost.getBrowseNum() + "");
		} else {
			viewHolder.post_reviewNum.setVisibility(View.INVISIBLE);
		}
		// A null or empty image path becomes "", so the empty-URI placeholder configured above is
		// shown.
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(mpost.getImage()),
				viewHolder.post_contentImage, config);

		// Type 2 hides the label, 3 marks an activity and 4 to 6 mark a product. Any other type
		// hides the label as well.
		switch (mpost.getPostType()) {
		case 2:
			viewHolder.index_type.setVisibility(View.INVISIBLE);
			break;
		// Text, colour and background are set again on every bind because the recycled row may
		// have shown another type's label.
		case 3:
			viewHolder.index_type.setText("活动");
			viewHolder.index_type.setTextColor(Color.rgb(245, 122, 36));
			viewHolder.index_type
					.setBackgroundResource(R.drawable.index_activity);
			viewHolder.index_type.setVisibility(View.VISIBLE);
			break;
		case 4:
		case 5:
		case 6:
			viewHolder.index_type.setText("产品");
			viewHolder.index_type.setTextColor(Color.rgb(12, 141, 206));
			viewHolder.index_type
					.setBackgroundResource(R.drawable.index_porduct);
			viewHolder.index_type.setVisibility(View.VISIBLE);
			break;
		default:
			viewHolder.index_type.setVisibility(View.INVISIBLE);
			break;
		}
		return convertView;
	}

	/**
	 * Empties the adapter's list, refills it from mList, then rebinds the visible rows.
	 */
	public void addData(List<Homeposts> mList) {
		posts.clear();
		posts.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing posts, so 10 rows plus a list of 5 gives 15 rows.
	 */
	public void addToData(List<Homeposts> mList) {
		posts.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so getView skips findViewById on reuse.
	 */
	static class ViewHolder {
		TextView post_title, post_date, post_source, post_reviewNum,
				comments_mum, index_type;
		ImageView post_contentImage;
		MTextView chaild_title;
	}
}
