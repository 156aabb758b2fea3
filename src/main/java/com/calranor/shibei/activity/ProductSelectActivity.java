/*
 * Builds a product filter screen from server-supplied conditions and hands the chosen options back
 * to the caller. onCreate reads the integer postType from the launching Intent and either fetches
 * the conditions or reuses the statically cached SelectItem. refreshUI then adds a title bar per
 * condition group and a GridView of options per sub-item to the container. Option taps record one
 * key per parameter name in paramData. Commit serialises paramData to JSON and returns it as the
 * "data" extra, with postType as the result code. initview must run before any data arrives,
 * because it creates the inflater and paramData that refreshUI uses.
 */
package com.calranor.shibei.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MySimpleAdapter;
import com.calranor.shibei.entity.product.select.SelectDetailItem;
import com.calranor.shibei.entity.product.select.SelectItem;
import com.calranor.shibei.entity.product.select.SelectSubItem;
import com.calranor.shibei.entity.product.select.SelectSubKeyValue;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSelectActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.ll_container_selecte)
    private LinearLayout ll_container_selecte;// 容器

    @ViewInject(R.id.tv_select_cancle)
    private TextView tv_select_cancle;// 取消按钮
    @ViewInject(R.id.tv_select_commit)
    private TextView tv_select_commit;// 确定按钮
    @ViewInject(R.id.rg_platfprm)
    private RadioGroup rg_platfprm;

    private LayoutInflater inflater;

    private Map<String, String> paramData;

    /**
     * Static, so it outlives this activity instance and is shared by later launches; its openType
     * records which postType it was loaded for.
     */
    private static SelectItem selectItem;// 数据

    private View itemView;
    private View typeBar;
    private static final int ZI_XUAN = 0;
    private static final int NET_SANTOU = 4;
    private static final int BABY = 5;
    private static final int BANK = 6;
    private static final int NET_CURRENT = 11;
    private static final int NET_DINGCUN = 12;

    /**
     * Defaults to 0 when the extra is absent, and is reused as the result code in setResult.
     */
    private int postType;// 用来判断是哪个界面跳来的
    private String postStr;// 判断是否只走一次网络请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        ViewUtils.inject(this);
        initview();

        postType = getIntent().getIntExtra("postType", 0);
        postStr = getIntent().getStringExtra("postStr");

        // Only a negative postType passed explicitly skips loading, leaving the container empty.
        if (postType >= 0) {
            if (postStr != null && !"".equals(postStr)) {
                // The cache is reused only when postStr is non-empty and the cached openType
                // matches; e.g. postType 5 with cached openType "5" rebuilds directly, while a
                // cached "4" triggers a new request.
                if (selectItem == null
                        || !(postType + "").equals(selectItem.getOpenType())) {
                    loadData(postType + "");
                } else {
                    refreshUI(selectItem);
                }
            } else {
                loadData(postType + "");
            }

        }
    }

    /**
     * The parameter shadows the field and is the string form of the type, sent in the body and
     * stored as openType.
     */
    private void loadData(final String postType) {
        JSONObject param = new JSONObject();
        param.put("postType", postType);
        String jsonstr = param.toJSONString();
        HttpHelper.needloginPost("/api/product_condition.json", context, jsonstr,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int errorCode, String errorMessage,
                            JSONObject data) {
                        if (data != null) {
                            // Replaces the shared cache before building the UI and tags it with
                            // the type so onCreate can match it later; onFailure and a null data
                            // leave the screen unchanged.
                            selectItem = FastJsonUtil.getObject(
                                    data.toJSONString(), SelectItem.class);
                            selectItem.setOpenType(postType);
                            refreshUI(selectItem);

                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                            JSONObject data) {
                    }
                });
    }

    // 刷新UI
    public void refreshUI(SelectItem selectItem) {
        // Appends one bar per group followed by one option row per sub-item; views already in the
        // container are kept.
        List<SelectDetailItem> detailItem = selectItem.getCondition();
        for (int i = 0; i < detailItem.size(); i++) {
            final SelectDetailItem item = detailItem.get(i);
            typeBar = inflater.inflate(R.layout.product_selecte_item_bar, null);
            ll_container_selecte.addView(typeBar);
            ((TextView) typeBar.findViewById(R.id.tv_title_bar)).setText(item
                    .getName());
            final Button btn_c = ((Button) typeBar.findViewById(R.id.btn_clear));
            final List<SelectSubItem> subItem = item.getSubitemList();
            // key, adapters and tvs are filled in the same order by the sub-item loop below, so
            // index i in each refers to the same sub-item, which the clear handler depends on.
            final List<String> key = new ArrayList<>();
            final List<MySimpleAdapter> adapters = new ArrayList<>();
            final List<TextView> tvs = new ArrayList<>();

            // 点击清除
            btn_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gray marks the group as having no selection; the blue set elsewhere marks at
                    // least one chosen option.
                    btn_c.setTextColor(Color.parseColor("#1F292B"));
                    // For each sub-item of this group, drops its parameter from paramData, resets
                    // its adapter and sets its title tag back to -1; the inner loop resets checkid
                    // on every sub-item of the group.
                    for (int i = 0; i < key.size(); i++) {
                        if (paramData.containsKey(key.get(i))) {// 删除参数
                            paramData.remove(key.get(i));
                        }
                        // 重置适配器数据
                        MySimpleAdapter adapter = adapters.get(i);
                        adapter.reSetData();
                        // 选中位置复位
                        tvs.get(i).setTag(-1);
                        // 数据源复位
                        for (int j = 0; j < subItem.size(); j++) {
                            subItem.get(j).setCheckid(-1);
                        }
                    }
                }
            });
            for (SelectSubItem selectSubItem : subItem) {

                itemView = inflater.inflate(R.layout.product_selecte_item, null);
                ll_container_selecte.addView(itemView);

                TextView tv = (TextView) itemView
                        .findViewById(R.id.tv_weidu_title);
                tv.setText(selectSubItem.getName() + ":");
                tvs.add(tv);
                final GridView gv_set_item = (GridView) itemView
                        .findViewById(R.id.gv_set_item);
                // The grid's tag carries the parameter name that the click handler uses as the
                // paramData key.
                gv_set_item.setTag(selectSubItem.getParamName());
                key.add(selectSubItem.getParamName());
                final List<SelectSubKeyValue> keyValueList = selectSubItem
                        .getSubitemOptionList();

                // 标题的tag记录当前选中位置，-1表示未选
                tv.setTag(-1);

                // Each sub-item gets its own adapter over its option list, so ChangeRadioImg flags
                // affect only that grid.
                final MySimpleAdapter myadapter = new MySimpleAdapter(this,
                        keyValueList);
                adapters.add(myadapter);
                gv_set_item.setAdapter(myadapter);

                // 初始化默认选中项
                for (int j = 0; j < keyValueList.size(); j++) {
                    if (keyValueList.get(j).isChecked()) {
                        tv.setTag(j);
                        btn_c.setTextColor(Color.parseColor("#00A1E9"));
                        paramData.put((String) gv_set_item.getTag(), keyValueList
                                .get(j).getKey());

                    }
                }

                gv_set_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        btn_c.setTextColor(Color.parseColor("#00A1E9"));

                        SelectSubKeyValue keyValue = (SelectSubKeyValue) myadapter
                                .getItem(position);
                        // The title tag holds the selected index; e.g. with option 2 selected,
                        // tapping 5 unchecks 2, stores 5 in the tag and checkid, then checks 5.
                        // Tapping the selected option again keeps it selected.
                        int tag = (Integer) tv.getTag();
                        if (tag != position) {
                            if (tag >= 0) {
                                ChangeRadioImg(myadapter, tag, false);
                                selectSubItem.setCheckid(-1);
                            }
                            tv.setTag(position);
                            selectSubItem.setCheckid(position);
                            ChangeRadioImg(myadapter, position, true);
                        }
                        // Overwrites any earlier value, so each parameter name maps to at most one
                        // option key.
                        paramData.put((String) gv_set_item.getTag(),
                                keyValue.getKey());
                    }
                });
            }

        }

    }

    /** 改变radio图标状态 */
    private void ChangeRadioImg(MySimpleAdapter adapter, int selectedItem,
            boolean on) {

        // Logs the index being toggled.
        LogUtil.e("ffffffffffff", selectedItem + "");
        SelectSubKeyValue item = (SelectSubKeyValue) adapter
                .getItem(selectedItem);
        if (on) {
            item.setChecked(true);
        } else {
            item.setChecked(false);
        }
        // Redraws the grid so the new checked flag shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the inflater and the map that refreshUI and the click handlers write into.
     */
    private void initview() {
        inflater = LayoutInflater.from(this);
        paramData = new HashMap<String, String>();
        tv_select_cancle.setOnClickListener(this);
        tv_select_commit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_select_cancle:
            finish();
            break;

        case R.id.tv_select_commit:
            JSONObject param = new JSONObject();
            // Copies every recorded parameter; sub-items with no selection are absent from the
            // result.
            for (String key : paramData.keySet()) {
                param.put(key, paramData.get(key));
            }
            Intent data=new Intent();
            LogUtil.e("fffffffffffff", param.toJSONString());
            data.putExtra("data", param.toJSONString());
            
            // The result code is the postType value, so the caller tells results apart by the type
            // it sent.
            setResult(postType, data);
            finish();
            break;
        default:
            break;
        }
    }

}
