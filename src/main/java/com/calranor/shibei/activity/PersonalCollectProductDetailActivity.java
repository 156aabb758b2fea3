/*
 * Shows the detail of one collected item, chosen by the integer "postType" inside the JSON string
 * passed in the launching intent. onCreate parses that string, shows one of four panels and hides
 * the others, then hands the same string to the matching fill method. Bank (6), "宝宝" (5) and
 * net-loan (4) items are filled straight from the parsed entity. Opinion items (1) are fetched
 * again from the server, and only the content text is filled in. The image options in config must
 * be built before any fill method runs, because each one passes them to imageLoader.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.dynamic.DynamicOpinionDetail;
import com.calranor.shibei.entity.personal.collect.CollectBaby;
import com.calranor.shibei.entity.personal.collect.CollectBank;
import com.calranor.shibei.entity.personal.collect.CollectNetloan;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.calranor.shibei.util.tools.NoLineClickSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Activity for the detail page; it is also its own click listener, and only the header back button
 * is routed to it.
 */
public class PersonalCollectProductDetailActivity extends BaseActivity implements View.OnClickListener {
	//标题文字
	private TextView headerTxt;
	//返回btn
	private Button backBtn;
	private Button forwardBtn;
	//赞按钮
	private Button zanBtn;
	//赞总数
	private int zanCount;
	private boolean flag = true;
	// 头像
	private ImageView pTouxiang;
	// 昵称
	private TextView pNickname;
	//时间
	private TextView pDate;
	//评论
	private Button commentBtn;
	//动态内容
	private TextView pContent;
	//转发的内容
	private TextView pZhuanfaContent;
	//图片的容器
	private GridView pContentImageGridView;
	//评论列表的容器
	private LinearLayout commentContainer;
	// json参数
	private JSONObject postJsonObject;
	//动态的id
	private String trendsId;
	// json字符串
	private String postJsonString;
	//转发的文章 
	private String referString;
	//收藏的类型
	private int postType;
	//点赞的总数
	private int zanNum;
	//配置ImageLoader
	private DisplayImageOptions config;
	// 初始化
	private void findView() {
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		// Dims the back button to 60% opacity while pressed and restores full opacity on release;
		// other touch actions leave the alpha unchanged.
		backBtn.setOnTouchListener(new View.OnTouchListener() {     
		    @Override
		    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {     
		        if(event.getAction() == MotionEvent.ACTION_DOWN){     
		            v.setAlpha(0.6f);   
		        }     
		        else if(event.getAction() == MotionEvent.ACTION_UP){     
		            v.setAlpha(1.0f);   
		          }     
		        // Returning false leaves the touch unconsumed, so the OnClickListener set in
		        // onCreate still receives the click and calls finish().
		        return false;     
		    }
		});
		pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		pNickname = (TextView) findViewById(R.id.pNickname);
		pDate = (TextView) findViewById(R.id.pDate);
		pContent = (TextView) findViewById(R.id.pContent);
		pZhuanfaContent = (TextView) findViewById(R.id.pZhuanfaContent);
		pContentImageGridView = (GridView) findViewById(R.id.IMGGridView);
		commentBtn = (Button) findViewById(R.id.commentBtn);
		commentContainer = (LinearLayout) findViewById(R.id.commentContainer);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_collect_product_detail);
		// findView must run before any field such as headerTxt or backBtn is used below, or they
		// are still null.
		findView();
		headerTxt.setText("我的收藏");
		backBtn.setOnClickListener(this);
		//获得json字符串数据
		postJsonString = getIntent().getExtras().getString("postJsonString");
		//解析json
		postJsonObject = FastJsonUtil.getObject(postJsonString, JSONObject.class);
		//收藏的类型决定显示哪种详情  1观点 4网贷 5宝宝理财 6银行理财
		postType = postJsonObject.getIntValue("postType");
		//观点的详情
		View opinion_opinion = (View) findViewById(R.id.opinion_opinion);
		//网贷的详情
		View opinion_netloan = (View) findViewById(R.id.opinion_netloan);
		//宝宝理财的详情
		View opinion_baby = (View) findViewById(R.id.opinion_baby);
		//银行理财的详情
		View opinion_bank = (View) findViewById(R.id.opinion_bank);
		// Every placeholder (loading, empty URI, failure) is the default avatar. RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4, which halves the bitmap memory at the cost of
		// alpha.
		config = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.showImageOnLoading(R.drawable.p_touxiang)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.p_touxiang)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.p_touxiang)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		//根据类型来决定显示不同类型的详情页面
		switch (postType) {
		case 1:
			LogUtil.i("TAG", "GUANDIAN");
			opinion_netloan.setVisibility(View.GONE);
			opinion_baby.setVisibility(View.GONE);
			opinion_bank.setVisibility(View.GONE);
			opinion_opinion.setVisibility(View.VISIBLE);
			// The whole collected-item JSON is used as the request body; the opinion text is
			// filled in only when the reply arrives.
			loadData(postJsonString);
			break;
		case 4:
			LogUtil.i("TAG", "WANGDAI_BIAO");
			opinion_netloan.setVisibility(View.VISIBLE);
			opinion_baby.setVisibility(View.GONE);
			opinion_bank.setVisibility(View.GONE);
			opinion_opinion.setVisibility(View.GONE);
			setOpinionNetloan(postJsonString);
			break;
		case 5:
			LogUtil.i("TAG", "BAOBAO");
			opinion_netloan.setVisibility(View.GONE);
			opinion_baby.setVisibility(View.VISIBLE);
			opinion_bank.setVisibility(View.GONE);
			opinion_opinion.setVisibility(View.GONE);
			setOpinionBaby(postJsonString);
			break;
		case 6:
			LogUtil.i("TAG", "BANK_BIAO");
			opinion_netloan.setVisibility(View.GONE);
			opinion_baby.setVisibility(View.GONE);
			opinion_bank.setVisibility(View.VISIBLE);
			opinion_opinion.setVisibility(View.GONE);
			setOpinionBank(postJsonString);
			break;

		// Any type other than 1, 4, 5 or 6 hides all four panels, so only the header is left on
		// screen.
		default:
			opinion_netloan.setVisibility(View.GONE);
			opinion_baby.setVisibility(View.GONE);
			opinion_bank.setVisibility(View.GONE);
			opinion_opinion.setVisibility(View.GONE);
			break;
		}
	}
	
	
	/*
	 * 填充数据
	 * 银行理财
	 */
	private void setOpinionBank(String postJsonString) {
		// 解析json字符串，生成一个类型
		CollectBank collectBank = FastJsonUtil.getObject(postJsonString, CollectBank.class);
		// Looks up the same header avatar view that findView stored in the field, so the logo
		// replaces the avatar image.
		ImageView pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		// 获得图片的路径
		imageLoader.displayImage(
				ImageURLUtil.getRealURLPath(collectBank.getLogo()), 
				pTouxiang, config);
		// 设置发行银行名称
		pNickname.setText(collectBank.getIssueBank());
		//时间
		pDate.setText(collectBank.getStartTime());
		//内容
		TextView pContent = (TextView)findViewById(R.id.pBankContent);
		// Each product type has its own content view inside its panel; the pContent field
		// (R.id.pContent) is only written for opinions.
		pContent.setText(collectBank.getContent());
		//预期年利率
		TextView yield_yearTxt = (TextView) findViewById(R.id.yield_yearTxt);
		// The predicted yield is shown as a percentage by appending "%", so 4.5 shows as "4.5%".
		yield_yearTxt.setText(collectBank.getPredictEarnings()+"%");
		//投资周期
		TextView invest_periodTxt = (TextView) findViewById(R.id.invest_periodBankTxt);
		// Cycle and unit are joined with no separator.
		invest_periodTxt.setText(collectBank.getInvestmentCycle() + collectBank.getInvestmentUnit());
		//起投金额
		TextView start_moneyTxt = (TextView) findViewById(R.id.start_moneyBankTxt);
		
		// The start amount is formatted by CommonTools.handleMoney before it is shown.
		start_moneyTxt.setText(CommonTools.handleMoney(collectBank.getStartInputMoney()));
		
	}

	/*
	 * 填充数据
	 * 宝宝理财
	 */

	private void setOpinionBaby(String postJsonString) {
		// 解析json字符串，生成一个类型
		CollectBaby collectBaby = FastJsonUtil.getObject(postJsonString, CollectBaby.class);
		// Like the bank case, the avatar slot shows the product logo, and the nickname slot shows
		// the platform name.
		ImageView pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		// 获得图片的路径
		imageLoader.displayImage(
				ImageURLUtil.getRealURLPath(collectBaby.getLogo()), 
				pTouxiang, config);
		// 设置平台名称
		pNickname.setText(collectBaby.getPlatformName());
		//时间
		pDate.setText("");
		//内容
		TextView pContent = (TextView)findViewById(R.id.pBabyContent);
		pContent.setText(collectBaby.getContent());
		LogUtil.i("TAG", "collectBaby.getContent()"+collectBaby.getContent());
		// Logs the seven-day yield with the "%" suffix, exactly as the text view shows it.
		LogUtil.i("TAG", " collectBaby.getSevenDaysYearYields()"+ collectBaby.getSevenDaysYearYields()+"%"
				);
		//七日年化收益率
		TextView sevenday_yieldTxt = (TextView) findViewById(R.id.sevenday_yieldBabyTxt);
		// Seven-day annualised yield with "%" appended, as in the bank case.
		sevenday_yieldTxt.setText(collectBaby.getSevenDaysYearYields()+"%");
		//合作机构
		TextView co_agencyTxt = (TextView) findViewById(R.id.co_agencyTxt);
		co_agencyTxt.setText(collectBaby.getCooperativeAgency());
		//万份收益
		TextView wanfen_yieldTxt = (TextView) findViewById(R.id.wanfen_yieldTxt);
		wanfen_yieldTxt.setText(collectBaby.getMillionEarnings());
		//起投金额
		TextView start_moneyTxt = (TextView) findViewById(R.id.start_moneyBabyTxt);
		
		// Start amount, formatted by the same helper as the bank minimum.
		start_moneyTxt.setText(CommonTools.handleMoney(collectBaby.getStartPutMoney()));
		
	}

	/*
	 * 填充数据
	 * 网贷
	 */
	private void setOpinionNetloan(String postJsonString) {
		// 解析json字符串，生成一个类型
		CollectNetloan collectNetloan = FastJsonUtil.getObject(postJsonString, CollectNetloan.class);
		ImageView pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		// 获得图片的路径
		imageLoader.displayImage(
				ImageURLUtil.getRealURLPath(collectNetloan.getNetCreditPlatformImg()), 
				pTouxiang, config);
		// Re-fetches header views that findView already cached; the name slot shows the lending
		// platform.
		TextView pNickname = (TextView) findViewById(R.id.pNickname);
		pNickname.setText(collectNetloan.getPlatformName());
		TextView pDate = (TextView) findViewById(R.id.pDate);
		TextView pContent = (TextView)findViewById(R.id.pNetloanContent);
		pContent.setText(collectNetloan.getContent());
		//预期年利率
		TextView sevenday_yieldTxt = (TextView) findViewById(R.id.sevenday_yieldTxt);
		// Yearly yield with "%" appended.
		sevenday_yieldTxt.setText(collectNetloan.getYearYields()+"%");
		//投资周期
		TextView invest_periodTxt = (TextView) findViewById(R.id.invest_periodNetloanTxt);
		// Prefixing "" turns the cycle into a String, so setText(CharSequence) is used and never
		// the setText(int) overload, which treats an int as a resource id.
		invest_periodTxt.setText(""+collectNetloan.getInvestmentCycle());
		// For the unit "月" a "个" is inserted, so 3 with "月" reads "3个月", while 30 with "天" reads
		// "30天".
		if (collectNetloan.getInvestmentUnit().equals("月")) {
			invest_periodTxt.append("个");
		}
		invest_periodTxt.append(collectNetloan.getInvestmentUnit());
		//借贷金额
		TextView loan_moneyTxt = (TextView) findViewById(R.id.loan_moneyTxt);
		// The borrowed amount is formatted by CommonTools.handleMoney like the other money fields.
		loan_moneyTxt.setText(CommonTools.handleMoney(collectNetloan.getBorrowMoney()));
		//还款方式
		TextView payback_wayTxt = (TextView) findViewById(R.id.payback_wayTxt);
		payback_wayTxt.setText(collectNetloan.getRepaymentWay());
	}

	/**
	 * Posts the collected item to the URL held under "personalCollectProductDetailUrl", through
	 * the helper that needs a login. Only reply code 1 updates the screen; any other code and
	 * onFailure leave the content as it is.
	 */
	private void loadData(String data){
		String path = PropUtil.getProperty("personalCollectProductDetailUrl");
		HttpHelper.needloginPost(path, context, data, new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(1==code){
					// The opinion sits in the reply's "activityDetail" string, parsed on its own
					// into DynamicOpinionDetail.
					DynamicOpinionDetail dynamicOpinionDetail = FastJsonUtil.getObject(data.getString("activityDetail"), DynamicOpinionDetail.class);
					LogUtil.i("PersonalHomeDetailActivity", dynamicOpinionDetail.toString());
					// Writes into the pContent field cached by findView, which is the opinion
					// panel's content view.
					pContent.setText(dynamicOpinionDetail.getContent());
				}
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				
			}
		});
	}
	
	/**
	 * Turns atText into a span that is coloured with bg_blue and clickable along its whole length;
	 * a tap opens PersonalOtherHomeActivity for userId.
	 */
	private SpannableStringBuilder setAtXXXClick(String atText , final String userId) {
		
		SpannableStringBuilder s = new SpannableStringBuilder(atText);
		NoLineClickSpan atphonespan = new NoLineClickSpan(getResources().getColor(R.color.bg_blue));
		// SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either end from joining the clickable
		// range.
		s.setSpan(atphonespan, 0, atText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		atphonespan.setOnclick(new NoLineClickSpan.OnClickCallback() {
			@Override
			public void onCustomClick(View widget) {
				PersonalOtherHomeActivity.actionStart(PersonalCollectProductDetailActivity.this, userId);
			}
		});
		return s;
	}
	
	//启动这个activity
	public static void actionStart(Context context , String postJsonString) {
		Intent i = new Intent(context , PersonalCollectProductDetailActivity.class);
		// onCreate reads this key through getExtras(), so this is the way to start the activity
		// with its required data.
		i.putExtra("postJsonString", postJsonString);
		context.startActivity(i);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//回退按钮
		case R.id.btn_header_back:
			finish();
			break;
			default:
				break;
		}
	}
}
