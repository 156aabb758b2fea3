/*
 * Binds one Homeposts item into a plain list row with one picture, title, label, date, browse
 * count and a type badge, and opens a detail screen when the row is tapped. initView inflates the
 * layout, finds the child views and registers the row click once. refreshView fills those views
 * from the current item, so it depends on initView having run. onClick reads the item only when
 * tapped, so it always follows the item last bound to the row.
 */
package com.calranor.shibei.holder.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.CircleContentActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.IndexInsureActivity;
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

/**
 * A row holder with no comment panel; its image, badge and navigation rules otherwise follow the
 * same per-type logic.
 */
@SuppressLint("ResourceAsColor")
public class IndexOnePicHolder extends BaseHolder<Homeposts> implements
		View.OnClickListener {

	private Context mContext;
	private View view;
	private ImageView iv_contentImage;
	private ImageView iv_index_iv_discuss;
	private TextView tv_titleTxt;
	private TextView tv_lableTxt;
	private TextView tv_dateTxt;
	private TextView tv_index_type;
	private TextView mtv_chaild_title;
	private TextView tv_View_Btn;
	private RelativeLayout rl_index_type;
	private CopyOfHomeTitleAdapter adapter;

	public IndexOnePicHolder(Context mContext,CopyOfHomeTitleAdapter adapter) {
		this.mContext = mContext;
		this.adapter = adapter;
	}

	@Override
	public void refreshView() {

		// Activity posts (type 3) prefer the post image and fall back to the user avatar; all
		// other types prefer the avatar and fall back to the image. For example, a type 4 post
		// with no avatar shows its post image.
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

		tv_titleTxt.setText(mData.getTitle());
		tv_dateTxt.setText(DateUtil.toShortTime(Long.valueOf(mData.getDatetime())));
		// For circle posts the badge area is enabled and opens the circle by circle id and post
		// id. Its listener is replaced on every bind, so it reads the current item.
		if (!TextUtils.isEmpty(mData.getCircleId())) {
			rl_index_type.setEnabled(true);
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
		}else{
			// Non-circle posts disable the badge area and use the source as the label.
			rl_index_type.setEnabled(false);
			tv_lableTxt.setText(mData.getSource());
			// Badge by type: 3 is activity; 4, 5, 6, 11 and 12 share the product badge; 10 is
			// topic. Other types, including 20 and 21, leave the badge INVISIBLE while keeping its
			// space.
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
		// text is cleared, so a recycled row drops the earlier subtitle.
		if (!TextUtils.isEmpty(mData.getChildTitle())) {
			String str = StringUtil.ToDBC(mData.getChildTitle().trim());
			mtv_chaild_title.setText(str);
			mtv_chaild_title.setTextColor(mContext.getResources().getColor(
					R.color.light_grey1));
			mtv_chaild_title.invalidate();
		} else {
			mtv_chaild_title.setText("");
		}

		// A count of 0 or less hides the number with GONE.
		if (mData.getBrowseNum() > 0) {
			tv_View_Btn.setVisibility(View.VISIBLE);
			tv_View_Btn.setText("" + mData.getBrowseNum());
		} else {
			tv_View_Btn.setVisibility(View.GONE);
		}

	}

	@Override
	public View initView() {
		view = inflate(R.layout.part_index_item_single_pic);
		iv_contentImage = (ImageView) view.findViewById(R.id.iv_contentImage);
		iv_index_iv_discuss = (ImageView) view
				.findViewById(R.id.iv_index_iv_discuss);
		tv_titleTxt = (TextView) view.findViewById(R.id.tv_titleTxt);
		tv_lableTxt = (TextView) view.findViewById(R.id.tv_lableTxt);
		tv_dateTxt = (TextView) view.findViewById(R.id.tv_dateTxt);
		tv_index_type = (TextView) view.findViewById(R.id.tv_index_type);
		mtv_chaild_title = (TextView) view.findViewById(R.id.mtv_chaild_title);
		rl_index_type = (RelativeLayout) view
				.findViewById(R.id.rl_index_type);
		tv_View_Btn = (TextView) view.findViewById(R.id.tv_View_Btn);

		// Registered once, because onClick reads mData at tap time rather than when the row is
		// bound.
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * listview的点击事件
	 */
	@Override
	public void onClick(View v) {
		///////////圈子
		if (!TextUtils.isEmpty(mData.getCircleId())) {
			// Any post with a circle id goes to the long-text detail, whatever its type.
			LongTextDetailActivity.actionStart(mContext,mData.getPostId());
		}else{
			switch (mData.getPostType()) {
			case 1:// 长文发布
				LongTextDetailActivity.actionStart(mContext,mData.getPostId());
				break;
			case 2:
				// The id goes under "newsId" here, "activityId" for activities, and "postId" for
				// baby, bank, topic and type 21 screens.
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
				// Types 4, 11 and 12 share one screen, which receives the post type together with
				// the id.
				NetloanProductActivity.actionStart(mContext, mData.getPostId(),mData.getPostType());
				break;
			case 5:// 育儿产品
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
				mContext.startActivity(intent4);
				break;
			case 20:// 圈子
				// Type 20 passes only the post id, unlike the badge click, which passes both
				// circle id and post id.
				CircleContentActivity.actionStart(mContext, mData.getPostId());
				break;
			case 21:
				// Type 21 opens IndexInsureActivity through a direct startActivity, as topics do.
				Intent intent5 = new Intent(mContext,IndexInsureActivity.class);
				intent5.putExtra("postId",mData.getPostId());
				mContext.startActivity(intent5);
				break;
			// Unknown types ignore the tap.
			default:
				break;
			}
		}
	
	}

}
