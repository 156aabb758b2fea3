/*
 * Shows the red packets the user has sent, with the total count and amount, paging in ten rows at
 * a time from the URL configured as walletGiveoutWalletUrl. afterSetListeners starts the first
 * request, and onLoadDataSuccess builds walletInfoList and the adapter from it. Pulling up at the
 * bottom calls getData again, which asks for the next page and appends it in
 * onLoadMoreDataSuccess. Tapping a row opens a detail screen chosen by that entry's send type.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.GiveOutWalletDetailInfo;
import com.calranor.shibei.entity.wallet.GiveOutWalletInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.GiveOutWalletHolder;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

import java.io.Serializable;
import java.util.List;

//发出的红包
public class WalletGiveOutActivity extends WalletBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

    private CircleImage iv_head;
    private TextView tv_username;
    private TextView tv_wallet_count;
    private TextView tv_wallet_money;
    private PullToRefreshListView plv_wallet_receive;
    /**
     * Stays null until the first load returns data; its size is the skip offset for the next page,
     * and row taps are looked up in it.
     */
    private List<GiveOutWalletInfo> walletInfoList;
    private GiveOutAdapter adapter;

    @Override
    public View initView() {
                View view = inflateView(R.layout.activity_wallet_giveout);
        iv_head = (CircleImage) view.findViewById(R.id.iv_head);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_wallet_count = (TextView) view.findViewById(R.id.tv_wallet_count);
        tv_wallet_money = (TextView) view.findViewById(R.id.tv_wallet_money);
        plv_wallet_receive = (PullToRefreshListView) view.findViewById(R.id.plv_wallet_out);
        return view;
    }

    @Override
    public void setListeners() {
        // Only pulling at the bottom triggers onRefresh, so the list loads more pages but is never
        // reloaded from the top.
        plv_wallet_receive.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tv_wallet_title.setText("发出的红包");
        plv_wallet_receive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats the first data row as position 1, so tapping it reads index 0;
                // send types other than 1 and 2 do nothing.
                switch (walletInfoList.get(position - 1).getSendReType()){
                    case 1:
                        //推广红包
                        WalletPopularizeDetailActivity.actionStart(context, walletInfoList.get(position - 1));
                        break;
                    case 2:
                        Intent intent = new Intent(WalletGiveOutActivity.this, WalletDetailSendWalletActivity.class);
                        intent.putExtra("info", (Serializable) walletInfoList.get(position - 1));
                        startActivity(intent);
                        break;
                }

            }
        });
    }

    @Override
    public void afterSetListeners() {
        // Runs before the refresh listener is attached below, with an empty list, so it always
        // takes the first-page branch of getData.
        getData();
        //加载头像
        imageLoader.displayImage(shareUtils.getImageAvator(), iv_head, getHeaderConfig());
        //加载nickName
        tv_username.setText(shareUtils.getnickName());
        plv_wallet_receive.setOnRefreshListener(this);
    }

    private void getData() {

        JSONObject jsonObject = new JSONObject();
        // A null or empty list requests the first page (skip 0) and is answered through
        // onLoadDataSuccess. Otherwise skip is the current count: with 10 rows loaded it sends
        // skip 10, size 10, mode 1, answered through onLoadMoreDataSuccess. A first load that came
        // back empty therefore makes the next pull ask for the first page again.
        if(walletInfoList == null || walletInfoList.size() == 0){
            jsonObject.put("skip", 0);
            jsonObject.put("size", 10);
            //发送网络请求，初始化得到GiveOut的界面的数据
            loadDataFromNet(PropUtil.getProperty("walletGiveoutWalletUrl"), jsonObject.toJSONString());
        }else{
            jsonObject.put("skip", walletInfoList.size());
            jsonObject.put("size", 10);
            //滚动到底部，加载更多
            loadDataFromNet(PropUtil.getProperty("walletGiveoutWalletUrl"), jsonObject.toJSONString(), 1);
        }


    }

    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        switch (code){
            case 2:
                //没有相应数据
                ToastUtils.toastShort(context, "您还没有发出红包呢");
                break;
            default:
                if(data != null){
                    ToastUtils.toastShort(context, data.getString("message"));
                }else{
                    ToastUtils.toastShort(context, msg);
                }
                break;
        }
        // Runs on every branch so the pull indicator stops even after an error.
        plv_wallet_receive.onRefreshComplete();
    }

    @Override
    protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
        switch (mode){
            case 1:

                // A missing or empty body means no further page; the break skips the append, but
                // the refresh indicator is still completed below.
                if(data == null || "".equals(data.toJSONString()) || data.toJSONString() == null){
                    ToastUtils.toastShort(context, "已经没有更多红包了");
                    break;
                }
                GiveOutWalletDetailInfo loadMoreInfo = FastJsonUtil.getObject(data.toJSONString(), GiveOutWalletDetailInfo.class);

                List<GiveOutWalletInfo> moreList = loadMoreInfo.getTransReLists();
                // Appends to the same list the adapter was built on, so notifying the adapter is
                // enough to show the new rows; the totals are replaced with the figures from this
                // latest response.
                walletInfoList.addAll(moreList);
                adapter.notifyDataSetChanged();
                //更新总和与个数
                tv_wallet_count.setText(loadMoreInfo.getSendCount() + "个");
                tv_wallet_money.setText(CommonTools.formatMoney(loadMoreInfo.getSendAmount()) + "元");
                break;
        }
        plv_wallet_receive.onRefreshComplete();
    }

    @Override
    protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {

        // Only code 2 gives feedback; any other failure just ends the refresh silently.
        switch (code){
            case 2:
                ToastUtils.toastShort(context, "已经没有更多红包了");
                break;
        }
        plv_wallet_receive.onRefreshComplete();
    }

    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {

        // With no data, the totals show a bare "0" without units, and no adapter is set, so
        // walletInfoList keeps its previous value.
        if(data == null || "".equals(data.toJSONString()) || data.toJSONString() == null){
            ToastUtils.toastShort(context, "您还没有发过红包呢");
            tv_wallet_count.setText("0");
            tv_wallet_money.setText("0");
        }else{
            GiveOutWalletDetailInfo detailInfo = FastJsonUtil.getObject(data.toJSONString(), GiveOutWalletDetailInfo.class);
            // Replaces any earlier list and builds a new adapter around it, so later pages are
            // appended to this instance.
            walletInfoList = detailInfo.getTransReLists();
            adapter = new GiveOutAdapter(walletInfoList);
            plv_wallet_receive.setAdapter(adapter);

            tv_wallet_count.setText(detailInfo.getSendCount() + "个");
            tv_wallet_money.setText(CommonTools.formatMoney(detailInfo.getSendAmount()) + "元");
        }
        plv_wallet_receive.onRefreshComplete();

    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context, WalletGiveOutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }

    /**
     * Binds each row of the sent list through a new GiveOutWalletHolder.
     */
    public class GiveOutAdapter extends MyBaseAdapter<GiveOutWalletInfo>{

        public GiveOutAdapter(List<GiveOutWalletInfo> mDatas) {
            super(mDatas);
        }

        @Override
        public BaseHolder getHolder() {
            return new GiveOutWalletHolder();
        }
    }
}
