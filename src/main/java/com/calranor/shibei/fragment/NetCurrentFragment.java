/*
 * Shows a paged list of net-loan current products under a header with a yield-distribution pie
 * chart and an average-yield line chart. The data is fetched by posting JSON to a URL read from
 * properties. The post merges the user's filter string with a page size, a cursor id and a sort
 * index. Each successful response is cached through ShareUtils and kept in SHIBEI_NET_HUOQI_INDEX,
 * and that cached JSON is drawn instead when the device is offline, when a request fails, or when
 * the first load is slow. Pull-down reloads from the top, and pull-up appends the page that
 * follows LastItemId.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.ProductSelectActivity;
import com.calranor.shibei.custom.adapter.NetCurrentItemAdapter;
import com.calranor.shibei.custom.view.QuickSelectPopWindow;
import com.calranor.shibei.entity.licaiproduct.LiCaiNetLoanCurrentHome;
import com.calranor.shibei.entity.licaiproduct.NetCurrentMroeProduct;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NetCurrentFragment extends BaseFragment implements View.OnClickListener, QuickSelectPopWindow.SelectedChange {
    /**
     * Raw JSON of the last successful first-page response; an empty string means nothing is
     * cached, which selects the net_fail view instead of the cache.
     */
    private String SHIBEI_NET_HUOQI_INDEX;
    private View view;
    private String net_current_url;
    private Context mContext;
    private ListView myListView;
    private PieChart net_current_yield_distribution;
    private LineChart net_current_average_yield;
    /**
     * Set by refreshUI; until data has been drawn once, tapping the in-list sort bar opens the
     * popup without scrolling the list.
     */
    private boolean scroll2Top = false;
    private View net_current_header;
    @ViewInject(R.id.pull_refresh_lv_net_currnet)
    private PullToRefreshListView pull_refresh_lv_net_currnet;
    @ViewInject(R.id.net_fail)
    private RelativeLayout net_fail;
    private List<NetLoanProduct> netCurrentDatas;
    private NetCurrentItemAdapter netCurrentItemAdapter;
    @ViewInject(R.id.btn_product_select)
    private Button btn_product_select;
    private ImageView iv_nnodata;
    @ViewInject(R.id.btn_check_net)
    private Button btn_check_net;
    private LinearLayout ll_quick_sort;
    private LinearLayout ll_quick_sort2;
    private QuickSelectPopWindow myPop;
    private View net_current_header_bar_gone;
    private View net_current_header_bar;
    private ShareUtils shareUtils;
    private LiCaiNetLoanCurrentHome licainetcurrent;
    private Dialog mConnectServerDialog;
    private static final int NET_CURRENT = 11;
    private static final int TIME = 2 * 1000;
    /**
     * Filter JSON from the product-select screen or from ShareUtils; onLoadNewData and
     * loadMoreData parse it as the base of every request.
     */
    private String str = "";//筛选下载用参数
    /**
     * True after a first-page load returned no products, so the next pull-down drops the filter
     * instead of repeating an empty query.
     */
    private boolean isShaixuan = false;
    /**
     * Starts true and is cleared by the first onSuccess that has data; nothing here sets it back,
     * so the fallback handler only acts before that point.
     */
    private boolean isSuccessLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On each show, reads the cache again, and online it reloads with any filter left in
        // ShareUtils. Clearing that value afterwards makes the filter apply once. If it is empty,
        // str is reset too, so an earlier filter is dropped.
        if (isVisibleToUser) {
            SHIBEI_NET_HUOQI_INDEX = shareUtils.getSHIBEI_NET_HUOQI_INDEX();
            if (NetworkUtils.isNetworkConnected(mContext)) {
                str = shareUtils.getShaiXuan();
                LogUtil.e("aaaa", str);

                onLoadNewData("", str);
                shareUtils.setShaiXuan("");
            } else {
                // Offline with no cache shows only the failure view; offline with a cache draws
                // the cached products and charts.
                if (SHIBEI_NET_HUOQI_INDEX.equals("")) {
                    pull_refresh_lv_net_currnet.setVisibility(View.GONE);
                    net_fail.setVisibility(View.VISIBLE);
                } else {
                    licainetcurrent = FastJsonUtil.getObject(SHIBEI_NET_HUOQI_INDEX, LiCaiNetLoanCurrentHome.class);
                    refreshUI(licainetcurrent);
                }
            }
        }
    }

    // Falls back to the cached data if the first load has not succeeded in time
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The only message sent carries what 1. The handler cancels the loading dialog after
            // the 2 s delay even if the request is still running, then redraws from the cache when
            // one exists.
            if (msg.what == 1) {
                if (isSuccessLoad) {
                    if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                        mConnectServerDialog.cancel();
                    }
                    if (!SHIBEI_NET_HUOQI_INDEX.equals("")) {
                        licainetcurrent = FastJsonUtil.getObject(SHIBEI_NET_HUOQI_INDEX, LiCaiNetLoanCurrentHome.class);
                        refreshUI(licainetcurrent);
                    }
                }

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        shareUtils = new ShareUtils(mContext);
        net_current_url = PropUtil.getProperty("netloanCurrentIndexUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewUtils.inject fills the @ViewInject fields from this layout, so it must run before
        // any of them are used in the lines below.
        view = inflater.inflate(R.layout.net_current_fragment, container, false);
        ViewUtils.inject(this, view);
        net_current_header = inflater.inflate(R.layout.net_current_header, null);
        net_current_header_bar = inflater.inflate(R.layout.net_center_bar, null);
        myListView = pull_refresh_lv_net_currnet.getRefreshableView();
        // Both headers are added before setAdapter, which ListView requires on older Android
        // releases. The pie and line charts live in the first header, and the second header holds
        // the sort bar that scrolls with the list.
        myListView.addHeaderView(net_current_header);
        myListView.addHeaderView(net_current_header_bar);
        // Kept invisible, not gone, until a load succeeds or refreshUI draws data.
        pull_refresh_lv_net_currnet.setVisibility(View.INVISIBLE);
        // A second sort bar that sits outside the list; onScroll shows it once the in-list bar
        // scrolls away, so a sort bar stays visible.
        net_current_header_bar_gone = view.findViewById(R.id.netloan_header_bar_gone);
        netCurrentDatas = new ArrayList<NetLoanProduct>();
        netCurrentItemAdapter = new NetCurrentItemAdapter(mContext, netCurrentDatas);
        pull_refresh_lv_net_currnet.setAdapter(netCurrentItemAdapter);
        initview();
        return view;
    }

    private void initview() {
        iv_nnodata = (ImageView) net_current_header_bar.findViewById(R.id.iv_nodata);
        ll_quick_sort = (LinearLayout) net_current_header_bar_gone.findViewById(R.id.ll_quick_sort);
        ll_quick_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindows((View) v.getParent());
            }
        });
        ll_quick_sort2 = (LinearLayout) net_current_header_bar.findViewById(R.id.ll_quick_sort);
        ll_quick_sort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any data has been drawn this skips the jump, and the popup opens where
                // the bar currently is.
                if (scroll2Top) {
                    myListView.setSelection(2);
                }
                showPopWindows((View) v.getParent());


            }
        });
        net_current_average_yield = (LineChart) net_current_header.findViewById(R.id.net_current_average_yield);
        net_current_yield_distribution = (PieChart) net_current_header.findViewById(R.id.net_current_yield_distribution);
        btn_product_select.setOnClickListener(this);
        // BOTH enables pull-down (reload from the top) and pull-up (next page) on the same list.
        pull_refresh_lv_net_currnet.setMode(PullToRefreshBase.Mode.BOTH);
        //获取Label并设置相关文本
        pull_refresh_lv_net_currnet.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");
                startLabels.setRefreshingLabel("正在载入..." + "\n\t" + label);
                startLabels.setReleaseLabel("放开刷新...");
                // This pull-down's load skips the blocking dialog; onLoadNewData sets the flag
                // back to true, so later loads show it again.
                isUpDownFresh = false;
                // After an empty filtered result the filter string itself is cleared. Later
                // pull-ups and product-select launches then also run without it, not just this
                // reload.
                if (isShaixuan) {
                    str = "";
                    onLoadNewData("", str);
                } else {
                    onLoadNewData("", str);
                }


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载...");
                startLabels.setRefreshingLabel("正在载入..." + "\n\t" + label);
                startLabels.setReleaseLabel("放开加载...");
                // Pages with the current filter and LastItemId; the sort order comes from the
                // intelligentSorting field inside loadMoreData.
                loadMoreData(str);
            }
        });
        pull_refresh_lv_net_currnet.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem at 0 or 1 the pinned bar is gone; from 2 upward it is
                // visible, so only one sort bar shows at a time.
                net_current_header_bar_gone.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_check_net.setOnClickListener(this);
    }

    public void showPopWindows(View v) {
        // The popup is built once and reused. This fragment is registered as its selection
        // listener, so picks arrive in onCommentSelected. The cast relies on mContext being the
        // hosting activity, as set in onCreate.
        if (myPop == null) {
            myPop = new QuickSelectPopWindow((Activity) mContext);
            myPop.showPopupWindow(v);
            myPop.SetOnSelectedChange(this);
        } else {
            myPop.showPopupWindow(v);
        }
    }


    /**
     * Page size sent as "size" on both first-page and next-page requests.
     */
    private int size = 7;
    /**
     * Paging cursor: post id of the last product shown, sent as netCreditDetailId by loadMoreData.
     */
    private String LastItemId = "";
    /**
     * Last id whose page was appended; loadMoreData compares against it so a repeated page is not
     * added twice.
     */
    private String checkLaseId = "";
    /**
     * Sort index 0 to 4 chosen in the quick-select popup and sent with every request.
     */
    private int intelligentSorting = 0;
    private boolean isUpDownFresh = true;

    public void onLoadNewData(String id, String str) {
        // Queues a fallback check that runs 2000 ms later; onDestroy removes any still pending.
        mHandler.sendEmptyMessageDelayed(1, TIME);
        if (isUpDownFresh) {
            mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
            mConnectServerDialog.show();
        }
        isUpDownFresh = true;
        JSONObject param;
        // The filter JSON is the base object, so its keys are kept. Any size, netCreditDetailId or
        // intelligentSorting in it is overwritten below.
        if (str != null && !str.isEmpty()) {
            param = JSONObject.parseObject(str);
        } else {
            param = new JSONObject();
        }


        param.put("size", size);
        // An empty id asks for the first page; every call in this class passes "".
        param.put("netCreditDetailId", id);
        param.put("intelligentSorting", intelligentSorting);

        LogUtil.e("aaaaaaaaa", param.toJSONString());
        HttpHelper.needloginPost(net_current_url, mContext, param.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // A null data leaves the list and cache unchanged but still closes the dialog and
                // the refresh spinner below.
                if (data != null) {
                    isSuccessLoad = false;
                    licainetcurrent = FastJsonUtil.getObject(data.toJSONString(), LiCaiNetLoanCurrentHome.class);
                    // Cached both persistently and in the field, so a later failure or the 2 s
                    // fallback redraws this response rather than an older one.
                    shareUtils.setSHIBEI_NET_HUOQI_INDEX(data.toJSONString());
                    SHIBEI_NET_HUOQI_INDEX = data.toJSONString();
                    refreshUI(licainetcurrent);
                    // A null parse counts as an empty result. For example, a filtered query that
                    // returns 0 products shows the no-data image and sets isShaixuan, so the next
                    // pull-down reloads unfiltered.
                    int last = licainetcurrent == null ? 0 : licainetcurrent.getNetworkcurrentList().size();
                    if (last > 0) {
                        iv_nnodata.setVisibility(View.GONE);
                        isShaixuan = false;
                        // refreshUI already set LastItemId; checkLaseId is synced here so the
                        // first pull-up page ending in a new id is accepted.
                        LastItemId = licainetcurrent.getNetworkcurrentList().get(last - 1).getPostId();
                        checkLaseId = LastItemId;
                    } else {
                        isShaixuan = true;
                        iv_nnodata.setVisibility(View.VISIBLE);
                    }
                    pull_refresh_lv_net_currnet.setVisibility(View.VISIBLE);
                }

                if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                    mConnectServerDialog.cancel();
                }
                pull_refresh_lv_net_currnet.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // SHIBEI_NET_HUOQI_INDEX is read when the fragment becomes visible and kept in step
                // by onSuccess.
                if (SHIBEI_NET_HUOQI_INDEX.equals("")) {
                    pull_refresh_lv_net_currnet.setVisibility(View.GONE);
                    net_fail.setVisibility(View.VISIBLE);
                } else {
                    licainetcurrent = FastJsonUtil.getObject(SHIBEI_NET_HUOQI_INDEX, LiCaiNetLoanCurrentHome.class);
                    refreshUI(licainetcurrent);
                }
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                    mConnectServerDialog.cancel();
                }
                pull_refresh_lv_net_currnet.onRefreshComplete();
            }
        });
    }


    private NetCurrentMroeProduct netcurrentMoreData;
    private List<NetLoanProduct> listNetLoanProduct;

    /**
     * Requests the page after LastItemId with the same filter and sort as the first page, and
     * appends it through addToData.
     */
    public void loadMoreData(String str) {
        JSONObject param;
        if (str != null && !str.isEmpty()) {
            param = JSONObject.parseObject(str);
        } else {
            param = new JSONObject();
        }

        param.put("size", size);
        param.put("netCreditDetailId", LastItemId);
        param.put("intelligentSorting", intelligentSorting);

        HttpHelper.needloginPost(net_current_url, mContext, param.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data != null) {
                    netcurrentMoreData = FastJsonUtil.getObject(data.toJSONString(), NetCurrentMroeProduct.class);
                    int datasize;
                    // An unparseable body ends the spinner and leaves the list and cursor as they
                    // were.
                    if (netcurrentMoreData == null) {
                        pull_refresh_lv_net_currnet.onRefreshComplete();
                        return;
                    }
                    datasize = netcurrentMoreData.getNetworkcurrentList().size();
                    if (datasize > 0) {
                        LastItemId = netcurrentMoreData.getNetworkcurrentList().get(datasize - 1).getPostId();

                        // For example, with checkLaseId "A" a page ending in "B" is appended and
                        // "B" is remembered. A second page that also ends in "B" moves nothing and
                        // is dropped. An empty page changes nothing.
                        if (!checkLaseId.equals(LastItemId)) {
                            checkLaseId = LastItemId;
                            listNetLoanProduct = netcurrentMoreData.getNetworkcurrentList();
                            netCurrentItemAdapter.addToData(listNetLoanProduct);

                        }
                    }
                } else {
                    // Only a null data shows this toast; an empty product list ends quietly.
                    ToastUtils.toastShort(mContext, "无数据");
                }
                pull_refresh_lv_net_currnet.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                pull_refresh_lv_net_currnet.onRefreshComplete();
            }
        });
    }


    /**
     * Used for fresh server data and for cached JSON alike. It draws both charts, hands the
     * product list to the adapter through addData, and moves LastItemId to the last product.
     */
    public void refreshUI(LiCaiNetLoanCurrentHome licainetcurrent2) {
        // Set before the null check, so even a null result lets the sort-bar tap scroll to
        // position 2.
        scroll2Top = true;
        if (licainetcurrent2 != null) {          //网贷活期分布图
            // Each chart takes parallel X and Y string arrays from the response. The pie comes
            // from getPie, and the line from getYieldLists.
            String[] piexsets = licainetcurrent2.getPie().getX();
            String[] pieysets = licainetcurrent2.getPie().getY();
            ShowChartUtil.showNetWorkPieChart(net_current_yield_distribution, piexsets, pieysets);
            net_current_yield_distribution.setVisibility(View.VISIBLE);
            //网贷活期平均收益率
            String[] linexsets = licainetcurrent2.getYieldLists().getX();
            String[] lineysets = licainetcurrent2.getYieldLists().getY();
            ShowChartUtil.showNetWorkLine(mContext, net_current_average_yield, linexsets, lineysets);
            net_current_average_yield.setVisibility(View.VISIBLE);
        }
        if (licainetcurrent2 == null) {
            return;
        }

        listNetLoanProduct = licainetcurrent2.getNetworkcurrentList();
        // An empty list keeps the previous cursor, so paging continues from the last product seen.
        if (listNetLoanProduct.size() != 0)
            LastItemId = listNetLoanProduct.get(listNetLoanProduct.size() - 1).getPostId();
        netCurrentItemAdapter.addData(listNetLoanProduct);
        pull_refresh_lv_net_currnet.setVisibility(View.VISIBLE);
        net_fail.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_product_select:
                Intent intent = new Intent(mContext, ProductSelectActivity.class);
                // NET_CURRENT (11) is sent as the product type and the request code. The current
                // filter goes along so the select screen can show it.
                intent.putExtra("postType", NET_CURRENT);
                intent.putExtra("postStr", str);
                startActivityForResult(intent, NET_CURRENT);
                break;
            case R.id.btn_check_net:
                // Retries with no filter, but the str field is left as is, so later pulls still
                // use the saved filter.
                onLoadNewData("", "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, not the request code, so the select screen must return 11
        // for the chosen filter to be applied.
        if (resultCode == NET_CURRENT) {
            // The returned filter replaces str and is then used by later pull-down, pull-up and
            // select-screen launches.
            str = data.getStringExtra("data");
            LogUtil.e("aaaaaaaaa", str);
            onLoadNewData("", str);
        }
    }

    @Override
    public void onCommentSelected(int selectedItem) {
        // Positions 0 through 4 map straight to the same sort index, and each one reloads the
        // first page with the current filter; any other position is ignored.
        switch (selectedItem) {
            case 0:
                intelligentSorting = 0;
                onLoadNewData("", str);
                break;
            case 1:
                intelligentSorting = 1;
                onLoadNewData("", str);
                break;
            case 2:
                intelligentSorting = 2;
                onLoadNewData("", str);
                break;
            case 3:
                intelligentSorting = 3;
                onLoadNewData("", str);
                break;
            case 4:
                intelligentSorting = 4;
                onLoadNewData("", str);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops a fallback queued within the last 2 s, so handleMessage cannot redraw charts or
        // close a dialog after this fragment is destroyed.
        mHandler.removeMessages(1);
        super.onDestroy();
    }


}
