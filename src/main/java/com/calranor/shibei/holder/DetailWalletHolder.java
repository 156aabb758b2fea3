/*
 * Fills one row of a red packet's detail list: the avatar through the shared ImageLoader with the
 * head options below, then nickname, amount in yuan, a label for the platform the packet was
 * shared to, and the receipt time. A null mData shows a long toast instead of binding the row, and
 * initView must run first so that the view fields are set.
 */
package com.calranor.shibei.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.DetailWalletInfo;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DetailWalletHolder extends BaseHolder<DetailWalletInfo> {

	private CircleImage iv_avater;
	private TextView tv_money;
	private TextView tv_username;
	private TextView tv_gettime;
	private View view;
	private TextView tv_share_from;

	@Override
	public void refreshView() {

		// The toast uses the application instance, because this holder keeps no context of its
		// own.
		if (mData == null) {
			ToastUtils.toastLong(BaseApplication.getInstance(), "红包信息错误");
		} else {

			ImageLoader.getInstance().displayImage(
					ImageURLUtil.getRealURLPath(mData.getUserAvatar()),
					iv_avater, getHeaderConfig());

			tv_username.setText(mData.getUserNickName());
			tv_money.setText(CommonTools.formatMoney(mData.getAmount()) + "元");
			// Each comparison calls equals on the constant, so a null share source does not throw
			// and falls through to the final not-found label.
			if ("QQ".equals(mData.getShareSource())) {
				tv_share_from.setText("分享至QQ好友");
			} else if ("WEIXIN".equals(mData.getShareSource())) {
				tv_share_from.setText("分享至微信好友");
			} else if ("SINA".equals(mData.getShareSource())) {
				tv_share_from.setText("分享至新浪微博");
			} else if ("WEIXIN_CIRCLE".equals(mData.getShareSource())) {
				tv_share_from.setText("分享至微信朋友圈");
			} else {
				tv_share_from.setText("未查询到分享平台");
			}
			// createTime is a numeric string; Long.parseLong throws NumberFormatException on null
			// or other text.
			tv_gettime
					.setText(DateUtil.toLongTime(Long.parseLong(mData.getCreateTime())));
		}

	}

	@Override
	public View initView() {
		view = inflate(R.layout.item_wallet_detail);
		iv_avater = (CircleImage) view.findViewById(R.id.iv_avater);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_gettime = (TextView) view.findViewById(R.id.tv_gettime);
		tv_share_from = (TextView) view.findViewById(R.id.tv_share_from);
		return view;

	}

	/**
	 * 头像图片在imageloader中的显示配置
	 */
	@Override
	public DisplayImageOptions getHeaderConfig() {
		// Builds a new options object on each call, so each refreshView creates its own; the
		// default head drawable covers loading, an empty URI and failure alike.
		DisplayImageOptions headerConfig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.p_touxiang) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.p_touxiang)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.p_touxiang) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在磁盘中
				.bitmapConfig(Bitmap.Config.RGB_565)// 以RGB_565解码图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();// 构建完成
		return headerConfig;
	}

}
