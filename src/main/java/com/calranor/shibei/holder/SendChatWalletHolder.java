/*
 * Fills one chat wallet detail item from a ChatWalletGetInfo in the item_chat_wallet_detail_other
 * layout: avatar, name, amount, short claim time and comment. initView must run first, since
 * refreshView writes to the views it caches. refreshView also reads mData without a null check.
 */
package com.calranor.shibei.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletGetInfo;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SendChatWalletHolder extends BaseHolder<ChatWalletGetInfo>{
	
	private CircleImage iv_avater;
	private TextView tv_username;
	private TextView tv_money;
	private EditText tv_leave_msg;
	private TextView tv_gettime;

	@Override
	public void refreshView() {
		// The avatar URL here is the server base joined to the raw path; a second load further
		// down targets the same view through ImageURLUtil.
		ImageLoader.getInstance().displayImage(Constants.SERVER_URL()+mData.getAvatar(), iv_avater, getHeaderConfig());
		tv_money.setText(mData.getReAmount() + "元");
		tv_username.setText(mData.getUserName());
		String createTime = mData.getCreateTime();
		
		String shortTime = DateUtil.toShortTime(createTime);
		tv_gettime.setText(shortTime);
		// An empty comment shows a fixed label instead.
		if (TextUtils.isEmpty(mData.getComment())) {
			tv_leave_msg.setText("已领取");
		}else {
			tv_leave_msg.setText(mData.getComment());
		}
		ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getAvatar()), iv_avater, getHeaderConfig());
	}
	
	@Override
	public View initView() {
		View view = inflate(R.layout.item_chat_wallet_detail_other);
		iv_avater= (CircleImage) view.findViewById(R.id.iv_avater);
		tv_username= (TextView) view.findViewById(R.id.tv_username);
		// Cast to EditText, so the layout must hold an EditText under this id or the cast throws
		// ClassCastException.
		tv_leave_msg= (EditText) view.findViewById(R.id.tv_leave_msg);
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
