/*
 * Lists bank cards with their transfer limits: a logo, a name, the tail number, the
 * single-transaction limit and the daily limit. Rows come from ViewHolder.get with the item layout
 * passed in. Each bind reads the BankcardInfo at the position directly, with no selection state.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class WalletLimitAdapter extends BaseAdapter {
    /** 上下文对象 */
    protected Context mContext;

    /** inflater实例 */
    protected LayoutInflater mInflater;

    /** 数据 */
    protected List<BankcardInfo> mDatas;

    /** 子项layout ID */
    protected final int mItemLayoutId;

    /**
     * Shared ImageLoader singleton used with LogoConfig for every row's logo.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions LogoConfig;

    /**
     * 初始化构造
     *
     * @param context 上下文
     * @param datas 数据集合
     * @param itemLayoutId 子项的layout ID
     */
    public WalletLimitAdapter(Context context, List<BankcardInfo> datas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
        imageLoader = ImageLoader.getInstance();
        // Same placeholder and caching setup as the other bank card list: product_logo_default for
        // loading, empty URL and failure.
        LogoConfig = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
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
    public int getCount() {
        return mDatas.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 拿到ViewHolder
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);

        // Unlike the card selection list, there is no null check here; a null entry throws on the
        // first getter call.
        BankcardInfo bankcardInfo = mDatas.get(position);

        // 银行卡图标
        ImageView iv_bankcard_logo = (ImageView) viewHolder.getView(R.id.iv_bankcard_logo);
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(bankcardInfo.getLogo()), iv_bankcard_logo, LogoConfig);

        // 银行卡名称
        TextView tv_bankcard_name = (TextView) viewHolder.getView(R.id.tv_bankcard_name);
        tv_bankcard_name.setText(bankcardInfo.getBankName());

        // 银行卡尾号
        TextView tv_end_number = (TextView) viewHolder.getView(R.id.tv_end_number);
        // Only the tail number goes between the fixed brackets, with no extra label.
        tv_end_number.setText("\uff08" + bankcardInfo.getCardExtName() + "\uff09");

        // 银行卡单笔限额
        TextView tv_limit_each_time = (TextView) viewHolder.getView(R.id.tv_limit_each_time);
        // getTrans1Limit supplies the single-transaction limit; the value is concatenated between
        // a fixed label and a unit, with no formatting.
        tv_limit_each_time.setText("\u5355\u7b14\uff1a" + bankcardInfo.getTrans1Limit() + "\u5143");

        // 银行卡当日限额
        TextView tv_limit_each_day = (TextView) viewHolder.getView(R.id.tv_limit_each_day);
        // The daily limit uses the same label-and-unit pattern as the single-transaction line
        // above it.
        tv_limit_each_day.setText("\u5355\u65e5\uff1a" + bankcardInfo.getDailyLimit() + "\u5143");

        return viewHolder.getConvertView();
    }
}
