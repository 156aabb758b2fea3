/*
 * Binds a list of IndexExpertListEntity records to rows that show an avatar, a rank number, a
 * signature, a user name and a follow toggle button. getView reuses row views through a Holder
 * kept in each view's tag. It picks avatar display options from the entity's sex field and hides
 * the button on the row whose user id matches the one ShareUtils returns. A tap goes through
 * attention, which inverts the entity's focus flag into a request sent by loadAttentionData; only
 * a successful reply writes the new flag back and redraws. addData replaces, and addToData appends
 * to, the very list the caller passed in, since the adapter keeps that reference.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.index.IndexExpertListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexExpertListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list handed to the constructor; addData and addToData change it in place, so the
     * caller's list changes with it.
     */
    private List<IndexExpertListEntity> datas;
    /**
     * Reassigned on every getView call from that row's sex value, so it holds the options of the
     * last row drawn.
     */
    private DisplayImageOptions config;
    protected ImageLoader imageLoader;
    /**
     * Supplies the current user's id, compared with each entity's user id to decide whether the
     * follow button is shown.
     */
    private ShareUtils shareUtils;

    public IndexExpertListAdapter(List<IndexExpertListEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
        shareUtils = new ShareUtils(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever rows are replaced or added in front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated only when there is none to recycle; its child views are looked up once
        // and cached in the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.index_expert_list_layout, null);
            holder.ll_index_list_tv_ranking = (LinearLayout) convertView.findViewById(R.id.ll_index_list_tv_ranking);
            holder.iv_photo = (CircleImage) convertView.findViewById(R.id.index_list_iv_touxiang);
            holder.tv_ranking = (TextView) convertView.findViewById(R.id.index_list_tv_ranking);
            holder.tv_sign = (TextView) convertView.findViewById(R.id.index_list_tv_sign);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.index_list_tv_username);
            holder.btn_attent = (Button) convertView.findViewById(R.id.index_lsit_btn_attent);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        IndexExpertListEntity exper = datas.get(position);
        // Sex 0 picks getToXiangMenConfig; any other value picks getToXiangWoMenConfig.
        if (exper.getSex() == 0) {
            config = ImageLoaderConfigUtil.getToXiangMenConfig();
        } else {
            config = ImageLoaderConfigUtil.getToXiangWoMenConfig();
        }
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(exper.getUserAvatar()), holder.iv_photo, config);
        // Ranks are one-based: position 0 shows "1". Appending "" makes a String, so setText does
        // not treat the int as a resource id.
        holder.tv_ranking.setText(position + 1 + "");
        // Positions 0 to 2 (ranks 1 to 3) get the index_ranking1 background; position 3 and later
        // (rank 4 and up) get index_ranking.
        if (position <= 2) {
            holder.ll_index_list_tv_ranking.setBackgroundResource(R.drawable.index_ranking1);
        } else {
            holder.tv_ranking.setGravity(Gravity.CENTER);
            holder.ll_index_list_tv_ranking.setBackgroundResource(R.drawable.index_ranking);
        }
        holder.tv_sign.setText(exper.getSignature());
        holder.tv_userName.setText(exper.getUserName());
        // Focus 0 means not yet followed; any other value is treated as followed for the label,
        // text colour and background.
        int isAttent = exper.getFocus();
        if (!exper.getUserId().equals(shareUtils.getUserId())) {
            holder.btn_attent.setVisibility(View.VISIBLE);
            holder.btn_attent.setText(isAttent == 0 ? "+ 关注" : "已关注");
            holder.btn_attent.setTextColor(isAttent == 0 ? Color.parseColor("#f57a24") : Color.parseColor("#b6b6b6"));
            holder.btn_attent.setBackgroundResource(isAttent == 0 ?R.drawable.p_attention_border : R.drawable.square_gray_shape);
        } else {
            holder.btn_attent.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind, so a recycled button always acts on the position
        // it now shows.
        holder.btn_attent.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                attention(position);
            }
        });
        return convertView;
    }

    /**
     * Requests the opposite of the current flag: focus 0 sends isFocus 1 (follow), any other value
     * sends 0 (unfollow).
     */
    private void attention(int position) {
        if (datas.get(position).getFocus() == 0) {
            loadAttentionData(position, datas.get(position).getUserId(), datas.get(position).getUserName(), 1);
        } else {
            loadAttentionData(position, datas.get(position).getUserId(), datas.get(position).getUserName(), 0);
        }
    }

    /**
     * Replaces the contents of the shared list and redraws; addToData keeps existing rows and
     * appends.
     */
    public void addData(List<IndexExpertListEntity> mList) {
        datas.clear();
        datas.addAll(mList);
        notifyDataSetChanged();
    }

    public void addToData(List<IndexExpertListEntity> mList) {
        datas.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Sends a JSON body such as {"userId": id, "isFocus": 1} to the URL stored under the
     * personalFansUrl1 property via HttpHelper.needloginPost. The entity is not changed until
     * onSuccess, so a failed request keeps the old button state.
     */
    private void loadAttentionData(final int position, String userId, final String username, final int isFocus) {
        final IndexExpertListEntity entity = datas.get(position);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("isFocus", isFocus);
        String url = PropUtil.getProperty("personalFansUrl1");
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // The entry was captured when the request was sent. The flag is written to
                // that same entry when the reply arrives.
                if (isFocus == 1) {
                    entity.setFocus(1);
                    notifyDataSetChanged();
                    ToastUtils.toastShort(context, "关注" + "\"" + username + "\"" + "成功！");
                } else {
                    entity.setFocus(0);
                    notifyDataSetChanged();
                    ToastUtils.toastShort(context, "取消关注" + "\"" + username + "\"" + "成功！");
                }

            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Failure only shows a toast naming the user; the focus flag and the list stay as
                // they were.
                if (isFocus == 1) {
                    ToastUtils.toastShort(context, "关注" + "\"" + username + "\"" + "失败！");
                } else {
                    ToastUtils.toastShort(context, "取消关注" + "\"" + username + "\"" + "失败！");
                }

            }
        });
    }

    /**
     * Caches one row's child views in that row's tag so findViewById runs once per inflated row.
     */
    class Holder {
        LinearLayout ll_index_list_tv_ranking;
        CircleImage iv_photo;
        TextView tv_ranking;
        TextView tv_sign;
        TextView tv_userName;
        Button btn_attent;
    }
}
