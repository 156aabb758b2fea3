/*
 * Binds chat messages to a list with two row layouts: messages whose sender id equals the id given
 * at construction use the right layout, and all others use the left one. getView asks
 * getItemViewType for the row type, gets a ViewHolder for the matching layout, and setView fills
 * in the text and avatar. Avatars load through the shared ImageLoader with one option set that
 * shows the same placeholder while loading, for an empty URI and on failure.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.message.MessageChat;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MessageLinkmanAdapter extends BaseAdapter{

	
    /**
     * Row type values; ListView requires each type to lie between 0 and getViewTypeCount() - 1, so
     * these must stay 0 and 1.
     */
    public static final int ME = 0;
    public static final int OTHER = 1;
	/**
	 * Holds the caller's own list, not a copy, so addData and addToData change it in place.
	 */
	private List<MessageChat> chatList;
	private Context mContext;
	private String MeId;
	protected ImageLoader imageLoader;
	private DisplayImageOptions config;
	private ShareUtils shareUtils;
	public MessageLinkmanAdapter(Context context,List<MessageChat> chatList,String MeID, ShareUtils shareUtils){
		this.mContext = context;
		this.chatList = chatList;
		this.MeId = MeID;
		imageLoader = ImageLoader.getInstance();
		Drawable d = context.getResources().getDrawable(R.drawable.p_touxiang);
		// RGB_565 decodes at two bytes per pixel instead of four, and IN_SAMPLE_INT scales down by
		// whole-number factors; both keep avatar bitmaps small.
		config = new DisplayImageOptions.Builder()
        .showImageOnLoading(d)
        .showImageForEmptyUri(d)
        .showImageOnFail(d) 
        .cacheInMemory(true)
        .cacheOnDisk(true) 
        .bitmapConfig(Bitmap.Config.RGB_565)   
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .considerExifParams(true)  
        .build();
		this.shareUtils = shareUtils;
	}
	
	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A message is ME only when its sender id equals MeId exactly; every other sender gives
		// OTHER.
		return chatList.get(position).getSendUserId().equals(MeId) ? ME:OTHER ;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int currentType = getItemViewType(position);
		switch (currentType) {
		case ME: {
			ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,R.layout.message_linkman_right, position);
			setView(viewHolder, position,ME);
			return viewHolder.getConvertView();
		}
    	default:{
			ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,R.layout.message_linkman_left, position);
			setView(viewHolder, position,OTHER);			
			return viewHolder.getConvertView();
    	}
		}
	}

	private void setView(ViewHolder viewHolder, int position, int type){
			MessageChat messageChat = chatList.get(position);
			TextView content = viewHolder.getView(R.id.chatlist_text);
			content.setText(messageChat.getSendContent());
			if( shareUtils.getUserId() !=null){
				TextView toContent = viewHolder.getView(R.id.chatlist_text);
			// Passes the same content and TextView to AtUserGoto.parseAtFaceSet, which runs after
			// the plain setText above and so can replace what it set.
			AtUserGoto.parseAtFaceSet(mContext, chatList.get(position).getSendContent(), 
					toContent);
			}else{
				TextView fromContent = viewHolder.getView(R.id.chatlist_text);
				AtUserGoto.parseAtFaceSet(mContext, chatList.get(position).getSendContent(), 
						fromContent);
			}
			ImageView avater = viewHolder.getView(R.id.chatlist_image);
			// Own messages load the avatar stored in shareUtils, while others load the sender
			// avatar carried by the message; both URLs pass through ImageURLUtil.getRealURLPath
			// first.
			if( type == ME){
				imageLoader.displayImage(ImageURLUtil.getRealURLPath(shareUtils.getImageAvator()), avater, config);
			}else{
				imageLoader.displayImage(ImageURLUtil.getRealURLPath(messageChat.getSendAvatar()), avater, config);
			}
	}
	
	public void addData(List<MessageChat> mychatList) {
		// Clears first, so the argument must be a list other than chatList, or nothing would be
		// left to copy.
		chatList.clear();
		chatList.addAll(mychatList);
		notifyDataSetChanged();
	}
	
	public void addToData(List<MessageChat> mychatList){
		chatList.addAll(mychatList);
		notifyDataSetChanged();
	}
}
