/*
 * Fills one sent-wallet item view from a GiveOutWalletInfo. initView inflates the layout and
 * caches its views in fields, so it must run before refreshView. refreshView reads mData and sets
 * the state color and label, shows one of three progress bars, writes the amount, claimed count
 * and date range, picks a type label and toggles the lucky or normal icon. Most numeric fields
 * arrive as strings and go through Integer.parseInt or Long.parseLong, so a null or non-numeric
 * value throws NumberFormatException.
 */
package com.calranor.shibei.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.GiveOutWalletInfo;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.tools.CommonTools;

public class GiveOutWalletHolder extends BaseHolder<GiveOutWalletInfo> {
	private TextView tv_date;
	private TextView tv_state;
	private TextView tv_progress;
	private TextView tv_type;
	private TextView tv_count;
	private ProgressBar pb_progress_doing;
	private ProgressBar pb_progress_done;
	private ProgressBar pb_progress_undoing;
	private ImageView iv_wallet_normal_icon;
	private ImageView iv_wallet_luck_icon;

	/**
	 * Hex colors parsed on each refresh: yellow marks a not-yet-started entry, blue a running one
	 * and gray an expired or stopped one.
	 */
	private String yellow = "#f39800";
	private String gray = "#969696";
	private String blue = "#00a1e9";

	@Override
	public void refreshView() {
		if (mData != null) {
			// A status outside 0 to 3 matches no case, so the colors, state text and bar
			// visibility keep whatever the views showed before.
			switch (Integer.parseInt(mData.getProcessStatus())) {
			case 0:// 等待开始
				tv_progress.setTextColor(Color.parseColor(yellow));
				tv_count.setTextColor(Color.parseColor(yellow));
				tv_state.setTextColor(Color.parseColor(yellow));
				tv_state.setText("即将开始");
				pb_progress_undoing.setVisibility(View.VISIBLE);
				pb_progress_doing.setVisibility(View.GONE);
				pb_progress_done.setVisibility(View.GONE);
				// The bar's maximum is the total count and its progress is the number already
				// claimed; for count "10" and residue "3" that gives 7 of 10.
				pb_progress_undoing.setMax(Integer.parseInt(mData.getCount()));
				pb_progress_undoing.setProgress(Integer
						.parseInt(mData.getCount())
						- Integer.parseInt(mData.getResidueCount()));
				break;
			case 1:// 进行中
				tv_progress.setTextColor(Color.parseColor(blue));
				tv_count.setTextColor(Color.parseColor(blue));
				tv_state.setTextColor(Color.parseColor(blue));
				pb_progress_doing.setVisibility(View.VISIBLE);
				pb_progress_undoing.setVisibility(View.GONE);
				pb_progress_done.setVisibility(View.GONE);
				pb_progress_doing.setMax(Integer.parseInt(mData.getCount()));
				pb_progress_doing.setProgress(Integer
						.parseInt(mData.getCount())
						- Integer.parseInt(mData.getResidueCount()));
				// A running entry with nothing left gets the finished label instead of the running
				// one.
				if(Integer.parseInt(mData.getResidueCount()) == 0)
					tv_state.setText("已领完");
				else
					tv_state.setText("进行中");
				break;
			case 2:// 已过期
				tv_progress.setTextColor(Color.parseColor(gray));
				tv_count.setTextColor(Color.parseColor(gray));
				tv_state.setTextColor(Color.parseColor(gray));
				tv_state.setText("已过期");
				// Finished states show the done bar without setting its max or progress.
				pb_progress_done.setVisibility(View.VISIBLE);
				pb_progress_undoing.setVisibility(View.GONE);
				pb_progress_doing.setVisibility(View.GONE);
				break;
			case 3:// 活动被终止
				tv_progress.setTextColor(Color.parseColor(gray));
				tv_count.setTextColor(Color.parseColor(gray));
				tv_state.setTextColor(Color.parseColor(gray));
				tv_state.setText("活动被终止");
				pb_progress_done.setVisibility(View.VISIBLE);
				pb_progress_undoing.setVisibility(View.GONE);
				pb_progress_doing.setVisibility(View.GONE);
				break;
			}

			tv_count
					.setText(CommonTools.formatMoney(mData.getAmount()) + "元");
			// Claimed over total, the same figure the bars use; count 10 and residue 3 gives
			// "7/10个".
			tv_progress.setText((Integer.parseInt(mData.getCount()) - Integer
					.parseInt(mData.getResidueCount())) + "/"
					+ mData.getCount() + "个");
			// Without an activity id both ends of the range go through DateUtil.toLongTime, and
			// with one through the shorter toYDMSimple; both ends are parsed as longs first.
			if(TextUtils.isEmpty(mData.getActivityId())) {
				tv_date.setText(DateUtil.toLongTime(Long.parseLong(mData
						.getStartTime()))
						+ "—"
						+ DateUtil.toLongTime(Long.parseLong(mData.getEndTime())));
			} else {
				tv_date.setText(DateUtil.toYDMSimple(Long.parseLong(mData
						.getStartTime()))
						+ "—"
						+ DateUtil.toYDMSimple(Long.parseLong(mData.getEndTime())));
			}

			// Type 1 names the activity when its title is set, and type 2 names the receiver when
			// known; any other value gets a generic label.
			switch (mData.getSendReType()) {
			case 1:
				if(TextUtils.isEmpty(mData.getActivityTitle()))
					tv_type.setText("活动推广红包");
				else 
					tv_type.setText(mData.getActivityTitle() + "活动推广");
				break;
			case 2:
				if (TextUtils.isEmpty(mData.getReceiveUserName()))
					tv_type.setText("聊天红包");
				else
					tv_type.setText("发给" + mData.getReceiveUserName() + "的红包");
				break;
			default:
				tv_type.setText("红包");
				break;
			}

			// 0 shows the lucky icon and 1 the normal one; INVISIBLE keeps the hidden icon's
			// space, and other values leave both icons as they were.
			switch (Integer.parseInt(mData.getReType())) {
			case 0:
				iv_wallet_luck_icon.setVisibility(View.VISIBLE);
				iv_wallet_normal_icon.setVisibility(View.INVISIBLE);
				break;
			case 1:
				iv_wallet_luck_icon.setVisibility(View.INVISIBLE);
				iv_wallet_normal_icon.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public View initView() {
		View v = inflate(R.layout.item_wallet_giveout);
		tv_state = (TextView) v.findViewById(R.id.tv_state);
		tv_date = (TextView) v.findViewById(R.id.tv_date);
		tv_type = (TextView) v.findViewById(R.id.tv_type);
		tv_count = (TextView) v.findViewById(R.id.tv_count);
		tv_progress = (TextView) v.findViewById(R.id.tv_progress);
		pb_progress_doing = (ProgressBar) v
				.findViewById(R.id.pb_progress_doing);
		pb_progress_done = (ProgressBar) v.findViewById(R.id.pb_progress_done);
		pb_progress_undoing = (ProgressBar) v
				.findViewById(R.id.pb_progress_undoing);
		iv_wallet_normal_icon = (ImageView) v
				.findViewById(R.id.iv_wallet_normal_icon);
		iv_wallet_luck_icon = (ImageView) v
				.findViewById(R.id.iv_wallet_luck_icon);
		return v;
	}
}
