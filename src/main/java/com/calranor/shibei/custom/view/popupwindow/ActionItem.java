/*
 * Holds one row of a TitlePopup menu: a caller-chosen type, an icon that may be null, and the
 * title the popup's adapter shows beside it.
 */
package com.calranor.shibei.custom.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * TitlePopup 里的一行：类型、图标（可为 null）和文字。
 */
public class ActionItem {

    /** 调用者自定的类型，例如属于哪个筛选条件 */
    public int ItemType;
    public Drawable mDrawable;
    public CharSequence mTitle;

    /**
     * Loads the icon from a resource id; ItemType keeps its default of 0 with this constructor.
     */
    public ActionItem(Context context, String title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(int itemType, Drawable drawable, String title) {
        this.ItemType = itemType;
        this.mDrawable = drawable;
        this.mTitle = title;
    }
}
