/*
 * Fills mContext, imageLoader and inputMethodManager in onAttach, so subclasses can use them from
 * onAttach onward but not in the constructor; TAG is set at construction from the runtime subclass
 * name.
 */
package com.calranor.shibei;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment 基类：mContext、imageLoader、输入法管理
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected ImageLoader imageLoader;
    protected InputMethodManager inputMethodManager;
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
