/*
 * Shows one circle's home page: a header with the circle's logo, name, follower and post counts
 * and a follow button, above a pull-to-refresh list of its posts. Posts come in pages of step_size
 * rows. onLoadDataSuccess fills the header and the first page, and loadMoreCircleData appends
 * later pages using the last_id cursor. listViewData is the list handed to the adapter, so each
 * change to it is followed by notifyDataSetChanged. Follow state lives in circleContentEntity and
 * changes through a network call plus event bus messages; those messages, with CollectEvent, also
 * keep row counts in step with actions taken elsewhere.
 */
package com.calranor.shibei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.DynamicAdapter;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.circle.CircleContentEntity;
import com.calranor.shibei.entity.eventbus.CircleGuanzhuInfo;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子主页
 * 
 */

public class CircleContentActivity extends BaseNewActivity implements View.OnClickListener {

	private Button btn_header_back;
	private TextView tv_header_title;
	private TextView tv_circle_name;
	private TextView tv_people_num;

	private ImageView iv_avater;

	private DisplayImageOptions imageConfig;
	private DynamicAdapter circleAdapter;

	/**
	 * 圈子id
	 */
	private String circleId;
	private View headerRootView;
	private Button btn_add_circle;
	private PullToRefreshListView plv_circle;
	/**
	 * Rows handed to the adapter; this class appends to it, removes from it or clears it, then
	 * notifies the adapter.
	 */
	private List<PersonalCollectListEntity> listViewData;
	/**
	 * Null until the first load succeeds; onClick checks for that, and the follow methods read and
	 * flip its isFavor.
	 */
	private CircleContentEntity circleContentEntity;
	/**
	 * Scratch lists for one received page: tempListEntities holds every parsed row, and
	 * resultListEntities holds only the rows whose fromPostDel is not 1.
	 */
	private List<PersonalCollectListEntity> resultListEntities;
	private List<PersonalCollectListEntity> tempListEntities;
	/**
	 * 上一次获取数据的最后一条
	 */
	private String last_id = "";
	private TextView tv_text_num;
	private TitlePopup addPopup;
	private Dialog dialog;
	private Button editBtn;
	private Dialog upDailog;
	private View dialogView;
	private Button vAttentionBtn;
	private Button cancelAttentionBtn;
	private Button cancelBtn;
	/**
	 * Optional post id from the launching screen; when non-empty it is sent as postId with both
	 * the first-page and next-page requests.
	 */
	private String textPostId="";//文章id
	
