/*
 * Shows a drop-down menu below an anchor view. The constructor inflates the caller's layout, finds
 * or adds a ListView, and binds it to an inner adapter that reads the same actionItems list that
 * addAction fills. The show methods size the window and set its horizontal offset against the
 * anchor, then call showAsDropDown. Tapping a row dismisses the window and then hands the listener
 * the ActionItem at that position. Because the adapter and the click handler index the same list,
 * positions always agree.
 */
package com.calranor.shibei.custom.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranor.shibei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉菜单。内容是调用者给的布局，里面的 ListView（id title_list）列出 addAction 加入的各行，
 * 文字用构造时给的颜色。点一行先关闭菜单，再回调 OnItemOnClickListener。
 * type 不为 0 时是筛选条下的下拉框，弹出时和锚点按钮一样宽。
 */
public class TitlePopup extends PopupWindow {

    private final Context context;
    private final int textColor;
    private final int type;
    private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private final ListView listView;
    private final ItemAdapter itemAdapter = new ItemAdapter();
    private OnItemOnClickListener itemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public TitlePopup(Context context, int width, int height, int layoutId, int textColor) {
        this(context, width, height, layoutId, textColor, 0);
    }

    /**
     * With a nonzero type, show widens the window to the anchor's width; focusable plus
     * outside-touchable lets a tap outside the window close it.
     */
    public TitlePopup(Context context, int width, int height, int layoutId, int textColor, int type) {
        super(context);
        this.context = context;
        this.textColor = textColor;
        this.type = type;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 有背景才能点外面关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated without a parent; if the layout has no title_list but its root is a ViewGroup,
        // a new ListView is appended at full width and wrap-content height.
        View root = LayoutInflater.from(context).inflate(layoutId, null);
        ListView list = (ListView) root.findViewById(R.id.title_list);
        if (list == null && root instanceof ViewGroup) {
            list = new ListView(context);
            ((ViewGroup) root).addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        listView = list;
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling back, so the menu is already closed when the listener
                // runs.
                dismiss();
                if (itemOnClickListener != null) {
                    itemOnClickListener.onItemClick(actionItems.get(position), position);
                }
            }
        });
        setContentView(root);
    }

    /**
     * Null items are ignored; notifying the adapter makes rows added while the window is showing
     * appear at once.
     */
    public void addAction(ActionItem action) {
        if (action != null) {
            actionItems.add(action);
            itemAdapter.notifyDataSetChanged();
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    /** 在锚点下方，左边对齐 */
    public void showLeft(View anchor) {
        show(anchor, Gravity.LEFT);
    }

    /** 三个筛选按钮中的左边一个 */
    public void showLeft2(View anchor) {
        show(anchor, Gravity.LEFT);
    }

    /** 在锚点下方居中 */
    public void showMiddle(View anchor) {
        show(anchor, Gravity.CENTER_HORIZONTAL);
    }

    /** 三个筛选按钮中的中间一个 */
    public void showMiddle2(View anchor) {
        show(anchor, Gravity.CENTER_HORIZONTAL);
    }

    /** 在锚点下方，右边对齐 */
    public void showRight(View anchor) {
        show(anchor, Gravity.RIGHT);
    }

    private void show(View anchor, int gravity) {
        // An anchor width of 0 means it has not been laid out yet, so the preset width is kept.
        if (type != 0 && anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        int popupWidth = getWidth();
        // Negative sizes such as WRAP_CONTENT or MATCH_PARENT give no pixel width, so the content
        // is measured with no limits to get one for the offset.
        if (popupWidth <= 0) {
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWidth = getContentView().getMeasuredWidth();
        }
        // Example with a 300 px anchor and a 200 px window: left gives 0, centre gives (300 - 200)
        // / 2 = 50, right gives 300 - 200 = 100; a window wider than the anchor gets a negative
        // offset and extends left of it.
        int xOff = 0;
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            xOff = (anchor.getWidth() - popupWidth) / 2;
        } else if (gravity == Gravity.RIGHT) {
            xOff = anchor.getWidth() - popupWidth;
        }
        showAsDropDown(anchor, xOff, 0);
    }

    /**
     * Binds each ActionItem to a single-line TextView with its icon on the left.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return actionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return actionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                // 12 dp in pixels, e.g. 24 px at density 2, giving 24 px above and below and 48 px
                // at the sides.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(15);
                textView.setCompoundDrawablePadding(padding / 2);
                textView.setSingleLine(true);
            }
            ActionItem item = actionItems.get(position);
            // Colour, text and icon are set on every bind because recycled rows still carry the
            // previous item's values; a null drawable leaves the row without an icon.
            textView.setTextColor(textColor);
            textView.setText(item.mTitle);
            textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
            return textView;
        }
    }
}
