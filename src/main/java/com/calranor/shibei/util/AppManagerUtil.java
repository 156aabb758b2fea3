/*
 * Decides what tapping an app entry does. With no app info it opens a web page; an installed app
 * is either offered an update or launched; otherwise it offers to install a cached apk or to
 * download one. showUpdateDialog then carries out the choice: its confirm button installs or
 * downloads, and its cancel button falls back to the web page or the old app.
 */
package com.calranor.shibei.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.WebActivity;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.user.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Descriptioin: 点击应用详情跳转至对应的官网页面或跳转至应用APP。
 */
public class AppManagerUtil {

	/**
	 * Keys read from the caller's data map: the web address, the dialog title and the analytics
	 * event id.
	 */
	public static final String NET_URL = "netUrl";
	public static final String HINT_TEXT = "hintText";
	public static final String TONGJI_BY_YOUMENG = "tongji";

	/**
	 * Shared by every call; all callbacks dismiss whichever dialog was created last.
	 */
	private static MyDialog myDialog;

	/**
	 * 点击应用详情，进入详情页面
	 * 
	 * @param data
	 *            : 数据组，部分数据需要区分应用情况使用
	 */
	public static void enterDetailPlatfrom(final Context context, final AppInfo appInfo, Map<String, String> data) {
		if (appInfo != null) {
			HashMap<String, String> nameUrlMap = new HashMap<String, String>();

			String packageName = appInfo.getPackageName();
			if (PackageUtils.isInstalled(packageName)) {
				// 已安装应用比较应用版本，如果版本一致、或是更低的版本，则直接打开应用；如果是高版本则提醒用户是否更新应用

				switch (PackageUtils.checkUpdate(PackageUtils.getVersionCode(packageName),
						Integer.parseInt(appInfo.getVersion()))) {

				// parseInt throws on a version string that is not an integer. A checkUpdate result
				// of 1 writes a title into data and offers an update; 2 or 3 launch the installed
				// app; any other result does nothing.
				case 1:
					// 需要更新
					data.put(HINT_TEXT, "更新提示");
					showUpdateDialog(context, data, BaseActivity.DownloadMode.UPDATE, appInfo);
					break;

				case 2:
				case 3:
					// 打开应用
					PackageUtils.startApp(appInfo.getPackageName());
					break;

				default:
					break;
				}
			} else {
				// 未安装应用，判断是否有缓存。如果有缓存，则提示客户安装新应用；如果没有缓存，则下载应用，下载结束后安装

				File file = new File(getFilePath(appInfo));
				// An apk already at the download path leads to the install dialog, otherwise to
				// the download dialog. Both write into data, so the map must be mutable.
				if (file != null && file.exists()) {
					data.put(HINT_TEXT, "安装提示");
					showUpdateDialog(context, data, BaseActivity.DownloadMode.INSTALL, appInfo);
				} else {
					data.put(HINT_TEXT, "下载提示");
					showUpdateDialog(context, data, BaseActivity.DownloadMode.DOWNLOAD, appInfo);
				}
			}
		} else {
			// 应用不存在，直接进入对应的网页
			enterNetPage(context, data.get(TONGJI_BY_YOUMENG), data.get(NET_URL));
		}
	}

	/**
	 * 进入app对应的网页
	 * @param tongjiStr ： 友盟统计字符串
	 * @param netUrlStr ： 网页对应的地址
	 */
	public static void enterNetPage(Context context, String tongjiStr, String netUrlStr) {
		// Records the event with value 1, then opens WebActivity with the address in the openUrl
		// extra.
		MobclickAgent.onEventValue(context, tongjiStr, null, 1);
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("openUrl", netUrlStr);
		context.startActivity(intent);
	}

