/*
 * Shows the user's followed platforms on the home page in a slide list, loaded by a type 5 request
 * to the indexOptionalUrl endpoint through the login-requiring post helper. onCreateView binds the
 * views, builds the adapter over datas, starts the first load, registers this fragment as the
 * adapter's follow-change listener and attaches the row click handler. Later loads come from
 * onResume and setAttentChange. Each successful reply hands its chooseList to the adapter and
 * picks the has-data or no-data panel, while any failure shows the no-data panel.
 */
package com.calranor.shibei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyPlatformActivity;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.ZiXuanPlatformSortActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.IndexOptionalPublicAdapter;
import com.calranor.shibei.entity.index.IndexOptionalEntity;
import com.calranor.shibei.entity.index.IndexOptionalListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页自选平台
 */
public class IndexOptionalPlatformFragment extends Fragment implements
		IndexOptionalPublicAdapter.ExperAttentChange {
	@ViewInject(R.id.index_fragment_list_platform)
	private SlideListView list_platfrom;
	@ViewInject(R.id.zixuan_btn)
	private Button zixuan_btn;// 自选按钮
	private Context context;
	// 软件主页下方自选
	private IndexOptionalEntity collectEntity;
	/**
	 * Holds the chooseList of the latest reply whose body was non-empty, and it decides which
	 * panel is shown, so a reply with a null or empty body keeps the previous value.
	 */
	private List<IndexOptionalListEntity> chooseList;
	/**
	 * Given to the adapter's constructor; setAttentChange clears it before reloading.
	 */
	private List<IndexOptionalListEntity> datas;
	private IndexOptionalPublicAdapter list_optionalAdapter;
	@ViewInject(R.id.ll_has_data)
	private LinearLayout ll_has_data;// 有数据时显示
	@ViewInject(R.id.ll_no_data)
	private View ll_no_data;// 无数据时显示
	/**
	 * Stays false until the first onResume, so the resume right after onCreateView does not start
	 * a second request on top of the one onCreateView made.
	 */
	private boolean isCanRefresh = false;
	/**
	 * Lets a not-logged-in failure open the login screen only once per fragment instance.
	 */
	private boolean isLogin = true;// 判断用户是否登录
	/**
	 * Paging values sent as skipNum and showNum; nothing in this class changes them, so each
	 * request asks for 10 rows starting at row 0.
	 */
	private int skip_num = 0;// 重第几行开始
	private int show_num = 10;// 要显示的条数
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.index_optional_platform_fragment, container, false);
		ViewUtils.inject(this, view);
		context = getActivity();
		datas = new ArrayList<IndexOptionalListEntity>();
		list_optionalAdapter = new IndexOptionalPublicAdapter(context, datas);
		list_platfrom.setAdapter(list_optionalAdapter);
		// 自选按钮点击事件的实现
		zixuan_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the button background on press and release or cancel; returning false
				// leaves the touch unconsumed, so the click listener below still fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.umeng_update_left2);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.umeng_update_left1);
				}
				return false;
			}
		});
		// 点击时自选按钮跳转到自选页面
		zixuan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ZiXuanPlatformSortActivity.class);
				context.startActivity(intent);
			}
		});
		// 获取请求得到的数据并在相对应的界面中显示出来
		loadDatas();
		// The adapter calls setAttentChange on this fragment when a row's follow state changes.
		list_optionalAdapter.setOnExperAttentChange(this);
		list_platfrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's postType picks the screen: 9 opens BabyPlatformActivity with postId, 8
				// opens BankPlatformActivity with bankId, and 7, 11 or 12 open
				// NetloanPlatformActivity with netCreditPlatformId, each carrying the row's
				// postId; any other type does nothing.
				switch (((IndexOptionalListEntity) list_optionalAdapter
						.getItem(position)).getPostType()) {
				case 9:
					Intent intent9 = new Intent(context,
							BabyPlatformActivity.class);
					intent9.putExtra("postId",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostId());
					IntentUtils.startPreviewActivity(context, intent9);
					break;
				case 8:
					Intent intent2 = new Intent(context,
							BankPlatformActivity.class);// 银行
					if (datas.size() > 0) {
						intent2.putExtra(
                                "bankId",
                                ((IndexOptionalListEntity) list_optionalAdapter
                                        .getItem(position)).getPostId());
					} else {
						intent2.putExtra(
                                "bankId",
                                ((IndexOptionalListEntity) list_optionalAdapter
                                        .getItem(position)).getPostId());
					}
					IntentUtils.startPreviewActivity(context, intent2);
					break;
				case 7: // 7表示传过来得是网贷平台数据
				case 11:
				case 12:
					Intent intent5 = new Intent(context,
							NetloanPlatformActivity.class);
					intent5.putExtra(
							"netCreditPlatformId",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostId());
					IntentUtils.startPreviewActivity(context, intent5);
					break;
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume only arms the flag; every later resume, such as returning from a detail
		// screen, reloads the list.
		if (isCanRefresh) {
			loadDatas();
		}
		isCanRefresh = true;
	}

	/**
	 * 数据请求
	 * 
	 */
	private void loadDatas() {
		JSONObject jsonObject = new JSONObject();
		// With the paging fields unchanged the body is {"type":5,"skipNum":0,"showNum":10}.
		jsonObject.put("type", 5);
		jsonObject.put("skipNum", skip_num);
		jsonObject.put("showNum", show_num);
		HttpHelper.needloginPost(PropUtil.getProperty("indexOptionalUrl"),
				context, jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, final String msg, final JSONObject object1) {
						isCanRefresh = true;
						// A null or empty body skips parsing, leaving chooseList and the adapter
						// as they were.
						if (object1 != null && !object1.isEmpty()) {
							collectEntity = FastJsonUtil.getObject(
									object1.toJSONString(),
									IndexOptionalEntity.class);
							// 如果数组存在且大于0则讲数据存储到数组chooseList中，然后添加到建议的列表中
							chooseList = collectEntity.getChooseList();
							if (chooseList != null && chooseList.size() > 0) {
								list_optionalAdapter.addData(chooseList);
							}
						}
						// A reply with an empty chooseList shows the empty panel.
						if (chooseList == null || chooseList.size() == 0) {
							ll_has_data.setVisibility(View.GONE);
							ll_no_data.setVisibility(View.VISIBLE);
						} else {
							ll_has_data.setVisibility(View.VISIBLE);
							ll_no_data.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int code, final String msg, final JSONObject object) {
						// -7 表示用户未登录
						if (code == -7 && isLogin) {
							// Opening login clears isLogin, so further -7 replies do not stack
							// more login screens.
							PersonalLoginActivity.actionStart(context);
							isLogin = false;
						}
						// Any failure, -7 or not, hides the list and shows the empty panel.
						ll_has_data.setVisibility(View.GONE);
						ll_no_data.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 用户是否关注了该产品，关注和取消关注产品时会调用到该方法
	 * 
	 */
	@Override
	public void setAttentChange() {
		// Empties the list given to the adapter so the reload starts from no rows.
		datas.clear();
		loadDatas();
	}
}
