/*
 * Drives a market screen that shows six headline yields as colored tiles, three line charts (7, 30
 * and 90 days) with six series each, and a clickable hot-product list. loadNewData posts to a
 * configured URL. A non-null response is parsed into TodayMarket, its JSON and the render time are
 * cached through ShareUtils, and it is drawn by refreshUI. Failures, and a delayed Handler message
 * that fires while no load has succeeded, redraw the cached JSON instead, or reveal the
 * network-failure layout when nothing is cached. refreshUI feeds each chart through showchart and
 * getLineData; checkboxes then toggle one series index across all three charts, and tile clicks
 * are forwarded to a pagerChangerListener.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.TodayMarketAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.TodayMarket;
import com.calranor.shibei.entity.TodayMarketChart;
import com.calranor.shibei.entity.TodayMarketChartData;
import com.calranor.shibei.entity.TodayMarketHot;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.showChartEdit.MyHBarFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日行情
 *
 */
public class TodayMerketFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    /**
     * Starts INVISIBLE (set in initView), becomes VISIBLE in refreshUI, and is set GONE only when
     * a load fails with no cache; its refresh header is closed by both network callbacks.
     */
    @ViewInject(R.id.pull_to_refresh_today)
    private PullToRefreshScrollView pull_to_refresh_today;
    /**
     * Shown by onFailure when the cache string is empty; refreshUI hides it again after any
     * successful render.
     */
    @ViewInject(R.id.net_fail)//网络连接失败的布局
    private RelativeLayout net_fail;
    /**
     * Not injected: initView looks it up inside net_fail, and a click on it reruns loadNewData.
     */
    private Button btn_check_net;//引入的按钮
    @ViewInject(R.id.tv_net_huoqi_yield)//网络-活期收益
    private TextView tv_net_huoqi_yield;
    @ViewInject(R.id.tv_net_dingcun_yield)//网络-定存收益
    private TextView tv_net_dingcun_yield;
    @ViewInject(R.id.tv_net_santou_yield)//网络-三透收益
    private TextView tv_net_santou_yield;
    @ViewInject(R.id.tv_bank_yield)//银行-活期
    private TextView tv_bank_yield;
    @ViewInject(R.id.tv_bank_dingcun_yield)//银行-定存
    private TextView tv_bank_dingcun_yield;
    @ViewInject(R.id.tv_baby_yield)//理财
    private TextView tv_baby_yield;
    /**
     * The three day-range labels act as tabs; onClick makes the chosen label the highlight color
     * and shows only the matching chart.
     */
    @ViewInject(R.id.tv_serven)//近7日
    private TextView tv_serven;
    @ViewInject(R.id.tv_thirty)//近30日
    private TextView tv_thirty;
    @ViewInject(R.id.tv_ninety)//近90日
    private TextView tv_ninety;
    /*点击*/
    @ViewInject(R.id.rl_net_huoqi)//网络-活期跳转
    private RelativeLayout rl_net_huoqi;
    /**
     * The tiles below receive a background color in refreshUI based on the matching flag, and most
     * forward a type number through sc when clicked.
     */
    @ViewInject(R.id.rl_new_dingcun)//网络-定存跳转
    private RelativeLayout rl_new_dingcun;
    @ViewInject(R.id.rl_net_santou)//网络-三透跳转
    private RelativeLayout rl_net_santou;
    @ViewInject(R.id.rl_baby)//理财
    private RelativeLayout rl_baby;
    @ViewInject(R.id.rl_bank)//银行-活期
    private RelativeLayout rl_bank;
    /**
     * Colored as topData index 5 in refreshUI; onClick has no case for this tile.
     */
    @ViewInject(R.id.rl_bank_dingcun)//银行-定存
    private RelativeLayout rl_bank_dingcun;


    /*选项框*/
    @ViewInject(R.id.cb_net_current)//网络活期复选框
    private CheckBox cb_net_current;
    /**
     * Each checkbox maps to one dataset index in onCheckedChanged: cb_net_current 0,
     * cb_net_deposit 1, cb_net_dingcun 2, cb_baby 3, cb_bank 4, cb_baby_dingcun 5.
     */
    @ViewInject(R.id.cb_net_deposit)//网络定存复选框
    private CheckBox cb_net_deposit;
    @ViewInject(R.id.cb_net_dingcun)//网络三透复选框
    private CheckBox cb_net_dingcun;
    @ViewInject(R.id.cb_baby)//理财复选框
    private CheckBox cb_baby;
    @ViewInject(R.id.cb_bank)//银行活期复选框
    private CheckBox cb_bank;
    @ViewInject(R.id.cb_baby_dingcun)//银行定存复选框
    private CheckBox cb_baby_dingcun;

    /*折线图*/
    @ViewInject(R.id.lc_7_yield_zoushi)
    private LineChart lc_7_yield_zoushi;
    /**
     * All three charts are built from the same date list and the same six-series layout, so
     * dataset index k means the same product type in each.
     */
    @ViewInject(R.id.lc_30_yield_zoushi)
    private LineChart lc_30_yield_zoushi;
    @ViewInject(R.id.lc_90_yield_zoushi)
    private LineChart lc_90_yield_zoushi;
    /**
     * Replaced by every getLineData call; after refreshUI draws all three charts it holds the list
     * given to the 90-day chart.
     */
    private ArrayList<LineDataSet> dataSets;

    /**
     * Shows the render time: the current time for a network response, the cached time for cached
     * data.
     */
    @ViewInject(R.id.tv_time_data)//时间
    private TextView tv_time_data;
    /*Adapter*/
    @ViewInject(R.id.lv_new_hot_rank)
    private MyListView lv_new_hot_rank;//listview

    /**
     * Built in onCreateView over an initially empty list; refreshUI hands each response's hot list
     * to addData.
     */
    private TodayMarketAdapter todayMarketAdapter;

    /**
     * Its background drawable is switched by the 7/30/90 tabs in onClick.
     */
    @ViewInject(R.id.ll_history_yield_rank)//热点榜单背景
    private LinearLayout ll_history_yield_rank;



    private View view;
    /**
     * Set to the host activity in onCreate and used for the network check, dialogs, preferences
     * and the activities that are started.
     */
    private Context mContext;
    /**
     * Persists the last successful response JSON and its time string, so the screen can be redrawn
     * offline or after a failed request.
     */
    private ShareUtils shareUtils;
    /**
     * Read once in onCreateView. An empty string means no cached data. A successful load saves new
     * JSON to ShareUtils and to this field, so the fallbacks use the latest successful response.
     */
    private String SHIBEI_TODAY_MARKET ;
    /**
     * Read from ShareUtils in onCreateView; refreshUI overwrites it (and the saved copy) with a
     * new time only when isFreshData is true.
     */
    private String SHIBEI_TODAY_MARKET_TIME ;
    /**
     * Created by loadNewData for each non-pull load; whichever runs first (success, failure or the
     * delayed message) cancels it, and later cancels are skipped by the isShowing check.
     */
    private Dialog mConnectServerDialog;
    /*请求接口*/
    private String today_market_url;
    /**
     * Delay in milliseconds before the fallback message reaches mHandler.
     */
    private static final int TIME=2000;

    /**
     * Holds the most recently parsed model, from either the network or the cache.
     */
    private TodayMarket todaydata;
    private TodayMarketChart todaymarketChart;
    private List<TodayMarketHot> hotData;
    /**
     * Parallel lists from the response: topData[j] is the yield text for tile j, and topFlag[j]
     * picks that tile's background.
     */
    private List<String> topData;//顶端数据
    private List<String> topFlag;//顶端标志
    /**
     * Date labels rebuilt by getLineData and read by showchart immediately afterward, so they
     * belong to the chart currently being built.
     */
    private ArrayList<String> xVals;
    /*数据加载完成后才响应复选框的切换*/
    private boolean isFinish = false;

    /**
     * Starts true and is set false only by onSuccess with non-null data; nothing here sets it
     * back, so once one load succeeds every later delayed message does nothing.
     */
    private boolean isSuccessLoad = true;
    /**
     * True only while refreshUI renders a network response; otherwise the cached time is shown.
     */
    private boolean isFreshData = false;
    /**
     * Every time the fragment becomes visible while online, it starts a new network load; offline
     * visibility changes do nothing here, and the offline cache is drawn by onCreateView instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&NetworkUtils.isNetworkConnected(mContext)){
            isFinish = false;
            loadNewData();
        }
    }

    /**
     * Must run before any load, because loadNewData reads the URL and shareUtils set here; the URL
     * comes from the property key todayMarketIndexUrl.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext                = getActivity();
        shareUtils              = new ShareUtils(mContext);
        today_market_url        = PropUtil.getProperty("todayMarketIndexUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewUtils.inject fills the @ViewInject fields, so it must come before initView, which
        // uses them.
        view = inflater.inflate(R.layout.today_market_fragment,container, false);
        ViewUtils.inject(this,view);//注入view和事件
        initView();
        hotData = new ArrayList<TodayMarketHot>();
        todayMarketAdapter = new TodayMarketAdapter(mContext, hotData);
        lv_new_hot_rank.setAdapter(todayMarketAdapter);
        lv_new_hot_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter rather than hotData, so the click follows whatever
                // list the adapter currently holds.
                TodayMarketHot tmh = (TodayMarketHot) todayMarketAdapter.getItem(position);
                String postType = tmh.getPostType();//活期；银行
                String postId = tmh.getPostId();//id
                //跳转新品线下
                if(postType.equals("4")){
                    // postType selects the destination: "4", "11" and "12" open
                    // NetloanProductActivity with postId and the same number as an int
                    // netloan_type; "5" and "6" use their activities' actionStart; any other value
                    // does nothing.
                    Intent intent = new Intent(mContext, NetloanProductActivity.class);
                    intent.putExtra("creditdetailId",postId);
                    intent.putExtra("netloan_type",4);
                    IntentUtils.startPreviewActivity(mContext, intent);
                }else if(postType.equals("11")){//网络活期
                    Intent intent = new Intent(mContext, NetloanProductActivity.class);
                    intent.putExtra("creditdetailId",postId);
                    intent.putExtra("netloan_type",11);
                    IntentUtils.startPreviewActivity(mContext, intent);
                }else if (postType.equals("12")) {//网络定存
                    Intent intent = new Intent(mContext, NetloanProductActivity.class);
                    intent.putExtra("creditdetailId",postId);
                    intent.putExtra("netloan_type",12);
                    IntentUtils.startPreviewActivity(mContext, intent);
                }else if (postType.equals("5")){//理财
                    BabyProductActivity.actionStart(mContext, postId);
                }else if(postType.equals("6")){//银行
                    BankProductActivity.actionStart(mContext,postId);
                }

            }
        });
        //判断是否有网，有网就加载历史热点榜单，没网显示缓存数据
        SHIBEI_TODAY_MARKET         = shareUtils.getSHIBEI_TODAY_MARKET_INDEX();
        // Only the offline case is handled here; online loading starts from setUserVisibleHint.
        SHIBEI_TODAY_MARKET_TIME    = shareUtils.getSHIBEI_TODAY_MARKET_TIME();
        // Offline with an empty cache shows nothing new: the content stays INVISIBLE from initView
        // and net_fail keeps its layout visibility.
        if (!NetworkUtils.isNetworkConnected(mContext)){//没有网络
            if(!SHIBEI_TODAY_MARKET.equals("")){//缓存数据
                // refreshUI below shows the cached time for cached data.
                tv_time_data.setText(SHIBEI_TODAY_MARKET_TIME);
                // refreshUI returns without changes if parsing yields null.
                todaydata = FastJsonUtil.getObject(SHIBEI_TODAY_MARKET,TodayMarket.class);
                refreshUI(todaydata);
            }
        }
        return view;
    }


    /**
     * Wires the failure button, the three range tabs, the tiles, all six checkboxes and
     * pull-to-refresh to this fragment; it relies on the injected fields, so it runs only after
     * ViewUtils.inject.
     */
    public void initView(){
        btn_check_net       = (Button) net_fail.findViewById(R.id.btn_check_net);
        btn_check_net.setOnClickListener(this);
        tv_serven.setOnClickListener(this);
        tv_thirty.setOnClickListener(this);
        tv_ninety.setOnClickListener(this);
        /*点击事件*/
        rl_net_huoqi.setOnClickListener(this);//网络-活期
        rl_new_dingcun.setOnClickListener(this);//网络-定存
        rl_net_santou.setOnClickListener(this);//网络-三透
        rl_baby.setOnClickListener(this);//理财
        rl_bank.setOnClickListener(this);//银行-活期
        tv_bank_dingcun_yield.setOnClickListener(this);//银行-定存 ,无需跳转

        cb_net_current.setOnCheckedChangeListener(this);
        cb_net_deposit.setOnCheckedChangeListener(this);
        cb_net_dingcun.setOnCheckedChangeListener(this);
        cb_baby.setOnCheckedChangeListener(this);
        cb_bank.setOnCheckedChangeListener(this);
        cb_baby_dingcun.setOnCheckedChangeListener(this);

        /*下拉刷新*/
        pull_to_refresh_today.setVisibility(View.INVISIBLE);//刚进入隐藏刷新头部分视图
        // Only a downward pull from the top starts a refresh.
        pull_to_refresh_today.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置下拉刷新  PULL_FROM_START;
        pull_to_refresh_today.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh already shows its own header, so the loading dialog is skipped for this load.
                isUpDownFresh = false;//false刷新
                loadNewData();//下拉刷新获取数据
            }
        });
    }
    /**
     * True means show the loading dialog. A pull-to-refresh sets it false, and loadNewData sets it
     * back to true, so only that one load skips the dialog.
     */
    private boolean isUpDownFresh = true; //区分上下左右刷新还是点击跳转过来的刷新界面(同一个界面的刷新)
    /**
     * Order matters: the fallback message is queued before the request, the dialog flag is used
     * and then reset to true, and then the request is sent. Example: if the server answers after 3
     * s, at 2 s mHandler cancels the dialog and draws the cache (while isSuccessLoad is true and a
     * cache exists), and at 3 s onSuccess redraws with fresh data.
     */
    private void loadNewData(){
        // Each call queues a separate message with what = 1; onDestroy removes any still pending.
        mHandler.sendEmptyMessageDelayed(1, TIME);//延迟2秒
        if (isUpDownFresh){//是同一个界面的刷新,就弹出加载框,如果是上下拉刷新的话,就不需要加载动画
            mConnectServerDialog = DialogUtil.getLoginDialog(mContext,"加载中...");
            mConnectServerDialog.show();//打开自己定义的对话框
        }
        // Resetting here limits a pull-to-refresh's dialog skip to the single load it started.
        isUpDownFresh = true;
        // Sends an empty parameter string; the server response drives one of the two callbacks
        // below.
        HttpHelper.needloginPost(today_market_url, mContext, "", new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                //数据
                if (data!=null){
                    // Set before rendering, so a delayed message that arrives later skips its
                    // cache redraw.
                    isSuccessLoad = false;
                    todaydata = FastJsonUtil.getObject(data.toJSONString(),TodayMarket.class);
                    shareUtils.setSHIBEI_TODAY_MARKET_INDEX(data.toJSONString());//保存此界面数据
                    SHIBEI_TODAY_MARKET = data.toJSONString();
                    // isFreshData is true only for this one call, so refreshUI stamps the current
                    // time and saves it as the cache time.
                    isFreshData = true;
                    refreshUI(todaydata);
                    isFreshData = false;
                }
                // The null check covers pull-to-refresh loads, which create no dialog; isShowing
                // skips a dialog the delayed message already cancelled.
                if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
                    mConnectServerDialog.cancel();
                }
                // Called for dialog loads too, so a header opened by a pull during an ongoing load
                // is also closed.
                pull_to_refresh_today.onRefreshComplete();//结束刷新
            }
            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // With no cache, the content is hidden and only the failure layout with its retry
                // button remains.
                if(SHIBEI_TODAY_MARKET.equals("")){//从网络获取不到数据,并且缓存也没数据
                    pull_to_refresh_today.setVisibility(View.GONE);
                    net_fail.setVisibility(View.VISIBLE);//网络检查界面
                }else {//缓存有数据
                    // isFreshData is false here, so the redraw shows the cached time and does not
                    // overwrite it.
                    todaydata = FastJsonUtil.getObject(SHIBEI_TODAY_MARKET,TodayMarket.class);
                    refreshUI(todaydata);
                }
                if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
                    mConnectServerDialog.cancel();
                }
                pull_to_refresh_today.onRefreshComplete();//结束刷新
            }
        });
    }
    /*刷新界面数据*/
    public void refreshUI(TodayMarket todaydata){
        // A null model (for example from a failed parse) leaves every view as it was.
        if (todaydata == null) {
            return;
        }
        // Fresh data shows the current time and saves it as the cache time; cached data shows the
        // cached time.
        String time = isFreshData ? DateUtil.toFull_Max_time(System.currentTimeMillis()) : SHIBEI_TODAY_MARKET_TIME;//当前时间
        tv_time_data.setText(time);
        if (isFreshData) {
            SHIBEI_TODAY_MARKET_TIME = time;
            shareUtils.setSHIBEI_TODAY_MARKET_TIME(time);//保存此界面时间
        }
        topData     = todaydata.getOverall();
        topFlag     = todaydata.getFlag();
        // Index j picks the tile (0 to 5) and entries beyond index 5 are ignored. Example: topData
        // ["3.2","4.1"] with topFlag ["1","0"] sets tile 0 to "3.2%" with the "1" color and tile 1
        // to "4.1%" with the third, fallback color, because "0" is neither "1" nor "-1".
        for(int j=0;j<topData.size();j++){
            switch(j){
                case 0:
                    tv_net_huoqi_yield.setText(topData.get(j)+"%");//网络活期
                    if(topFlag.get(j).equals("1")){
                        rl_net_huoqi.setBackgroundColor(Color.parseColor("#FC2E43"));
                    }else if(topFlag.get(j).equals("-1")){
                        rl_net_huoqi.setBackgroundColor(Color.parseColor("#32B16C"));
                    }else{
                        rl_net_huoqi.setBackgroundColor(Color.parseColor("#F57A24"));
                    }
                    break;
                case 1:
                    tv_net_dingcun_yield.setText(topData.get(j)+"%");//网络定存
                    if(topFlag.get(j).equals("1")){
                        rl_new_dingcun.setBackgroundColor(Color.parseColor("#FC2E43"));
                    }else if(topFlag.get(j).equals("-1")){
                        rl_new_dingcun.setBackgroundColor(Color.parseColor("#32B16C"));
                    }else{
                        rl_new_dingcun.setBackgroundColor(Color.parseColor("#F57A24"));
                    }
                    break;
                case 2:
                    tv_net_santou_yield.setText(topData.get(j)+"%");//网络三透
                    if(topFlag.get(j).equals("1")){
                        rl_net_santou.setBackgroundColor(Color.parseColor("#FC2E43"));
                    }else if(topFlag.get(j).equals("-1")){
                        rl_net_santou.setBackgroundColor(Color.parseColor("#32B16C"));
                    }else{
                        rl_net_santou.setBackgroundColor(Color.parseColor("#F57A24"));
                    }
                    break;
                case 3:
                    tv_baby_yield.setText(topData.get(j)+"%");//理财
                    if(topFlag.get(j).equals("1")){
                        rl_baby.setBackgroundColor(Color.parseColor("#FC2E43"));
                    }else if(topFlag.get(j).equals("-1")){
                        rl_baby.setBackgroundColor(Color.parseColor("#32B16C"));
                    }else{
                        rl_baby.setBackgroundColor(Color.parseColor("#F57A24"));
                    }
                    break;
                case 4:
                    tv_bank_yield.setText(topData.get(j)+"%");//银行活期
                    if(topFlag.get(j).equals("1")){
                        rl_bank.setBackgroundColor(Color.parseColor("#FC2E43"));
                    }else if(topFlag.get(j).equals("-1")){
                        rl_bank.setBackgroundColor(Color.parseColor("#32B16C"));
                    }else{
                        rl_bank.setBackgroundColor(Color.parseColor("#F57A24"));
                    }
                    break;
                case 5:
                    tv_bank_dingcun_yield.setText(topData.get(j)+"%");//银行定存
                    if(topFlag.get(j).equals("1")){
                        rl_bank_dingcun.setBackgroundColor(Color.parseColor("#FC2E43"));
                    }else if(topFlag.get(j).equals("-1")){
                        rl_bank_dingcun.setBackgroundColor(Color.parseColor("#32B16C"));
                    }else{
                        rl_bank_dingcun.setBackgroundColor(Color.parseColor("#F57A24"));
                    }
                    break;
            }
        }

        /*折线图*/
        todaymarketChart    = todaydata.getChart();
        if(todaymarketChart != null){
            // One date list serves as the x-axis labels for all three ranges.
            List<Long> xsets = todaymarketChart.getDate();//x轴日期
            showchart(lc_7_yield_zoushi,xsets,todaymarketChart.getDay7());
            showchart(lc_30_yield_zoushi,xsets,todaymarketChart.getDay30());
            showchart(lc_90_yield_zoushi,xsets,todaymarketChart.getDay90());
        }
        // The list given to addData becomes the new hotData reference.
        hotData             = todaydata.getHot();
        todayMarketAdapter.addData(hotData);
        // isFinish is set before the boxes are checked, so any box that changes state here passes
        // through onCheckedChanged and makes its series visible again on all three charts.
        isFinish = true;

        //默认全部选中
        cb_net_current.setChecked(true);
        cb_net_deposit.setChecked(true);
        cb_net_dingcun.setChecked(true);
        cb_baby.setChecked(true);
        cb_bank.setChecked(true);
        cb_baby_dingcun.setChecked(true);


        // Reveals the content hidden in initView or by an earlier failure.
        pull_to_refresh_today.setVisibility(View.VISIBLE);//显示内容
        net_fail.setVisibility(View.GONE);
    }

    //走势图
    public void showchart(LineChart lc ,List<Long> xsets, TodayMarketChartData chartData)
    {
        // getLineData must run first: it also rebuilds xVals, which the LineData on the next line
        // uses as labels.
        dataSets = getLineData(xsets,chartData);//驯化数据
        LineData data = new LineData(xVals, dataSets);//新建显示的数据样式
        // Per-point value labels are turned off, leaving only the lines and circles.
        data.setDrawValues(false);
        XAxis xl     = lc.getXAxis();//X轴
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);//轴显示在底部
        xl.setDrawAxisLine(true);//显示x轴线
        xl.setDrawGridLines(false);//false不在x轴上显示网格线,线找的对应的x坐标上
        xl.setGridLineWidth(0.3f);
        YAxis yl = lc.getAxisLeft();
        // MyHBarFormatter formats the left-axis labels, and the right axis is disabled below, so
        // only the left axis shows values.
        yl.setValueFormatter(new MyHBarFormatter());//设置数据样式
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(false);
        yl.setEnabled(true);
        YAxis yr = lc.getAxisRight(); //获取设置y轴右边的对应数据，
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);
        // Without a forced zero baseline the Y range fits the data, so small gaps between yields
        // remain visible.
        lc.getAxisLeft().setStartAtZero(false);
        lc.getAxisRight().setStartAtZero(false);
        lc.setDrawGridBackground(false);
        // Touch stays on so points can be highlighted, while dragging and scaling are off, keeping
        // the whole range in view.
        lc.setHighlightEnabled(true);
        lc.setTouchEnabled(true);//true 控制chatvie是否可点击
        lc.setDragEnabled(false);//是否可以拖拽
        lc.setScaleEnabled(false);//是否可以缩放
        lc.setPinchZoom(false);///false 可以对x轴或者y轴单独进行放大或者缩小，非等比例；true 控制chartview 是否可以 x y轴同时进行拖拽缩放
        lc.setVisibility(View.VISIBLE);
        Legend l = lc.getLegend(); //折线的图例形式

        l.setEnabled(false);//是否显示图例说明
        // The data is set before invalidate, so the redraw uses the new sets.
        lc.setData(data);
        lc.setDescription(""); //右下角的备注
        lc.invalidate();//通知view刷新自己，在数据更新后调用此方法。
    }
    /**
     * Slots 0 to 5 are refilled with new LineDataSet objects by each getLineData call, so each
     * chart keeps its own sets while the array points at the last chart's.
     */
    private LineDataSet[] lineDataSets = new LineDataSet[6];

    /**
     * Builds one LineDataSet per product series; adding them in a fixed order makes list index k
     * the series that onCheckedChanged toggles with index k. Each value becomes Entry(value, i),
     * so point i aligns with label i of xVals. Example: networkCurrent [2.1, 2.3] gives Entry(2.1,
     * 0) and Entry(2.3, 1) under the first two dates.
     */
    public ArrayList<LineDataSet> getLineData(List<Long> xsets,TodayMarketChartData chartData) {


        dataSets = new ArrayList<LineDataSet>();//集合
        xVals = new ArrayList<String>();

        for (int i = 0; i < xsets.size(); i++) {
            // Each timestamp becomes a short day label through DateUtil.toSimple_time_dd, one
            // label per x position.
            xVals.add(DateUtil.toSimple_time_dd(xsets.get(i)));//获取日期的集合 两位数天
        }
        /**---------------------------网络-活期-------------------------------*/
        ArrayList<Entry> values = new ArrayList<Entry>();
        List<Float> netcurrent = chartData.getNetworkCurrent();
        for (int i = 0; i < netcurrent.size(); i++) {
            values.add(new Entry(netcurrent.get(i), i));
        }
        lineDataSets[0] = new LineDataSet(values, "");
        // Series k takes mColors[k]; mColors is an instance field initialized at construction, so
        // it is filled before any method runs.
        int color = mColors[0];
        lineDataSets[0].setLineWidth(1.4f);
        lineDataSets[0].setCircleSize(2f);
        lineDataSets[0].setColor(color);
        lineDataSets[0].setCircleColor(color);// 线圆圈的颜色
        dataSets.add(lineDataSets[0]);

        /**---------------------------网络-定存-------------------------------*/
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        List<Float> netdeposit = chartData.getNetworkDeposit();
        for (int i = 0; i < netdeposit.size(); i++) {
            values2.add(new Entry(netdeposit.get(i), i));
        }
        lineDataSets[1] = new LineDataSet(values2, "");
        int color2 = mColors[1];
        lineDataSets[1].setLineWidth(1.4f);
        lineDataSets[1].setCircleSize(2f);
        lineDataSets[1].setColor(color2);
        lineDataSets[1].setCircleColor(color2);// 线圆圈的颜色
        dataSets.add(lineDataSets[1]);

        /**---------------------------网络-三透-------------------------------*/
        ArrayList<Entry> values3 = new ArrayList<Entry>();
        // Index 2 uses getNetworkPerson, toggled by cb_net_dingcun.
        List<Float> netperson = chartData.getNetworkPerson();
        for (int i = 0; i < netperson.size(); i++) {
            values3.add(new Entry(netperson.get(i), i));
        }

        lineDataSets[2] = new LineDataSet(values3, "");
        int color3 = mColors[2];
        lineDataSets[2].setLineWidth(1.4f);
        lineDataSets[2].setCircleSize(2f);
        lineDataSets[2].setColor(color3);
        lineDataSets[2].setCircleColor(color3);// 线圆圈的颜色
        dataSets.add(lineDataSets[2]);
        /**---------------------------理财-------------------------------*/
        ArrayList<Entry> values4 = new ArrayList<Entry>();
        // Index 3 uses getBb, toggled by cb_baby.
        List<Float> baby = chartData.getBb();
        for (int i = 0; i < baby.size(); i++) {
            values4.add(new Entry(baby.get(i), i));
        }
        lineDataSets[3] = new LineDataSet(values4, "");
        int color4 = mColors[3];
        lineDataSets[3].setLineWidth(1.4f);
        lineDataSets[3].setCircleSize(2f);
        lineDataSets[3].setColor(color4);
        lineDataSets[3].setCircleColor(color4);// 线圆圈的颜色
        dataSets.add(lineDataSets[3]);

        /**---------------------------银行-活期-------------------------------*/
        ArrayList<Entry> values5 = new ArrayList<Entry>();
        // Index 4 uses getBank, toggled by cb_bank.
        List<Float> bankdeposit = chartData.getBank();
        for (int i = 0; i < bankdeposit.size(); i++) {
            values5.add(new Entry(bankdeposit.get(i), i));
        }
        lineDataSets[4] = new LineDataSet(values5, "");
        int color5 = mColors[4];
        lineDataSets[4].setLineWidth(1.4f);
        lineDataSets[4].setCircleSize(2f);
        lineDataSets[4].setColor(color5);
        lineDataSets[4].setCircleColor(color5);// 线圆圈的颜色
        dataSets.add(lineDataSets[4]);
        /**---------------------------银行-定存-------------------------------*/
        ArrayList<Entry> values6 = new ArrayList<Entry>();
        // Index 5 uses getBankDeposit, toggled by cb_baby_dingcun.
        List<Float> bank = chartData.getBankDeposit();
        for (int i = 0; i < bank.size(); i++) {
            values6.add(new Entry(bank.get(i), i));
        }
        lineDataSets[5] = new LineDataSet(values6, "");
        int color6 = mColors[5];
        lineDataSets[5].setLineWidth(1.4f);
        lineDataSets[5].setCircleSize(2f);
        lineDataSets[5].setColor(color6);
        lineDataSets[5].setCircleColor(color6);// 线圆圈的颜色
        dataSets.add(lineDataSets[5]);

        return dataSets;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removing pending what = 1 messages stops a delayed fallback from redrawing views after
        // the fragment is destroyed.
        mHandler.removeMessages(1);
        super.onDestroy();
    }
    /**
     * Six line colors, one per dataset index 0 to 5, in the order getLineData adds the series.
     */
    private int[] mColors = new int[]{
            Color.rgb(34, 172, 56),
            Color.rgb(243, 152, 0),
            Color.rgb(0, 183, 238),
            Color.rgb(230, 0, 18),
            Color.rgb(126, 206, 244),
            Color.rgb(255, 130, 118)
    };
    /**
     * Set by onPagerChangerListener; while null, tile clicks do nothing.
     */
    public pagerChangerListener sc;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Before refreshUI sets isFinish the charts may have no LineData, and getLineData() would
        // have nothing to toggle, so earlier changes are ignored.
        if(isFinish){
            // Each case flips the visibility of one dataset index in the 7, 30 and 90 day charts
            // together and redraws each, so all three ranges show the same set of series.
            switch (buttonView.getId()) {
                case R.id.cb_net_current:
                    if (cb_net_current.isChecked() == true) {//网络活期
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(0).setVisible(true);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(0).setVisible(true);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(0).setVisible(true);
                        lc_90_yield_zoushi.invalidate();
                    } else {
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(0).setVisible(false);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(0).setVisible(false);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(0).setVisible(false);
                        lc_90_yield_zoushi.invalidate();
                    }
                    break;
                case R.id.cb_net_deposit:
                    if(cb_net_deposit.isChecked() == true) {//网络定存
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(1).setVisible(true);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(1).setVisible(true);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(1).setVisible(true);
                        lc_90_yield_zoushi.invalidate();
                    } else {
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(1).setVisible(false);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(1).setVisible(false);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(1).setVisible(false);
                        lc_90_yield_zoushi.invalidate();
                    }
                    break;
                case R.id.cb_net_dingcun:
                    if (cb_net_dingcun.isChecked() == true) {//网络三透
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(2).setVisible(true);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(2).setVisible(true);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(2).setVisible(true);
                        lc_90_yield_zoushi.invalidate();
                    } else {
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(2).setVisible(false);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(2).setVisible(false);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(2).setVisible(false);
                        lc_90_yield_zoushi.invalidate();
                    }
                    break;

                case R.id.cb_baby:
                    if (cb_baby.isChecked() == true) {//理财
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(3).setVisible(true);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(3).setVisible(true);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(3).setVisible(true);
                        lc_90_yield_zoushi.invalidate();
                    } else {
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(3).setVisible(false);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(3).setVisible(false);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(3).setVisible(false);
                        lc_90_yield_zoushi.invalidate();
                    }
                    break;
                case R.id.cb_bank:
                    if (cb_bank.isChecked() == true) {//银行活期
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(4).setVisible(true);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(4).setVisible(true);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(4).setVisible(true);
                        lc_90_yield_zoushi.invalidate();
                    } else {
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(4).setVisible(false);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(4).setVisible(false);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(4).setVisible(false);
                        lc_90_yield_zoushi.invalidate();
                    }
                    break;
                case R.id.cb_baby_dingcun:
                    if (cb_baby_dingcun.isChecked() == true) {//银行定存
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(5).setVisible(true);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(5).setVisible(true);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(5).setVisible(true);
                        lc_90_yield_zoushi.invalidate();
                    } else {
                        lc_7_yield_zoushi.getLineData().getDataSetByIndex(5).setVisible(false);
                        lc_7_yield_zoushi.invalidate();
                        lc_30_yield_zoushi.getLineData().getDataSetByIndex(5).setVisible(false);
                        lc_30_yield_zoushi.invalidate();
                        lc_90_yield_zoushi.getLineData().getDataSetByIndex(5).setVisible(false);
                        lc_90_yield_zoushi.invalidate();
                    }
                    break;

            }
        }

    }
    @Override
    public void onClick(View v) {
        // Retry reloads with the dialog; the three tabs change highlight, background and the
        // visible chart; the tiles forward type 1 to 5 through sc.
        switch (v.getId()){
            case R.id.btn_check_net://网络检查
                loadNewData();//重新加载
                break;
            case R.id.tv_serven://7日
                // The chosen tab gets this color and the other two get the plain color, so exactly
                // one tab is highlighted.
                tv_serven.setTextColor(Color.parseColor("#0c8dce"));//选中蓝色
                tv_thirty.setTextColor(Color.parseColor("#000000"));
                tv_ninety.setTextColor(Color.parseColor("#000000"));
                /*刷新图片*/
                ll_history_yield_rank.setBackgroundResource(R.drawable.baby_serven);
                /*释放显示历史数据*/
                lc_7_yield_zoushi.setVisibility(View.VISIBLE);
                lc_30_yield_zoushi.setVisibility(View.GONE);
                lc_90_yield_zoushi.setVisibility(View.GONE);
                break;
            case R.id.tv_thirty://30日
                tv_serven.setTextColor(Color.parseColor("#000000"));
                tv_thirty.setTextColor(Color.parseColor("#0c8dce"));
                tv_ninety.setTextColor(Color.parseColor("#000000"));
                /*刷新图片*/
                ll_history_yield_rank.setBackgroundResource(R.drawable.baby_thirty);
                /*释放显示历史数据*/
                lc_7_yield_zoushi.setVisibility(View.GONE);
                lc_30_yield_zoushi.setVisibility(View.VISIBLE);
                lc_90_yield_zoushi.setVisibility(View.GONE);
                break;
            case R.id.tv_ninety://90日
                tv_serven.setTextColor(Color.parseColor("#000000"));
                tv_thirty.setTextColor(Color.parseColor("#000000"));
                tv_ninety.setTextColor(Color.parseColor("#0c8dce"));
                /*刷新图片*/
                ll_history_yield_rank.setBackgroundResource(R.drawable.baby_ninety);
                /*释放显示历史数据*/
                lc_30_yield_zoushi.setVisibility(View.GONE);
                lc_90_yield_zoushi.setVisibility(View.VISIBLE);
                lc_7_yield_zoushi.setVisibility(View.GONE);
                break;
            case R.id.rl_net_huoqi://网络-活期
                // The number sent matches the tile: 1 for rl_net_huoqi through 5 for rl_bank.
                if(sc!=null)
                sc.onSelectedPager(1);
                break;
            case R.id.rl_new_dingcun://网络-定存
                if(sc!=null)
                sc.onSelectedPager(2);
                break;
            case R.id.rl_net_santou://网络-三透
                if(sc!=null)
                sc.onSelectedPager(3);
                break;
            case R.id.rl_baby://理财
                if(sc!=null)
                sc.onSelectedPager(4);
                break;
            case R.id.rl_bank://银行-活期
                if(sc!=null)
                sc.onSelectedPager(5);
                break;
        }
    }
    /**
     * Callback for the host, which receives the tile type 1 to 5 from onClick.
     */
    public interface pagerChangerListener{
        void onSelectedPager(int type);
    }
    /**
     * Replaces any earlier listener; passing null turns tile navigation off.
     */
    public void onPagerChangerListener(pagerChangerListener sc){
        this.sc = sc;
    }
    /*延迟消息到达时若网络数据仍未加载成功,则显示缓存数据*/
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs TIME ms after each loadNewData call. If no load has succeeded yet, it cancels a
        // showing dialog and redraws the non-empty cache; it leaves the pull-to-refresh header to
        // the network callbacks.
        public void handleMessage(Message msg) {
            if(msg.what == 1&&isSuccessLoad){
                if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
                    mConnectServerDialog.cancel();
                }
                if (!SHIBEI_TODAY_MARKET.equals("")){//缓存数据
                    todaydata = FastJsonUtil.getObject(SHIBEI_TODAY_MARKET,TodayMarket.class);
                    refreshUI(todaydata);
                }

            }
        }
    };
}
