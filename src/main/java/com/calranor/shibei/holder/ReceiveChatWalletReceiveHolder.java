/*
 * Inflates the same chat wallet detail layout as ReceiveChatWalletHolder and caches its avatar,
 * name, amount, comment and time views in fields. getHeaderConfig supplies the avatar loading
 * options.
 */
package com.calranor.shibei.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.GiveOutWalletInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ReceiveChatWalletReceiveHolder extends BaseHolder<GiveOutWalletInfo>{
	private CircleImage iv_avater;
	private TextView tv_username;
	private TextView tv_money;
	private TextView tv_leave_msg;
	private TextView tv_gettime;
	private Context context;
	
	public ReceiveChatWalletReceiveHolder(Context context) {
		this.context = context;
	}
	@Override
	public void refreshView() {
	}

	@Override
	public View initView() {
		// Shares item_chat_wallet_detail with ReceiveChatWalletHolder, so both bind the same view
		// ids.
		View view = inflate(R.layout.item_chat_wallet_detail);
		iv_avater= (CircleImage) view.findViewById(R.id.iv_avater);
		tv_username= (TextView) view.findViewById(R.id.tv_username);
		tv_leave_msg= (TextView) view.findViewById(R.id.tv_leave_msg);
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
