/*
 * Shows one topic as a pull-to-refresh list whose header holds an ad ViewPager with a dot
 * indicator, filled from a topic id passed in the arguments. onCreateView inflates the layout,
 * adds the header, wires adapters and listeners in initView, then starts the first load.
 * onLoadNewData posts the topic id, parses the reply into HomeData and hands it to refreshUI,
 * which rebuilds the pager pages and appends posts. loadMoreDatas pages onward, using lastDataId
 * as a cursor. Both requests end the refresh spinner on success and failure alike, so a pull never
 * stays stuck.
 */
package com.calranor.shibei.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.IndexPagerAdapter;
import com.calranor.shibei.custom.adapter.IndexSpecialListAdapter;
import com.calranor.shibei.entity.ZhuanTiMoreData;
import com.calranor.shibei.entity.home.HomeAds;
import com.calranor.shibei.entity.home.HomeData;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ZhuanTiFragment extends BaseFragment {

	@ViewInject(R.id.index_list_activity)
	private PullToRefreshListView index_list_activity;
	private Context mContext;
	private IndexPagerAdapter pagerAdapter; //viewPager适配器
	private ViewPager index_viewpager_activity;
	private View viewpager_view;
	private CirclePageIndicator indicator; //viewPager指示的点
	private List<HomeAds> list_ads; //广告数据
	private List<View> list_image; //存放viewPager的集合
	private DisplayImageOptions config; //图片显示设置
	private IndexSpecialListAdapter listAdapter;
	private List<Homeposts> datas;
	
	private HomeData homedata;  //首页数据对象
	private ZhuanTiMoreData moreData;
	/**
	 * Paging cursor shared by refreshUI and loadMoreDatas: the content id of the last post
	 * appended. It stays empty until a load returns posts, so a pull-up before that sends an empty
	 * lastId.
	 */
	private String lastDataId = ""; //最后一条数据的ID
	
	/**
	 * Read from the "postid" argument in onCreate, or "0" when absent, and sent as topicId in both
	 * requests.
	 */
	private String open_url_id = ""; //专题ID
	private View headerView;
	
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle.
		open_url_id = getArguments().getString("postid", "0");
		// One set of options serves every pager image. The ad drawable covers loading, an empty
		// URI and failure, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		config = new DisplayImageOptions.Builder()
				.cacheInMemory(true) //设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡
				.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
				.showImageOnLoading(R.drawable.ad) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ad) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ad) // 设置图片加载/解码过程中错误时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
				.delayBeforeLoading(100) //设置下载前延迟
				.considerExifParams(false) //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.index_special_option_layout, null);
		// Injection fills index_list_activity from its @ViewInject id, so it must run before the
		// list is touched below.
		ViewUtils.inject(this, view);
		ListView listView = index_list_activity.getRefreshableView();
		headerView = inflater.inflate(R.layout.index_special_header_layout, null);
		// The header goes in before initView calls setAdapter, because older platform versions
		// reject addHeaderView once an adapter is set. initView also looks up the pager inside
		// this header.
		listView.addHeaderView(headerView);
		initView();
		// The first load starts only after initView, because its callback writes into listAdapter
		// and pagerAdapter.
		onLoadNewData();
		return view;
	}
	
	private void initView() {
		index_viewpager_activity = (ViewPager)headerView.findViewById(R.id.index_viewpager_activity);
		list_ads = new ArrayList<>();
		list_image = new ArrayList<>();
		pagerAdapter = new IndexPagerAdapter(list_image, mContext, list_ads);
		index_viewpager_activity.setAdapter(pagerAdapter);
		indicator = (CirclePageIndicator)headerView.findViewById(R.id.indicator);
		indicator.setViewPager(index_viewpager_activity);
		
		datas = new ArrayList<>();
		listAdapter = new IndexSpecialListAdapter(mContext, datas);
		index_list_activity.setAdapter(listAdapter);
		// BOTH enables pull-down, which reloads through onLoadNewData, and pull-up, which pages
		// through loadMoreDatas.
		index_list_activity.setMode(PullToRefreshBase.Mode.BOTH);
		index_list_activity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				// (true, false) targets only the top loading layout, and the refreshing label
				// carries the time of this pull.
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉更新推荐新内容...");
				startLabels.setRefreshingLabel("正在努力推荐计算中...\n\t" + label);
				startLabels.setReleaseLabel("释放后更新...");
				onLoadNewData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
				endLabels.setPullLabel("上拉加载更多推荐内容...");
				endLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);
				endLabels.setReleaseLabel("释放后加载...");
				loadMoreDatas();
			}
			
		});
		index_list_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表前有下拉刷新的头部和专题头部两项
				Homeposts hp = (Homeposts)listAdapter.getItem(position - 2);
				// Type 1 posts open IndexDetailActivity through IntentUtils, with the id passed as
				// "newsId"; every other type opens LongTextDetailActivity.
				if(hp.getType() == 1){
					Intent intent=new Intent(mContext, IndexDetailActivity.class);
					intent.putExtra("newsId", hp.getPostId());
					IntentUtils.startPreviewActivity(mContext,intent,0);
				}else {
					LongTextDetailActivity.actionStart(mContext, hp.getPostId());
				}
			}
		});
	}
	
	/**
	 * 刷新主界面的数据
	 * @param homedata
	 */
	public void refreshUI(HomeData homedata) {
		//设置图片的显示数据
		list_ads = homedata.getAds();
		// Each refresh builds a fresh page list, with one inflated view per ad showing its image
		// and title, and hands it with the ads to the pager adapter. viewpager_view only holds the
		// page being built.
		list_image = new ArrayList<View>();
		for (int i = 0; i < list_ads.size(); i++) {
			viewpager_view = LayoutInflater.from(mContext).inflate(R.layout.index_optional_viewpager_layout, null);
			ImageView iv = (ImageView)viewpager_view.findViewById(R.id.index_iv_special);
			// imageLoader is inherited from BaseFragment.
			imageLoader.displayImage(ImageURLUtil.getRealURLPath(list_ads.get(i).getImage()), iv, config);
			TextView tv = (TextView)viewpager_view.findViewById(R.id.index_tv_special);
			tv.setText(list_ads.get(i).getTitle());
			list_image.add(viewpager_view);
		}
		pagerAdapter.addViewPage(list_image, list_ads);
		//设置ListView的数据
		List<Homeposts> datas = homedata.getPosts();
		int size = datas.size();
		if(size > 0) {
			listAdapter.addData(datas);
			lastDataId = datas.get(size - 1).getContentVoId();
		}
	}
	
	//刷新数据(重新加载）
		public void onLoadNewData() {
			JSONObject param = new JSONObject();
			param.put("topicId", open_url_id);
			HttpHelper.needloginPost("/api/topic_detail.json", mContext, param.toJSONString(), new HttpCallBack() {
				
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					// A null data object skips parsing entirely and leaves the list as it was.
					if(data != null){
						homedata = FastJsonUtil.getObject(data.toJSONString(), HomeData.class);
						refreshUI(homedata);
					}
					index_list_activity.onRefreshComplete();
				}
				
				@Override
				public void onFailure(int code, String msg, JSONObject data) {
					index_list_activity.onRefreshComplete();
				}
			});
		}
		
	
	//加载更多数据
		public void loadMoreDatas() {
			JSONObject param = new JSONObject();
			param.put("topicId", open_url_id);
			// The server is asked for 10 posts after lastId, and the last post returned becomes
			// the cursor for the next pull-up.
			param.put("size", 10);
			param.put("lastId", lastDataId);
			
			HttpHelper.needloginPost("/api/topic_listNews_more.json", mContext,
					param.toJSONString(), new HttpCallBack() {
				
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					if(data != null) {
						moreData = FastJsonUtil.getObject(data.toJSONString(), ZhuanTiMoreData.class);
						List<Homeposts> posts = moreData.getNews();
						// An empty or missing news list leaves the cursor unchanged, so the next
						// pull-up sends the same request again.
						if(posts != null && posts.size() > 0){
							lastDataId = posts.get(posts.size() - 1).getContentVoId();
							listAdapter.addToData(posts);
						}
					}
					index_list_activity.onRefreshComplete();
				}
				
				@Override
				public void onFailure(int code, String msg, JSONObject data) {
					index_list_activity.onRefreshComplete();
				}
			});
		}
}
