/*
 * Fills bank_item rows from BankProduct items with logo, star rating, principal-guarantee label,
 * name, expected yield, term, minimum investment with a currency sign, and the start of interest.
 * Tapping the row body opens BankProductActivity with the product's postId. Tapping the logo opens
 * BankPlatformActivity with its bankId instead. addData replaces the caller's list contents and
 * addToData appends to them, each followed by a refresh.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.licaiproduct.BankProduct;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BankItemAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor; getCount treats null as empty, but getView, addData
     * and addToData need a non-null list.
     */
    private List<BankProduct> data;
    private Context context;
    private BankProduct bankProduct;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions config;

    public BankItemAdapter(Context context,List<BankProduct> data) {
        this.data = data;
        this.context = context;
        // Shared options: the default product logo covers loading, empty URIs and failures. Images
        // are cached in memory and on disk and decoded as RGB_565 with integer subsampling.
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
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // New rows inflate bank_item and cache their views in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bank_item, null);
            vh = new ViewHolder();
            /**得到里面的所有的控件**/
            vh.bankProductLogo = (ImageView) convertView.findViewById(R.id.bankProductLogo); //项目里logo图标
            vh.bankProductMode = (TextView) convertView.findViewById(R.id.bankProductMode); //保本
            vh.productName = (TextView) convertView.findViewById(R.id.bank_productName); //产品名称
            vh.predictyear_earnings = (TextView) convertView.findViewById(R.id.bank_predictyear_earnings); //预期年化收益
            vh.invest_periodTxt = (TextView) convertView.findViewById(R.id.bank_invest_periodTxt); // 投资期限
            vh.periodTxt = (TextView) convertView.findViewById(R.id.bank_periodTxt); // 投资期限 只到日，月，年
            vh.invest_start_moneyTxt = (TextView) convertView.findViewById(R.id.bank_invest_start_moneyTxt); // 投资起金额
            vh.value_dateTxt = (TextView) convertView.findViewById(R.id.bank_value_dateTxt); // 计息时间
            vh.containerRL = (RelativeLayout) convertView.findViewById(R.id.containerRL);
            vh.rb_rank_start = (RatingBar) convertView.findViewById(R.id.rb_rank_start);

            /**设置标签**/
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        bankProduct = data.get(position);

        //显示图片
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(bankProduct.getLogo()), vh.bankProductLogo, config);
        vh.rb_rank_start.setRating(bankProduct.getStarTotalBility());

        // The check looks for 不保本, which contains 保本, so only modes that contain the longer text
        // show 非保; a mode such as 保本浮动收益 shows 保本. getEarningsMode must be non-null.
        if (bankProduct.getEarningsMode().indexOf("不保本") != -1) {
            vh.bankProductMode.setText("非保");
        } else {
            vh.bankProductMode.setText("保本");
        }

        vh.productName.setText(bankProduct.getContent()); //产品名称
        vh.predictyear_earnings.setText(bankProduct.getPredictEarnings() + "%"); //预期年化收益
        // Appending an empty string turns the cycle into a String before setText.
        vh.invest_periodTxt.setText(bankProduct.getInvestmentCycle() + ""); //投资期限
        vh.periodTxt.setText(bankProduct.getInvestmentUnit()); //投资期限 只到日，月，年
        // The sign is ￥ only when the currency text contains 人民币; any other currency, such as 美元,
        // shows $. getCurrency must be non-null.
        String bizhong = "￥";
        if (!bankProduct.getCurrency().contains("人民币")) {
            bizhong = "$";
        }
        // Reads as the sign, then the amount formatted by CommonTools.handleMoney, then 起投.
        vh.invest_start_moneyTxt.setText(bizhong + CommonTools.handleMoney(bankProduct.getStartInputMoney()) + "起投"); //投资起金额
        vh.value_dateTxt.setText(bankProduct.getSincIncomeTime() + "起息"); //计息时间

        // Listeners are set on every bind so that recycled rows act on their current position.
        vh.containerRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickToProduct(position);
            }
        });
        // The logo has its own listener, so a tap on it opens the platform rather than the
        // product.
        vh.bankProductLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickToPlatform(position);
            }
        });
        return convertView;
    }

    /**
     * 下拉刷新数据
     */
    public void addData(List<BankProduct> mList) {
        // Replaces the contents in place; passing this same list would empty it before addAll.
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }


    /**
     * 追加数据
     */
    public void addToData(List<BankProduct> mList) {
        data.addAll(mList);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView bankProductLogo; //项目里logo图标
        TextView bankProductMode; //保本
        TextView productName; //产品名称
        TextView predictyear_earnings; //预期年化收益率
        TextView invest_periodTxt; //投资期限
        TextView invest_start_moneyTxt; // 投资起金额
        TextView periodTxt; // 月，年，天
        TextView value_dateTxt; // 计息时间
        RelativeLayout containerRL;
        RatingBar rb_rank_start;
    }

    /**
     * 点击到商家
     *
     * @param position
     */
    public void clickToPlatform(int position) {
        Intent intent = new Intent(context, BankPlatformActivity.class);
        // The platform screen gets bankId, whereas clickToProduct sends postId.
        intent.putExtra("bankId", data.get(position).getBankId());
        IntentUtils.startPreviewActivity(context, intent);

    }

    /**
     * 点击到产品
     *
     * @param position
     */
    public void clickToProduct(int position) {
        Intent intent = new Intent(context, BankProductActivity.class);
        intent.putExtra("postId", data.get(position).getPostId());
        IntentUtils.startPreviewActivity(context, intent);

    }
}
