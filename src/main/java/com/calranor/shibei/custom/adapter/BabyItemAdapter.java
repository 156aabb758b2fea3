/*
 * Shows BaByProduct items in a ListView, filling each recycled baby_item_new row with the
 * product's logo, star rating, name, seven-day yield, date and earnings per ten thousand. Tapping
 * a row opens BabyProductActivity for that product; clickToPlatform opens BabyPlatformActivity in
 * the same way. addData replaces the contents of babydatas and addToData appends to it, and both
 * refresh the view.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyPlatformActivity;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.licaiproduct.BaByProduct;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BabyItemAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, and addData and addToData change it in place, so it must
     * be non-null when they run, although getCount reports 0 for null.
     */
    private List<BaByProduct> babydatas;
    private Context context;
    /**
     * Item bound by the latest getView call; overwritten for each row.
     */
    private BaByProduct baByProduct;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions config;
    private int mPosition = 0;

    public BabyItemAdapter(Context context,List<BaByProduct> babydatas) {
        this.babydatas = babydatas;
        this.context = context;
        // One option set shared by all rows: the default logo shows while loading, for an empty
        // URI and on failure. Images are cached in memory and on disk, and RGB_565 decoding uses
        // two bytes per pixel instead of four.
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return babydatas == null ? 0 : babydatas.size();
    }

    @Override
    public Object getItem(int position) {
        return babydatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        mPosition = position;

        // Only a new row inflates the layout and looks up its views; a recycled row brings its
        // ViewHolder back through its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baby_item_new, null);
            vh = new ViewHolder();
            /**得到里面的所有的控件**/
            vh.babyProductLogo = (ImageView) convertView.findViewById(R.id.babyProductLogo); //项目里logo图标
            vh.babyProductName = (TextView) convertView.findViewById(R.id.babyProductName); //所属平台名称
            vh.yield_7Txt = (TextView) convertView.findViewById(R.id.yield_7Txt); //七日年化收益率
            vh.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt); // 时间
            vh.yield_thoundsofTxt = (TextView) convertView.findViewById(R.id.yield_thoundsofTxt); // 以1万元计算七日年化收益
            vh.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            vh.rb_rank_start = (RatingBar) convertView.findViewById(R.id.rb_rank_start);

            /**设置标签**/
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        baByProduct = babydatas.get(position);

        //显示图片
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(baByProduct.getLogo()), vh.babyProductLogo, config);
        vh.rb_rank_start.setRating(baByProduct.getStarTotalBility());
        vh.babyProductName.setText(baByProduct.getContent());
        vh.yield_7Txt.setText(baByProduct.getSevenDaysYearYields() + "%");
        // The post time goes through Long.valueOf before DateUtil formats it as a date.
        vh.dateTxt.setText(DateUtil.toYDMSimple(Long.valueOf(baByProduct.getPostTime())));
        vh.yield_thoundsofTxt.setText(baByProduct.getMillionEarnings());

        // A new listener is set on every bind, so a recycled row opens the product at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickToProduct(position);
            }
        });
        return convertView;
    }

    /**
     * 下拉刷新数据
     */
    public void addData(List<BaByProduct> mList) {
        // Clearing then adding replaces the contents in place; if mList were this same list, clear
        // would empty it before addAll.
        babydatas.clear();
        babydatas.addAll(mList);
        notifyDataSetChanged();
    }


    /**
     * 追加数据
     */
    public void addToData(List<BaByProduct> mList) {
        babydatas.addAll(mList);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView babyProductLogo; //项目里logo图标
        TextView babyProductName; //所属平台名称
        TextView yield_7Txt; //七日年化收益率
        TextView dateTxt; // 时间
        TextView yield_thoundsofTxt; // 以1万元计算七日年化收益
        LinearLayout linearLayout1;
        RatingBar rb_rank_start;
    }

    /**
     * 点击到商家
     *
     * @param position
     */
    public void clickToPlatform(int position) {
        // The platform id is sent under the key postId, the same key clickToProduct uses for a
        // product id.
        Intent intent = new Intent(context, BabyPlatformActivity.class);
        intent.putExtra("postId", babydatas.get(position).getPlatformId());
        IntentUtils.startPreviewActivity(context, intent);

    }

    /**
     * 点击到产品
     *
     * @param position
     */
    public void clickToProduct(int position) {
        Intent intent = new Intent(context, BabyProductActivity.class);
        intent.putExtra("postId", babydatas.get(position).getPostId());
        IntentUtils.startPreviewActivity(context, intent);

    }
}
