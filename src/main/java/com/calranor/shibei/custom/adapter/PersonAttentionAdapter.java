/*
 * Lists followed users with group headers, avatars and a mutual-follow icon, and runs one shared
 * bottom dialog that either marks a user as a special follow or unfollows them. Tapping a row's
 * icon stores that row's user in make_object and shows the dialog built in the constructor. The
 * dialog's buttons call loadVattentionData with isFocus 1 or 0. On success the list is regrouped
 * with special users first, or the user is removed, and the view is notified so that getView
 * recomputes the headers.
 */
package com.calranor.shibei.custom.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.List;

public class PersonAttentionAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor and changed in place by addData, addToData and the
     * success callback, so the caller's list changes with it.
     */
    private List<PersonalFansUserInfo> UserLists;
    private Activity mContext;
    protected ImageLoader imageLoader;
    private DisplayImageOptions config;
    /**
     * Set by addData and addToData; when it is true, getView hides every header.
     */
    private boolean isSerach = false;

    /**
     * Scratch lists reused on each special-follow success; both are cleared before each
     * regrouping.
     */
    private List<PersonalFansUserInfo> specialList = new ArrayList<PersonalFansUserInfo>();
    private List<PersonalFansUserInfo> normalList = new ArrayList<PersonalFansUserInfo>();
    private ShareUtils shareUtils;
    private View dialogView;
    private Dialog upDailog;
    private Button vAttentionBtn;
    private Button cancelAttentionBtn;
    private Button cancelBtn;

    /**
     * The user picked by the latest icon tap. The dialog buttons read it, so getView must set it
     * before the dialog is shown.
     */
    private PersonalFansUserInfo make_object;
    private ImageView make_imageView;

    public PersonAttentionAdapter(Activity mContext, List<PersonalFansUserInfo> UserLists) {
        this.mContext = mContext;
        this.UserLists = UserLists;
        shareUtils = new ShareUtils(mContext);
        imageLoader = ImageLoader.getInstance();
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

        // One dialog serves every row, so a tap only swaps make_object instead of building a new
        // dialog.
        dialogView = View.inflate(mContext, R.layout.p_fans_attention_state, null);
        upDailog = new Dialog(mContext, R.style.no_border_dialog);
        upDailog.setContentView(dialogView);
        setDialogSize(mContext, upDailog);
        vAttentionBtn = (Button) dialogView.findViewById(R.id.vAttentionBtn);
        vAttentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on whichever user the last icon tap stored, then closes the dialog without
                // waiting for the request.
                loadVattentionData(make_object, 1);
                upDailog.dismiss();
            }
        });

        cancelAttentionBtn = (Button) dialogView.findViewById(R.id.cancelAttentionBtn);
        cancelAttentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVattentionData(make_object, 0);
                upDailog.dismiss();
            }
        });

        cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDailog.dismiss();
            }
        });


    }

    @Override
    public int getCount() {
        return UserLists == null ? 0 : UserLists.size();
    }

    @Override
    public Object getItem(int position) {
        return UserLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;

        // Inflates and looks up the child views only for a new row; a recycled row takes its
        // holder from the tag.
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

        final PersonalFansUserInfo iteminfo = UserLists.get(position);

        // In search mode every header is hidden. Otherwise a header appears at position 0, and for
        // non-special rows that follow a special row or whose pinyin differs from the row above. This relies on special users
        // coming first and the rest being grouped by pinyin.
        if (isSerach) {
            vh.top.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                if (iteminfo.getIsSpecial() == 1) {
                    vh.top.setVisibility(View.VISIBLE);
                    vh.title.setText("特别关注");
                } else {
                    vh.top.setVisibility(View.VISIBLE);
                    vh.title.setText(iteminfo.getPinYin().toUpperCase());
                }
            } else {

                if (iteminfo.getIsSpecial() == 1) {
                    vh.top.setVisibility(View.GONE);
                } else {
                    // Take rows [special A, normal pinyin b, normal b, normal c]. Position 1 shows
                    // "B" because the row above is special, position 2 hides its header, and
                    // position 3 shows "C".
                    if (UserLists.get(position - 1).getIsSpecial() != 1
                            && iteminfo.getPinYin().equals(UserLists.get(position - 1).getPinYin())) {
                        vh.top.setVisibility(View.GONE);
                    } else {
                        vh.top.setVisibility(View.VISIBLE);
                        vh.title.setText(iteminfo.getPinYin().toUpperCase());
                    }
                }

            }
        }


        vh.name.setText(iteminfo.getUsername());
        vh.qianming.setText(iteminfo.getSignature());
        // Only the value 1 shows the mutual-follow icon; any other value shows the plain followed
        // icon.
        if (iteminfo.getHufen() == 1) {
            vh.attentionState.setImageResource(R.drawable.p_attention_eachother);
        } else {
            vh.attentionState.setImageResource(R.drawable.p_attention_had);
        }

        imageLoader.displayImage(ImageURLUtil.getRealURLPath(iteminfo.getAvatar()), vh.pTouxiang, config);


        vh.rl_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the row's user id equals the stored id of the current user, the own home page
                // opens; otherwise the other user's page opens with that id.
                if(iteminfo.getUserId().equals(shareUtils.getUserId())){
                    PersonalHomeActivity.actionStart(mContext);
                }else {
                    PersonalOtherHomeActivity.actionStart(mContext, iteminfo.getUserId());
                }
            }
        });


        vh.attentionState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaced on every bind, so the listener always points at this row's current
                // user.
                make_object = iteminfo;
                make_imageView = vh.attentionState;
                upDailog.show();

            }
        });


        return convertView;
    }

    static class ViewHolder {
        View top;
        TextView title;
        ImageView pTouxiang;
        TextView name;
        TextView qianming;
        ImageView attentionState;
        View rl_click;
    }

    /**
     * Replaces the list in place and records the search mode for header rendering; addToData below
     * appends instead.
     */
    public void addData(List<PersonalFansUserInfo> Lists, boolean isSerach) {
        UserLists.clear();
        UserLists.addAll(Lists);
        this.isSerach = isSerach;
        notifyDataSetChanged();
    }

    public void addToData(List<PersonalFansUserInfo> Lists, boolean isSerach) {
        UserLists.addAll(Lists);
        this.isSerach = isSerach;
        notifyDataSetChanged();
    }


    /**
     * Turns off the dim behind the dialog, pins the dialog to the bottom and sets its width to the
     * full display width in pixels; the height is left as the layout gives it.
     */
    private void setDialogSize(Activity context, Dialog dg) {
        Window dialogWindow = dg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);
        int width = DpUtils.getDisplayWidthPixels(context);
        lp.width = width; // 宽度
        dialogWindow.setAttributes(lp);
    }


    /**
     * Sends JSON with userId and isFocus to the URL stored under the property
     * "personalattentionUrl1", using the login-requiring post.
     */
    private void loadVattentionData(final PersonalFansUserInfo iteminfo, final int isFocus) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", iteminfo.getUserId());
        jsonObject.put("isFocus", isFocus);
        String url = PropUtil.getProperty("personalattentionUrl1");
        HttpHelper.needloginPost(url, mContext, jsonObject.toJSONString(), new HttpCallBack() {

            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (isFocus == 1) {
                    ToastUtils.toastShort(mContext, "特别关注\"" + iteminfo.getUsername() + "\"成功！");
                    // The user's flag is set before the loop, so the loop files them under the
                    // special group. Order inside each group is kept. For [S1, N1, N2], marking N2
                    // gives [S1, N2, N1].
                    specialList.clear();
                    normalList.clear();

                    iteminfo.setIsSpecial(1);
                    for (int i = 0; i < UserLists.size(); i++) {
                        if (UserLists.get(i).getIsSpecial() == 1) {
                            specialList.add(UserLists.get(i));

                        } else {
                            normalList.add(UserLists.get(i));
                        }
                    }

                    // Refilling the same list object keeps the caller's reference valid, and the
                    // list must hold special users first for the header logic in getView.
                    UserLists.clear();
                    UserLists.addAll(specialList);
                    UserLists.addAll(normalList);

                    notifyDataSetChanged();

                } else {
                    // Unfollowing drops the row entirely; List.remove(Object) removes the first
                    // element equal to this user.
                    UserLists.remove(iteminfo);
                    notifyDataSetChanged();
                    ToastUtils.toastShort(mContext, "取消关注\"" + iteminfo.getUsername() + "\"成功！");
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // On failure only a toast is shown, and the list and the flags stay unchanged.
                if (isFocus == 1) {
                    ToastUtils.toastShort(mContext, "特别关注\"" + iteminfo.getUsername() + "\"失败！");
                } else {
                    ToastUtils.toastShort(mContext, "取消关注\"" + iteminfo.getUsername() + "\"失败！");
                }
            }
        });
    }


}
