/*
 * Shows a user's fans with pinyin letter headers, an avatar, a name, a signature and a
 * follow-state icon on each row, and lets the user follow or unfollow each one. The constructor
 * builds one bottom dialog that every row reuses. Before a row shows it, the row's icon handler
 * stores the tapped item in make_object, and the dialog's unfollow button reads that field. Follow
 * and unfollow both go through loadAttentionData, which posts to the server and, on success,
 * writes the new hufen back to the item and redraws the list.
 */
package com.calranor.shibei.custom.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.entity.PersonalFansUserInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PersonFansAdapter extends BaseAdapter{
	/**
	 * Its getUserId() value is compared with each row's user id to choose between
	 * PersonalHomeActivity and PersonalOtherHomeActivity.
	 */
	private ShareUtils shareUtils;
	/**
	 * The caller's list is held by reference, not copied, so addData clearing and refilling it
	 * also changes the caller's list.
	 */
	private List<PersonalFansUserInfo> UserLists;// 数据源
	private Activity mContext;
	/**
	 * make_imageView and make_object point at the row tapped most recently. The shared dialog acts
	 * on whatever these hold when it runs, so a later tap changes its target.
	 */
	private ImageView make_imageView;
	private PersonalFansUserInfo make_object;
	/**
	 * When true, getView hides every pinyin header. addData and addToData set it for the whole
	 * list.
	 */
	private boolean isSerach=false;
	protected ImageLoader imageLoader;
	private DisplayImageOptions config;
	private Dialog upDailog;
	private View dialogView;
	private Button vAttentionBtn;
	private Button cancelAttentionBtn;
	private Button cancelBtn;
	
	public PersonFansAdapter(Activity context, List<PersonalFansUserInfo> UserLists) {
		this.mContext = context;
		this.UserLists = UserLists;
		this.shareUtils = new ShareUtils(mContext);
		imageLoader = ImageLoader.getInstance(); 
		// Shows the p_touxiang placeholder while loading, for an empty URL and on failure. RGB_565
		// uses 2 bytes per pixel instead of ARGB_8888's 4, which cuts avatar memory.
		config = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.p_touxiang)
		  .showImageForEmptyUri(R.drawable.p_touxiang)
		  .showImageOnFail(R.drawable.p_touxiang)
		  .cacheInMemory(true)
		  .cacheOnDisk(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		  .considerExifParams(true)
		  .build();
		// The dialog view is inflated once and shared by all rows, so its button listeners are set
		// once here instead of on each tap.
		dialogView = View.inflate(mContext, R.layout.p_fans_attention_state, null);
		vAttentionBtn = (Button) dialogView.findViewById(R.id.vAttentionBtn);
		// The follow button stays hidden: the dialog only opens for rows with a nonzero hufen, so
		// it offers only unfollow and cancel.
		vAttentionBtn.setVisibility(View.GONE);
		cancelAttentionBtn = (Button) dialogView.findViewById(R.id.cancelAttentionBtn);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		upDailog=new Dialog(mContext, R.style.no_border_dialog);
		upDailog.setContentView(dialogView);
		setDialogSize(mContext, upDailog);
		cancelAttentionBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 0 asks the server to unfollow. The dialog closes right away, without waiting for
				// the reply.
				loadAttentionData( make_object,  0);
				upDailog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				upDailog.dismiss();
			}
		});
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return UserLists == null ? 0 : UserLists.size();
	}

	@Override
	public Object getItem(int position) {
		return UserLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when addData replaces the list; they are not user ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// A new row inflates its child views and caches them in the tag, and a recycled row reuses
		// them. Every field below must therefore be reset for the current item.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.p_fans_item, null);
			vh = new ViewHolder();
			vh.top = convertView.findViewById(R.id.ll_top);
			vh.rl_click = convertView.findViewById(R.id.rl_click);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.pTouxiang = (ImageView) convertView.findViewById(R.id.pTouxiang);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.qianming = (TextView) convertView.findViewById(R.id.qianming);
			vh.attentionState = (ImageView) convertView.findViewById(R.id.attentionState);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}	
		final PersonalFansUserInfo iteminfo=UserLists.get(position);
		if(isSerach){//如果是搜索的，不必考虑是否是拼音头部
			vh.top.setVisibility(View.GONE);
		}else{
			// Headers group rows by pinyin and assume that equal pinyin values sit next to each
			// other. For pinyin a, a, b: row 0 shows header A, row 1 hides it because it matches
			// row 0, and row 2 shows B.
			if(position==0){
				vh.top.setVisibility(View.VISIBLE);
				vh.title.setText(iteminfo.getPinYin().toUpperCase());
			}else{
				if(iteminfo.getPinYin().equals(UserLists.get(position-1).getPinYin())){
					vh.top.setVisibility(View.GONE);
				}else{
					vh.top.setVisibility(View.VISIBLE);
					vh.title.setText(iteminfo.getPinYin().toUpperCase());
				}
			}
		}		
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(iteminfo.getAvatar()), vh.pTouxiang, config);
		vh.name.setText(iteminfo.getUsername());
		vh.qianming.setText(iteminfo.getSignature());
		// hufen 0 shows the add icon, and 1 and 2 both show the mutual icon.
		if(iteminfo.getHufen()==0){
			vh.attentionState.setImageResource(R.drawable.p_attention_add);
		}else if(iteminfo.getHufen()==1){
			vh.attentionState.setImageResource(R.drawable.p_attention_eachother);
		}else if(iteminfo.getHufen()==2){
			vh.attentionState.setImageResource(R.drawable.p_attention_eachother);
		}
		// Listeners are rebuilt on each bind so that a recycled view acts on the item now at this
		// position.
		vh.rl_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userID=shareUtils.getUserId();
				if(iteminfo.getUserId().equals(userID)){
					PersonalHomeActivity.actionStart(mContext);
				}else{
					PersonalOtherHomeActivity.actionStart(mContext,iteminfo.getUserId());
				}
			}
		});
		vh.attentionState.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				make_object=iteminfo;
				make_imageView=vh.attentionState;
				// If hufen is 0 the tap follows at once with code 1; otherwise it opens the shared
				// dialog to unfollow.
				if (iteminfo.getHufen() == 0) {
					loadAttentionData(iteminfo, 1);//关注用1，取消关注用0
				}else{
					upDailog.show();
				}
			}
		});
		return convertView;
	}

	static  class ViewHolder{
		View top;//头部拼音头
		TextView title;//文字拼音头
		ImageView attentionState;//关注状态标识
		
		ImageView pTouxiang;
		TextView name;
		TextView qianming;
		
		View rl_click;//item的主Layout响应对象
	}
	
	/**
	 * Replaces the contents and sets search mode for the whole list.
	 */
	public void addData(List<PersonalFansUserInfo> Lists, boolean isSerach){
		this.UserLists.clear();
		this.UserLists.addAll(Lists);
		this.isSerach = isSerach;
		notifyDataSetChanged();
	}
	/**
	 * Appends without clearing. Outside search mode, a header shows where the old and new items
	 * meet only if the first new pinyin differs from the last old one.
	 */
	public void addToData(List<PersonalFansUserInfo> Lists, boolean isSerach){
		this.UserLists.addAll(Lists);
		this.isSerach = isSerach;
		notifyDataSetChanged();
	}
	
	// 设置dialog的窗口大小
	private void setDialogSize(Activity context, Dialog dg) {
		Window dialogWindow = dg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed. Bottom gravity
		// and the full display width turn the dialog into a sheet along the lower edge.
		dialogWindow.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.BOTTOM);
		int width = DpUtils.getDisplayWidthPixels(context);		
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * 关注
	 * 
	 * @param iteminfo
	 *            被关注的用户
	 * @param isFocus
	 *            关注用1，取消关注用0
	 */
	private void loadAttentionData(final PersonalFansUserInfo iteminfo, final int isFocus) {
		// The JSON body carries userId and isFocus (1 to follow, 0 to unfollow), and the URL comes
		// from the personalFansUrl1 property key.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", iteminfo.getUserId());
		jsonObject.put("isFocus", isFocus);
		String url=PropUtil.getProperty("personalFansUrl1");
		HttpHelper.needloginPost(url, mContext, jsonObject.toJSONString(),new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// hufen is written back to the item and the list is redrawn, so getView draws the
				// matching icon on whichever row shows this item.
				if (isFocus == 1) {
					iteminfo.setHufen(2);// 2是互相关注
					notifyDataSetChanged();
					ToastUtils.toastShort(mContext,"关注\"" + iteminfo.getUsername() + "\"成功！");
				} else {
					iteminfo.setHufen(0);// 0是无关注
					notifyDataSetChanged();
					ToastUtils.toastShort(mContext,"取消关注\"" + iteminfo.getUsername() + "\"成功！");
				}
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// On failure hufen stays unchanged, so the redraw rebinds the icon from the
				// unchanged item, and a toast names the action that failed.
				if (isFocus == 1) {
					notifyDataSetChanged();
					ToastUtils.toastShort(mContext,"关注\"" + iteminfo.getUsername() + "\"失败！");
				} else {
					notifyDataSetChanged();
					ToastUtils.toastShort(mContext,"取消关注\"" + iteminfo.getUsername() + "\"失败！");
				}
			}
		});
	}
}
