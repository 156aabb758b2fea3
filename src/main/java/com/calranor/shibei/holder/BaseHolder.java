/*
 * Base for view holders. The constructor builds the root view through initView and stores the
 * holder in the view's tag, and setData stores the item and then calls refreshView to bind it.
 * Subclasses supply both abstract methods. Their initView runs during this constructor, so it must
 * not rely on their own constructor or field initializers.
 */
package com.calranor.shibei.holder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.share.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 通用Holder基类
 */
public abstract class BaseHolder<T> {

	// holder对象内部持有的view对象
	private View view;
	// holder对象内部装载的数据
	public T mData;
	public ShareUtils shareUtils;
	private int position;
	private Dialog mLoadingDialog;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public BaseHolder() {
		view = initView();
		// 在view对象创建成功后, 将holder对象设置到view对象的tag中
		view.setTag(this);
		shareUtils = new ShareUtils(BaseApplication.getInstance());

	}

	// 设置数据后刷新界面
	public void setData(T data) {
		// mData is set before refreshView is called, so the subclass binds the new item.
		this.mData = data;
		refreshView();
	}

	public T getData() {
		return mData;
	}

	/**
	 * 创建并初始化view对象
	 */
	public abstract View initView();

	/**
	 * 将数据绑定到视图
	 */
	public abstract void refreshView();

	/**
	 * 获取initView创建的根view
	 */
	public View getRootView() {
		return view;
	}


	public View inflate(int id) {
		return View.inflate(BaseApplication.getInstance(), id, null);
	}
	
	/**
	 * Returns a new options object on each call, with the avatar drawable used for loading, empty
	 * and failed images.
	 */
	public DisplayImageOptions getHeaderConfig(){
		
		DisplayImageOptions config = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.p_touxiang) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.p_touxiang) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.p_touxiang) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) //是否缓存到内存
			.cacheOnDisk(true) //是否缓存到手机存储
			.bitmapConfig(Bitmap.Config.RGB_565) //图片格式
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build();
		
		return config;
	}
	

}
