/*
 * Binds a list of net-loan products into recycled list rows. getView caches each row's views in a
 * ViewHolder stored as the row's tag, then fills the logo, rating, three badges, progress, amounts
 * and click handlers from the product at that position. Callers replace the shared list with
 * addData or extend it with addToData, and both notify the list view. Tapping the header area
 * flips the product's isPut flag, and getView reads that flag back, so an expanded tag panel stays
 * expanded after its row is recycled.
 */
package com.calranor.shibei.custom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.WebActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NetloanItemAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so addData and addToData change the caller's list in
     * place. getCount treats null as empty, but getItem, getView and the add methods would throw
     * on a null list.
     */
    private List<NetLoanProduct> data;
    private Context context;
    /**
     * Shows the product default drawable while loading, for an empty URI and on failure, and
     * caches in memory and on disk. RGB_565 uses two bytes per pixel instead of four for
     * ARGB_8888.
     */
    private DisplayImageOptions config;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public NetloanItemAdapter(Context context, List<NetLoanProduct> data) {
        this.data = data;
        this.context = context;
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a null list or an out-of-range index, so it relies on the list view asking
        // only for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item after addData reorders or
        // replaces the list.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Inflates and looks up every child only for a new row; a recycled row reuses the holder
        // from its tag and skips findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.netloan_item, null);
            vh.platformLogo = (ImageView) convertView.findViewById(R.id.platformLogo);
            vh.xiangxi_iv = (ImageView) convertView.findViewById(R.id.xiangxi_iv);
            vh.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            vh.guoIdentify = (Button) convertView.findViewById(R.id.guoIdentify);
            vh.baoIdentify = (Button) convertView.findViewById(R.id.baoIdentify);
            vh.tuoIdentify = (Button) convertView.findViewById(R.id.tuoIdentify);
            vh.guoIdentify1 = (Button) convertView.findViewById(R.id.down_net_back1);
            vh.baoIdentify1 = (Button) convertView.findViewById(R.id.down_net_tu1);
            vh.tuoIdentify1 = (Button) convertView.findViewById(R.id.down_net_limit1);
            vh.rb_rank_start = (RatingBar) convertView.findViewById(R.id.rb_rank_start);
            vh.net_yishouqin = (TextView) convertView.findViewById(R.id.net_yishouqin);
            vh.invest_ratio = (ProgressBar) convertView.findViewById(R.id.invest_ratio);
            vh.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            vh.yield_yearTxt = (TextView) convertView.findViewById(R.id.yield_yearTxt);
            vh.invest_periodTxt = (TextView) convertView.findViewById(R.id.invest_periodTxt);
            vh.loan_moneyTxt = (TextView) convertView.findViewById(R.id.loan_moneyTxt);
            vh.invest_has_moneyTxt = (TextView) convertView.findViewById(R.id.invest_has_moneyTxt);
            vh.invest_total_moneyTxt = (TextView) convertView.findViewById(R.id.invest_total_moneyTxt);
            vh.containerLinear = (LinearLayout) convertView.findViewById(R.id.containerLinear);
            vh.moneyLinear = (LinearLayout) convertView.findViewById(R.id.moneyLinear);
            vh.first_biaoqian = (LinearLayout) convertView.findViewById(R.id.first_biaoqian);
            vh.second_biaoqian = (LinearLayout) convertView.findViewById(R.id.second_biaoqian);
            vh.thired_biaoqian = (LinearLayout) convertView.findViewById(R.id.thired_biaoqian);
            vh.biaoqian_xinagqing = (LinearLayout) convertView.findViewById(R.id.biaoqian_xinagqing);
            vh.back_content_detail = (TextView) convertView.findViewById(R.id.back_content_detail);
            vh.tuguan_content_detail = (TextView) convertView.findViewById(R.id.tuguan_content_detail);
            vh.yearlimit_content_detail = (TextView) convertView.findViewById(R.id.yearlimit_content_detail);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every block below sets both its shown and hidden states, because a recycled row still
        // shows whatever the previous product left on it. Neither the logo nor the rating is
        // cleared before binding.
        final NetLoanProduct netProduct = data.get(position);

        //logo url
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(netProduct.getNetCreditPlatformImg()), vh.platformLogo, config);
        //评级
        vh.rb_rank_start.setRating(netProduct.getStarTotalBility());

        //银国报的设置
        if (netProduct.getPlatformBackdrop() != null && !netProduct.getPlatformBackdrop().equals("")) {
            // The first keyword found wins, in the order 银, 国, 市, 民, VC. A backdrop that contains
            // both 国 and 民 therefore shows 国 on both badges, and the full backdrop text goes in
            // the detail panel.
            vh.guoIdentify.setVisibility(View.VISIBLE);
            vh.first_biaoqian.setVisibility(View.VISIBLE);
            if (netProduct.getPlatformBackdrop().contains("银")) {
                vh.guoIdentify.setText("银");
                vh.guoIdentify1.setText("银");
                vh.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("国")) {
                vh.guoIdentify.setText("国");
                vh.guoIdentify1.setText("国");
                vh.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("市")) {
                vh.guoIdentify.setText("市");
                vh.guoIdentify1.setText("市");
                vh.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("民")) {
                vh.guoIdentify.setText("民");
                vh.guoIdentify1.setText("民");
                vh.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("VC")) {
                vh.guoIdentify.setText("VC");
                vh.guoIdentify1.setText("VC");
                vh.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else {
                // Non-empty text with none of the keywords hides the badge and its detail row, the
                // same as null or empty text.
                vh.guoIdentify.setVisibility(View.GONE);
                vh.first_biaoqian.setVisibility(View.GONE);
            }
        } else {
            vh.guoIdentify.setVisibility(View.GONE);
            vh.first_biaoqian.setVisibility(View.GONE);
        }

        //保证金托管
        if (netProduct.getPlatformIsTrusteeship() == 1) {
            // Only the value 1 shows the custody badge; any other value hides it. The detail text
            // adds a comma and the company name when there is one, giving "资金托管,X", and otherwise
            // reads just "资金托管".
            vh.baoIdentify.setVisibility(View.VISIBLE);
            vh.second_biaoqian.setVisibility(View.VISIBLE);
            if (netProduct.getEscrowCompany() != null && !netProduct.getEscrowCompany().equals("")) {
                vh.tuguan_content_detail.setText("资金托管," + netProduct.getEscrowCompany());

            } else {
                vh.tuguan_content_detail.setText("资金托管");
            }
        } else {
            vh.baoIdentify.setVisibility(View.GONE);
            vh.second_biaoqian.setVisibility(View.GONE);
        }
        //网贷陀设置
        if (netProduct.getPlatformOnlineYear() != null && !netProduct.getPlatformOnlineYear().equals("")) {
            // Only the first character of the online-year string goes on the badges. A value "5年"
            // gives the badge "5" and the detail "上线5年". substring(0,1) is safe here because empty
            // strings are filtered out above.
            vh.tuoIdentify.setVisibility(View.VISIBLE);
            vh.tuoIdentify.setText(netProduct.getPlatformOnlineYear().substring(0,1));
            vh.tuoIdentify1.setText(netProduct.getPlatformOnlineYear().substring(0,1));
            vh.thired_biaoqian.setVisibility(View.VISIBLE);
            vh.yearlimit_content_detail.setText("上线" + netProduct.getPlatformOnlineYear());
        } else {
            vh.tuoIdentify.setVisibility(View.GONE);
            vh.thired_biaoqian.setVisibility(View.GONE);
        }
        //设置标签详细
        if (netProduct.getIsPut()) {
            // isPut decides whether the tag-detail panel is open, and the arrow drawable follows
            // it: net_up when open, net_down when closed.
            vh.biaoqian_xinagqing.setVisibility(View.VISIBLE);
            vh.xiangxi_iv.setBackgroundResource(R.drawable.net_up);
        } else {
            vh.biaoqian_xinagqing.setVisibility(View.GONE);
            vh.xiangxi_iv.setBackgroundResource(R.drawable.net_down);
        }
        //进度条的设置
        vh.invest_ratio.setProgress((int) Float.parseFloat(netProduct.getBidPlan()));
        //产品标题
        vh.titleTxt.setText(netProduct.getContent());
        //预计年利率
        vh.yield_yearTxt.setText(netProduct.getYearYields() + "%");
        //投资期限
        vh.invest_periodTxt.setText(netProduct.getInvestmentCycle() + netProduct.getInvestmentUnit());
        //起投金额
        vh.loan_moneyTxt.setText(CommonTools.handleMoney(netProduct.getStartPutMoney()));
        //已投金额
        if (netProduct.getInputMoney() == null) {
            // A null invested amount shows "0元" directly instead of calling handleMoney.
            vh.invest_has_moneyTxt.setText("0元");
        } else {
            vh.invest_has_moneyTxt.setText(CommonTools.handleMoney(netProduct.getInputMoney()));
        }
        //借款总额
        vh.invest_total_moneyTxt.setText(CommonTools.handleMoney(netProduct.getBorrowMoney()));
        //处理点击事件
        vh.platformLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is captured. clickToPlatform looks the product up again when
                // the click happens.
                clickToPlatform(position);
            }
        });
        vh.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the new state back to the entity as well as the views. A later rebind of
                // this position then reopens or closes the panel to match.
                if (netProduct.getIsPut()) {
                    vh.biaoqian_xinagqing.setVisibility(View.GONE);
                    vh.xiangxi_iv.setBackgroundResource(R.drawable.net_down);
                    netProduct.setIsPut(false);
                } else {
                    vh.biaoqian_xinagqing.setVisibility(View.VISIBLE);
                    vh.xiangxi_iv.setBackgroundResource(R.drawable.net_up);
                    netProduct.setIsPut(true);
                }
            }
        });
        //已售罄设置
        if ((int)Float.parseFloat(netProduct.getBidPlan()) == 100){
            // bidPlan is parsed again and truncated the same way as the progress value, so "99.9"
            // becomes 99 and hides the sold-out label. Only values from 100 up to, but not
            // including, 101 show it. A null or non-numeric bidPlan throws here and at the
            // progress bar.
            vh.net_yishouqin.setVisibility(View.VISIBLE);
        }else {
            vh.net_yishouqin.setVisibility(View.GONE);
        }
        // The container and the money area both open the same product screen.
        vh.containerLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToProduct(position);
            }
        });
        vh.moneyLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToProduct(position);
            }
        });
        return convertView;
    }

    public void openBiaoQianDetail(ViewHolder vh, int position) {
    }

    public void addData(List<NetLoanProduct> mList) {
        // Replaces the contents in place; addToData below appends instead. Both notify the list
        // view, which rebinds the visible rows.
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }

    public void addToData(List<NetLoanProduct> mList) {
        data.addAll(mList);
        notifyDataSetChanged();
    }

    public void clickToPlatform(int position) {
        // Passes the platform id under the extra key "netCreditPlatformId" and starts the screen
        // through IntentUtils.startPreviewActivity rather than context.startActivity.
        Intent intent = new Intent(context, NetloanPlatformActivity.class);
        intent.putExtra("netCreditPlatformId", data.get(position).getNetCreditPlatformId());
        IntentUtils.startPreviewActivity(context, intent);
    }

    public void clickToWebPlatform(int position) {
        // Passes the item's openUrl under the extra key "openUrl" to WebActivity.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("openUrl", data.get(position).getOpenUrl());
        context.startActivity(intent);
    }

    public void clickToProduct(int position) {
        // Opens the product screen with the item's postId and postType.
        NetloanProductActivity.actionStart(context, data.get(position).getPostId(), data.get(position).getPostType());
    }



    /**
     * Fields ending in 1 are a second set of badges; each one gets the same text as its
     * counterpart without the suffix.
     */
    static class ViewHolder {
        ImageView platformLogo;
        Button guoIdentify, baoIdentify, tuoIdentify, guoIdentify1, baoIdentify1, tuoIdentify1;
        RatingBar rb_rank_start;
        TextView titleTxt, net_yishouqin;
        TextView yield_yearTxt;
        TextView invest_periodTxt;
        TextView loan_moneyTxt;
        ProgressBar invest_ratio;
        TextView invest_has_moneyTxt;
        TextView invest_total_moneyTxt;
        LinearLayout containerLinear, moneyLinear, linearLayout1,
                first_biaoqian, second_biaoqian, thired_biaoqian, biaoqian_xinagqing;
        TextView back_content_detail, tuguan_content_detail, yearlimit_content_detail;
        ImageView  xiangxi_iv;
    }
}
