/*
 * Lays out every adapter item in one horizontal row and scrolls it by shifting an offset, not by
 * scrolling the view. A GestureDetector, fed from dispatchTouchEvent, turns drags into changes of
 * currentX and flings into a Scroller run. Each change requests a layout, in which onLayout clamps
 * currentX to 0..maxX and places the children shifted left by it. Children are rebuilt from the
 * adapter only when dataChanged is set by setAdapter or the DataSetObserver, or when the view's
 * bounds change.
 */
package com.calranor.shibei.custom.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表（图片条）。条目从左到右排开，手指左右拖动或快速滑动来滚动，
 * 点击条目时回调 setOnItemClickListener 设置的监听。条目一次全部创建，适合条目不多的图片条。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Starts true so that the first layout builds the children.
     */
    private boolean dataChanged = true;
    /**
     * The scroll offset in pixels, i.e. how far the row is shifted left; onLayout keeps it within
     * 0..maxX.
     */
    private int currentX;
    /**
     * The largest offset: total children width minus the inner width, recomputed on each layout.
     */
    private int maxX;
    private final Scroller scroller;
    private final GestureDetector gesture;
    /**
     * Reused for every hit test, so a tap allocates nothing.
     */
    private final Rect rect = new Rect();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            // Invalidated data restarts at the left edge. A plain change keeps the offset, and the
            // next layout clamps it to the new maxX.
            currentX = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling, so a finger can catch the moving row.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    // 横向拖动时不让外层的 ScrollView/ListView 抢走事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the content left with it.
                currentX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocity) must
                // increase the offset; the scroller is bounded to 0..maxX.
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Children are kept in adapter order, so child index i is also the item position;
                // hit rects and the event both use this view's coordinates.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge with no fling left over.
        currentX = 0;
        scroller.forceFinished(true);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度不是定值时，取第一个条目的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // The height comes from a fresh view for position 0, measured without limits, plus
            // vertical padding, and is capped under AT_MOST; later items do not affect it.
            View first = adapter.getView(0, null, this);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        // The inner height is the limit for children that match or wrap the height.
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        if (dataChanged || changed) {
            removeAllViewsInLayout();
            // Every item is created at once, with no view recycling, and measured right after
            // being added.
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // Width is exact only for a positive layout width; wrap, match or 0 measure
                // without a bound, so a match_parent child gets its natural width.
                int widthSpec = params.width > 0
                        ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                // A positive height is exact, MATCH_PARENT gets exactly the inner height, and
                // anything else gets at most that height.
                int heightSpec = params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, params.height == ViewGroup.LayoutParams.MATCH_PARENT
                                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                child.measure(widthSpec, heightSpec);
            }
            dataChanged = false;
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // E.g. three 100px children in a 200px inner width give maxX 100; content narrower than
        // the view gives 0, so it cannot scroll.
        maxX = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
        // computeScrollOffset advances a running fling and reports whether it has a new position.
        if (scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
        }
        currentX = Math.max(0, Math.min(currentX, maxX));
        int childLeft = getPaddingLeft() - currentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Children sit side by side from paddingLeft minus the offset; with offset 100 and no
            // padding, the first child starts at -100.
            child.layout(childLeft, getPaddingTop(), childLeft + w, getPaddingTop() + child.getMeasuredHeight());
            childLeft += w;
        }
        // While the fling runs, another layout is posted for a later frame; this loop is what
        // animates the fling.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, then the detector sees it too; if either handles it, the
        // gesture keeps coming to this view.
        boolean handled = super.dispatchTouchEvent(ev);
        return gesture.onTouchEvent(ev) || handled;
    }
}
