/*
 * Insurance page. initView inflates the layout, finds the views, builds image options, binds an
 * empty adapter and starts the request. initListener attaches click handlers to views found in
 * initView, so it depends on running after it. The response's "posts" array is parsed into
 * Homeposts and appended to the list, and the adapter is then notified.
 */
package com.calranor.shibei.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.CopyOfHomeTitleAdapter;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类说明 : 首页-保险界面
 */
public class IndexInsureActivity extends BaseNewActivity implements View.OnClickListener{
	private ListView insure_list;
	private ImageView iv_picture;

	private Button btn_join,backBtn;

	private CopyOfHomeTitleAdapter listAdapter;
	private List<Homeposts> datas;

	private DisplayImageOptions config;
	@Override
	public void initListener() {
		btn_join.setOnClickListener(this);
		backBtn.setOnClickListener(this);

	}
	/**
	 * The adapter wraps the same list that loadData appends to, so notifyDataSetChanged is enough
	 * to show new rows.
	 */
	private void initListDatas() {
		datas = new ArrayList<Homeposts>();
		listAdapter = new CopyOfHomeTitleAdapter(context, datas);
		insure_list.setAdapter(listAdapter);
	
	}
	@Override
	public void initView() {
		setContentView(R.layout.insure_layout);

		insure_list = (ListView) findViewById(R.id.insure_list);
		iv_picture = (ImageView) findViewById(R.id.insure_iv_title_picture);
		btn_join = (Button) findViewById(R.id.insure_btn_join);
		backBtn = (Button) findViewById(R.id.insure_backBtn);

		// Caches images in memory and on disk, decodes them as RGB_565, and uses the ad drawable
		// while loading, for empty URIs and on failure. Loading waits 100 ms.
		config= new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ad)
		.showImageForEmptyUri(R.drawable.ad)
		.showImageOnFail(R.drawable.ad)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.delayBeforeLoading(100)
		.considerExifParams(false)
		.build();
		
		// The adapter is created before the request, so the callback always finds listAdapter set.
		initListDatas();
		loadData();

	}

	private void loadData(){
		JSONObject param = new JSONObject();
		// Both paging fields are sent empty, so one page is requested with no starting user.
		param.put("showNum", "");
		param.put("lastUserId", "");
		HttpHelper.needloginPost(PropUtil.getProperty("insure_safe_url"), context, param.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// A response without data leaves the list unchanged. Failures are also ignored.
				if (data == null) {
					return;
				}
				datas.addAll(FastJsonUtil.getObjects(data.getString("posts"), Homeposts.class));
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.insure_backBtn:
			this.finish();
			break;
		case R.id.insure_btn_join:
			// 跳转地址暂为空
			InsuranceDetailActivity.actionStart(this, "");
			break;
		default:
			break;
		}
	}

}
