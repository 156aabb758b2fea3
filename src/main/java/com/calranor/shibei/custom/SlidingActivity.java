/*
 * An Activity that watches every touch through a GestureDetector once setContentView(layout, true)
 * has been called, and finishes itself on a rightward fling that starts near the left edge; other
 * touches go through normal dispatch.
 */
package com.calranor.shibei.custom;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 可右滑关闭的 Activity：setContentView(layout, true) 打开，从屏幕左边向右滑动即关闭
 */
public class SlidingActivity extends Activity {
    private boolean slidable;
    private GestureDetector detector;

    public void setContentView(int layoutResID, boolean slidable) {
        setContentView(layoutResID);
        this.slidable = slidable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slidable) {
            // The detector is built on the first touch and then reused.
            if (detector == null) {
                detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        int width = getWindow().getDecorView().getWidth();
                        // 从左侧 1/5 处起、向右滑过 1/4 屏宽且以横向为主
                        if (e1 != null && e1.getX() < width / 5 && e2.getX() - e1.getX() > width / 4
                                && Math.abs(velocityX) > Math.abs(velocityY)) {
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            // This is true only when the fling closed the screen, and then the event is not passed
            // on to the views below.
            if (detector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
