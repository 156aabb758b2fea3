/*
 * Shows the post being forwarded and sends the user's forward text, optionally also as a comment.
 * onCreate reads the postId and userId extras, and loadData fetches the post and fills one of
 * several preview layouts. The preview is chosen by postType and, for a post that wraps another,
 * by the nested post's type. The @-mention flow fills atList and idList through onActivityResult;
 * the send button uses both lists to rewrite the typed text before sendZhuanfa posts it and closes
 * the screen.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.entity.dynamic.DynamicActivity;
import com.calranor.shibei.entity.dynamic.DynamicOpinion;
import com.calranor.shibei.entity.dynamic.DynamicReferPost;
import com.calranor.shibei.entity.personal.collect.CollectBaby;
import com.calranor.shibei.entity.personal.collect.CollectBank;
import com.calranor.shibei.entity.personal.collect.CollectNetloan;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PersonalZhuanfaActivity extends BaseActivity implements OnClickListener {
	private TextView headerTxt, nicknameTxt, contentTxt;
	private Button backBtn, submitBtn ,atBtn,faceBtn ;
	private EditText commentEdt;
	/**
	 * postId and userId come from the launching intent; sendContent is rebuilt on each tap of the
	 * send button before sendZhuanfa reads it.
	 */
	private String postId, serverString, sendContent,refer,userId;
	private CheckBox isCommentCheckBox;
	/**
	 * Holds 1 when the checkbox is ticked and 0 otherwise, and is sent as the isComments field.
	 */
	private int isComments;
	private Context mContext;
	private ImageView userAvater;
	/**
	 * Shared image options, first built with the avatar placeholder; setActivityItemView replaces
	 * them, so any image loaded after that uses the activity placeholder.
	 */
	private DisplayImageOptions config;
	private View opinion_long, opinion_baby, opinion_netloan, opinion_opinion,
			opinion_bank, opinionContainer, activityContainer;
	/**
	 * Request code for AtActivity, matched in onActivityResult.
	 */
	private static final int AT_REQUEST = 0;
	
	private FaceView faceView;
	private Drawable defaultAvatar;
	/**
	 * Display names (with a leading @) and user ids of mentioned users, each list kept free of
	 * duplicates; the send button uses both to convert the typed text.
	 */
	private List<String> atList, idList;
	
	
	
	/**
	 * Must run after setContentView, since every view is looked up in the inflated p_zhuanfa
	 * layout.
	 */
	private void findView() {

		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		// Dims the back button to 60% opacity while it is pressed and restores it on release, as
		// press feedback.
		backBtn.setOnTouchListener(new OnTouchListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1f);
				}
				// Returning false leaves the event unconsumed, so the button's click listener set
				// in onCreate still fires.
				return false;
			}
		});
		submitBtn = (Button) findViewById(R.id.settingBtn);
		commentEdt = (EditText) findViewById(R.id.commentEdt);
		nicknameTxt = (TextView) findViewById(R.id.nicknameTxt);
		contentTxt = (TextView) findViewById(R.id.contentTxt);
		userAvater = (ImageView) findViewById(R.id.userAvater);
		isCommentCheckBox = (CheckBox) findViewById(R.id.isCommentCheckBox);
		opinion_opinion = findViewById(R.id.opinion_opinion);
		opinion_long = findViewById(R.id.opinion_long);
		opinion_netloan = findViewById(R.id.opinion_netloan);
		opinion_baby = findViewById(R.id.opinion_baby);
		opinion_bank = findViewById(R.id.opinion_bank);
		activityContainer = findViewById(R.id.activityContainer);
		opinionContainer = findViewById(R.id.opinionContainer);
		atBtn = (Button) findViewById(R.id.at_btn);
		faceBtn = (Button) findViewById(R.id.emoji_btn);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_zhuanfa);
		mContext = this;
		findView();
		// Placeholder used while an avatar loads, when its URI is empty and when loading fails.
		defaultAvatar = mContext.getResources().getDrawable(
				R.drawable.p_touxiang);
		config = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultAvatar)
				.showImageForEmptyUri(defaultAvatar)
				.showImageOnFail(defaultAvatar).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		// Created after findView because it needs commentEdt to insert faces into.
		faceView=new FaceView(context,commentEdt);
		faceBtn.setOnClickListener(this);
		// Created before any result from AtActivity can arrive, since onActivityResult adds to
		// both lists without a null check.
		atList=new ArrayList<String>();
		idList=new ArrayList<String>();
		// Expects the extras that actionStart puts; both ids must be set before loadData, which
		// sends postId.
		Bundle bundle = getIntent().getExtras();
		postId = bundle.getString("postId");
		userId = bundle.getString("userId");
		loadData();

		// 处理顶部标题条
		headerTxt.setText("转发");
		// Turns the header back button into a plain white text button with no icon or background.
		backBtn.setCompoundDrawables(null, null, null, null);
		backBtn.setBackgroundColor(Color.TRANSPARENT);
		backBtn.setText("取消");
		backBtn.setTextColor(Color.WHITE);
		backBtn.setTextSize(16);
		backBtn.setOnClickListener(this);
		submitBtn.setCompoundDrawables(null, null, null, null);
		submitBtn.setText("发送");
		CommonTools.AutoInput(commentEdt);
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed so leading and trailing whitespace is not sent; an empty box still gets
				// sent.
				sendContent = commentEdt.getText().toString().trim();
				// Rewrites the visible @names using the collected names and ids into the form the
				// server expects.
				sendContent=AtUserGoto.getServerString(sendContent, atList, idList);
				isComments = isCommentCheckBox.isChecked() == true ? 1 : 0;
				sendZhuanfa();
			}
		});
		atBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen user comes back through onActivityResult under AT_REQUEST.
				Intent intent=new Intent(context, AtActivity.class);
				startActivityForResult(intent, AT_REQUEST);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so nothing is inserted or recorded.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case AT_REQUEST:
				// This local userId shadows the field, so the forward's receiver set from the
				// intent stays unchanged.
				String userId=data.getExtras().getString("userId");
				String userName=data.getExtras().getString("userName");
				String temp=AtUserGoto.pingjieAt(userId, userName);
				AtUserGoto.parseAtFaceAppend(context, temp, commentEdt);
				// Picking the same user twice inserts the text again but adds no second entry;
				// each list is checked on its own.
				if(!atList.contains("@"+userName))
				atList.add("@"+userName);
				if(!idList.contains(userId))
				idList.add(userId);
				break;

			default:
				break;
			}
		}
		
	}
	private void loadData() {
		// Only the post id is sent; the response's data object drives which preview is shown.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(
				PropUtil.getProperty("personalZhuanFaUrl"),
				context, jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						LogUtil.i("PersonalZhuanfaActivity", data.toString());
						DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(
								data.toJSONString(), DynamicOpinion.class);
						// The nickname and avatar come from the outer post, except in the branch
						// with referContent, where both come from the referenced post instead.
						nicknameTxt.setText("@" + dynamicOpinion.getUsername());

						// Type 3 shows the activity card; type 1 shows the opinion area; any other
						// outer type changes no container visibility.
						int postType = dynamicOpinion.getPostType();
						LogUtil.i("PersonalZhuanfaActivity", "postType: " + postType);
						// 1 观点 3 活动
						if (postType == 3) {
							activityContainer.setVisibility(View.VISIBLE);
							opinionContainer.setVisibility(View.GONE);
							setActivityItemView(data.toJSONString());
						} else if (postType == 1) {
							activityContainer.setVisibility(View.GONE);
							opinionContainer.setVisibility(View.VISIBLE);
							// A post with referContent is itself a forward, so the preview shows
							// the referenced post instead of the outer one.
							if (!data.containsKey("referContent")) {
								// A title marks a long opinion, shown with title and body; without
								// one the content goes into the short opinion view.
								if (data.containsKey("title")) {
									opinion_long.setVisibility(View.VISIBLE);
									opinion_baby.setVisibility(View.GONE);
									opinion_bank.setVisibility(View.GONE);
									opinion_netloan.setVisibility(View.GONE);
									opinion_opinion.setVisibility(View.GONE);
									setOpinionLong(data.toJSONString());
								} else {
									opinion_long.setVisibility(View.GONE);
									opinion_baby.setVisibility(View.GONE);
									opinion_bank.setVisibility(View.GONE);
									opinion_netloan.setVisibility(View.GONE);
									opinion_opinion.setVisibility(View.VISIBLE);
									AtUserGoto.parseAtFaceSet(context, dynamicOpinion.getContent(), contentTxt);
								}

								// Avatar paths from the server are relative and are prefixed with
								// the server base URL.
								String uri = Constants.SERVER_URL()
										+ dynamicOpinion.getUserAvatar();
								imageLoader.displayImage(uri, userAvater,
										config);
							} else {
								LogUtil.i("PersonalZhuanfaActivity", "entry　data.containsKey refercontent");
								// The referenced post sits at referContent.post; the same JSON is
								// parsed twice, as DynamicReferPost for type and avatar and as
								// DynamicOpinion for the name.
								JSONObject referPostObject = data.getJSONObject(
										"referContent").getJSONObject("post");
								LogUtil.i("PersonalZhuanfaActivity", "referPostObject:　"
										+ referPostObject.toString());
								DynamicReferPost dynamicReferPost = FastJsonUtil
										.getObject(referPostObject
												.toJSONString(),
												DynamicReferPost.class);
								String uri = Constants.SERVER_URL()
										+ dynamicReferPost.getUserAvatar();
								// 设置头像
								imageLoader.displayImage(uri, userAvater,
										config);
								// Replaces the nickname set from the outer post, so the name shown
								// matches the referenced post's author.
								nicknameTxt.setText("@" + FastJsonUtil.getObject(
										referPostObject.toJSONString(),
										DynamicOpinion.class).getUsername());

								// Picks the preview for the referenced post; each case shows one
								// sub-view and hides the rest it touches.
								int postType2 = dynamicReferPost.getPostType();
								LogUtil.i("PersonalZhuanfaActivity", "postType2: "
										+ postType2);
								// 1 观点 3 活动 4 网贷标 5 宝宝理财 6 银行理财
								switch (postType2) {
									// Same title test as for an unreferenced opinion: title
									// present means the long layout, otherwise the short one.
									case 1:
										LogUtil.i("TAG", "GUANDIAN");
										if (referPostObject.containsKey("title")) {
											opinion_long.setVisibility(View.VISIBLE);
											opinion_baby.setVisibility(View.GONE);
											opinion_bank.setVisibility(View.GONE);
											opinion_netloan
													.setVisibility(View.GONE);
											opinion_opinion
													.setVisibility(View.GONE);

											setOpinionLong(referPostObject
													.toJSONString());
										} else {
											opinion_long.setVisibility(View.GONE);
											opinion_netloan
													.setVisibility(View.GONE);
											opinion_baby.setVisibility(View.GONE);
											opinion_bank.setVisibility(View.GONE);
											opinion_opinion
													.setVisibility(View.VISIBLE);
											AtUserGoto.parseAtFaceSet(context, 
													dynamicReferPost
													.getContent(), contentTxt);
										}

										break;
									// Switches from the opinion container, made visible above, to
									// the activity card.
									case 3:
										activityContainer.setVisibility(View.VISIBLE);
										opinionContainer.setVisibility(View.GONE);
										setActivityItemView(referPostObject
												.toJSONString());
										break;
									// Cases 4 to 6 set the net-loan, baby and bank views and the
									// short opinion view, but leave opinion_long as it is.
									case 4:
										LogUtil.i("TAG", "WANGDAI_BIAO");

										opinion_netloan.setVisibility(View.VISIBLE);
										opinion_baby.setVisibility(View.GONE);
										opinion_bank.setVisibility(View.GONE);
										opinion_opinion.setVisibility(View.GONE);

										setOpinionNetloan(referPostObject
												.toJSONString());
										break;
									case 5:
										LogUtil.i("TAG", "BAOBAO");

										opinion_netloan.setVisibility(View.GONE);
										opinion_baby.setVisibility(View.VISIBLE);
										opinion_bank.setVisibility(View.GONE);
										opinion_opinion.setVisibility(View.GONE);

										setOpinionBaby(referPostObject
												.toJSONString());
										break;
									case 6:
										LogUtil.i("TAG", "BANK_BIAO");

										opinion_netloan.setVisibility(View.GONE);
										opinion_baby.setVisibility(View.GONE);
										opinion_bank.setVisibility(View.VISIBLE);
										opinion_opinion.setVisibility(View.GONE);

										setOpinionBank(referPostObject
												.toJSONString());
										break;
									// An unknown referenced type hides all five opinion sub-views,
									// leaving the opinion container empty.
									default:
										opinion_long.setVisibility(View.GONE);
										opinion_netloan.setVisibility(View.GONE);
										opinion_baby.setVisibility(View.GONE);
										opinion_bank.setVisibility(View.GONE);
										opinion_opinion.setVisibility(View.GONE);
										
										break;
								}
							}
						

						}
						// Counts one forward-screen event for every successful load, whatever the
						// post type.
						MobclickAgent.onEventValue(context, "dynamic_forward", null, 1);
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// Code -7 means the user is not logged in, so the login screen opens;
						// every other failure shows the server message.
						if(code==-7){
							PersonalLoginActivity.actionStart(context);
							ToastUtils.toastShort(context, "您还未登录，请先登录！");
						}else{
							ToastUtils.toastShort(context, "失败：" + msg);
						}
					}
				});
		
	}

	/**
	 * Takes a post as JSON, fills the long-opinion title, and fills the body with @-mentions and
	 * faces parsed.
	 */
	private void setOpinionLong(String referPostString) {
		DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(
				referPostString, DynamicOpinion.class);
		TextView pLongTitle = (TextView) findViewById(R.id.pLongTitle);
		pLongTitle.setText(dynamicOpinion.getTitle());
		TextView pLongContent = (TextView) findViewById(R.id.pLongContent);
		AtUserGoto.parseAtFaceSet(context, dynamicOpinion.getContent(), pLongContent);
	}

	/**
	 * Fills the activity card from a post's JSON: icon, title, body, date range, days count and a
	 * status badge, and makes the card open the activity detail screen.
	 */
	public void setActivityItemView(String referPostString) {
		final DynamicActivity dynamicActivity = FastJsonUtil.getObject(
				referPostString, DynamicActivity.class);
		Drawable activityDefault = mContext.getResources().getDrawable(R.drawable.index_list_default);
		
		// Overwrites the shared config field, not a local copy, so later loads through config show
		// the activity placeholder.
		config = new DisplayImageOptions.Builder()
				.showImageOnLoading(activityDefault)
				.showImageForEmptyUri(activityDefault)
				.showImageOnFail(activityDefault).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		String uri = Constants.SERVER_URL() + dynamicActivity.getUserAvatar();
		ImageView activity_icon = (ImageView) findViewById(R.id.activity_icon);
		imageLoader.displayImage(uri, activity_icon, config);
		TextView activity_titleTxt = (TextView) findViewById(R.id.activity_titleTxt);
		activity_titleTxt.setText(dynamicActivity.getTitle());
		TextView contentTxt = (TextView) findViewById(R.id.contentActivityTxt);
		AtUserGoto.parseAtFaceSet(context, dynamicActivity.getContent(), contentTxt);
		TextView activity_dateTxt = (TextView) findViewById(R.id.activity_dateTxt);
		activity_dateTxt.setText(DateUtil.toYMDTime(dynamicActivity.getStartTime())
				+ "——"
				+ DateUtil.toYMDTime(dynamicActivity.getEndTime()));
		// The count comes from endTime minus startTime passed to DateUtil.toDayTime, not from the
		// current time.
		String remain = DateUtil.toDayTime(dynamicActivity.getEndTime() - dynamicActivity.getStartTime());
		// An empty result is shown as zero, giving a label such as 还剩0天.
		if (TextUtils.isEmpty(remain)) {
			remain = "0";
		}
		TextView remainDaysTxt = (TextView) findViewById(R.id.remainDaysTxt);
		remainDaysTxt.setText("还剩" + remain + "天");

		View pContentLinear = (View) findViewById(R.id.pContentLinear);
		// Opens the detail screen for this activity's own postId, passing 0 as the extra argument.
		pContentLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DynamicActivityDetailActivity.actionStart(mContext,
						dynamicActivity.getPostId(), 0);
			}
		});

		Button activity_stateBtn = (Button) findViewById(R.id.activity_stateBtn);

		// 活动状态(1:审核通过 0:审核中 2:审核未通过)
		int status = dynamicActivity.getStatus();
		// 进行状态(-1:已结束 0:待开始 1:进行中)
		int processStatus = dynamicActivity.getProcessStatus();

		// Only an approved activity (status 1) uses processStatus: -1 ended in gray, 0 not started
		// in green, 1 running in red; other values leave the badge as laid out.
		if (status == 1) {
			switch (processStatus) {
			case -1:// 已结束
				activity_stateBtn
						.setBackgroundResource(R.drawable.activity_outdate);
				remainDaysTxt.setTextColor(mContext.getResources().getColor(
						R.color.activity_gray));
				break;
			case 0:// 待开始
				activity_stateBtn
						.setBackgroundResource(R.drawable.activity_isgoing);
				remainDaysTxt.setTextColor(mContext.getResources().getColor(
						R.color.activity_green));
				break;
			case 1:// 进行中
				activity_stateBtn
						.setBackgroundResource(R.drawable.activity_ing);
				remainDaysTxt.setTextColor(mContext.getResources().getColor(
						R.color.activity_red));
				break;

			default:
				break;
			}
		} else if (status == 0) {// 审核中
			// Under review: the review badge with red text.
			activity_stateBtn
					.setBackgroundResource(R.drawable.activity_check_ing);
			remainDaysTxt.setTextColor(mContext.getResources().getColor(
					R.color.activity_red));
		} else if (status == 2) {// 审核失败
			// Rejected: the rejection badge with gray text; any status other than 0, 1 or 2
			// changes neither badge nor color.
			activity_stateBtn
					.setBackgroundResource(R.drawable.activity_check_no_pass);
			remainDaysTxt.setTextColor(mContext.getResources().getColor(
					R.color.activity_gray));
		}

	}

	/**
	 * Fills the bank-product preview from the referenced post's JSON.
	 */
	private void setOpinionBank(String referPostString) {
		CollectBank collectBank = FastJsonUtil.getObject(referPostString,
				CollectBank.class);
		// Bank, baby and net-loan previews all load their logo into the same pTouxiang view.
		ImageView pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		String uri = Constants.SERVER_URL() + collectBank.getLogo();
		imageLoader.displayImage(uri, pTouxiang, config);

		TextView pContent = (TextView) findViewById(R.id.pBankContent);
		pContent.setText(collectBank.getContent());

		TextView yield_yearTxt = (TextView) findViewById(R.id.yield_yearTxt);
		// Predicted earnings are shown as given with a percent sign, so 4.5 becomes 4.5%.
		yield_yearTxt.setText(collectBank.getPredictEarnings() + "%");

		TextView invest_periodTxt = (TextView) findViewById(R.id.invest_periodBankTxt);
		// Cycle and unit are joined directly, so 90 with unit 天 shows as 90天.
		invest_periodTxt.setText(collectBank.getInvestmentCycle()
				+ collectBank.getInvestmentUnit());

		TextView start_moneyTxt = (TextView) findViewById(R.id.start_moneyBankTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBank
				.getStartInputMoney()));
	}

	/**
	 * Fills the baby-product preview: logo, text, seven-day yield, partner agency,
	 * per-ten-thousand earnings and formatted starting amount.
	 */
	private void setOpinionBaby(String referPostString) {
		CollectBaby collectBaby = FastJsonUtil.getObject(referPostString,
				CollectBaby.class);
		ImageView pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		String uri = Constants.SERVER_URL() + collectBaby.getLogo();
		imageLoader.displayImage(uri, pTouxiang, config);

		TextView pContent = (TextView) findViewById(R.id.pBabyContent);
		pContent.setText(collectBaby.getContent());
		LogUtil.i("TAG", "collectBaby.getContent()" + collectBaby.getContent());
		LogUtil.i("TAG", " collectBaby.getSevenDaysYearYields()"
				+ collectBaby.getSevenDaysYearYields() + "%");

		TextView sevenday_yieldTxt = (TextView) findViewById(R.id.sevenday_yieldBabyTxt);
		// The seven-day annual yield gets a percent sign, so 3.2 becomes 3.2%.
		sevenday_yieldTxt.setText(collectBaby.getSevenDaysYearYields() + "%");
		TextView co_agencyTxt = (TextView) findViewById(R.id.co_agencyTxt);
		co_agencyTxt.setText(collectBaby.getCooperativeAgency());
		TextView wanfen_yieldTxt = (TextView) findViewById(R.id.wanfen_yieldTxt);
		wanfen_yieldTxt.setText(collectBaby.getMillionEarnings());

		TextView start_moneyTxt = (TextView) findViewById(R.id.start_moneyBabyTxt);
		start_moneyTxt.setText(CommonTools.handleMoney(collectBaby
				.getStartPutMoney()));
	}

	/**
	 * Fills the net-loan preview: platform image, text, yearly yield, term, loan amount and
	 * repayment method.
	 */
	private void setOpinionNetloan(String referPostString) {
		CollectNetloan collectNetloan = FastJsonUtil.getObject(referPostString,
				CollectNetloan.class);

		ImageView pTouxiang = (ImageView) findViewById(R.id.pTouxiang);
		String uri = Constants.SERVER_URL()
				+ collectNetloan.getNetCreditPlatformImg();
		imageLoader.displayImage(uri, pTouxiang, config);

		TextView pContent = (TextView) findViewById(R.id.pNetloanContent);
		pContent.setText(collectNetloan.getContent());
		TextView sevenday_yieldTxt = (TextView) findViewById(R.id.sevenday_yieldTxt);
		sevenday_yieldTxt.setText(collectNetloan.getYearYields() + "%");

		TextView invest_periodTxt = (TextView) findViewById(R.id.invest_periodNetloanTxt);
		invest_periodTxt.setText("" + collectNetloan.getInvestmentCycle());
		// A month unit gets 个 inserted, so cycle 3 with unit 月 reads 3个月, while 30 with unit 天
		// reads 30天.
		if (collectNetloan.getInvestmentUnit().equals("月"))
			invest_periodTxt.append("个");
		invest_periodTxt.append(collectNetloan.getInvestmentUnit());

		TextView loan_moneyTxt = (TextView) findViewById(R.id.loan_moneyTxt);
		loan_moneyTxt.setText(CommonTools.handleMoney(collectNetloan
				.getBorrowMoney()));
		TextView payback_wayTxt = (TextView) findViewById(R.id.payback_wayTxt);
		payback_wayTxt.setText(collectNetloan.getRepaymentWay());
	}

	/**
	 * Sends the forward using the fields set by the send button; on success it marks the dynamic
	 * list for refresh and closes the screen.
	 */
	private void sendZhuanfa() {
		JSONObject jsonObject = new JSONObject();
		// The receiver is the author of the forwarded post, passed as the userId extra.
		jsonObject.put("receiveUser", userId);
		jsonObject.put("sendContent", sendContent);
		jsonObject.put("postId", postId);
		jsonObject.put("isComments", isComments);
		// A fixed device type code sent with every forward.
		jsonObject.put("deviceType", 3);
		HttpHelper.needloginPost(
				PropUtil.getProperty("personalZhuanFaUrl1"), context,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(
								PersonalZhuanfaActivity.this,
								"发送成功！！");
						// Sets the shared static flag to 1 before finish, so the shared state is
						// updated before this screen closes.
						PublicStatic.isRefreshDynamic = 1;
						finish();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						if(code==-7){
							PersonalLoginActivity.actionStart(context);
							ToastUtils.toastShort(context, "您还未登录，请先登录！");
						}else{
							ToastUtils.toastShort(context, "失败：" + msg);
						}
					}
				});
	}

	
	
	/**
	 * Both extras are put here, and onCreate reads them.
	 */
	public static void actionStart(Context context, String postId,String userId) {
		Intent intent = new Intent(context, PersonalZhuanfaActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Handles only the back and emoji buttons; send and @ have their own listeners, and the
		// emoji button toggles the face panel on commentEdt.
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
			
		case R.id.emoji_btn:
			faceView.clickFaceBtn();
			break;
		
		default:
			break;
		}

	}

}
