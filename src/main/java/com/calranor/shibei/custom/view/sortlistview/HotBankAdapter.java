/*
 * Feeds a list of BankPlatform rows to a list view. Each row shows a logo loaded through Universal
 * Image Loader, the bank name and an optional app-store badge. A row's views are inflated once,
 * and its child views are cached in a ViewHolder stored as the row's tag. addData swaps the
 * contents of the same list object and asks the view to redraw.
 */
package com.calranor.shibei.custom.view.sortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.db.table.BankPlatform;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 热门银行的适配器
 */
public class HotBankAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference: addData clears and refills this same list, so the list the caller passed
     * in changes too.
     */
    private List<BankPlatform> banklist;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions config;

    public HotBankAdapter(Context context, List<BankPlatform> list) {
        this.mContext = context;
        this.banklist = list;
        // One options object is shared by every row. The default logo stands in while loading, for
        // an empty URL and on failure, and images are cached in memory and on disk.
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//RGB_565比ARGB_8888图片大小可减少一半
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以何种比列进行缩放
                .considerExifParams(true) // 考虑图片的EXIF参数
                .build();//构建完成

    }

    @Override
    public int getCount() {
        return banklist == null ? 0 : banklist.size();
    }

    @Override
    public Object getItem(int position) {
        return banklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankPlatform bpf = banklist.get(position);
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only for
        // newly inflated rows.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.activity_item_test, null);
            viewHolder = new ViewHolder();
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_isAppStore = (TextView) convertView.findViewById(R.id.tv_isAppStore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //获取Logo
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(bpf.getBankLogo()), viewHolder.iv_logo, config);
        // Every field is set on each call, including hiding the catalog header and both branches
        // of the badge, because a recycled row keeps whatever the previous item left there.
        viewHolder.catalog.setVisibility(View.GONE);
        //获取银行的名称
        viewHolder.title.setText(bpf.getBankName());
        // Only the value 1 shows the badge; 0 or any other value hides it.
        if (bpf.getIsAppStore() == 1) {

            viewHolder.tv_isAppStore.setVisibility(View.VISIBLE);
        } else
            viewHolder.tv_isAppStore.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder {
        TextView catalog;
        TextView title;
        ImageView iv_logo;
        TextView tv_isAppStore;
    }

    /**
     * 重新绑定适配器的数据
     *
     * @param newBankList
     */
    public void addData(List<BankPlatform> newBankList) {
        banklist.clear();
        banklist.addAll(newBankList);
        this.notifyDataSetChanged();
    }
}
