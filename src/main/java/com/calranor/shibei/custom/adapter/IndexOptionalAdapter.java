/*
 * Binds a list of IndexOptionalListEntity records to swipeable rows: the front shows a logo, a
 * category label, content text and a yield percentage, and the row also carries a stick (pin)
 * button and a delete button. getView returns an empty hidden View for entries whose fromPostDel
 * is 1, and otherwise fills a Holder with values chosen by postType. The stick button calls
 * loadDatas to toggle isSort, and the delete button calls loadDelDatas for the row's postId. Both
 * post JSON to URLs read from properties and, on success, call the registered ExperAttentChange
 * listener so its owner can reload. A single holder field is shared by getView and the pin
 * callback.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.index.IndexOptionalListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.roamer.slidelistview.SlideBaseAdapter;

import java.util.List;

/**
 * 【我的自选】列表使用的可侧滑适配器
 */
public class IndexOptionalAdapter extends SlideBaseAdapter {

    /**
     * Kept by reference: addData and addToData change the caller's list, and a successful pin
     * toggle empties it.
     */
    private List<IndexOptionalListEntity> datas;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * Optional listener that stays null until setOnExperAttentChange is called; each success
     * callback checks for null before using it.
     */
    private ExperAttentChange eac;
    /**
     * getView points this at the row being bound; loadDatas' success callback reads it when the
     * reply arrives.
     */
    private Holder holder = null;
    private DisplayImageOptions config;

