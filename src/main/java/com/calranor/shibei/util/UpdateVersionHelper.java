/*
 * Checks the server for a newer app build and, when one is offered, shows a dialog that downloads
 * and installs it. Both check methods post the installed versionCode with platform "android" to
 * the same endpoint and parse the reply into ShiBeiAppInfo. An isUpdate of 2 or 3 leads to
 * showUpdateDialog. The automatic check stays silent when there is nothing new or the request
 * fails, while the manual one shows a toast in both cases. The dialog is kept in the myDialog
 * field, which the download callbacks and the cancel listener read back when they run.
 */
package com.calranor.shibei.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.calranor.shibei.R;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.user.ShiBeiAppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.util.ImageURLUtil;

import java.io.File;

public class UpdateVersionHelper {
	Activity activity;
	private PackageInfo packageInfo;
	private String appFileUrl;
	/**
	 * Replaced on every showUpdateDialog call; the listeners read this field at click or callback
	 * time, so they act on whichever dialog was built last.
	 */
	private MyDialog myDialog;

	public static final int MIN_APPSIZE = 20480;

	public UpdateVersionHelper(Activity activity) {
		this.activity = activity;
		// Read once here; its versionCode is the value both checks send.
		packageInfo = PackageUtils.getPackageInfo(activity.getPackageName());
	}

	/** 自动检查更新 */
	public void checkVersion() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("version", packageInfo.versionCode);
		jsonObject.put("platform", "android");
		HttpHelper.needloginPost("/api/version_detail.json", activity,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						ShiBeiAppInfo appInfo = FastJsonUtil.getObject(
								data.toJSONString(), ShiBeiAppInfo.class);
						// Status 1 and any other value match no case, so the automatic check does
						// nothing when the build is current.
						switch (appInfo.getIsUpdate()) {
						case 2: // 可更新
						case 3: // 强制更新
							showUpdateDialog(appInfo);
							break;
						}
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
					}
				});
	}

	/** 手动检查更新 */
	public void checkVersionForOther() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("version", packageInfo.versionCode);
		jsonObject.put("platform", "android");
		HttpHelper.needloginPost("/api/version_detail.json", activity,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						ShiBeiAppInfo appInfo = FastJsonUtil.getObject(
								data.toJSONString(), ShiBeiAppInfo.class);
						// Only the manual check reports status 1, the already-current case.
						switch (appInfo.getIsUpdate()) {
						case 1:
							ToastUtils.toastShort(activity, "当前版本是最新版本");
							break;
						case 2: // 可更新
						case 3: // 强制更新
							showUpdateDialog(appInfo);
							break;
						}
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(activity, "检查更新失败");
					}
				});
	}

	/** 更新提示对话框 */
	public void showUpdateDialog(final ShiBeiAppInfo appInfo) {
		final View contentView = View.inflate(activity,
				R.layout.item_dialog_download_content, null);
		final TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		final TextView tv_title = (TextView) contentView
				.findViewById(R.id.tv_title);
		final TextView tv_progress = (TextView) contentView
				.findViewById(R.id.tv_progress);
		final TextView tv_total_size = (TextView) contentView
				.findViewById(R.id.tv_total_size);

		tv_title.setText("最新版本：" + appInfo.getVersion());
		// The description is rendered as HTML, so tags in it become styled text.
		tv_content.setText(Html.fromHtml(appInfo.getDescribe()));

		final ProgressBar progressBar = (ProgressBar) contentView
				.findViewById(R.id.pb_progress);

		// Stays hidden until the first onLoading callback makes it visible.
		progressBar.setVisibility(View.GONE);
		// Size arrives as a string and is parsed again wherever it is used: here for the label,
		// and below for the bar's maximum and the percentage.
		tv_total_size.setText("总大小："
				+ FileUtils.FormetFileSize(Long.parseLong(appInfo.getSize())));

		myDialog = new MyDialog(activity, contentView, "更新提示",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both buttons are disabled while the transfer runs, so no second
						// download, dismiss or exit can start midway.
						myDialog.setConfirEnabled(false);
						myDialog.setCancelEnabled(false);

						HttpUtils httpUtils = new HttpUtils();
						// The size must fit in an int here, because the bar's maximum and progress
						// are byte counts held as int.
						progressBar.setMax(Integer.parseInt(appInfo.getSize()));
						// Downloads to the fixed path Constants.SHIBEI_UPDATE, after
						// getRealURLPath turns the server's URL value into the one requested.
						httpUtils.download(
								ImageURLUtil.getRealURLPath(appInfo
										.getDownloadUrl()),
								Constants.SHIBEI_UPDATE,
								new RequestCallBack<File>() {

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										// Installs from the same fixed path the download wrote to,
										// then hides the bar, clears the percentage and restores
										// the buttons.
										PackageUtils
												.installApp(Constants.SHIBEI_UPDATE);
										progressBar
												.setVisibility(View.INVISIBLE);
										myDialog.setConfirEnabled(true);
										myDialog.setCancelEnabled(true);
										tv_progress.setText("");
										myDialog.setConfirTextColor(activity
												.getResources().getColor(
														R.color.bg_blue));
										myDialog.setCancelTextColor(activity
												.getResources().getColor(
														R.color.bg_blue));
									}

									@Override
									public void onFailure(HttpException v,
											String message) {
										// Buttons are re-enabled and turned blue again so the user
										// can retry or leave; the bar and percentage keep their
										// last values.
										LogUtils.e("网络异常，下载失败");
										myDialog.setConfirEnabled(true);
										myDialog.setCancelEnabled(true);
										myDialog.setConfirTextColor(activity
												.getResources().getColor(
														R.color.bg_blue));
										myDialog.setCancelTextColor(activity
												.getResources().getColor(
														R.color.bg_blue));
									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {
										// The visibility check makes the bar appear and the
										// buttons turn grey only on the first callback of a
										// download.
										if (progressBar.getVisibility() != View.VISIBLE) {
											progressBar
													.setVisibility(View.VISIBLE);
											myDialog.setConfirTextColor(activity
													.getResources().getColor(
															R.color.text_grey));
											myDialog.setCancelTextColor(activity
													.getResources().getColor(
															R.color.text_grey));
										}

										// Multiplies before dividing, in long arithmetic, so the
										// result does not truncate to 0 early: current 512000 with
										// size 2048000 gives 51200000 / 2048000 = 25, shown as
										// "25%".
										tv_progress
												.setText((int) (current * 100 / Long
														.parseLong(appInfo
																.getSize())) + "%");
										progressBar.setProgress((int) current);
									}

								});
					}

				});

		// Status 2 only dismisses; status 3 exits the whole app through AppManager before
		// dismissing.
		myDialog.setOnCancelClickListener(new MyDialog.OnCancelClick() {

			@Override
			public void OnClick() {
				switch (appInfo.getIsUpdate()) {
				case 2: // 可更新
					myDialog.dismiss();
					break;
				case 3: // 强制更新
					AppManager.getInstance().AppExit(activity);
					myDialog.dismiss();
					break;
				}
			}
		});

		switch (appInfo.getIsUpdate()) {
		case 2: // 可更新
			myDialog.setCancelable(true);
			myDialog.show();

			myDialog.setConfirText("更新");

			break;
		case 3: // 强制更新
			// Unlike status 2, the dialog is not cancelable, so a forced update leaves only the
			// update and exit buttons.
			myDialog.setCancelable(false);

			myDialog.show();

			myDialog.setConfirText("更新");
			myDialog.setCancelText("退出应用");

			break;
		}
	}

}