	/**
	 * Page size sent as size with each list request.
	 */
	private int step_size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so the onEventMainThread handlers receive
		// events during this screen's lifetime.
		EventBus.getDefault().register(this);
		circleId = getIntent().getStringExtra("circleId");
		// Null when started through the two-argument actionStart, which puts no textPostId extra.
		textPostId=getIntent().getStringExtra("textPostId");
		// setView writes to tv_header_title and editBtn, so initView must already have bound those
		// views at this point.
		setView();
		imageConfig = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang);
		listViewData = new ArrayList<>();
		resultListEntities = new ArrayList<>();
		tempListEntities = new ArrayList<>();
		circleAdapter = new DynamicAdapter(context, listViewData, CollectEvent.TYPE_CIRCLE);
		plv_circle.setAdapter(circleAdapter);
		// 获取数据
		loadCirlceData();
	}

	/**
	 * 圈子数据
	 */
	private void loadCirlceData() {
		// Requests the first page; unlike loadMoreCircleData it sends no lastId, and that is the
		// only difference between the two request bodies.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("circleId", circleId);
		if(!TextUtils.isEmpty(textPostId)){
			jsonObject.put("postId", textPostId);
		}
		jsonObject.put("size", step_size);
		loadDataFromNet(PropUtil.getProperty("circleContentUrl"), jsonObject.toJSONString());
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		super.onLoadDataSuccess(code, msg, data);
		// The header is filled from the same response object whose posts array supplies the rows.
		circleContentEntity = FastJsonUtil.getObject(data.toJSONString(), CircleContentEntity.class);
		if (circleContentEntity != null) {
			imageLoader.displayImage(ImageURLUtil.getRealURLPath(circleContentEntity.getLogo()), iv_avater, imageConfig);
			tv_circle_name.setText(circleContentEntity.getTitle());
			tv_people_num.setText(circleContentEntity.getFavorNum() + "人");
			tv_text_num.setText(circleContentEntity.getPostNum() + "文章");
			// isFavor 1 means followed: the button turns grey, reads 已关注 and is disabled, and the
			// publish button shows; any other value restores the orange 关注 button and hides the
			// publish button.
			if (circleContentEntity.getIsFavor()==1) {
				btn_add_circle.setBackgroundColor(context.getResources().getColor(R.color.circle_grey));
				btn_add_circle.setText("已关注");
				btn_add_circle.setEnabled(false);
				editBtn.setVisibility(View.VISIBLE);
			} else {
				btn_add_circle.setEnabled(true);
				btn_add_circle.setBackgroundColor(context.getResources().getColor(R.color.circle_orange));
				btn_add_circle.setText("关注");
				editBtn.setVisibility(View.GONE);
			}
		}
		JSONArray posts = data.getJSONArray("posts");
		// An empty or missing posts array leaves the list and last_id untouched, but the refresh
		// indicator is still stopped below.
		if (posts != null && posts.size() > 0) {
			tempListEntities.clear();
			resultListEntities.clear();
			tempListEntities = FastJsonUtil.getObjects(posts.toString(), PersonalCollectListEntity.class);
			for (int i = 0; i < tempListEntities.size(); i++) {
				// Rows with fromPostDel 1 are dropped from display but still count for the cursor.
				if(tempListEntities.get(i).getFromPostDel()!=1){
					resultListEntities.add(tempListEntities.get(i));
				}
			}
			listViewData.addAll(resultListEntities);
			circleAdapter.notifyDataSetChanged();
			// last_id is the cursor for the next page: the postId of the last row the server sent,
			// even if that row is marked deleted and not shown. With a page of 10 where 2 are
			// marked deleted, 8 rows are added and last_id comes from the 10th.
			last_id = tempListEntities.get(tempListEntities.size() - 1).getPostId();
		}
		// Runs whether or not posts came back, so the pull indicator stops.
		plv_circle.onRefreshComplete();
	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		super.onLoadDataFailure(code, msg, data);
		// A failed first-page load must also stop the indicator.
		plv_circle.onRefreshComplete();
	}

	/**
	 * 加载更多圈子数据
	 */
	private void loadMoreCircleData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("circleId", circleId);
		if(!TextUtils.isEmpty(textPostId)){
			jsonObject.put("postId", textPostId);
		}
		jsonObject.put("size", step_size);
		// last_id is the cursor kept from the previous page; it stays an empty string if no page
		// with posts has come back yet.
		jsonObject.put("lastId", last_id);
		HttpHelper.needloginPost(PropUtil.getProperty("circleContentMoreUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// Same filtering and cursor update as onLoadDataSuccess, but the rows are appended
				// after the rows already shown.
				JSONArray posts = data.getJSONArray("posts");
				if (posts != null && posts.size() > 0) {
					tempListEntities.clear();
					resultListEntities.clear();
					tempListEntities = FastJsonUtil.getObjects(posts.toString(), PersonalCollectListEntity.class);
					for (int i = 0; i < tempListEntities.size(); i++) {
						if(tempListEntities.get(i).getFromPostDel()!=1){
							resultListEntities.add(tempListEntities.get(i));
						}
					}
					listViewData.addAll(resultListEntities);
					circleAdapter.notifyDataSetChanged();
					last_id = tempListEntities.get(tempListEntities.size() - 1).getPostId();
				}
				plv_circle.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {

				// Code -7 sends the user to the login screen with a toast; other failures only
				// stop the indicator.
				if (code == -7) {
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "您还未登录，请先登录！");
				}
				plv_circle.onRefreshComplete();
			}
		});
	}

	private void setView() {
		tv_header_title.setText("圈子");
		// 加号图片
		Drawable mDrawableLeft = getResources().getDrawable(R.drawable.dynamic_add);
		mDrawableLeft.setBounds(0, 0, mDrawableLeft.getMinimumWidth(), mDrawableLeft.getMinimumHeight());
		editBtn.setCompoundDrawables(null, null, mDrawableLeft, null);
	}

	@Override
	public void initListener() {
		// BOTH allows pull-down to reload the first page and pull-up to fetch the next one.
		plv_circle.setMode(PullToRefreshBase.Mode.BOTH);
		plv_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新...");
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);
				startLabels.setReleaseLabel("放开刷新...");
				// Rows are cleared before the reload because onLoadDataSuccess appends to
				// listViewData instead of replacing it.
				listViewData.clear();
				circleAdapter.notifyDataSetChanged();
				// 获取数据
				loadCirlceData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
				startLabels.setPullLabel("上拉加载更多...");
				startLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);
				startLabels.setReleaseLabel("松开后加载...");
				// 获取数据
				loadMoreCircleData();
			}
		});
		btn_header_back.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		// Tapping the header area opens this circle's information screen.
		headerRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CircleInformationActivity.actionStart(CircleContentActivity.this.context, circleId);

			}
		});
		btn_add_circle.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_circle_home);
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		CommonTools.setPressStyle(btn_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		// 编辑按钮
		editBtn = (Button) findViewById(R.id.settingBtn);
		// Hidden until the circle loads as followed; setAddFocus and setCancleFocus toggle it
		// later.
		editBtn.setVisibility(View.GONE);
		plv_circle = (PullToRefreshListView) findViewById(R.id.plv_circle);
		headerRootView = inflate(R.layout.activity_circle_home_header);
		iv_avater = (ImageView) headerRootView.findViewById(R.id.iv_avater);
		tv_circle_name = (TextView) headerRootView.findViewById(R.id.tv_circle_name);
		btn_add_circle = (Button) headerRootView.findViewById(R.id.btn_add_circle);
		tv_people_num = (TextView) headerRootView.findViewById(R.id.tv_people_num);
		tv_text_num = (TextView) headerRootView.findViewById(R.id.tv_text_num);
		// Added as a list header so the circle info scrolls together with the posts.
		plv_circle.getRefreshableView().addHeaderView(headerRootView);
		addPopup = new TitlePopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.header_popup_black_margin,
				-1);
		addPopup.addAction(new ActionItem(context, "发表观点", R.drawable.dynamic_publish_opinion));
		addPopup.addAction(new ActionItem(context, "发表文章", R.drawable.dynamic_publish_long));
		addPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// Position 0 opens the opinion publisher and 1 opens the long-article publisher,
				// both for this circle.
				switch (position) {
				case 0:
					DynamicPublishOpinionActivity.actionStart(context, circleId);
					break;
				case 1:
					DynamicPublishLongActivity.actionStart(context, circleId);
					break;
				}
			}
		});
		// Bottom dialog used to confirm unfollowing; its follow button is hidden, leaving the
		// unfollow and cancel buttons.
		dialogView = View.inflate(context, R.layout.p_fans_attention_state, null);
		vAttentionBtn = (Button) dialogView.findViewById(R.id.vAttentionBtn);
		vAttentionBtn.setVisibility(View.GONE);
		cancelAttentionBtn = (Button) dialogView.findViewById(R.id.cancelAttentionBtn);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);

		upDailog = new Dialog(context, R.style.no_border_dialog);
		upDailog.setContentView(dialogView);
		setDialogSize((Activity) context, upDailog);

		cancelAttentionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// loadFocusCircleData toggles against the current isFavor, so from the followed
				// state this sends the unfollow request.
				loadFocusCircleData();
				upDailog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upDailog.dismiss();
			}
		});

	}

	/**
	 * 关注 与 取消关注
	 */
	private void loadFocusCircleData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", circleId);
		// status is the target state: 0 when the circle is currently followed, 1 otherwise. The
		// circle id is sent under the key postId.
		jsonObject.put("status", circleContentEntity.getIsFavor() ==1 ? 0 : 1);
		HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// The views are not changed here. The local flag is flipped and the change is sent
				// with mode 1 after following or 2 after unfollowing, the modes
				// onEventMainThread(CircleGuanzhuInfo) maps to setAddFocus and setCancleFocus.
				circleContentEntity.setIsFavor(circleContentEntity.getIsFavor()==1?0:1);
				if (circleContentEntity.getIsFavor() == 0) {
					EventBusUtils.sendGuanZhuMsg(2, circleId);
				} else {
					EventBusUtils.sendGuanZhuMsg(1, circleId);
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				if (code == -7) {
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "您还未登录，请先登录！");
				}else{
					ToastUtils.toastShort(context, "取消关注圈子失败！");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_circle:
			// Taps are ignored until the circle data has loaded.
			if (circleContentEntity == null) {
				break;
			}
			// When not following, follow at once; when following, ask for confirmation through the
			// bottom dialog first.
			if (circleContentEntity.getIsFavor() == 0) {
				loadFocusCircleData();
			}else{
				upDailog.show();
			}
			break;
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.settingBtn:
			// Opens the two-item publish menu from the tapped button.
			addPopup.showRight(v);
		default:
			break;
		}
	}

	/**
	 * 设置对话框宽度为屏幕宽度并置于底部
	 * 
	 * @param context
	 *            上下文
	 * @param dg
	 *            Dialog
	 */
	private void setDialogSize(Activity context, Dialog dg) {
		Window dialogWindow = dg.getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog gets no dim layer behind it and is pinned to the bottom edge at the full
		// display width in pixels.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 得到屏幕的宽度
		int width = DpUtils.getDisplayWidthPixels(context);
		lp.width = width; // 宽度为屏幕宽度
		dialogWindow.setAttributes(lp);
	}

	public static void actionStart(Context context, String circleId,String textPostId) {
		Intent intent = new Intent(context, CircleContentActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("textPostId", textPostId);
		context.startActivity(intent);
	}
	/**
	 * Without textPostId the extra is absent, so neither list request carries postId.
	 */
	public static void actionStart(Context context, String circleId) {
		Intent intent = new Intent(context, CircleContentActivity.class);
		intent.putExtra("circleId", circleId);
		context.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reacts only to follow changes for this circle, whether they came from this screen or
	 * another; events for other circle ids are ignored.
	 */
	public void onEventMainThread(CircleGuanzhuInfo event) {
		switch (event.getMode()) {
		case 1:
			if (event.getCircleId().equals(circleId)) {
				setAddFocus();
			}
			break;
		case 2:
			if (event.getCircleId().equals(circleId)) {
				setCancleFocus();
			}
			break;
		}
	}

	/**
	 * 设置已关注
	 */
	private void setAddFocus() {
		btn_add_circle.setBackgroundColor(context.getResources().getColor(R.color.circle_grey));
		btn_add_circle.setText("已关注");
		circleContentEntity.setIsFavor(1);
		editBtn.setVisibility(View.VISIBLE);
		btn_add_circle.setEnabled(false);
		// Each event moves the shown follower count by one: with 12 followers a mode 1 event shows
		// 13人, and a mode 2 event afterwards shows 12人 again.
		circleContentEntity.setFavorNum(circleContentEntity.getFavorNum() + 1);
		tv_people_num.setText(circleContentEntity.getFavorNum() + "人");
	}

	/**
	 * 设置取消关注
	 */
	private void setCancleFocus() {
		btn_add_circle.setBackgroundColor(context.getResources().getColor(R.color.circle_orange));
		btn_add_circle.setText("关注");
		circleContentEntity.setIsFavor(0);
		editBtn.setVisibility(View.GONE);
		btn_add_circle.setEnabled(true);
		circleContentEntity.setFavorNum(circleContentEntity.getFavorNum() - 1);
		tv_people_num.setText(circleContentEntity.getFavorNum() + "人");
	}

	/**
	 * Deletes one post on the server, then removes that entity from listViewData by equality and
	 * closes the confirm dialog; on failure it shows the server message, or 删除失败 when the message
	 * is empty.
	 */
	private void loadDelDatas(final Context context, String postId, final PersonalCollectListEntity personalCollectListEntity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl2"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, "删除成功！！");
				listViewData.remove(personalCollectListEntity);
				circleAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
				dialog.dismiss();
			}
		});

	}

	public void onEventMainThread(final CollectEvent collectEvent) {
		// Handled: this list's own operation type (TYPE_CIRCLE), type 0 from the detail screens and
		// comment pages, and the refresh (mode 9) the publish services send with type 3.
		int type = collectEvent.getOperation_type();
		if (type == CollectEvent.TYPE_CIRCLE || type == 0 || collectEvent.getMode() == 9) {
			switch (collectEvent.getMode()) {
			case 2:
				// 关注号主
				listViewData.indexOf(collectEvent.getCollectListEntity());
				// Marks each type 1 row by the same author as followed, because following applies
				// to the author rather than to one post.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity listEntity = listViewData.get(i);
					if (listEntity.getPostType() == 1 && listEntity.getUserId().equals(collectEvent.getCollectListEntity().getUserId())) {
						listEntity.setIsFocus(1);
					}
				}
				circleAdapter.notifyDataSetChanged();
				break;
			case 5:
				// 评论
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity entity2 = listViewData.get(i);
					if (entity2.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// The event's reviewNum is added as a delta: a row at 4 with an event
						// carrying 1 becomes 5.
						entity2.setReviewNum(entity2.getReviewNum() + collectEvent.getCollectListEntity().getReviewNum());
					}
				}
				circleAdapter.notifyDataSetChanged();
				break;
			case 4:
				// 收藏
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity entity2 = listViewData.get(i);
					if (entity2.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// The row takes its flag from the event and its count moves by one:
						// isFavor 1 on a row with 7 gives 8, and any other value gives 6.
						int isFavor = collectEvent.getCollectListEntity().getIsFavor();
						int favorNum = entity2.getFavorNum();
						entity2.setIsFavor(isFavor);
						if (isFavor == 1) {
							favorNum++;
						} else {
							favorNum--;
						}
						entity2.setFavorNum(favorNum);
					}
				}
				circleAdapter.notifyDataSetChanged();
				break;
			case 6:
				// 点赞
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity entity2 = listViewData.get(i);
					if (entity2.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// Same toggle as the favourite case, applied to isZan and zanNum.
						int isZan = collectEvent.getCollectListEntity().getIsZan();
						int zanNum = entity2.getZanNum();
						entity2.setIsZan(isZan);
						if (isZan == 1) {
							zanNum++;
						} else {
							zanNum--;
						}
						entity2.setZanNum(zanNum);
					}
				}
				circleAdapter.notifyDataSetChanged();
				break;
			case 3:
				// 删除数据
				dialog = new MyDialog(context, "确定删除吗？", "删除", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (collectEvent.getCollectListEntity().getPostType() == 1) {
							loadDelDatas(context, collectEvent.getCollectListEntity().getPostId(), collectEvent.getCollectListEntity());
						}

					}
				});
				dialog.show();
				break;
			case 9:
				// 刷新
				LogUtil.i(TAG, "收到刷新");
				// Rows are cleared first because the reload appends; notifying at once shows the
				// cleared list.
				listViewData.clear();
				loadCirlceData();
				circleAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	}
}
