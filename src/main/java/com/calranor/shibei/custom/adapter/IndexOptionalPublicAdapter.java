/*
 * Binds a list of followed entries into swipeable rows, each with a front layout showing logo,
 * name and star rating and a right back layout holding a delete button and a pin button. getView
 * builds or reuses a row, fills it, and wires the two buttons to loadDelDatas and loadDatas. Those
 * methods post the entry's postId through HttpHelper.needloginPost to URLs read by key from
 * PropUtil. On success both notify the listener set with setOnExperAttentChange and refresh the
 * list. Entries flagged with fromPostDel 1 render as hidden empty views, and addData and addToData
 * edit the list passed to the constructor in place.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class IndexOptionalPublicAdapter extends SlideBaseAdapter {
    private Context context;
    private List<IndexOptionalListEntity> datas;
    private DisplayImageOptions config;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Overwritten by every getView call and read later by the pin request's success callback,
     * which relabels the button through it, so it refers to the row getView bound most recently.
     */
    private Holder holder = null;
    /**
     * Optional listener, null until setOnExperAttentChange is called, which is why both request
     * callbacks null-check it.
     */
    private ExperAttentChange eac;

    public IndexOptionalPublicAdapter(Context context, List<IndexOptionalListEntity> datas) {
        super(context);
        this.context = context;
        this.datas = datas;
        // One display setup is shared by all rows: the same default drawable covers loading, empty
        // URL and failure. Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
        // instead of ARGB_8888's 4, halving bitmap memory. IN_SAMPLE_INT decodes at a reduced size
        // by an integer factor.
        config = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.index_list_default)//
                .showImageForEmptyUri(R.drawable.index_list_default)//
                .showImageOnFail(R.drawable.index_list_default)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
                .considerExifParams(true)//
                .build();//
    }

    // 获取数据总数
    @Override
    public int getCount() {
        // Entries flagged as deleted are counted too; they show up as hidden zero-size views
        // rather than being removed from the list.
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

    // 获取视图
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as finals so the click listeners built below keep this row's postId and pin
        // state even after the view is recycled for another position.
        final String postId = datas.get(position).getPostId();
        final int isSort = datas.get(position).getIsSort();

        View view = null;
        // A row with fromPostDel equal to 1 gets a fresh GONE View with no tag. When such a view
        // comes back as convertView, the null-tag check below builds a real row instead of casting
        // a missing Holder.
        if (datas.get(position).getFromPostDel() != 1) {
            // holder复用
            if (convertView == null || convertView.getTag() == null) {
                holder = new Holder();
                // 将list_item转换成View（convertView 导出）
                view = createConvertView(position);
                holder.btn_delete = (Button) view.findViewById(R.id.index_slide_delete);
                holder.btn_stick = (Button) view.findViewById(R.id.index_slide_edit);
                holder.iv_avar = (ImageView) view.findViewById(R.id.index_optional_iv_avar);
                holder.rb_level = (RatingBar) view.findViewById(R.id.index_optional_rb_public_level);
                holder.tv_name = (TextView) view.findViewById(R.id.index_optional_tv_public_name);
                // 为ConvertView设置标签
                view.setTag(holder);
            } else {
                // 不为空，读出标签
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            IndexOptionalListEntity indexOptionalListEntity = datas.get(position);
            int postType = indexOptionalListEntity.getPostType();
            // Logo, name and rating are bound the same way for postType 1, 2 and any other value.
            if (indexOptionalListEntity != null) {
                if (!indexOptionalListEntity.equals("")) {
                    if (postType == 1) {
                        imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getLogo()),
                                holder.iv_avar, config);
                        holder.tv_name.setText((datas.get(position).getName()));
                        holder.rb_level.setRating((float) datas.get(position).getStarLevel());
                    } else if (postType == 2) {
                        imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getLogo()),
                                holder.iv_avar, config);
                        holder.tv_name.setText((datas.get(position).getName()));
                        holder.rb_level.setRating((float) datas.get(position).getStarLevel());
                    } else {
                        imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getLogo()),
                                holder.iv_avar, config);
                        holder.tv_name.setText((datas.get(position).getName()));
                        holder.rb_level.setRating((float) datas.get(position).getStarLevel());
                    }
                }
            }

            // The listener is replaced on every bind so a recycled row deletes the postId of its
            // current position, not the one it showed before.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDelDatas(postId);
                }
            });
            // The label reflects the current state: isSort 0 shows "置顶" (pin), any other value
            // shows "取消置顶" (unpin).
            if (isSort == 0) {
                holder.btn_stick.setText("置顶");
            } else {
                holder.btn_stick.setText("取消置顶");
            }
            holder.btn_stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request asks for the opposite state. For example, an unpinned row with
                    // isSort 0 sends 1, and any nonzero value sends 0.
                    if (isSort == 0) {
                        loadDatas(1, postId);
                    } else {
                        loadDatas(0, postId);
                    }
                    Log.i("postId", postId);
                }
            });
        } else {
            view = new View(context);
            view.setVisibility(View.GONE);
        }
        return view;
    }

    class Holder {
        Button btn_delete;
        Button btn_stick;
        ImageView iv_avar;
        RatingBar rb_level;
        TextView tv_name;
    }

    /**
     * Returns 0 for every position, so all rows, hidden ones included, share a single recycle pool
     * even though two types are declared.
     */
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
     * Replaces the contents of the same list object given to the constructor, so the caller's list
     * changes as well.
     */
    public void addData(List<IndexOptionalListEntity> mList) {
        this.datas.clear();
        this.datas.addAll(mList);
        this.notifyDataSetChanged();
    }

    public void addToData(List<IndexOptionalListEntity> mList) {
        this.datas.addAll(mList);
        this.notifyDataSetChanged();
    }

    /**
     * isSort is the requested new state and is sent with postId as a JSON body. On success the
     * local list is emptied before the listener is told and the list refreshed, so no rows show
     * until data comes back through addData or addToData.
     */
    private void loadDatas(final int isSort, String postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        jsonObject.put("isSort", isSort);

        HttpHelper.needloginPost(PropUtil.getProperty("IndexOptionalAdapterUrl"), context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        IndexOptionalPublicAdapter.this.datas.clear();
                        if (eac != null) {
                            eac.setAttentChange();
                        }
                        // The label follows the requested state. After a successful unpin (0), the
                        // button offers "置顶" again; after a pin (1), it offers "取消置顶".
                        if (isSort == 0) {
                            holder.btn_stick.setText("置顶");
                        } else {
                            holder.btn_stick.setText("取消置顶");
                        }
                        IndexOptionalPublicAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        // The message follows the requested state, whatever the failure code.
                        ToastUtils.toastShort(IndexOptionalPublicAdapter.this.context, isSort == 0 ? "取消置顶失败" : "置顶失败");
                    }
                });
    }

    /**
     * Sends only postId, to a separate URL key. Unlike loadDatas, it leaves the local list
     * untouched, so the row stays visible until the list is reloaded.
     */
    private void loadDelDatas(String postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);

        HttpHelper.needloginPost(PropUtil.getProperty("IndexOptionalAdapterUrl1"), context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        ToastUtils.toastShort(IndexOptionalPublicAdapter.this.context, "删除成功");
                        if (eac != null) {
                            eac.setAttentChange();
                        }
                        IndexOptionalPublicAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        ToastUtils.toastShort(IndexOptionalPublicAdapter.this.context, "删除失败");
                    }
                });
    }

    /**
     * Fired after a successful pin change or delete, once the server has accepted the request.
     */
    public interface ExperAttentChange {
        void setAttentChange();
    }

    public void setOnExperAttentChange(ExperAttentChange eac) {
        this.eac = eac;
    }

    /**
     * Every position uses the same front layout, and getRightBackViewId likewise returns one
     * layout for all rows.
     */
    @Override
    public int getFrontViewId(int position) {
        return R.layout.index_optional_item_layout1;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.index_optional_slide_layout;
    }

}
