/*
 * Shows followed users from JSON maps. Each row has an avatar, a name (or the phone when the name
 * is empty), a signature and a follow icon, which appears only for users with hufen other than 1
 * and 2 and not matching shareUtils' id. Each bind turns the row's map into a FansAttention. Each
 * tap on the icon builds a new bottom dialog whose buttons call loadAttentionData. On success the
 * adapter shows a toast, calls the optional ChangeAttentiomFansDatas listener and redraws. It
 * never edits mDatas itself, so new row state has to come from the listener's owner.
 */
package com.calranor.shibei.custom.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.user.FansAttention;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

public class PersonalAttentionAdapter extends BaseAdapter implements
		OnClickListener {
	protected LayoutInflater mInflater;
	protected Context mContext;
	private ShareUtils shareUtils;
	/**
	 * Each element must be a fastjson JSONObject, because getView casts to it; any other Map type
	 * throws ClassCastException.
	 */
	protected List<? extends Map<String, ?>> mDatas;
	/**
	 * Inflated for each row; getView looks up pTouxiang, name, qianming and attentionState in it.
	 */
	protected final int mItemLayoutId;
	protected ImageLoader imageLoader;
	private ChangeAttentiomFansDatas changeAttentiomFansDatas;//关注或取消关注成功后的回调
	/**
	 * Carries no data; it only signals that a follow or unfollow request succeeded, leaving the
	 * owner to reload.
	 */
	public interface ChangeAttentiomFansDatas {
		public void setchangeAttentiomFansDatas();
	}
	private DisplayImageOptions config;

	public PersonalAttentionAdapter(Context context,
			List<? extends Map<String, ?>> mDatas, int itemLayoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		mItemLayoutId = itemLayoutId;
		shareUtils = new ShareUtils(mContext);
		imageLoader = ImageLoader.getInstance();
		Drawable d=mContext.getResources().getDrawable(R.drawable.p_touxiang);
		// Uses the p_touxiang drawable while loading, for an empty URL and on failure, and RGB_565
		// halves per-pixel memory compared with ARGB_8888.
		config = new DisplayImageOptions.Builder()
				.showImageOnLoading(d)
				.showImageForEmptyUri(d)
				.showImageOnFail(d)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
		// The map is written to a JSON string and parsed back into a FansAttention for typed
		// getters.
		final FansAttention fansAttention = FastJsonUtil.getObject(((JSONObject) mDatas.get(position)).toJSONString(),//获取JsonObject
						FansAttention.class);//转成实体类
		final int isFavor = fansAttention.getHufen();
		ImageView pTouxiang = viewHolder.getView(R.id.pTouxiang);
		imageLoader.displayImage(
				ImageURLUtil.getRealURLPath(fansAttention.getAvatar()),
				pTouxiang,config);
		String username=fansAttention.getUserName();
		// A null or empty user name falls back to the phone for display.
		if(username==null||username.equals("")){
			username=fansAttention.getPhone();
		}
		TextView nickname = viewHolder.getView(R.id.name);
		nickname.setText(username);
		TextView qianming = viewHolder.getView(R.id.qianming);
		qianming.setText(fansAttention.getSignature());
		final ImageView attentionState = viewHolder.getView(R.id.attentionState);
		// For example, another user with hufen 0 shows p_attention_add, while hufen 1 or 2, or the
		// row whose userId matches shareUtils.getUserId(), hides the icon.
		if (isFavor == 1||isFavor==2||shareUtils.getUserId().equals(fansAttention.getUserId())) {
			attentionState.setVisibility(View.GONE);
		} else {
			attentionState.setImageResource(R.drawable.p_attention_add);
			attentionState.setVisibility(View.VISIBLE);
		}
		attentionState.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new view and dialog, so its buttons capture this row's
				// fansAttention directly and need no shared field.
				View dialogView = LayoutInflater.from(mContext).inflate(R.layout.p_fans_attention_state, null);
				final Dialog dialog = new Dialog(mContext,R.style.no_border_dialog);
				dialog.setContentView(dialogView);// 自定义布局应该在这里添加，要在dialog.show()的前面
				setDialogSize(dialog);
				dialog.show();
				Button vAttentionBtn = (Button) dialogView.findViewById(R.id.vAttentionBtn);
				Button cancelAttentionBtn = (Button) dialogView.findViewById(R.id.cancelAttentionBtn);
				
				if (isFavor == 1) {
					attentionState.setVisibility(View.GONE);
				}else if(isFavor == 2){
					attentionState.setVisibility(View.GONE);
				} else {
					// For hufen other than 1 and 2, the dialog offers follow and hides unfollow.
					vAttentionBtn.setVisibility(View.VISIBLE);
					cancelAttentionBtn.setVisibility(View.GONE);
					vAttentionBtn.setText("关注");
				}

				vAttentionBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both buttons pass getUserName(), not the phone fallback shown in the
						// row, for the toast text.
						loadAttentionData(fansAttention.getUserId(), fansAttention.getUserName(), 1);//关注用1，取消关注用0
						dialog.dismiss();
					}
				});
				cancelAttentionBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadAttentionData(fansAttention.getUserId(), fansAttention.getUserName(), 0);//关注用1，取消关注用0
						dialog.dismiss();
					}
				});
				Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
				cancelBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		return viewHolder.getConvertView();
	}

	/**
	 * 关注
	 * 
	 * @param uidString
	 *            服务器给的uid
	 * @param username
	 *            用户名，便于提示
	 */
	private void loadAttentionData(final String uidString, final String username, final int isFocus) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", uidString);
		jsonObject.put("isFocus", isFocus);
		String url=PropUtil.getProperty("personalAttentionAdapterUrl");
		HttpHelper.needloginPost(url, mContext,jsonObject.toJSONString(),new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (isFocus == 1) {
					ToastUtils.toastShort(mContext, "关注\"" + username + "\"成功！");
				} else {
					ToastUtils.toastShort(mContext, "取消关注\"" + username + "\"成功！");
				}
				// The listener is optional; if it is null, success only shows a toast and redraws.
				if(changeAttentiomFansDatas != null){
					changeAttentiomFansDatas.setchangeAttentiomFansDatas();
				}
				// The redraw rebinds from mDatas, which this adapter does not change, so new state
				// appears only if the listener's owner updated the data.
				notifyDataSetChanged();
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// On failure the listener is not called and the list is not redrawn.
				ToastUtils.toastShort(mContext, "关注\"" + username + "\"失败！");
			}
		});
	}

	/**
	 * 设置dialog的窗口大小 宽度为屏幕宽度
	 * */
	private void setDialogSize(Dialog dg) {
		Window dialogWindow = dg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		// 设置显示位置
		dialogWindow.setGravity(Gravity.BOTTOM);

		// mContext must be an Activity here or the cast throws ClassCastException, even though the
		// constructor accepts any Context.
		WindowManager wm = ((Activity) mContext).getWindowManager();
		Display d = wm.getDefaultDisplay();// 实例化Display
		// Display.getWidth is deprecated, hence the suppression; it gives the default display's
		// width in pixels.
		@SuppressWarnings("deprecation")
		int width = d.getWidth();// 获取屏幕宽度
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * The callback reads this field when a request succeeds, so it can be set or replaced at any
	 * time before that.
	 */
	public void setChangeDatas(ChangeAttentiomFansDatas changeAttentiomFansDatas){
		this.changeAttentiomFansDatas = changeAttentiomFansDatas;
	}
}
