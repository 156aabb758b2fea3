/*
 * Shows one topic: a header with a ViewPager of ad banners above a pull-to-refresh list of posts.
 * onCreate reads the postId extra, builds the image options, injects the views and calls initView,
 * which wires up empty adapters. loadDatas then posts the topic id and fills the title, banners
 * and list, keeping the last post's contentVoId as a paging cursor. Pulling up calls
 * loadMoreDatas, which sends that cursor as lastId and moves it forward. Pulling down reloads
 * through loadDatas without the modal dialog, and tapping a row opens a picture-text detail or a
 * long-text detail depending on the post type.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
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
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页
 *
 */
public class IndexSpecialActivity extends BaseActivity {
	
	@ViewInject(R.id.btn_header_back)
	private Button backBtn;
	@ViewInject(R.id.tv_header_title)
	private TextView tv_title;
	@ViewInject(R.id.index_list_activity)
	private PullToRefreshListView listActivity;

	private ViewPager index_viewpager_activity;
	private CirclePageIndicator indicator;
	private IndexSpecialListAdapter listAdapter;
	private IndexPagerAdapter pagerAdapter;
	private ListView myListView;
	
	private DisplayImageOptions config;
	private View viewpager_view;
	private List<HomeAds> list_ads;
	private List<View> list_image;
	private List<Homeposts> datas;
	private HomeData homedata;
	private ImageView[] pager_image;
	
	private String postId;//获取专题动态的id
	/**
	 * Index of the banner page to show next; ScrollTask advances it and the handler applies it.
	 */
	private int currentItem = 0;
	/**
	 * Runs on the main thread; each message moves the pager to currentItem, which the sender must
	 * have advanced first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			index_viewpager_activity.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};
	/**
	 * Shown only for the first load; both request callbacks cancel it if it is still showing.
	 */
	private Dialog mConnectServerDialog;
	private ZhuanTiMoreData moreData;
	/**
	 * Paging cursor: the contentVoId of the last post received, sent as lastId; it stays null
	 * until a load returns at least one post.
	 */
	private String contentVoId;//上拉刷新时获取的contentVoPage
	/**
	 * Set by pull-down so that a successful reload also shows a success toast.
	 */
	private boolean isRefash = false;
	private View index_header_view;
	/**
	 * True until the first pull-down; while true, loadDatas shows the modal loading dialog.
	 */
	private boolean isUpDownFresh = true;

	/**
	 * Bound to the header back button by the ViewUtils.inject call in onCreate.
	 */
	@OnClick(R.id.btn_header_back)
	private void setOnclick(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_special_layout);
		postId = getIntent().getStringExtra("postId");
		// Images are cached in memory and on disk and decoded as RGB_565 (2 bytes per pixel); the
		// ad drawable shows while loading, for empty URLs and on failure.
		config = new DisplayImageOptions.Builder()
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
		
		// Injection must come before initView, which uses the injected listActivity.
		ViewUtils.inject(this);
		initView();//初始化控件
		
		// Without a postId no request is sent and the screen stays empty.
		if(postId != null){
			loadDatas();
		}
		
