/*
 * Builds its dialog from view_my_dialog. Every constructor runs init first, which inflates the
 * layout and finds the views. The constructors then fill or hide those views: message text or a
 * caller's view as the body, an optional title, and optionally no cancel button or no buttons at
 * all. The text, colour and enabled setters only change the two button views.
 */
package com.calranor.shibei.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calranor.shibei.R;

/**
 * 通用提示框：标题、内容（一段文字或调用者的 View）、取消和确定两个按钮。
 * 点确定只回调调用者的监听（由调用者决定是否关闭）；点取消时有 OnCancelClick 就回调它，
 * 没有就直接关闭。
 */
public class MyDialog extends Dialog {

    private TextView titleTxt;
    private TextView messageTxt;
    private FrameLayout contentLayout;
    private View buttonsLayout;
    private View dividerView;
    private TextView cancelTxt;
    private TextView confirmTxt;
    /**
     * When set, it replaces the cancel button's dismiss, so the handler has to close the dialog
     * itself if that is wanted.
     */
    private OnCancelClick onCancelClick;

    public interface OnCancelClick {
        void OnClick();
    }

    /**
     * 文字内容，取消 + 确定
     */
    public MyDialog(Context context, String message, String title, View.OnClickListener confirmListener) {
        this(context, message, title, true, confirmListener);
    }

    /**
     * 文字内容；showCancel 为 false 时只有确定按钮
     */
    public MyDialog(Context context, String message, String title, boolean showCancel,
                    View.OnClickListener confirmListener) {
        super(context);
        init(context);
        titleTxt.setText(title);
        messageTxt.setText(message);
        confirmTxt.setOnClickListener(confirmListener);
        // The divider is hidden together with the cancel button, leaving the confirm button alone
        // in the row.
        if (!showCancel) {
            cancelTxt.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 调用者的 View 作内容，取消 + 确定
     */
    public MyDialog(Context context, View contentView, String title, View.OnClickListener confirmListener) {
        super(context);
        init(context);
        titleTxt.setText(title);
        setBody(contentView);
        confirmTxt.setOnClickListener(confirmListener);
    }

    /**
     * 只显示调用者的 View；noButton 为 true 时没有标题和按钮
     */
    public MyDialog(Context context, View contentView, boolean noButton) {
        super(context);
        init(context);
        setBody(contentView);
        // With noButton false, the title keeps whatever text the layout gives it, since this
        // constructor sets none.
        if (noButton) {
            titleTxt.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_my_dialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleTxt = (TextView) findViewById(R.id.mydialog_title);
        messageTxt = (TextView) findViewById(R.id.mydialog_message);
        contentLayout = (FrameLayout) findViewById(R.id.mydialog_content);
        buttonsLayout = findViewById(R.id.mydialog_buttons);
        dividerView = findViewById(R.id.mydialog_divider);
        cancelTxt = (TextView) findViewById(R.id.mydialog_cancel);
        confirmTxt = (TextView) findViewById(R.id.mydialog_confirm);
        // The handler is read at click time, so setOnCancelClickListener also works after the
        // dialog is shown.
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.OnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    private void setBody(View contentView) {
        contentLayout.removeAllViews();
        // A view can have only one parent. Detaching it first lets the same view move into this
        // dialog instead of making addView throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentLayout.addView(contentView);
    }

    public void setConfirText(String text) {
        confirmTxt.setText(text);
    }

    public void setCancelText(String text) {
        cancelTxt.setText(text);
    }

    public void setConfirTextColor(int color) {
        confirmTxt.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelTxt.setTextColor(color);
    }

    public void setConfirEnabled(boolean enabled) {
        confirmTxt.setEnabled(enabled);
    }

    public void setCancelEnabled(boolean enabled) {
        cancelTxt.setEnabled(enabled);
    }

    public void setOnCancelClickListener(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }
}
