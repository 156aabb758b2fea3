/*
 * Lists the user's bank cards with a logo, a name, the card's tail number and the daily limit. A
 * check mark is shown on the card at currentPosition. Rows come from ViewHolder.get with
 * mItemLayoutId, and views are looked up by id on each bind. The selected index is fixed when the
 * adapter is built, since no method here changes it.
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

public class WalletBankcardsAdapter extends BaseAdapter {

    /** 上下文对象 */
    protected Context mContext;

    /** inflater实例 */
    protected LayoutInflater mInflater;

    /** 数据 */
    protected List<BankcardInfo> mDatas;

    /** 子项layout ID */
    protected final int mItemLayoutId;

    private ImageLoader imageLoader;
    private DisplayImageOptions LogoConfig;
    /**
     * Compared with each row's position to decide which row shows the check mark; a value outside
     * the list's range marks no row.
     */
    private int currentPosition;

    /**
     * 初始化构造
     *
     * @param context 上下文
     * @param datas 数据集合
     * @param itemLayoutId 子项的layout ID
     * @param currentPosition 储存 当前选中的 银行卡item的位置
     */
    public WalletBankcardsAdapter(Context context, List<BankcardInfo> datas, int itemLayoutId, int currentPosition) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
        this.currentPosition = currentPosition;
        imageLoader = ImageLoader.getInstance();
        // Bank logos fall back to product_logo_default while loading, for an empty URL and on
        // failure.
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

        BankcardInfo bankcardInfo = mDatas.get(position);
        // A null entry skips all binding, so that row's views keep whatever they last showed.
        if(bankcardInfo != null){
            // 银行卡图标
            ImageView iv_bankcard_logo = (ImageView) viewHolder.getView(R.id.iv_bankcard_logo);
            imageLoader.displayImage(ImageURLUtil.getRealURLPath(bankcardInfo.getLogo()), iv_bankcard_logo, LogoConfig);

            // 银行卡名称
            TextView tv_bankcard_name = (TextView) viewHolder.getView(R.id.tv_bankcard_name);
            tv_bankcard_name.setText(bankcardInfo.getBankName());

            // 银行卡尾号
            TextView tv_end_number = (TextView) viewHolder.getView(R.id.tv_end_number);
            // The tail number is wrapped in fixed text before and after it, so only the value from
            // getCardExtName changes between rows.
            tv_end_number.setText("\uff08\u5c3e\u53f7" + bankcardInfo.getCardExtName() + "\uff09");

            // 银行卡当日限额
            TextView tv_limit_each_day = (TextView) viewHolder.getView(R.id.tv_limit_each_day);
            // The daily limit is concatenated between a fixed label and a unit, with no number
            // formatting applied.
            tv_limit_each_day.setText("\u5f53\u65e5\u53ef\u7528\u989d\u5ea6\uff1a" + bankcardInfo.getDailyLimit() + "\u5143");

            // 选中的卡，显示选中标志
            ImageView iv_ok = (ImageView) viewHolder.getView(R.id.iv_ok);
            // Exactly one row matches when currentPosition is a valid index.
            if (currentPosition == position) {
                iv_ok.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected
                // rows keep the same layout.
                iv_ok.setVisibility(View.INVISIBLE);
            }
        }

        return viewHolder.getConvertView();
    }
}
