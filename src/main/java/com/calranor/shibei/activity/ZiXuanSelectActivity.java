/*
 * Lists products the user can add to their own selections; tapping a row not yet chosen posts it
 * through addZixuan and relabels that row in place. products and rows are parallel lists where one
 * index holds a server object and its display text, and rows backs the ArrayAdapter, so both must
 * change together before notifyDataSetChanged. Loading and adding both go through HttpHelper with
 * a toast on failure.
 */
package com.calranor.shibei.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加自选产品：列出可选的理财产品，点一行把它加入我的自选。
 * 自选列表（IndexOptionalProductFragment）在 onResume 里重新加载，返回后即可看到新加的产品。
 */
public class ZiXuanSelectActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private TextView tv_title;
    private ListView listView;
    // 服务器返回的产品行（postId、content、platformName、isChoose）
    private List<JSONObject> products = new ArrayList<JSONObject>();
    /**
     * Display strings built by rowText, index for index with products; the adapter reads this list
     * directly.
     */
    private List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixuan_select_activity);
        btn_back = (Button) findViewById(R.id.zixuan_select_btn_back);
        tv_title = (TextView) findViewById(R.id.zixuan_select_tv_title);
        listView = (ListView) findViewById(R.id.zixuan_select_list);
        btn_back.setOnClickListener(this);
        tv_title.setText("添加自选");

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes products directly because rows and products are filled together
                // under the same filter.
                JSONObject product = products.get(position);
                // getIntValue gives 0 when isChoose is missing, so such products count as not yet
                // chosen.
                if (product.getIntValue("isChoose") == 1) {
                    ToastUtils.toastShort(context, "已在我的自选中");
                } else {
                    addZixuan(position);
                }
            }
        });
        loadProducts();
    }

    /**
     * 用搜索接口取全部产品（关键字为空，类型 4 = 产品）
     */
    private void loadProducts() {
        // Fetches only the first 100 matches (skipNum 0, showNum 100); later ones are never
        // requested.
        JSONObject jsonObject = new JSONObject();
        List<String> postType = new ArrayList<String>();
        postType.add("4");
        jsonObject.put("keywords", "");
        jsonObject.put("postType", postType);
        jsonObject.put("skipNum", 0);
        jsonObject.put("showNum", 100);
        showLoadingDialog();
        HttpHelper.needloginPost(PropUtil.getProperty("IndexSearchActivityUrl"), context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        hideLoadingDialog();
                        // Clearing both lists before refilling keeps them aligned even if a
                        // response is applied twice.
                        products.clear();
                        rows.clear();
                        // Null data or a missing collectionList leaves the list empty and leads to
                        // the no-products toast.
                        JSONArray list = data == null ? null : data.getJSONArray("collectionList");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject product = list.getJSONObject(i);
                                // 已下架的产品不列出
                                if (product.getIntValue("fromPostDel") != 1) {
                                    products.add(product);
                                    rows.add(rowText(product));
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (products.size() == 0) {
                            ToastUtils.toastShort(context, "暂无可选产品");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        hideLoadingDialog();
                        ToastUtils.toastShort(context, msg);
                    }
                });
    }

    /**
     * 加入自选：addZixuan {postId, status:1}
     */
    private void addZixuan(final int position) {
        // The product object is captured and changed on success, so later taps see isChoose 1
        // without a reload.
        final JSONObject product = products.get(position);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", product.getString("postId"));
        jsonObject.put("status", 1);
        HttpHelper.needloginPost(PropUtil.getProperty("addZixuan"), context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        product.put("isChoose", 1);
                        // position stays valid because loadProducts runs only from onCreate and
                        // the lists are never reordered afterwards.
                        rows.set(position, rowText(product));
                        adapter.notifyDataSetChanged();
                        ToastUtils.toastShort(context, "添加自选成功！");
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        // -7 表示用户未登录
                        if (code == -7) {
                            // The product is not added here; after signing in the user has to tap
                            // the row again.
                            PersonalLoginActivity.actionStart(context);
                            ToastUtils.toastShort(context, "您还未登录，请先登录！");
                        } else {
                            ToastUtils.toastShort(context, msg);
                        }
                    }
                });
    }

    /**
     * 一行的文字：产品名（平台名），已加入的标上“已自选”
     */
    private String rowText(JSONObject product) {
        // Example: content "A", platformName "B" and isChoose 1 give "A（B）  已自选"; with an empty
        // platformName the result is "A  已自选".
        String text = product.getString("content");
        String platformName = product.getString("platformName");
        if (platformName != null && !platformName.equals("")) {
            text = text + "（" + platformName + "）";
        }
        if (product.getIntValue("isChoose") == 1) {
            text = text + "  已自选";
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zixuan_select_btn_back:
            finish();
            break;
        }
    }
}
