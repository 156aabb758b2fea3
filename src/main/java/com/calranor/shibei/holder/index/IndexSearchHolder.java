/*
 * Binds one PersonalCollectListEntity to a search-result row with an avatar, a display name, a
 * signature and a follow button, and sends a follow request when that button is tapped. initView
 * inflates the layout and wires the click listeners once, and refreshView runs on every bind and
 * reads mData. A tap on the avatar opens a home page only for items whose postType is 50. A
 * successful follow hides the button and posts a CollectEvent with mode 2, carrying the item, on
 * the EventBus.
 */
package com.calranor.shibei.holder.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description: id查找holder
 * 
 */
public class IndexSearchHolder extends BaseHolder<PersonalCollectListEntity>
		implements View.OnClickListener {
	/* 个人头像 */
	private ImageView iv_photo;
	/**
	 * Used to start activities, read the stored user id through ShareUtils and show toasts.
	 */
	private Context mContext;
	/* 显示用户名 */
	private TextView tv_name;
	/* 显示个性签名 */
	private TextView tv_sign;
	/* 关注按钮 */
	private Button btn_attent;
	private View rootView;

	public IndexSearchHolder(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void refreshView() {
		// The avatar loads asynchronously, and the config shows the p_touxiang drawable as its
		// default.
		ImageLoader.getInstance().displayImage(
				ImageURLUtil.getRealURLPath(mData.getAvatar()), iv_photo,
				ImageLoaderConfigUtil
						.getIndexActivityHeaderConfig(R.drawable.p_touxiang)); // 显示头像
		iv_photo.setOnClickListener(this);
		// An empty nickname falls back to the username; the signature is shown the same way in
		// both branches.
		if (!TextUtils.isEmpty(mData.getUserNickName())) {
			tv_name.setText(mData.getUserNickName());
			tv_sign.setText(mData.getSignature());
		} else {
			tv_name.setText(mData.getUsername());
			tv_sign.setText(mData.getSignature());
		}
		// isFocus sets the button state: 0 shows it with the follow label, 1 and 2 hide it but
		// keep a label, and 3 hides it without setting text. Any other value leaves the button as
		// the previous bound item left it.
		switch (mData.getIsFocus()) {
		case 0:
			btn_attent.setVisibility(View.VISIBLE);
			btn_attent.setText("+ 关注");
			break;
		case 1:
			btn_attent.setVisibility(View.INVISIBLE);
			btn_attent.setText("已关注");
			break;
		case 2:
			btn_attent.setVisibility(View.INVISIBLE);
			btn_attent.setText("互相关注");
			break;
		case 3:
			btn_attent.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public View initView() {
		rootView = inflate(R.layout.index_search_item_layout);// 加载布局
		tv_sign = (TextView) rootView.findViewById(R.id.index_search_sign);
		iv_photo = (ImageView) rootView//
				.findViewById(R.id.index_search_touxiang);
		tv_name = (TextView) rootView.findViewById(R.id.index_search_nickname);
		btn_attent = (Button) rootView.findViewById(R.id.index_search_attent);
		btn_attent.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_search_touxiang:
			if (mData.getPostType() == 50) { // 是否是发现的用户
				// The item's user id is compared with the locally stored one, so getUserId() must
				// not be null here.
				if (!mData.getUserId().equals(new ShareUtils(mContext).getUserId())) {
					PersonalOtherHomeActivity.actionStart(mContext, mData.getUserId());
				} else { // 跳转到自己个人主页
					PersonalHomeActivity.actionStart(mContext);
				}
			}
			break;
		case R.id.index_search_attent:
			// Always sends isFocus 1, so this row can only follow and never unfollow.
			loadAttentionData(mData.getUserId(), mData.getUsername(), 1);
			break;

		}
	}

	/**
	 * Posts {userId, isFocus} as JSON to the URL read from the "dynamicCommonUrl1" property
	 * through the login-required post helper; username is used only in the toasts.
	 */
	public void loadAttentionData(final String userId, final String username,
			final int isFocus) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);
		HttpHelper.needloginPost(
				PropUtil.getProperty("dynamicCommonUrl1"), mContext, jsonObject
						.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// Only a follow request (isFocus 1) changes the UI on success.
						if (isFocus == 1) {
							ToastUtils.toastShort(mContext, "关注\"" + username
									+ "\"成功！");
							// GONE frees the button's space, unlike the INVISIBLE states that
							// refreshView sets.
							btn_attent.setVisibility(View.GONE);
							CollectEvent collectEvent = new CollectEvent();
							collectEvent.setMode(2);
							// mData is read when the response arrives, so the event carries
							// whatever item the holder is bound to at that moment.
							collectEvent.setCollectListEntity(mData);
							EventBus.getDefault().post(collectEvent);
						}
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// Error code -7 opens the login screen; any other failure only shows a
						// failure toast naming the user.
						if (code == -7) {
							PersonalLoginActivity.actionStart(mContext);
							ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(mContext, "关注\"" + username
									+ "\"失败！");
						}
					}
				});
	}
}
