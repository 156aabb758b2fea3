/*
 * Lets the user pick one circle from a drop-down list anchored under tv_choose_title, and reports
 * the chosen circle's id through OnChooseChange. initView wires the click. The first click builds
 * the list and PopupWindow in showPop, and later clicks only show or hide that same window. The
 * list holds a fixed first entry followed by one entry per element of mData. So mData must be set
 * before the first click, and the listener must be set before the first item tap.
 */
package com.calranor.shibei.holder.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.circle.singleCircleInfo;
import com.calranor.shibei.holder.BaseHolder;

import java.util.List;

public class CircleChooseIdHolder extends BaseHolder<List<singleCircleInfo>> implements View.OnClickListener {
    private TextView tv_choose_title;
    private TextView tv_title;
    private PopupWindow popup;
    private View inflateView;
    private ListView popListListView;
    private ArrayAdapter<String> arrayAdapter;
    private Context context;
    private OnChooseChange onChooseChange;
    public CircleChooseIdHolder(Context context) {
        this.context = context;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public View initView() {
        View view = inflate(R.layout.part_circle_fabiao);
        tv_choose_title = (TextView) view.findViewById(R.id.tv_choose_title);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_choose_title.setOnClickListener(this);
        return view;
    }

    public void setOnCircleChangeListener(OnChooseChange onChooseChange){
        this.onChooseChange=onChooseChange;
    }

    @Override
    public void onClick(View v) {
        //判断是否已经创建
        if(popup!=null){
            if(popup.isShowing()){
                popup.dismiss();
            }else{
                popup.showAsDropDown(tv_choose_title);
            }
        }else{
            //创建pop视图
            showPop();
        }
    }

    private void showPop() {
        // The content view is inflated and styled only once: light-blue list background and a
        // 1-pixel white divider.
        if(inflateView==null){
            inflateView = View.inflate(context, R.layout.header_popup, null);
            popListListView = (ListView) inflateView.findViewById(R.id.title_list);
            popListListView.setBackgroundColor(Color.parseColor("#d1f1fe"));
            popListListView.setDivider(new ColorDrawable(Color.WHITE));
            popListListView.setDividerHeight(1);
        }
        //每次多要重新加载,避免重复添加的问题
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_textview);
        arrayAdapter.add("仅发现");
        // Each element of mData adds one row after the fixed first row; a null title gets
        // placeholder text, so row positions stay aligned with mData indices.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getTitle() != null) {
                arrayAdapter.add(mData.get(i).getTitle());
            }else{
                arrayAdapter.add("无名称");
            }
        }
        popListListView.setAdapter(arrayAdapter);
        popListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_title.setText(arrayAdapter.getItem(position));
                // Row 0 is the fixed entry and reports an empty id; row p maps to mData.get(p-1),
                // so tapping row 2 reports the id of mData.get(1).
                if(position!=0){
                    onChooseChange.OnChooseChange(mData.get(position-1).getId());
                }else{
                    onChooseChange.OnChooseChange("");
                }
                popup.dismiss();
            }
        });
        //创建popwindow
        popup = new PopupWindow(inflateView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable, focusable and a background drawable together let a tap outside close
        // the window; the width copies the anchor's measured width, so tv_choose_title must
        // already be laid out.
        popup.setOutsideTouchable(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        popup.setBackgroundDrawable(drawable);
        popup.setFocusable(true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setWidth(tv_choose_title.getMeasuredWidth());
        popup.showAsDropDown(tv_choose_title);
    }

    public interface OnChooseChange{
        void OnChooseChange(String id);
    }
}
