/*
 * Shows a list of circles under a 我的圈子 header with a back button. initView finds the views and
 * immediately requests the circleAllUrl endpoint with no body. On success the list gets a
 * CircleMainAdapter, whose rows come from CircleMainHolder, built over a new empty list.
 * initListener sets the title and click handlers, so it needs the views that initView found.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.circle.CircleMainHolder;
import com.calranor.shibei.util.PropUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CircleMainActivity extends BaseNewActivity implements View.OnClickListener {
    private TextView tv_header_title;
    private Button btn_header_back;
    private ListView lv_circle_list;

    @Override
    public void initView() {
        setContentView(R.layout.acticity_circle_main);
        lv_circle_list = (ListView) findViewById(R.id.plv_circle_list);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        loadDataFromNet(PropUtil.getProperty("circleAllUrl"), null);
    }

    /**
     * 加载数据成功，对Data和Code进行处理
     */
    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
        // A new adapter is set on each successful load, before the base class handling runs, and
        // the returned data is not passed into it.
        lv_circle_list.setAdapter(new CircleMainAdapter(new ArrayList<Object>()));
        super.onLoadDataSuccess(code, msg, data);
    }

    /**
     * Starts this screen with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CircleMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载数据失败，对Data和Code进行处理
     */
    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        super.onLoadDataFailure(code, msg, data);
    }

    @Override
    public void initListener() {
        tv_header_title.setText("我的圈子");
        btn_header_back.setOnClickListener(this);
        lv_circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * MyBaseAdapter holds the row data, and getHolder supplies a new CircleMainHolder on every
     * call.
     */
    public class CircleMainAdapter extends MyBaseAdapter<Object> {

        public CircleMainAdapter(List<Object> dats) {
            super(dats);
        }

        @Override
        public BaseHolder getHolder() {
            return new CircleMainHolder();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;

            default:
                break;
        }
    }

}