    public IndexOptionalAdapter(Context context, List<IndexOptionalListEntity> datas) {
        super(context);
        this.context = context;
        this.datas = datas;
        // Built once and reused for every logo: one default drawable shows while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, decoded as RGB_565,
        // downscaled by an integer sample size and turned by EXIF orientation.
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.index_list_default)
                .showImageForEmptyUri(R.drawable.index_list_default)
                .showImageOnFail(R.drawable.index_list_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // postId and isSort are read at bind time and captured by the click listeners below, so a
        // tap acts on the values the row had when drawn.
        final String postId = datas.get(position).getPostId();
        final int isSort = datas.get(position).getIsSort();
        if ((datas.get(position).getFromPostDel()) == 1) {//这个position位置的数据在服务器数据库中已经被删除了
            // The placeholder carries no tag, which is why the recycle check below also tests
            // getTag() for null before casting.
            convertView = new View(context);
            convertView.setVisibility(View.GONE);
        } else {
            // A recycled view may be the tagless placeholder from a deleted entry, so a real row
            // is built in that case too.
            if (convertView == null || convertView.getTag() == null) {
                holder = new Holder();

                convertView = createConvertView(position);

                holder.btn_delete = (Button) convertView.findViewById(R.id.index_slide_delete);
                holder.btn_stick = (Button) convertView.findViewById(R.id.index_slide_edit);
                holder.iv_avar = (ImageView) convertView.findViewById(R.id.index_optional_iv_avar);
                holder.tv_deposit_term = (TextView) convertView.findViewById(R.id.index_optional_tv_public_deposit_term);
                holder.tv_name = (TextView) convertView.findViewById(R.id.index_optional_tv_public_name);
                holder.tv_yield = (TextView) convertView.findViewById(R.id.index_optional_tv_public_yield);

                convertView.setTag(holder);
                // 将缓存的实例保存到View中方便调用
            } else {
                holder = (Holder) convertView.getTag();
            }

            IndexOptionalListEntity optionalListEntity = datas.get(position);
            if (optionalListEntity != null && !optionalListEntity.equals("")) {
                // postType picks the label, image and yield field: 6 and 5 use the logo URL, with
                // predictEarnings and sevenDaysYearYields respectively. 4, 11 and any other value
                // use the platform image and yearYields and differ only in label. The chosen yield
                // is followed by "%".
                if (optionalListEntity.getPostType() == 6) {
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getLogo()), holder.iv_avar,
                            config);
                    holder.tv_deposit_term.setText("银行理财");
                    holder.tv_name.setText(datas.get(position).getContent());
                    holder.tv_yield.setText(datas.get(position).getPredictEarnings() + "%");
                } else if (optionalListEntity.getPostType() == 5) {
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getLogo()), holder.iv_avar,
                            config);
                    holder.tv_deposit_term.setText("宝宝理财");
                    holder.tv_name.setText(datas.get(position).getContent());
                    holder.tv_yield.setText(datas.get(position).getSevenDaysYearYields() + "%");
                } else if (optionalListEntity.getPostType() == 4) {
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getNetCreditPlatformImg()),
                            holder.iv_avar, config);
                    holder.tv_deposit_term.setText("网络散标");
                    holder.tv_name.setText(datas.get(position).getContent());
                    holder.tv_yield.setText(datas.get(position).getYearYields() + "%");
                } else if (optionalListEntity.getPostType() == 11) {
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getNetCreditPlatformImg()),
                            holder.iv_avar, config);
                    holder.tv_deposit_term.setText("网贷活期");
                    holder.tv_name.setText(datas.get(position).getContent());
                    holder.tv_yield.setText(datas.get(position).getYearYields() + "%");
                } else {
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getNetCreditPlatformImg()),
                            holder.iv_avar, config);
                    holder.tv_deposit_term.setText("网贷定存");
                    holder.tv_name.setText(datas.get(position).getContent());
                    holder.tv_yield.setText(datas.get(position).getYearYields() + "%");
                }
            }
            // Set outside the type branches so every shown row gets the same red yield text.
            holder.tv_yield.setTextColor(Color.rgb(250, 82, 83));

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDelDatas(postId);
                }

            });
            // isSort 0 means not pinned, so the button offers to pin; any other value offers to
            // unpin.
            if (isSort == 0) {
                holder.btn_stick.setText("置顶");
            } else {
                holder.btn_stick.setText("取消置顶");
            }

            holder.btn_stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the bound isSort: 0 becomes 1 (pin), any other value
                    // becomes 0.
                    if (isSort == 0) {
                        loadDatas(1, postId);
                    } else {
                        loadDatas(0, postId);
                    }
                    Log.i("postId", postId);
                }
            });
        }
        return convertView;
    }

    /**
     * Every position uses the same front layout.
     */
    @Override
    public int getFrontViewId(int position) {
        return R.layout.index_optional_item_layout;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.index_optional_slide_layout;
    }

    /**
     * Child views of one row, stored in that row's tag by getView.
     */
    class Holder {
        ImageView iv_avar;
        TextView tv_deposit_term;
        TextView tv_name;
        TextView tv_yield;
        Button btn_stick;
        Button btn_delete;
    }

    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Replaces the shared list's contents and redraws.
     */
    public void addData(List<IndexOptionalListEntity> mList) {
        datas.clear();
        datas.addAll(mList);
        notifyDataSetChanged();
    }

    public void addToData(List<IndexOptionalListEntity> mList) {
        datas.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Posts {"postId": id, "isSort": n} to the URL stored under the IndexOptionalAdapterUrl
     * property. On failure only a toast appears and no data or label changes.
     */
    private void loadDatas(final int isSort, String postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        jsonObject.put("isSort", isSort);
        String url = PropUtil.getProperty("IndexOptionalAdapterUrl");
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Emptying the list before notifyDataSetChanged leaves no rows until the
                // listener's owner supplies new ones, for example through addData.
                datas.clear();
                if (eac != null) {
                    eac.setAttentChange();
                }
                // The label follows the requested isSort and is written to whichever row the
                // shared holder last pointed at.
                if (isSort == 0) {
                    holder.btn_stick.setText("置顶");
                } else {
                    holder.btn_stick.setText("取消置顶");
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // The message follows the requested state, whatever the failure code.
                ToastUtils.toastShort(context, isSort == 0 ? "取消置顶失败" : "置顶失败");

            }
        });

    }

    /**
     * Posts only the postId to the URL stored under the IndexOptionalAdapterUrl1 property. Unlike
     * loadDatas, success leaves the list untouched, so the deleted row stays until the listener's
     * owner reloads the data.
     */
    private void loadDelDatas(String postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        String url = PropUtil.getProperty("IndexOptionalAdapterUrl1");
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {

                ToastUtils.toastShort(context, "删除成功");
                if (eac != null) {
                    eac.setAttentChange();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                ToastUtils.toastShort(context, "删除失败");
            }
        });

    }

    /**
     * Holds one listener: a later call replaces it, and passing null stops the notifications.
     */
    public void setOnExperAttentChange(ExperAttentChange eac) {
        this.eac = eac;
    }

    /**
     * Called after a successful pin toggle or a successful delete, letting the owner reload the
     * list.
     */
    public interface ExperAttentChange {
        void setAttentChange();
    }
}
