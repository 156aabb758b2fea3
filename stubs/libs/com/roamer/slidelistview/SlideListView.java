// Stand-in for roamer's SlideListView: a ListView whose SlideBaseAdapter rows slide sideways on a horizontal swipe.
package com.roamer.slidelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private SlideBaseAdapter.SlideRow touchedRow;
    private SlideBaseAdapter.SlideRow openRow;
    private boolean decided;
    private boolean dragging;
    private boolean swallowing;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A recycled row must come back closed.
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof SlideBaseAdapter.SlideRow) {
                    ((SlideBaseAdapter.SlideRow) view).settle(0, false);
                    if (view == openRow) {
                        openRow = null;
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Rows are rebound to other data after a change, so an open one is closed.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    closeOpenRow(false);
                }

                @Override
                public void onInvalidated() {
                    closeOpenRow(false);
                }
            });
        }
    }

    private void closeOpenRow(boolean animate) {
        if (openRow != null) {
            openRow.settle(0, animate);
            openRow = null;
        }
    }

    private SlideBaseAdapter.SlideRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SlideBaseAdapter.SlideRow ? (SlideBaseAdapter.SlideRow) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                decided = false;
                dragging = false;
                touchedRow = rowAt(x, y);
                // With a row open, a touch anywhere but on its uncovered back view only closes it.
                if (openRow != null && (touchedRow != openRow || !openRow.isOnBackView(x - openRow.getLeft()))) {
                    closeOpenRow(true);
                    swallowing = true;
                    return true;
                }
                swallowing = false;
                startOffset = touchedRow == null ? 0 : touchedRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallowing) {
                    return true;
                }
                if (!decided) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        dragging = dx > dy && touchedRow != null && touchedRow.canSlide();
                        if (dragging) {
                            // The list and the row stop treating this gesture as a tap or scroll.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                }
                if (dragging) {
                    touchedRow.setOffset(startOffset + x - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowing) {
                    swallowing = false;
                    return true;
                }
                if (dragging) {
                    dragging = false;
                    float offset = touchedRow.getOffset();
                    if (touchedRow.maxRight() > 0 && offset > touchedRow.maxRight() / 2f) {
                        touchedRow.settle(touchedRow.maxRight(), true);
                        openRow = touchedRow;
                    } else if (touchedRow.maxLeft() > 0 && offset < -touchedRow.maxLeft() / 2f) {
                        touchedRow.settle(-touchedRow.maxLeft(), true);
                        openRow = touchedRow;
                    } else {
                        touchedRow.settle(0, true);
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
