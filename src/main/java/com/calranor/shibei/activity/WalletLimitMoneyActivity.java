/*
 * Shows the per-card limit list. onCreate attaches an empty list and adapter to the ListView made
 * in initView, then loadData queries the "walletLimit" endpoint; when the response code is 1, it
 * rebuilds the list from "cardLimitList" and refreshes the adapter. The only control is the back
 * button, which closes the screen.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.WalletLimitAdapter;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 限额说明
 */
public class WalletLimitMoneyActivity extends WalletBaseActivity implements View.OnClickListener {
    private ListView lv_bankcards_limit;
    private WalletLimitAdapter walletLimitAdapter;
    private List<BankcardInfo> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lv_bankcards_limit is assigned only in initView, so this code relies on super.onCreate
        // having built the view. mDatas is the list given to the adapter, and loadData refills it
        // in place rather than replacing it.
        mDatas = new ArrayList<>();
        walletLimitAdapter = new WalletLimitAdapter(context, mDatas, R.layout.item_wallet_limit_money);
        lv_bankcards_limit.setAdapter(walletLimitAdapter);
        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object.
        HttpHelper.needloginPost(PropUtil.getProperty("walletLimit"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Only code 1 is handled; other codes and onFailure leave the list as it was.
                if (1 == code) {
                    JSONArray bankcards = data.getJSONArray("cardLimitList");
                    // The list is cleared before the size check, so an empty array leaves it
                    // cleared without notifying the adapter.
                    mDatas.clear();
                    if (bankcards.size() > 0) {
                        JSONObject[] objects = bankcards.toArray(new JSONObject[]{});
                        for (JSONObject bankcard : objects) {
                            try {
                                // An entry that fails to parse is skipped, so the list may hold
                                // fewer cards than the array.
                                BankcardInfo bankcardInfo = FastJsonUtil.getObject(bankcard.toJSONString(), BankcardInfo.class);
                                mDatas.add(bankcardInfo);
                            } catch (Exception e) {

                            }
                        }
                        walletLimitAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });
    }

    @Override
    public View initView() {
        View rootView = View.inflate(context, R.layout.activity_wallet_limit_money, null);
        lv_bankcards_limit = (ListView) rootView.findViewById(R.id.lv_bankcards_limit);

        return rootView;
    }

    @Override
    public void setListeners() {
        // Sets a blue title bar, and the back button is the only listener.
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("限额说明");
        btn_wallet_back.setOnClickListener(this);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WalletLimitMoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wallet_back:
                finish();
                break;
        }
    }
}
