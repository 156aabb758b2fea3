/*
 * Shows a list of followed users from raw JSON maps, with an avatar, a name, a signature and,
 * optionally, a follow-state icon. Each row's map is turned into a FansAttention object while the
 * row is bound. Tapping the icon opens a bottom dialog whose only action calls loadVattentionData
 * with isFocus 0. That method posts to a URL read through PropUtil, shows a toast and sends a
 * broadcast when the call succeeds. setDialogSize casts the context to Activity, so this adapter
 * must be built with an Activity context.
 */
package com.calranor.shibei.custom.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.entity.user.FansAttention;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

public class PersonalVattentionAdapter extends BaseAdapter implements View.OnClickListener
{
    /** 上下文对象 */
    protected Context mContext;
    /** inflater实例 */
    protected LayoutInflater mInflater;
    /** 数据 */
    protected List<? extends Map<String, ?>> mDatas;
    /** 子项layout ID */
    protected final int mItemLayoutId;
    /**
     * Shared ImageLoader singleton; the loader itself must already be configured elsewhere before
     * displayImage is called.
     */
    protected ImageLoader imageLoader;
    private DisplayImageOptions config;
    /**
     * Acts as a flag: 0 hides the follow-state icon, and any other value shows it and makes it
     * clickable.
     */
    private int isShowAttentionState;

    /**
     * 初始化构造
     *
     * @param context 上下文
     * @param datas 数据集合
     * @param itemLayoutId 子项的layout ID
     * @param isShowAttentionState 为 0 时不显示关注状态
     */
    public PersonalVattentionAdapter(Context context, List<? extends Map<String, ?>> datas, int itemLayoutId,
                                     int isShowAttentionState)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
        this.isShowAttentionState = isShowAttentionState;

        imageLoader = ImageLoader.getInstance();
        // The default avatar drawable is reused for the loading, empty-URI and failure cases, so a
        // missing avatar always shows this image.
        Drawable d=mContext.getResources().getDrawable(R.drawable.p_touxiang);
        config = new DisplayImageOptions.Builder().showImageOnLoading(d)
                .showImageForEmptyUri(d)
                .showImageOnFail(d)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // 拿到ViewHolder
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // Each element of mDatas must actually be a fastjson JSONObject, or the cast throws; the
        // map is serialized and parsed again into FansAttention on every bind.
        final FansAttention fansAttention = FastJsonUtil.getObject(((JSONObject)mDatas.get(position)).toJSONString() , FansAttention.class);
        /***** 关注者的头像 ******/
        ImageView pTouxiang = (ImageView) viewHolder.getView(R.id.pTouxiang);
        // The avatar field goes through ImageURLUtil.getRealURLPath before loading; cached copies
        // are reused in memory and on disk, decoded as RGB_565.
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(fansAttention.getAvatar()), pTouxiang, config);
        /***** 关注者的头像 ******/

        /***** 关注者的用户名 ******/
        String username = fansAttention.getUserName();
        // An empty or null user name falls back to the phone number, so a user without a name
        // still shows an identifier.
        if (username == null || username.equals("")){
            username = fansAttention.getPhone();
        }
        TextView nickname = (TextView) viewHolder.getView(R.id.name);
        nickname.setText(username);
        /***** 关注者的用户名 ******/

        /***** 关注者的签名 ******/
        TextView qianming = (TextView) viewHolder.getView(R.id.qianming);
        qianming.setText(fansAttention.getSignature());
        /***** 关注者的签名 ******/

        // 获取存放 关注状态(单向关注 互相关注) 的ImageView
        ImageView attentionState = (ImageView) viewHolder.getView(R.id.attentionState);
        // isShowAttentionState 为 0 时不显示 单向关注 互相关注
        if (isShowAttentionState == 0){
            // Only hidden here and never made visible again in this branch; the adapter-wide flag
            // means every row in one list takes the same branch.
            attentionState.setVisibility(View.GONE);
        }
        // 正常设置 关注状态(单向关注 互相关注) 信息
        else {
            // Hufen equal to 1 selects the mutual-follow image; every other value, including 0,
            // shows the one-way image.
            if (fansAttention.getHufen() == 1) {
                attentionState.setImageResource(R.drawable.p_attention_eachother);
            } else {
                attentionState.setImageResource(R.drawable.p_attention_had);
            }

            // 点击 关注状态(单向关注 互相关注) 的按钮显示一个弹出层
            attentionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.p_fans_attention_state, null);
                    // A new Dialog is built on every tap, with its own inflated view, so no dialog
                    // state carries over between taps.
                    final Dialog dialog = new Dialog(mContext, R.style.no_border_dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    // 隐藏 特别关注 按钮
                    Button vAttentionBtn = (Button) view.findViewById(R.id.vAttentionBtn);
                    // The dialog layout is shared with a screen that also offers following; only
                    // the cancel action is offered here.
                    vAttentionBtn.setVisibility(View.GONE);
                    // 只显示 取消特别关注 按钮
                    final Button cancelAttentionBtn = (Button) view.findViewById(R.id.cancelAttentionBtn);
                    cancelAttentionBtn.setText("\u53d6\u6d88\u7279\u522b\u5173\u6ce8");
                    // 点击取消特别关注按钮发送取消特别关注的请求
                    cancelAttentionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes 0 as isFocus, which selects the cancel message in
                            // loadVattentionData's success toast.
                            loadVattentionData(fansAttention.getUserId(), fansAttention.getUserName(), 0);
                            // Dismissed at once, without waiting for the request; the outcome is
                            // reported later only by toast.
                            dialog.dismiss();
                        }
                    });
                    // 点击取消按钮直接 dismiss
                    Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // 设置弹出层 ，显示
                    setDialogSize(dialog);
                    dialog.show();
                }
            });
        }

        return viewHolder.getConvertView();
    }
    /**
     * Builds a JSON body with userId and isFocus and sends it through needloginPost. username is
     * used only inside the toast texts. On success the toast text depends on whether isFocus is 1,
     * and a broadcast goes out. On failure code -7 opens the login screen, and any other code
     * shows a failure toast.
     */
    private void loadVattentionData(String userId, final String username, final int isFocus) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("isFocus",isFocus);
        HttpHelper.needloginPost(PropUtil.getProperty("personalHomeAdapterUrl"), mContext, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (isFocus == 1){
                    ToastUtils.toastShort(mContext, "\u7279\u522b\u5173\u6ce8\""+username+"\"\u6210\u529f\uff01");
                } else {
                    ToastUtils.toastShort(mContext, "\u53d6\u6d88\u7279\u522b\u5173\u6ce8\""+username+"\"\u6210\u529f\uff01");
                }
                // The broadcast action is a fixed string, so only receivers registered for exactly
                // that action are notified of the change.
                mContext.sendBroadcast(new Intent("com.calranor.shibei.activity.PersonalAttentionActivity"));
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                if(code == -7){
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\uff01");
                }else {
                    ToastUtils.toastShort(mContext, "\u7279\u522b\u5173\u6ce8\""+username+"\"\u5931\u8d25\uff01");
                }
            }
        });
    }
    /**
     * Docks the dialog to the bottom at the display's full width and turns off dimming behind it;
     * it needs the window, so it runs before dialog.show().
     */
    private void setDialogSize(Dialog dg)
    {
        Window dialogWindow = dg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Throws ClassCastException if mContext is not an Activity.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();

        lp.width = d.getWidth();

        dialogWindow.setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
