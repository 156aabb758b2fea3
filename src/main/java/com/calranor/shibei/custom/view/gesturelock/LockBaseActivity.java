/*
 * Activity whose getViewById casts findViewById's result, unchecked, to whatever View subtype the
 * caller assigns it to.
 */
package com.calranor.shibei.custom.view.gesturelock;

import android.app.Activity;
import android.view.View;

/**
 * 手势密码界面的基类。
 */
public class LockBaseActivity extends Activity {

    /**
     * 按 id 找控件，返回调用处要的类型
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }
}
