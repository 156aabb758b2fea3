/*
 * Fills one claim item view for a chat wallet from a ChatWalletGetInfo: avatar, claimer name,
 * amount, short claim time and the claimer's comment. initView inflates the layout, caches its
 * views and snapshots the comment view's layout text and enabled flag, which refreshView restores
 * when mData has no comment. refreshView reads mData without a null check, so it needs a bound
 * item and a prior initView.
 */
package com.calranor.shibei.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletGetInfo;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ReceiveChatWalletHolder extends BaseHolder<ChatWalletGetInfo>{

	private CircleImage iv_avater;
	private TextView tv_username;
	private TextView tv_money;
	private TextView tv_leave_msg;
	private TextView tv_gettime;
	private Context context;
	/**
	 * Layout-defined text and enabled state of the comment view, captured once in initView before
	 * any refresh can overwrite them.
	 */
	private CharSequence defaultLeaveMsg;
	private boolean defaultLeaveMsgEnabled;

	public ReceiveChatWalletHolder(Context context) {
		this.context = context;
	}
	@Override
	public void refreshView() {
		ImageLoader.getInstance()
		.displayImage(ImageURLUtil.getRealURLPath(mData.getAvatar()), iv_avater, getHeaderConfig());
		tv_money.setText(mData.getReAmount() + "元");
		tv_username.setText(mData.getUserName());
		String createTime = mData.getCreateTime();
		String shortTime = DateUtil.toShortTime(createTime);
		tv_gettime.setText(shortTime);
		// The comment view shows the comment and is disabled when a comment exists. An empty
		// comment restores the layout's own text and enabled state.
		if(!TextUtils.isEmpty(mData.getComment())){
			tv_leave_msg.setEnabled(false);
			tv_leave_msg.setText(mData.getComment());
		} else {
			tv_leave_msg.setEnabled(defaultLeaveMsgEnabled);
			tv_leave_msg.setText(defaultLeaveMsg);
		}
	}

	@Override
	public View initView() {
		View view = inflate(R.layout.item_chat_wallet_detail);
		iv_avater= (CircleImage) view.findViewById(R.id.iv_avater);
		tv_username= (TextView) view.findViewById(R.id.tv_username);
		tv_leave_msg= (TextView) view.findViewById(R.id.tv_leave_msg);
		// Read right after inflation, so the snapshot holds the layout's values and not an earlier
		// item's comment.
		defaultLeaveMsg = tv_leave_msg.getText();
		defaultLeaveMsgEnabled = tv_leave_msg.isEnabled();
		tv_gettime= (TextView) view.findViewById(R.id.tv_gettime);
		tv_money= (TextView) view.findViewById(R.id.tv_money);
		return view;
	}
	
	@Override
	public DisplayImageOptions getHeaderConfig(){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.p_touxiang)
		.showImageForEmptyUri(R.drawable.p_touxiang)
		.showImageOnFail(R.drawable.p_touxiang)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true).build();
	}

}
