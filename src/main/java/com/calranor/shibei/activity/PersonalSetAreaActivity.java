/*
 * Lets the user choose a home region from a fixed list and saves it on the server. Tapping a row
 * posts that region's name. On success the name is stored locally, a shared refresh flag is raised
 * and the screen closes. On failure a toast appears and the screen stays open.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

/**
 * 个人中心-设置所在地区Activity
 */

public class PersonalSetAreaActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private TextView tv_address;
    private ListView areaListView;
    private Button backBtn;
    private TextView headerTxt;
    /**
     * The row order on screen is this array's order, because onItemClick indexes the array by the
     * tapped position.
     */
    private String[] areas={"北京市","天津市","上海市","重庆市","河北省","河南省","云南省","辽宁省","黑龙江省",
            "湖南省","安徽省","山东省","新疆","江苏省","浙江省","江西省","湖北省","广西","甘肃省","山西省","内蒙古","陕西省","吉林省",
            "福建省","贵州省","广东省","青海省"};
    private ArrayAdapter<String> areaAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_set_area);
        findView();
        headerTxt.setText("地区");

        backBtn.setOnClickListener(this);

        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha((float) 0.6);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha((float) 1);
                }
                return false;
            }
        });

        // Each row is inflated from p_set_area_item, and the region name goes into its textView1.
        areaAdapter=new ArrayAdapter<String>(this,R.layout.p_set_area_item,R.id.textView1,areas);
        areaListView.setAdapter(areaAdapter);

        areaListView.setOnItemClickListener(this);

    }

    /**
     * The saved address is shown with the "中国 · " prefix only when the address view's layout text
     * is not empty; otherwise the view keeps its layout text.
     */
    private void findView(){
        tv_address = (TextView) findViewById(R.id.person_tv_address);
        if (!tv_address.getText().toString().equals("")) {
            tv_address.setText("中国 · " + shareUtils.getAdress());
        }
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        areaListView = (ListView) findViewById(R.id.areaListView);
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,PersonalSetAreaActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The position maps straight onto the array, so tapping the third row (position 2) sends
     * "上海市".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        loadDatas(areas[position]);
    }


    /**
     * The request sends mark 4, the chosen region as data and an empty validationCode, using the
     * "personalInfoUrl2" endpoint.
     */
    private void loadDatas(final String area){
        String personalInfoUrl = PropUtil.getProperty("personalInfoUrl2");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mark",4);
        jsonObject.put("data",area );
        jsonObject.put("validationCode","");
        HttpHelper.needloginPost(personalInfoUrl, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Success is taken as given here, whatever data comes back. The shared static flag
                // is set to 1 and the region is saved locally before the screen closes.
                PublicStatic.isRefreshPersonalInfo = 1;
                ToastUtils.toastShort(context, "修改成功");
                shareUtils.setAdress(area);
                finish();
            }
            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // On failure nothing is stored and the screen stays open, so the user can pick
                // again.
                ToastUtils.toastShort(context, "修改失败,请查看您的网络连接");
            }
        });
    }



}