		//listView点击事件
				listActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						//获取列表实体
						// 减去列表头部：下拉刷新头，有广告时还有专题头
						int index = position - myListView.getHeaderViewsCount();
						// Drops taps on header rows and past the data; with two header views,
						// positions 0 and 1 give negative indexes and return, and position 2 maps
						// to item 0.
						if(index < 0 || index >= listAdapter.getCount()){
							return;
						}
						Homeposts hp = (Homeposts) listAdapter.getItem(index);
						//根据类型跳转详情
						if(hp.getType()==1){//type为1时是图文
							Intent intent = new Intent(IndexSpecialActivity.this,IndexDetailActivity.class);
							intent.putExtra("newsId", hp.getPostId());
							IntentUtils.startPreviewActivity(IndexSpecialActivity.this, intent, 0);
						}else{//否则是长微博
							LongTextDetailActivity.actionStart(IndexSpecialActivity.this, hp.getPostId());
						}
					}
				});
	}
	/**
	 * Passes the topic id under "postId", the key onCreate reads.
	 */
	public static void actionStart(Context context, String postId){
		Intent intent = new Intent(context,IndexSpecialActivity.class);
		intent.putExtra("postId", postId);
		context.startActivity(intent);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// Inflated once and kept in a field so loadDatas can remove the same view when there are
		// no ads.
		index_header_view = LayoutInflater.from(context).inflate(R.layout.index_special_header_layout, null);
		index_viewpager_activity = (ViewPager) index_header_view.findViewById(R.id.index_viewpager_activity);
		indicator = (CirclePageIndicator) index_header_view.findViewById(R.id.indicator);

		list_ads = new ArrayList<HomeAds>();
		list_image = new ArrayList<View>();
		// Starts with empty lists; loadDatas later hands filled lists to addViewPage.
		pagerAdapter = new IndexPagerAdapter(list_image, context,list_ads);
		index_viewpager_activity.setAdapter(pagerAdapter);
		indicator.setViewPager(index_viewpager_activity);

		datas = new ArrayList<Homeposts>();
		listAdapter = new IndexSpecialListAdapter(context, datas);
		listActivity.setAdapter(listAdapter);
		myListView = listActivity.getRefreshableView();
		myListView.addHeaderView(index_header_view);
		// BOTH turns on pull-down to reload and pull-up to page forward.
		listActivity.setMode(PullToRefreshBase.Mode.BOTH);
		
		listActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			//下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView
				.getLoadingLayoutProxy(true, false);// 顶部
				startLabels.setPullLabel("下拉更新推荐新内容...");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("正在努力推荐计算中...\n\t" + label);// 刷新时
				startLabels.setReleaseLabel("释放后更新...");// 下来达到一定距离时，显示的提示
				// Marks later reloads as user-triggered: success shows a toast and the modal
				// dialog is skipped.
				isRefash = true;
				isUpDownFresh = false;
				loadDatas();
			}
			@Override
			//加载更多
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView
				.getLoadingLayoutProxy(false, true);// 底部
				startLabels.setPullLabel("上拉加载更多推荐内容...");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);// 刷新时
				startLabels.setReleaseLabel("释放后加载...");// 下来达到一定距离时，显示的提示
				loadMoreDatas();
			}
		});
	}
	
	/**
	 * 刷新加载数据
	 */
	private void loadDatas() {
		if(isUpDownFresh){
			mConnectServerDialog = DialogUtil.getLoginDialog(context, "加载中...");
			mConnectServerDialog.show();
		}
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("topicId", postId);//id
		// Sends {"topicId": postId} to the URL stored under the "IndexSpecialActivityUrl"
		// property.
		HttpHelper.needloginPost(PropUtil.getProperty("IndexSpecialActivityUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// A null or empty data object skips all updates and shows the no-new-posts toast
				// instead.
				if(data!=null && !data.isEmpty()){
					homedata = FastJsonUtil.getObject(data.toJSONString(), HomeData.class);
					//标题赋值
					tv_title.setText(homedata.getTitle());
					list_ads = homedata.getAds();
					if(list_ads != null && list_ads.size() >= 1){
						//ads数据不为空时，加载viewPager图片
						list_image = new ArrayList<View>();
						for(int i=0;i<list_ads.size();i++){
							viewpager_view = LayoutInflater.from(context).inflate(R.layout.index_optional_viewpager_layout, null);
							ImageView iv = (ImageView) viewpager_view.findViewById(R.id.index_iv_special);
							imageLoader.displayImage(ImageURLUtil.getRealURLPath(list_ads.get(i).getImage()), iv, config);
							TextView tv = (TextView) viewpager_view.findViewById(R.id.index_tv_special);
							tv.setText(list_ads.get(i).getTitle());
							list_image.add(viewpager_view);
						}
						pagerAdapter.addViewPage(list_image,list_ads);
					}else{
						//没有广告时移除头部
						myListView.removeHeaderView(index_header_view);
					}
					
					//加载列表
					List<Homeposts> posts = homedata.getPosts();
					if(posts != null){
						listAdapter.addData(posts);
					}
					if(isRefash){
						ToastUtils.toastShort(context, "刷新成功");
					}
					// Keeps the last post's contentVoId as the cursor; a list of 10 uses element
					// 9, and an empty or missing list leaves the old cursor.
					int size = posts != null ? posts.size() : 0;
					if(size > 0){
						contentVoId = posts.get(size-1).getContentVoId();
					}
				}else{
					//列表为空
					ToastUtils.toastShort(context, "已经没有最新动态了");
				}
				// Both branches stop the refresh animation and dismiss the dialog, so the list
				// never stays in its refreshing state.
				listActivity.onRefreshComplete();
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
				
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
				listActivity.onRefreshComplete();
				// Any other failure code only stops the refresh and closes the dialog, with no
				// message.
				if(code == 2){
					//返回数据为空时
					ToastUtils.toastShort(context, "已经没有更多数据了，请稍候再加载！");
					listAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	/**
	 * 加载更多数据
	 */
	private void loadMoreDatas(){
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("topicId", postId);
		// Asks for up to 10 posts after the post whose contentVoId is lastId.
		jsonObject.put("size", 10);
		jsonObject.put("lastId", contentVoId);
		HttpHelper.needloginPost("/api/topic_listNews_more.json",context,jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(data!=null && !data.isEmpty()){
					moreData = FastJsonUtil.getObject(data.toJSONString(), ZhuanTiMoreData.class);
					List<Homeposts> posts = moreData.getNews();
					// The cursor moves only when the page has posts, so an empty page keeps the
					// previous position.
					if(posts != null && posts.size() > 0){
						contentVoId = posts.get(posts.size()-1).getContentVoId();
					}
					listAdapter.addToData(posts);
					
				}else{
					ToastUtils.toastShort(context, "没有更多数据了");
				}
				// Ends the pull-up animation whether or not data came back.
				listActivity.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				listActivity.onRefreshComplete();
				// As in loadDatas, only code 2 shows a message; other failures just stop the
				// animation.
				if(code == 2){
					ToastUtils.toastShort(context, "已经没有更多数据了，请稍候再加载！");
				}
			}
		});
	}
	
	
	
	/**
	 * viewpager定时滚动动画
	 */
	private class ScrollTask implements Runnable {
		/**
		 * Advances currentItem by one and wraps, e.g. with 3 pages 2 becomes (2+1)%3 = 0, then has
		 * the handler move the pager on the main thread; list_image must hold at least one page,
		 * since modulo by zero throws ArithmeticException.
		 */
		public void run() {
			synchronized (index_viewpager_activity) {
				currentItem = (currentItem + 1) % list_image.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

}
