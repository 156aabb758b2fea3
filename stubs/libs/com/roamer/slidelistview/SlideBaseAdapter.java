// Stand-in for roamer's SlideBaseAdapter: builds list rows whose front view can slide aside to show left/right back views.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;

    public SlideBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Layout id of the row's front view. */
    public abstract int getFrontViewId(int position);

    /** Layout id of the view shown when the front slides right, or 0 for none. */
    public abstract int getLeftBackViewId(int position);

    /** Layout id of the view shown when the front slides left, or 0 for none. */
    public abstract int getRightBackViewId(int position);

    /** A row holding the back views and, on top of them, the front view; findViewById reaches all of them. */
    public View createConvertView(int position) {
        SlideRow row = new SlideRow(context);
        int leftId = getLeftBackViewId(position);
        if (leftId != 0) {
            row.leftBack = addBack(row, leftId, Gravity.LEFT);
        }
        int rightId = getRightBackViewId(position);
        if (rightId != 0) {
            row.rightBack = addBack(row, rightId, Gravity.RIGHT);
        }
        row.front = inflater.inflate(getFrontViewId(position), row, false);
        row.addView(row.front);
        return row;
    }

    private View addBack(SlideRow row, int layoutId, int side) {
        View back = inflater.inflate(layoutId, row, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) back.getLayoutParams();
        lp.gravity = side | Gravity.CENTER_VERTICAL;
        back.setVisibility(View.INVISIBLE);
        row.addView(back, lp);
        return back;
    }

    /** One row: back views underneath, the front view on top, moved sideways by SlideListView. */
    static class SlideRow extends FrameLayout {

        View front;
        View leftBack;
        View rightBack;

        SlideRow(Context context) {
            super(context);
        }

        boolean canSlide() {
            return leftBack != null || rightBack != null;
        }

        /** How far the front may move right (positive) to uncover the left back view. */
        int maxRight() {
            return leftBack == null ? 0 : leftBack.getWidth();
        }

        /** How far the front may move left to uncover the right back view. */
        int maxLeft() {
            return rightBack == null ? 0 : rightBack.getWidth();
        }

        float getOffset() {
            return front.getTranslationX();
        }

        void setOffset(float offset) {
            offset = Math.max(-maxLeft(), Math.min(maxRight(), offset));
            front.animate().cancel();
            front.setTranslationX(offset);
            showBacks(offset);
        }

        /** True if x (row coordinates) falls on the uncovered part of a back view. */
        boolean isOnBackView(float x) {
            float offset = getOffset();
            return (offset > 0 && x < offset) || (offset < 0 && x >= getWidth() + offset);
        }

        /** Animates the front to offset (0 closes the row). */
        void settle(final float offset, boolean animate) {
            front.animate().cancel();
            if (!animate) {
                front.setTranslationX(offset);
                showBacks(offset);
                return;
            }
            if (offset != 0) {
                showBacks(offset);
            }
            front.animate().translationX(offset).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    showBacks(offset);
                }
            });
        }

        private void showBacks(float offset) {
            if (leftBack != null) {
                leftBack.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (rightBack != null) {
                rightBack.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
