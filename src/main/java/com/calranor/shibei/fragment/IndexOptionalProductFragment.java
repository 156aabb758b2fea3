/*
 * Shows the user's followed products on the home page, loaded by a type 4 request to the
 * indexOptionalUrl endpoint through the login-requiring post helper. onCreateView reads the stored
 * access token to set isLogin, wires the button, builds the adapter over datas, starts the first
 * load, registers as the adapter's follow-change listener and attaches the row click handler. Each
 * successful reply drops rows whose fromPostDel is 1, hands the rest to the adapter and picks the
 * has-data or no-data panel; failures show the no-data panel. onResume and setAttentChange load
 * again.
 */
package com.calranor.shibei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.ZiXuanSelectActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.IndexOptionalAdapter;
import com.calranor.shibei.entity.index.IndexOptionalEntity;
import com.calranor.shibei.entity.index.IndexOptionalListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页 自选 　产品　界面
 * 
 */
public class IndexOptionalProductFragment extends Fragment implements IndexOptionalAdapter.ExperAttentChange{

	@ViewInject(R.id.index_fragment_list_public)
	private SlideListView lsit_public;
	@ViewInject(R.id.zixuan_btn)
	private Button zixuan_btn;
	private Context context;
	// 软件主页下方自选，
	private IndexOptionalEntity collectEntity;
	/**
	 * The latest reply's list after filtering; its size decides which panel is shown.
	 */
	private List<IndexOptionalListEntity> chooseList;
	/**
	 * Given to the adapter's constructor; setAttentChange clears it before reloading.
	 */
	private List<IndexOptionalListEntity> datas;
	private IndexOptionalAdapter list_optionalAdapter;
	private Random random = new Random();
	/**
	 * Paging values sent as skipNum and showNum; nothing in this class changes them, so each
	 * request asks for 10 rows starting at row 0.
	 */
	private int skip_num=0;//重第几行开始
	private int show_num=10;//要显示的条数
	@ViewInject(R.id.ll_has_data)
	private LinearLayout ll_has_data;
	@ViewInject(R.id.ll_no_data)
	private View ll_no_data;
	/**
	 * Set from the access token in onCreateView and cleared after the first login redirect; it
	 * gates opening the login screen on a -7 failure.
	 */
	private boolean isLogin=true;//判断用户是否登录
	private ShareUtils shareUtils;
	/**
	 * Stays false until the first onResume, so the resume right after onCreateView does not
	 * request again; onSuccess also sets it.
	 */
	private boolean isCanRefresh=false;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_optional_product_fragment,
				container, false);
		ViewUtils.inject(this, view);
		context = getActivity();
		shareUtils =new ShareUtils(context);  
		datas = new ArrayList<IndexOptionalListEntity>();
        // An empty token leaves isLogin true so the first -7 failure opens login; a stored token
        // sets it false and no redirect happens.
        if(shareUtils.getAccessToken().isEmpty()){
        	isLogin=true;
        }else{
        	isLogin=false;
        }
		//自选按钮点击事件的实现
		zixuan_btn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Swaps the button background on press and release or cancel; returning false
				 // leaves the touch unconsumed so the click listener still fires.
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
				 v.setBackgroundResource(R.drawable.umeng_update_left2);
				 } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				 v.setBackgroundResource(R.drawable.umeng_update_left1);
				 }
				return false;
			}
		});
		//点击时自选按钮跳转到自选页面
		zixuan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,ZiXuanSelectActivity.class);
				context.startActivity(intent);
			}
		});
		list_optionalAdapter = new IndexOptionalAdapter(context, datas);
		lsit_public.setAdapter(list_optionalAdapter);
		//获取请求得到的数据并在相对应的界面中显示出来
		loadDatas();
		list_optionalAdapter.setOnExperAttentChange(this);
		setListOnClick();//对listView设置点击响应
		return view;
	}

	/**
	 * 对listView的响应
	 */
	private void setListOnClick() {
		lsit_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's postType picks the screen: 4, 11 and 12 open NetloanProductActivity
				// with creditdetailId and with netloan_type set to that same postType, 6 opens
				// BankProductActivity and 5 opens BabyProductActivity, both with postId; any other
				// type does nothing.
				switch (((IndexOptionalListEntity) list_optionalAdapter
						.getItem(position)).getPostType()) {
				case 4: // 表示是个传过来得产品数据
					Intent intent4 = new Intent(context,
							NetloanProductActivity.class);
					intent4.putExtra("creditdetailId",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostId());
					intent4.putExtra("netloan_type",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostType());
					IntentUtils.startPreviewActivity(context, intent4);
					break;
				case 6:
					Intent intent1 = new Intent(context,
							BankProductActivity.class);// 银行
					intent1.putExtra(
							"postId",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostId());
					IntentUtils.startPreviewActivity(context, intent1);
					Log.i("postId",((IndexOptionalListEntity) list_optionalAdapter
							.getItem(position)).getPostId());
					break;
				case 5:
					Intent intent = new Intent(context,
							BabyProductActivity.class);//宝类推荐
					intent.putExtra(
							"postId",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostId());
					IntentUtils.startPreviewActivity(context, intent);
					break;
				case 12:
				case 11:
					Intent intent3 = new Intent(context,
							NetloanProductActivity.class);
					intent3.putExtra("creditdetailId",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostId());
					intent3.putExtra("netloan_type",
							((IndexOptionalListEntity) list_optionalAdapter
									.getItem(position)).getPostType());
					IntentUtils.startPreviewActivity(context, intent3);
					break;
				}

			}
		});
	}

	/***
	 * 请求数据
	 */
	private void loadDatas() {
		JSONObject jsonObject = new JSONObject();
		// With the paging fields unchanged the body is {"type":4,"skipNum":0,"showNum":10}.
		jsonObject.put("type", 4);
		jsonObject.put("skipNum", skip_num);
		jsonObject.put("showNum", show_num);
		//在后台进行数据请求，返回
		HttpHelper.needloginPost(PropUtil.getProperty("indexOptionalUrl"),
				context, jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, final String msg, final JSONObject object1) {
						isCanRefresh=true;
						// A null or empty body skips parsing, leaving chooseList and the adapter
						// as they were.
						if (object1 != null && !object1.isEmpty()) {
							collectEntity = FastJsonUtil.getObject(
									object1.toJSONString(),
									IndexOptionalEntity.class);
							// 先取本次的列表：为空时也替换，最后一条删掉后才会显示无数据
							chooseList = collectEntity.getChooseList();
							//如果数组存在且大于0则讲数据存储到数组chooseList中，然后添加到建议的列表中，
							if (collectEntity.getChooseList() != null
									&& collectEntity.getChooseList().size() > 0) {
								chooseList = collectEntity.getChooseList();
								// Removing shifts later rows left, so i-- makes the next pass
								// recheck the same index; for rows [a(1), b(1), c(0)], a is
								// removed at 0, b then sits at 0 and is removed, and c is kept.
								for (int i = 0; i < chooseList.size(); i++) {
									if (chooseList.get(i).getFromPostDel() == 1) {
										chooseList.remove(i);
										i--;
									}
								}
								// If every row was flagged, an empty list reaches the adapter and
								// the check below shows the no-data panel.
								list_optionalAdapter.addData(chooseList);
							}
						}
						// Also true when the reply's chooseList was null, since the assignment
						// above takes it as is.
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
						if(code==-7&&isLogin){
							// Opening login clears isLogin, so further -7 replies do not stack
							// more login screens.
							PersonalLoginActivity.actionStart(context);
							isLogin=false;
						}
						// Any failure, -7 or not, hides the list and shows the empty panel.
						ll_has_data.setVisibility(View.GONE);
						ll_no_data.setVisibility(View.VISIBLE);
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The first resume only arms the flag; each later resume, such as coming back from a
		// detail screen, reloads the list.
		if(isCanRefresh){
			loadDatas();
		}
		isCanRefresh=true;
	}

	/**
	 * 用户是否关注了该产品，关注和取消关注产品时会调用到该方法
	 * 
	 */
	@Override
	public void setAttentChange() {
		// Empties the list given to the adapter so the reload after a follow or unfollow starts
		// from no rows.
		datas.clear();
		loadDatas();
	}

}