	public static void showUpdateDialog(final Context context, final Map<String,String> map,
			final BaseActivity.DownloadMode update, final AppInfo appInfo) {
		View contentView = View.inflate(context, R.layout.item_dialog_content, null);
		final TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress);
		progressBar.setVisibility(View.GONE);
		myDialog = new MyDialog(context, contentView, map.get(HINT_TEXT), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// INSTALL installs the cached file, while UPDATE and DOWNLOAD both download first.
				if(update == BaseActivity.DownloadMode.INSTALL){
					//安装、进入页面
					PackageUtils.installApp(getFilePath(appInfo));
					//关闭提示框
					myDialog.dismiss();
					
				}else{
					// Both buttons are disabled, so the dialog closes only through the success or
					// failure callback and a second download cannot start.
					tv_content.setText("正在下载...");
					// 禁止点击取消和确定
					myDialog.setConfirEnabled(false);
					myDialog.setCancelEnabled(false);
					HttpUtils httpUtils = new HttpUtils();
					
					// The maximum is parsed from the size string, and onLoading sets progress to
					// the downloaded count, so both use the same unit; parseInt throws if the size
					// exceeds int range.
					progressBar.setMax(Integer.parseInt(appInfo.getSize()));
					httpUtils.download(Constants.SERVER_URL() + appInfo.getDownloadUrl(), getFilePath(appInfo),
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									// 安装、进入页面
									PackageUtils.installApp(getFilePath(appInfo));
									// 关闭提示框
									myDialog.dismiss();

								}

								@Override
								public void onFailure(HttpException error, String msg) {
									LogUtils.e("网络异常，下载失败");
									// Deletes the partial file so the existence check will not
									// offer it later as a cached apk.
									new File(getFilePath(appInfo)).delete();
									myDialog.dismiss();

								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									if(progressBar.getVisibility() !=  View.VISIBLE){
										progressBar.setVisibility(View.VISIBLE);
									}
									tv_content.setText("正在下载.." + FileUtils.FormetFileSize(current) + "/" + FileUtils.FormetFileSize(Long.parseLong(appInfo.getSize())));

									progressBar.setProgress((int) current);
								}
							});
				}
			}
		});
		myDialog.setOnCancelClickListener(new MyDialog.OnCancelClick() {

			@Override
			public void OnClick() {
				// Cancel opens the web page for DOWNLOAD and INSTALL, launches the old version for
				// UPDATE, and always dismisses the dialog.
				if (update == BaseActivity.DownloadMode.DOWNLOAD || update == BaseActivity.DownloadMode.INSTALL) {
					enterNetPage(context,map.get(TONGJI_BY_YOUMENG),map.get(NET_URL));
				} else if (update == BaseActivity.DownloadMode.UPDATE) {
					PackageUtils.startApp(appInfo.getPackageName());

				}
				myDialog.dismiss();

			}
		});
		myDialog.show();
		// The text and button labels are set after show() and chosen by mode.
		if (update == BaseActivity.DownloadMode.UPDATE) {
			tv_content.setText("是否需要更新到该平台最新版APP(" + FileUtils.FormetFileSize(Long.parseLong(appInfo.getSize())) + ")?");
			myDialog.setConfirText("更新");
			myDialog.setCancelText("打开旧版");

		} else if (update == BaseActivity.DownloadMode.DOWNLOAD) {
			tv_content.setText("是否下载该平台APP(" + FileUtils.FormetFileSize(Long.parseLong(appInfo.getSize())) + ")？");
			myDialog.setConfirText("下载");
			myDialog.setCancelText("不，去官网");
		} else {
			tv_content.setText("已下载该平台APP，是否安装？");
			myDialog.setConfirText("安装");
			myDialog.setCancelText("不，去官网");

		}

	}



	private static String getFilePath(AppInfo appInfo) {
		// Keeps only the last path segment of the name and adds .apk if it is missing, so Foo/Bar
		// becomes Bar.apk in the download directory, the same path used for downloading,
		// installing and the cache check.
		String appName = new File(appInfo.getName()).getName();
		if (!appName.endsWith(".apk")) {
			appName = appName + ".apk";
		}
		return FileUtils.getDownloadDir() + appName;
	}



}
