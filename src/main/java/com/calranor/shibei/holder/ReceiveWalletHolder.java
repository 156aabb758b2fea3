/*
 * Fills one received-wallet item view from a ReiceiveWalletInfo. initView inflates the layout and
 * caches its views. refreshView then runs only if mData is set and writes the creation time, a
 * source label chosen by send type, the lucky or normal icon and the formatted amount.
 */
package com.calranor.shibei.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.ReiceiveWalletInfo;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.tools.CommonTools;

public class ReceiveWalletHolder extends BaseHolder<ReiceiveWalletInfo> {
	private TextView tv_time;
	private TextView tv_type;
	private TextView tv_count;
	private ImageView iv_wallet_normal_icon;
	private ImageView iv_wallet_luck_icon;

	@Override
	public void refreshView() {
		if (mData != null) {
			// createTime is parsed as a long, so a null or non-numeric value throws
			// NumberFormatException.
			tv_time.setText(DateUtil.toLongTime(Long.parseLong(mData.getCreateTime())));
			// Type 1 uses the activity title, 2 the sender's name and 3 to 5 the comment, each
			// falling back to a fixed label when empty; other values get a generic label.
			switch (mData.getSendReType()) {
			case 1:
				if(TextUtils.isEmpty(mData.getActivityTitle()))
					tv_type.setText("我的活动推广红包");
				else 
					tv_type.setText(mData.getActivityTitle());
				break;
			case 2:
				if (TextUtils.isEmpty(mData.getSendUserName()))
					tv_type.setText("聊天红包");
				else
					tv_type.setText(mData.getSendUserName() + "的红包");
				break;
			case 3:
			case 4:
			case 5:
				if(!TextUtils.isEmpty(mData.getComment()))
					tv_type.setText(mData.getComment());
				else
					tv_type.setText("拾贝收益");
				break;
			default:
				tv_type.setText("红包");
				break;
			}
			
			// Unlike GiveOutWalletHolder, reType is already an int here; values other than 0 or 1
			// leave both icons unchanged.
			switch (mData.getReType()) {
			case 0:
				iv_wallet_luck_icon.setVisibility(View.VISIBLE);
				iv_wallet_normal_icon.setVisibility(View.INVISIBLE);
				break;
			case 1:
				iv_wallet_luck_icon.setVisibility(View.INVISIBLE);
				iv_wallet_normal_icon.setVisibility(View.VISIBLE);
				break;
			}
			
			tv_count
					.setText(CommonTools.formatMoney(mData.getTransAmount()) + "元");
		}
	}

	@Override
	public View initView() {
		View v = inflate(R.layout.item_wallet_receive);
		tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_type = (TextView) v.findViewById(R.id.tv_type);
		tv_count = (TextView) v.findViewById(R.id.tv_count);
		iv_wallet_luck_icon = (ImageView) v.findViewById(R.id.iv_wallet_luck_icon);
		iv_wallet_normal_icon = (ImageView) v.findViewById(R.id.iv_wallet_normal_icon);
		return v;
	}
}
