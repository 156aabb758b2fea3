/*
 * Shows a form for a new circle with a logo, name, intro and category field, plus a header back
 * button and a next button relabelled as create. initView finds the views and initListener wires
 * clicks to onClick, so initListener needs the fields that initView sets. Tapping the
 * choose-category label opens a drop-down PopupWindow beneath it. Picking one of its ten
 * placeholder entries writes that entry into the category EditText and closes the popup, while the
 * create button only shows a short pending toast.
 */
package com.calranor.shibei.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.util.ToastUtils;

/**
 * 创建圈子页面
 */
public class CircleCreateActivity extends BaseNewActivity implements View.OnClickListener{

    private Button btn_header_back, btn_next;
    private ImageView iv_circle_logo;
    private EditText et_circle_name, et_circle_intro;
    private TextView tv_choose_class;
    private EditText et_circle_class;

    /**
     * Popup state: inflateView and popListListView are built once and kept, while popup and
     * arrayAdapter are replaced on every showPop call. The item listener reads both fields at
     * click time, so it uses the latest pair.
     */
    private PopupWindow popup;
    private View inflateView;
    private ListView popListListView;
    private Button button;
    private ArrayAdapter<String> arrayAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_circle_create);

        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        btn_next = (Button) findViewById(R.id.btn_next);
        iv_circle_logo = (ImageView) findViewById(R.id.iv_circle_logo);
        et_circle_name = (EditText) findViewById(R.id.et_circle_name);
        et_circle_intro = (EditText) findViewById(R.id.et_circle_intro);
        tv_choose_class = (TextView) findViewById(R.id.tv_choose_class);
        et_circle_class = (EditText) findViewById(R.id.et_circle_class);
    }

    @Override
    public void initListener() {
        btn_next.setText("创建圈子");

        btn_header_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_choose_class.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_class:
                showPop();
                break;
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.btn_next:
                ToastUtils.toastShort(this, "待完成");
                break;
        }
    }

    private void showPop() {
        // The popup layout is inflated and styled only on the first call; later calls reuse the
        // same view and list.
        if (inflateView == null) {
            inflateView = inflate(R.layout.header_popup);
            popListListView = (ListView) inflateView.findViewById(R.id.title_list);
            popListListView.setBackgroundColor(Color.parseColor("#d1f1fe"));
            popListListView.setDivider(new ColorDrawable(Color.WHITE));
            popListListView.setDividerHeight(1);
        }

        // A fresh adapter gets ten entries per call, 分类0 through 分类9 as k runs from 0 to 9, so
        // reopening the popup never stacks duplicate entries.
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_textview);
        for (int k = 0; k < 10; k++) {
            arrayAdapter.add("分类" + k);
        }
        popListListView.setAdapter(arrayAdapter);
        popListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_circle_class.setText(arrayAdapter.getItem(position));
                popup.dismiss();
            }

        });

        popup = new PopupWindow(inflateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A non-null background is what lets this focusable, outside-touchable popup close on a
        // touch outside it or on the back key.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        // The width copies the label's measured width, so the drop-down lines up exactly under the
        // label it is anchored to.
        popup.setWidth(tv_choose_class.getMeasuredWidth());
        popup.showAsDropDown(tv_choose_class);
        popup.update();
    }
}
