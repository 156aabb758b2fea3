/*
 * Builds one list row per net loan product: platform logo loaded through Universal Image Loader,
 * star rating, yield, investment period, minimum amount, and up to three platform badges
 * (background, custody, years online) with a detail panel that expands and collapses. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag, so each branch sets visibility
 * both ways to clear what a previous product left behind. Whether the detail panel is open is
 * stored in each product's isPut flag, not in the view, so the state survives scrolling and
 * recycling. Taps look the product up by position in the shared list, which addData and addToData
 * change in place.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 网贷产品adapter
 *
 */
public class NetDepositItemAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the platform, web and product screens.
     */
    private Context context;
    /**
     * Held by reference, so addData and addToData change the caller's list as well.
     */
    private List<NetLoanProduct> data;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor and shared by every row's logo load.
     */
    private DisplayImageOptions config;

    /**
     * Caches each row's child views so findViewById runs only once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        ImageView platformLogo;
        RatingBar rb_rank_start;
        TextView net_yishouqin;
        /**
         * 产品名
         */
        TextView titleTxt;

        /**
         * 预期收益率
         */
        TextView yield_yearTxt;

        /**
         * 投资周期
         */
        TextView invest_periodTxt;

        /**
         * 起投金额
         */
        TextView loan_moneyTxt;

        /**
         * 详细
         */
        ImageView xiangxi_iv;

        /**
         * 国资
         */
        Button guoIdentify;
        /**
         * 国资详细
         */
        Button guoIdentify1;
        /**
         * 托管标识
         */
        Button baoIdentify;
        /**
         * 上线年限标识
         */
        Button tuoIdentify;
        /**
         * 上线年限详细
         */
        Button tuoIdentify1;
        /**
         * 托管详细
         */
        Button baoIdentify1;
        /**
         * Detail-panel texts that explain the background, custody and online-years badges.
         */
        TextView back_content_detail;

        TextView tuguan_content_detail;

        TextView yearlimit_content_detail;

        /**
         * containerLinear and moneyLinear both open the product screen; linearLayout1 toggles the
         * detail panel.
         */
        LinearLayout containerLinear;
        LinearLayout moneyLinear;
        LinearLayout linearLayout1;

        /**
         * Rows of the detail panel, one per badge; each is shown or hidden together with its
         * badge.
         */
        LinearLayout first_biaoqian;
        LinearLayout second_biaoqian;
        LinearLayout thired_biaoqian;
        //标签详情
        LinearLayout biaoqian_xinagqing;
        /**
         * 固定收益
         */
        TextView tv_gudingshouyi;
        /**
         * 本息保障
         */
        TextView tv_benxibaozhang;
        /**
         * 提前赎回
         */
        TextView tv_tiqianshuhui;
    }

    public NetDepositItemAdapter(Context context, List<NetLoanProduct> data) {
        this.data = data;
        this.context = context;

        // The same default logo covers loading, an empty URI and a failed load. RGB_565 stores 2
        // bytes per pixel instead of 4, which halves the memory of cached logos.
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_logo_default) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.product_logo_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.product_logo_default)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list once the
        // count is above zero.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with a product when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when the ListView has none to recycle; otherwise the cached
        // holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.net_deposit_item, null);
            holder.platformLogo = (ImageView) convertView.findViewById(R.id.platformLogo);
            holder.xiangxi_iv = (ImageView) convertView.findViewById(R.id.xiangxi_iv);
            holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            holder.guoIdentify = (Button) convertView.findViewById(R.id.guoIdentify);
            holder.baoIdentify = (Button) convertView.findViewById(R.id.baoIdentify);
            holder.tuoIdentify = (Button) convertView.findViewById(R.id.tuoIdentify);
            // The "1" buttons are the badge copies shown inside the detail panel.
            holder.guoIdentify1 = (Button) convertView.findViewById(R.id.down_net_back1);
            holder.baoIdentify1 = (Button) convertView.findViewById(R.id.down_net_tu1);
            holder.tuoIdentify1 = (Button) convertView.findViewById(R.id.down_net_limit1);
            holder.rb_rank_start = (RatingBar) convertView.findViewById(R.id.rb_rank_start);
            holder.net_yishouqin = (TextView) convertView.findViewById(R.id.net_yishouqin);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            holder.yield_yearTxt = (TextView) convertView.findViewById(R.id.yield_yearTxt);
            holder.invest_periodTxt = (TextView) convertView.findViewById(R.id.invest_periodTxt);
            holder.loan_moneyTxt = (TextView) convertView.findViewById(R.id.loan_moneyTxt);
            holder.containerLinear = (LinearLayout) convertView.findViewById(R.id.containerLinear);
            holder.moneyLinear = (LinearLayout) convertView.findViewById(R.id.moneyLinear);
            holder.first_biaoqian = (LinearLayout) convertView.findViewById(R.id.first_biaoqian);
            holder.second_biaoqian = (LinearLayout) convertView.findViewById(R.id.second_biaoqian);
            holder.thired_biaoqian = (LinearLayout) convertView.findViewById(R.id.thired_biaoqian);
            holder.biaoqian_xinagqing = (LinearLayout) convertView.findViewById(R.id.biaoqian_xinagqing);
            holder.back_content_detail = (TextView) convertView.findViewById(R.id.back_content_detail);

            holder.tuguan_content_detail = (TextView) convertView.findViewById(R.id.tuguan_content_detail);

            holder.yearlimit_content_detail = (TextView) convertView.findViewById(R.id.yearlimit_content_detail);

            holder.tv_gudingshouyi = (TextView) convertView.findViewById(R.id.tv_gudingshouyi);
            holder.tv_benxibaozhang = (TextView) convertView.findViewById(R.id.tv_benxibaozhang);
            holder.tv_tiqianshuhui = (TextView) convertView.findViewById(R.id.tv_tiqianshuhui);
            // The holder is stored as the tag so the else branch can get it back without new
            // lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NetLoanProduct netProduct = data.get(position);
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(netProduct.getNetCreditPlatformImg()), holder.platformLogo, config);
        holder.rb_rank_start.setRating(netProduct.getStarTotalBility());
        //国资
        if (!netProduct.getPlatformBackdrop().equals("")) {
            holder.guoIdentify.setVisibility(View.VISIBLE);
            holder.first_biaoqian.setVisibility(View.VISIBLE);
            if (netProduct.getPlatformBackdrop().contains("银")) {
                holder.guoIdentify.setText("银");
                holder.guoIdentify1.setText("银");
                holder.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("国")) {
                holder.guoIdentify.setText("国");
                holder.guoIdentify1.setText("国");
                holder.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("市")) {
                holder.guoIdentify.setText("市");
                holder.guoIdentify1.setText("市");
                holder.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("民")) {
                holder.guoIdentify.setText("民");
                holder.guoIdentify1.setText("民");
                holder.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else if (netProduct.getPlatformBackdrop().contains("VC")) {
                holder.guoIdentify.setText("VC");
                holder.guoIdentify1.setText("VC");
                holder.back_content_detail.setText(netProduct.getPlatformBackdrop());
            } else {
                holder.guoIdentify.setVisibility(View.GONE);
                holder.first_biaoqian.setVisibility(View.GONE);
            }
        } else {
            holder.guoIdentify.setVisibility(View.GONE);
            holder.first_biaoqian.setVisibility(View.GONE);
        }

        //托管
        if (netProduct.getPlatformIsTrusteeship() == 1) {
            holder.baoIdentify.setVisibility(View.VISIBLE);
            holder.second_biaoqian.setVisibility(View.VISIBLE);
            if (!(netProduct.getEscrowCompany() == null) && !netProduct.getEscrowCompany().equals("")) {
                holder.tuguan_content_detail.setText("资金托管," + netProduct.getEscrowCompany());
            } else {
                holder.tuguan_content_detail.setText("资金托管");
            }
        } else {
            holder.baoIdentify.setVisibility(View.GONE);
            holder.second_biaoqian.setVisibility(View.GONE);
        }

        // 上线年限
        if (!"".equals(netProduct.getPlatformOnlineYear())) {
            holder.tuoIdentify.setVisibility(View.VISIBLE);
            holder.tuoIdentify.setText(netProduct.getPlatformOnlineYear().substring(0, 1));
            holder.tuoIdentify1.setText(netProduct.getPlatformOnlineYear().substring(0, 1));
            holder.thired_biaoqian.setVisibility(View.VISIBLE);
            holder.yearlimit_content_detail.setText("上线" + netProduct.getPlatformOnlineYear());
        } else {
            holder.tuoIdentify.setVisibility(View.GONE);
            holder.thired_biaoqian.setVisibility(View.GONE);
        }

        //详情显示隐藏
        if (netProduct.getIsPut()) {
            holder.biaoqian_xinagqing.setVisibility(View.VISIBLE);
            holder.xiangxi_iv.setBackgroundResource(R.drawable.net_up);
        } else {
            holder.biaoqian_xinagqing.setVisibility(View.GONE);
            holder.xiangxi_iv.setBackgroundResource(R.drawable.net_down);
        }

        holder.titleTxt.setText(netProduct.getContent());
        holder.yield_yearTxt.setText(netProduct.getYearYields() + "%");
        // Cycle and unit are joined with no separator.
        holder.invest_periodTxt.setText(netProduct.getInvestmentCycle() + netProduct.getInvestmentUnit());
        holder.loan_moneyTxt.setText(CommonTools.handleMoney(netProduct.getStartPutMoney()));

        //固定收益
        if (netProduct.getIncomeType() != null && !"".equals(netProduct.getIncomeType())) {
            if (netProduct.getIncomeType().equals("1")) {
                holder.tv_gudingshouyi.setText("固定收益");
            } else {
                holder.tv_gudingshouyi.setText("浮动收益");

            }
            holder.tv_gudingshouyi.setVisibility(View.VISIBLE);
        } else {
            holder.tv_gudingshouyi.setVisibility(View.GONE);
        }
        //本息保障 如果为其他则隐藏保障模式
        if (!netProduct.getSafeguardMode().isEmpty() && !"其他".equals(netProduct.getSafeguardMode())) {
            holder.tv_benxibaozhang.setText(netProduct.getSafeguardMode());
            holder.tv_benxibaozhang.setVisibility(View.VISIBLE);

        } else {
            holder.tv_benxibaozhang.setVisibility(View.GONE);
        }

        //提前赎回
        if (netProduct.getEarlyRedeem() != null && !"".equals(netProduct.getEarlyRedeem())) {
            if (netProduct.getEarlyRedeem().equals("1")) {
                holder.tv_tiqianshuhui.setText("提前赎回");
                holder.tv_tiqianshuhui.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tiqianshuhui.setVisibility(View.GONE);
            }
        } else {
            holder.tv_tiqianshuhui.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, replacing the recycled row's old ones, so each
        // click uses this row's position and product.
        holder.platformLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToPlatform(position);
            }
        });


        holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the model flag and the views together, so a later rebind shows the same
                // state without calling notifyDataSetChanged.
                if (netProduct.getIsPut()) {
                    holder.biaoqian_xinagqing.setVisibility(View.GONE);
                    holder.xiangxi_iv.setBackgroundResource(R.drawable.net_down);
                    netProduct.setIsPut(false);

                } else {
                    holder.biaoqian_xinagqing.setVisibility(View.VISIBLE);
                    holder.xiangxi_iv.setBackgroundResource(R.drawable.net_up);
                    netProduct.setIsPut(true);

                }
            }
        });

        holder.containerLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToProduct(position);
            }
        });

        holder.moneyLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToProduct(position);
            }
        });


        return convertView;
    }

    public void openBiaoQianDetail(final NetDepositItemAdapter.ViewHolder holder, int position) {

    }

    /**
     * Replaces the whole contents, for example on refresh, then redraws the list.
     */
    public void addData(List<NetLoanProduct> mList) {
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the current contents, for example for the next page.
     */
    public void addToData(List<NetLoanProduct> mList) {
        data.addAll(mList);
        notifyDataSetChanged();
    }


    /**
     * 点击平台
     *
     * @param position
     */
    public void clickToPlatform(int position) {
        // Passes only the platform id; the platform screen is started through IntentUtils.
        Intent intent = new Intent(context, NetloanPlatformActivity.class);
        intent.putExtra("netCreditPlatformId", data.get(position).getNetCreditPlatformId());
        IntentUtils.startPreviewActivity(context, intent);

    }

    /**
     * 点击平台(打开网页)
     *
     * @param position
     */
    public void clickToWebPlatform(int position) {
        // Passes the product's openUrl under the key "openUrl" and starts WebActivity directly on
        // the context.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("openUrl", data.get(position).getOpenUrl());
        context.startActivity(intent);

    }


    /**
     * 点击该产品
     *
     * @param position
     */
    public void clickToProduct(int position) {
        // Always passes type 12. NetProductAdapter passes the product's own post type instead.
        NetloanProductActivity.actionStart(context, data.get(position).getPostId(), 12);
    }


}
