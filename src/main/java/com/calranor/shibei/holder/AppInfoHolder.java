/*
 * Binds one AppInfo to a list row and drives its single action button through a small state
 * machine held in checkUpdate. refreshView runs checkAppInfo, which sets the state from the
 * installed version or from an APK already in the download directory. onClick then downloads,
 * opens or installs according to that state. A download streams the APK through xUtils into the
 * download directory, shows progress in the ring and moves the state to 4 when done. Download
 * starts and some version checks are reported to a server URL read from properties, without
 * waiting for the answer.
 */
package com.calranor.shibei.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.custom.adapter.HorizontalListViewAdapter;
import com.calranor.shibei.custom.view.DonutProgress;
import com.calranor.shibei.custom.view.HorizontalListView;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FileUtils;
import com.calranor.shibei.util.PackageUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class AppInfoHolder extends BaseHolder<AppInfo> implements View.OnClickListener{

	/**
	 * The view fields are assigned in initView, which BaseHolder's constructor calls before this
	 * class's field initializers run. They must keep no initializer, or that assignment would be
	 * overwritten.
	 */
	private DonutProgress downloadProgress; //环形进度条
	private ImageView icon;
	private TextView name;
	private TextView size;
	private TextView date;
	private TextView download; //下载
	private HorizontalListView hlv_app_images;
	private HttpHandler<File> handler;
	private HorizontalListViewAdapter hlvAdapter;
	
	private DisplayImageOptions config; //属性
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	// 应用状态：1 需更新/下载，2、3 可打开，4 已下载待安装
	private int checkUpdate = 1;
	/**
	 * Request types sent by sendMessageToNet: 1 when checkAppInfo finds state 3, and 2 when a
	 * download starts.
	 */
	private int NET_UPDATE_TYPE = 1;  //更新网络类型
	private int APP_DOWNLOAD_TYPE = 2;  //应用下载
	private String localFilePath; //下载路径
	/**
	 * Expected APK size in bytes, taken from the AppInfo size string or, when that is empty, from
	 * the first progress callback that reports a total.
	 */
	private int totalSize; //文件大小
	private Context context; //上下文
	private int image_width;
	private int netVersionCode; //网络Version code
	private String packageName;
	
	public AppInfoHolder() {
	}

	/**
	 * context is set only after super() has already run initView, so initView cannot use it.
	 * refreshView casts it to Activity, so this constructor needs an Activity.
	 */
	public AppInfoHolder(Context context) {
		this.context = context;
	}

	@Override
	public void refreshView() {
		download.setOnClickListener(this);
		if(mData != null) {
			checkAppInfo();
			setIcon();
			name.setText(mData.getName());
			if(!TextUtils.isEmpty(mData.getSize())){
				// The size string is parsed as a byte count, and a non-numeric value throws
				// NumberFormatException.
				size.setText(FileUtils.FormetFileSize(Long.parseLong(mData.getSize())));
			}
			date.setText("/" + mData.getDate());
			if(mData.getImgList() != null && !mData.getImgList().isEmpty()) {
				hlv_app_images.setVisibility(View.VISIBLE);
				//初始化应用图片的资源数据以及设置其位置
				image_width = DpUtils.getDisplayWidthPixels((Activity)context) * 2 / 5;
				hlvAdapter = new HorizontalListViewAdapter(context, image_width, (int)(image_width * 1.5), mData.getImgList());
				hlv_app_images.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						(int)(image_width * 1.5) + 20));
				hlvAdapter.notifyDataSetChanged();
				hlv_app_images.setAdapter(hlvAdapter);
			} else {
				hlv_app_images.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置ICON
	 */
	private void setIcon() {
		// The options are rebuilt on every bind, with the default list drawable covering loading,
		// an empty URI and failure.
		config = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.index_list_default) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.index_list_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.index_list_default) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) //是否缓存到内存
		.cacheOnDisk(true) //是否缓存到手机存储
		.bitmapConfig(Bitmap.Config.RGB_565) //图片格式
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(mData.getIconUrl()), icon, config);
	}
	
	@Override
	public View initView() {
		View view = View.inflate(BaseApplication.getInstance(), R.layout.item_app_download, null);
		downloadProgress = (DonutProgress)view.findViewById(R.id.download_progress);
		icon = (ImageView)view.findViewById(R.id.imageView1);
		name = (TextView)view.findViewById(R.id.textView1);
		size = (TextView)view.findViewById(R.id.textView2);
		date = (TextView)view.findViewById(R.id.textView3);
		hlv_app_images = (HorizontalListView)view.findViewById(R.id.hlv_app_images);
		download = (TextView)view.findViewById(R.id.button1);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the state set by checkAppInfo or by the download callback; any other value
		// does nothing.
		switch (checkUpdate) {
		case 1:
			doUpdate();
			break;
		case 2:
		case 3:
			doOpen();
			break;
		case 4:
			installApp(localFilePath);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查App状态
	 */
	public void checkAppInfo() {
		// getVersion must parse as an int. PackageUtils.checkUpdate compares the installed and
		// offered version codes, and only results 1, 2 and 3 change the label; any other value
		// leaves the previous text.
		if(PackageUtils.isInstalled(mData.getPackageName())){  //安装了应用
			checkUpdate = PackageUtils.checkUpdate(PackageUtils.getVersionCode(mData.getPackageName()),
					Integer.parseInt(mData.getVersion()));
			switch (checkUpdate) {
			case 1:
				download.setText("更新");
				break;
			case 2:
				download.setText("打开");
				break;
			case 3:
				download.setText("打开");
				sendMessageToNet(NET_UPDATE_TYPE);
				break;
			default:
				break;
			}
		} else {
			// When the app is not installed, an APK already saved under the derived file name
			// means state 4 (install); otherwise the state is 1 (download).
			String filePath = getFilePath();
			File localFile = new File(filePath);
			if(localFile.exists()) {
				checkUpdate = 4;
				localFilePath = filePath;
				download.setText("安装");
			} else {
				checkUpdate = 1;
				download.setText("下载");
			}
		}
	}
	
	/**
	 * 给网络发送消息
	 */
	private void sendMessageToNet(int type) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("appId", mData.getId());
		// Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor
		// shown.
		HttpHelper.needloginPost(PropUtil.getProperty("appinfoHolderUrl"), context, jsonObject.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
					}
					@Override
					public void onFailure(int code, String msg, JSONObject data) {
					}
				});
	}
	
	/**
	 * 打开应用
	 */
	private void doOpen() {
		Intent intent = BaseApplication.getInstance().getPackageManager()
				.getLaunchIntentForPackage(mData.getPackageName());
		// getLaunchIntentForPackage returns null when the package has no launcher activity or is
		// not installed, and then the click does nothing.
		if (intent != null) {
			BaseApplication.getInstance().startActivity(intent);
		}
	}
	
	/**
	 * 更新应用
	 */
	private void doUpdate() {
		sendMessageToNet(APP_DOWNLOAD_TYPE);
		downloadProgress.setVisibility(View.VISIBLE);
		download.setVisibility(View.INVISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		localFilePath = getFilePath();
		// An empty size gives 0, so the ring's max stays 0 until onLoading supplies a total.
		totalSize = TextUtils.isEmpty(mData.getSize()) ? 0 : Integer.parseInt(mData.getSize());
		downloadProgress.setMax(totalSize);
	
		//下载APK应用
		handler = httpUtils.download(Constants.SERVER_URL() + mData.getDownloadUrl(), localFilePath,
				new RequestCallBack<File>() {
			
			//设置下载成功
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// State 4 makes the next click install the file at localFilePath.
				checkUpdate = 4;
				download.setText("安装");
				download.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				ToastUtils.toastShort(BaseApplication.getInstance(), "网络异常，下载失败");
				// The partial file is removed and the button shown again. checkUpdate is
				// untouched, so the next click starts the download again.
				new File(localFilePath).delete();
				downloadProgress.setVisibility(View.INVISIBLE);
				download.setVisibility(View.VISIBLE);
			}
			
			//显示下载进度
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(downloadProgress.getVisibility() == View.INVISIBLE) {
					downloadProgress.setVisibility(View.VISIBLE);
					download.setVisibility(View.INVISIBLE);
				}
				// Example: with no size given and a first callback of total 2,000,000 and current
				// 500,000, totalSize becomes 2,000,000 and the ring shows 25%. current*100 is
				// computed as a long, so large files do not overflow before the division.
				if(totalSize <= 0 && total > 0) {
					totalSize = (int) total;
					downloadProgress.setMax(totalSize);
				}
				downloadProgress.setProgress((int)current);
				int innerText = totalSize > 0 ? (int)(current * 100 / totalSize) : 0;
				downloadProgress.setText(innerText + "%");
			}
		});
	}
	

	/**
	 * 获取文件路径
	 * @return
	 */
	private String getFilePath() {
		// As a side effect, the path is also stored in localFilePath.
		String appName = getApkFileName(mData.getName());
		localFilePath = FileUtils.getDownloadDir() + appName;
		return localFilePath;
	}
	
	/**
	 * 由应用名称得到下载目录中的APK文件名
	 * @param name
	 * @return
	 */
	private static String getApkFileName(String name) {
		// File.getName keeps only the last path segment, so a name like "tools/Foo" yields
		// "Foo.apk", while "Foo.apk" is kept as is.
		String appName = new File(name).getName();
		if(!appName.endsWith(".apk")) {
			appName += ".apk";
		}
		return appName;
	}
	
	/**
	 * 安装应用
	 * @param path
	 */
	private void installApp(String path) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);  
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(Uri.parse("file://" + path),  
				"application/vnd.android.package-archive");  
		BaseApplication.getInstance().startActivity(installIntent);
	}
	
	/**
	 * 停止下载
	 */
	public void stopDownload() {
		// Only a started download is cancelled, and then the file at localFilePath is deleted.
		if(handler != null) {
			handler.cancel();
			File file = new File(localFilePath);
			if(file != null && file.exists()){
				file.delete();
			}
		}
	}
	
	/**
	 * 应用程序是否在下载
	 * @return
	 */
	public boolean isDownload() {
		// Returns true when a download handler exists and reports that it has not been cancelled.
		if(handler == null || handler.isCancelled()) {
			return false;
		} 
		return true;
	}
	
	/**
	 * Does nothing for a null holder or for one with no active download. Otherwise it cancels the
	 * download, deletes the APK named from appInfo in the download directory and requests garbage
	 * collection.
	 */
	public static void interruptDownload(AppInfoHolder infoHolder, AppInfo appInfo) {
		//中断移除是正在下载的，其余的不需要
		if(infoHolder != null) {
			if(infoHolder.isDownload()) {
				infoHolder.stopDownload(); //停止下载
				String appName = getApkFileName(appInfo.getName());
				File file = new File(FileUtils.getDownloadDir() + appName);
				if(file != null && file.exists()) {
					file.delete();
				}
				System.gc();
			}
		}
	}
}
