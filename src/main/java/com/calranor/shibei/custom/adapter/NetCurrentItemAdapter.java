/*
 * Binds loan products to expandable list rows. getView inflates a row only for a new view and
 * caches its children in a ViewHolder kept as the view's tag. It then fills the logo, rating, up
 * to three tag badges with their detail lines, the yield, the amounts and a safeguard label from
 * the product at that position. Whether a row's detail section is open is stored on the product
 * through setIsPut, so the state survives view recycling and each bind restores it. Tapping the
 * logo opens the platform screen, and tapping the row body or the money area opens the product
 * screen.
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

public class NetCurrentItemAdapter extends BaseAdapter {

	private List<NetLoanProduct> data;
	private Context context;
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView platformLogo, xiangxi_iv;  //平台logo  产品详情显示收起按钮
		TextView loan_moneyTxt, invest_has_moneyTxt, yield_yearTxt, invest_periodTxt;//起投金额，购买限额，年化收益，期限
		TextView tv_benxibaozhang, yearlimit_content_detail, back_content_detail, tuguan_content_detail;
		TextView titleTxt, net_yishouqin, textView1;
		LinearLayout linearLayout1;//详情下拉列表按钮
		Button guoIdentify1, guoIdentify, baoIdentify1, baoIdentify, tuoIdentify1, tuoIdentify;//标签按钮
		LinearLayout moneyLinear, containerLinear, first_biaoqian,second_biaoqian,thired_biaoqian, biaoqian_xinagqing;//money部分 整体布局 标签栏目
		RatingBar rb_rank_start;//平台评分

	}
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Product of the most recently bound row; every getView call overwrites it, so the click
	 * handlers look products up by position instead.
	 */
	private NetLoanProduct netProduct;
	private DisplayImageOptions config;
	
	
	public NetCurrentItemAdapter(Context context, List<NetLoanProduct> data) {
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
		// A null list counts as empty rather than failing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// New rows are inflated and their views looked up once, while recycled rows get the holder
		// back from the tag set below.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.net_current_item,
					null);
			vh.platformLogo = (ImageView) convertView//平台logo
					.findViewById(R.id.platformLogo);
			vh.xiangxi_iv = (ImageView) convertView//产品详情三角
					.findViewById(R.id.xiangxi_iv);
			vh.linearLayout1 = (LinearLayout) convertView//详情下拉按钮
					.findViewById(R.id.linearLayout1);
			vh.guoIdentify = (Button) convertView//国字按钮
					.findViewById(R.id.guoIdentify);
			vh.baoIdentify = (Button) convertView//保字按钮
					.findViewById(R.id.baoIdentify);
			vh.tuoIdentify = (Button) convertView//托字按钮
					.findViewById(R.id.tuoIdentify);
			vh.guoIdentify1 = (Button) convertView//国字按钮
					.findViewById(R.id.down_net_back1);
			vh.baoIdentify1 = (Button) convertView//保字按钮
					.findViewById(R.id.down_net_tu1);
			vh.tuoIdentify1 = (Button) convertView//托字按钮
					.findViewById(R.id.down_net_limit1);
			vh.net_yishouqin = (TextView) convertView
					.findViewById(R.id.net_yishouqin);
			vh.tv_benxibaozhang = (TextView) convertView
					.findViewById(R.id.tv_benxibaozhang);
			vh.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			vh.rb_rank_start = (RatingBar) convertView
					.findViewById(R.id.rb_rank_start);
			vh.titleTxt = (TextView) convertView//名称
					.findViewById(R.id.titleTxt);
			vh.yield_yearTxt = (TextView) convertView//年收益
					.findViewById(R.id.yield_yearTxt);
			vh.invest_periodTxt = (TextView) convertView//活期
					.findViewById(R.id.invest_periodTxt);
			vh.loan_moneyTxt = (TextView) convertView//起投金额
					.findViewById(R.id.loan_moneyTxt);
			vh.invest_has_moneyTxt = (TextView) convertView//购买限额
					.findViewById(R.id.invest_has_moneyTxt);
			vh.containerLinear = (LinearLayout) convertView//整体布局
					.findViewById(R.id.containerLinear);	
			vh.moneyLinear = (LinearLayout) convertView//money+起息日
					.findViewById(R.id.moneyLinear);
			vh.first_biaoqian = (LinearLayout) convertView//国+地域
					.findViewById(R.id.first_biaoqian);
			vh.second_biaoqian = (LinearLayout) convertView//托管+保障
					.findViewById(R.id.second_biaoqian);
			vh.thired_biaoqian = (LinearLayout) convertView//上线时间
					.findViewById(R.id.thired_biaoqian);
			vh.biaoqian_xinagqing = (LinearLayout) convertView//产品详情
					.findViewById(R.id.biaoqian_xinagqing);

			vh.back_content_detail = (TextView) convertView//国签详细-名称
					.findViewById(R.id.back_content_detail);
			vh.tuguan_content_detail = (TextView) convertView//托管详细-名称
					.findViewById(R.id.tuguan_content_detail);
			vh.yearlimit_content_detail = (TextView) convertView//上线时间详细-内容
					.findViewById(R.id.yearlimit_content_detail);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		netProduct = data.get(position);
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(netProduct.getNetCreditPlatformImg()), vh.platformLogo, config);
		vh.rb_rank_start.setRating(netProduct.getStarTotalBility());
		// A non-empty backdrop shows the first badge and its detail line with the full text. The
		// badge label comes from the first of five substrings found, checked in this order, so a
		// backdrop containing both the second and the fourth gets the second. If none match, the
		// labels stay empty from the reset below while the badge is still shown.
		if (!netProduct.getPlatformBackdrop().equals("")) {  //判断地域是否为空
			vh.guoIdentify.setVisibility(View.VISIBLE);  //国字按钮打开
			vh.first_biaoqian.setVisibility(View.VISIBLE);  //国 地域 栏目打开
			
			// Cleared first so a recycled row never keeps the label of the product it showed
			// before.
			vh.guoIdentify.setText("");
			vh.guoIdentify1.setText("");
			vh.back_content_detail.setText(netProduct.getPlatformBackdrop());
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
			}

		} else {
			vh.guoIdentify.setVisibility(View.GONE);
			vh.first_biaoqian.setVisibility(View.GONE);
		}
		/*
		 * 是否有资金托管
		 */
		if (netProduct.getPlatformIsTrusteeship()==1) {

			// Only a value of exactly 1 shows the second badge; the detail line adds the escrow
			// company after a comma when one is given.
			vh.baoIdentify.setVisibility(View.VISIBLE);
			vh.second_biaoqian.setVisibility(View.VISIBLE);
			if (netProduct.getEscrowCompany() == null||netProduct.getEscrowCompany().equals("")) {
			
				vh.tuguan_content_detail.setText("资金托管");
			} else {
			
				vh.tuguan_content_detail.setText("资金托管,"
						+ netProduct.getEscrowCompany());
			}

		} else {
			vh.baoIdentify.setVisibility(View.GONE);
			vh.second_biaoqian.setVisibility(View.GONE);
		}
		/*
		 * 上线时间
		 */
		if (!netProduct.getPlatformOnlineYear().equals("")) {

			vh.tuoIdentify.setVisibility(View.VISIBLE);
			// The badge shows only the first character of the online-year text, so a text
			// beginning with 5 shows 5, while the detail line prefixes the whole text.
			vh.tuoIdentify
					.setText(netProduct.getPlatformOnlineYear().substring(0, 1));
			vh.tuoIdentify1
					.setText(netProduct.getPlatformOnlineYear().substring(0, 1));
			vh.thired_biaoqian.setVisibility(View.VISIBLE);
			vh.yearlimit_content_detail.setText("上线" + netProduct.getPlatformOnlineYear());

		} else {

			vh.tuoIdentify.setVisibility(View.GONE);
			vh.thired_biaoqian.setVisibility(View.GONE);
		}
		// Restores the expanded state stored on the product, since the holder's views may have
		// been left open or closed by another product.
		if (netProduct.getIsPut()) {
			vh.biaoqian_xinagqing.setVisibility(View.VISIBLE);
			vh.xiangxi_iv.setBackgroundResource(R.drawable.net_up);
		} else {
			vh.biaoqian_xinagqing.setVisibility(View.GONE);
			vh.xiangxi_iv.setBackgroundResource(R.drawable.net_down);
		}

		vh.titleTxt.setText(netProduct.getContent());
		// The yield is shown as given with a percent sign appended, and the period label is the
		// same fixed text for every row.
		vh.yield_yearTxt.setText(netProduct.getYearYields() + "%");
		vh.invest_periodTxt.setText("活期");
		vh.loan_moneyTxt.setText(CommonTools.handleMoney(netProduct
				.getStartPutMoney()));
		// A null, empty or exactly "元" purchase amount is shown as the unlimited text instead of a
		// formatted amount.
		if (netProduct.getPurchaseMoney() != null
				&& !netProduct.getPurchaseMoney().equals("")&&!"元".equals(netProduct.getPurchaseMoney())) {

			vh.invest_has_moneyTxt.setText(CommonTools.handleMoney(netProduct
					.getPurchaseMoney()));
		} else {

			vh.invest_has_moneyTxt.setText("无限制");
		}
		
		// The safeguard label is shown only for a non-empty value other than "其他".
		if(netProduct.getSafeguardMode() != null && !"".equals(netProduct.getSafeguardMode())
				&& !"其他".equals(netProduct.getSafeguardMode())){//非空并且不为 "其他"
			vh.tv_benxibaozhang.setVisibility(View.VISIBLE);//本息保障显示
			vh.tv_benxibaozhang.setText(netProduct.getSafeguardMode());
		}else{
			vh.tv_benxibaozhang.setVisibility(View.GONE);//本息保障隐藏
		}
		
		// Listeners are attached on every bind and capture this call's position, so a recycled row
		// always acts on the product it now shows.
		vh.platformLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickToPlatform(position);

			}
		});
		vh.linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换被点击条目自身的展开状态
				NetLoanProduct clickedProduct = data.get(position);
				// Toggles the views and the stored flag together so the next bind of this product
				// restores the same state.
				if (clickedProduct.getIsPut()) {
					vh.biaoqian_xinagqing.setVisibility(View.GONE);
					vh.xiangxi_iv.setBackgroundResource(R.drawable.net_down);
					clickedProduct.setIsPut(false);

				} else {
					vh.biaoqian_xinagqing.setVisibility(View.VISIBLE);
					vh.xiangxi_iv.setBackgroundResource(R.drawable.net_up);
					clickedProduct.setIsPut(true);
				}
			}
		});
	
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
	
	
	/**
	 * Clears before copying, so mList must not be data itself, or the adapter would end up empty.
	 */
	public void addData(List<NetLoanProduct> mList) {
		data.clear();
		data.addAll(mList);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the existing products, keeping their stored expanded states.
	 */
	public void addToData(List<NetLoanProduct> mList) {
		data.addAll(mList);
		notifyDataSetChanged();
	}

	//跳转到平台的统一方法
	public void clickToPlatform(int position) {
		// The platform id travels as the netCreditPlatformId extra, and the screen is started
		// through IntentUtils rather than directly.
		Intent intent = new Intent(context, NetloanPlatformActivity.class);
		intent.putExtra("netCreditPlatformId", data.get(position)
				.getNetCreditPlatformId());
		IntentUtils.startPreviewActivity(context, intent);
	}
	
	//跳转到平台的网页
	public void clickToWebPlatform(int position) {
		Intent intent = new Intent(context, WebActivity.class);
		// The product's open URL is passed under the openUrl extra.
		intent.putExtra("openUrl", data.get(position).getOpenUrl());
		context.startActivity(intent);
	}
	
	//跳转到产品的统一方法
	public void clickToProduct(int position){
		// Both the post id and the post type of the product are passed to the product screen.
		NetloanProductActivity.actionStart(context, data.get(position).getPostId(), data.get(position).getPostType());
	}
}
