/*
 * Builds a centred loading dialog in a normal and a compact size from one layout. Both public
 * methods go through createLoadingDialog and differ only in the small flag. The dialog is returned
 * unshown, and the caller shows and dismisses it.
 */
package com.calranor.shibei.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;

/**
 * 加载中对话框
 */
public class DialogUtil {

    /**
     * 加载框：旋转的圆圈加一行提示文字，居中显示。返回键可以关闭，点外面不会关闭。
     * 圆圈在每次 show 时开始旋转（R.anim.loading_animation）。
     */
    public static Dialog getLoginDialog(Context context, String msg) {
        return createLoadingDialog(context, msg, false);
    }

    /**
     * 小号加载框：同一布局，圆圈和文字缩小，用在评论框这类小窗口上
     */
    public static Dialog getLoginDialogSmall(Context context, String msg) {
        return createLoadingDialog(context, msg, true);
    }

    private static Dialog createLoadingDialog(Context context, String msg, boolean small) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        final ImageView circleImg = (ImageView) view.findViewById(R.id.img_circle);
        TextView tipText = (TextView) view.findViewById(R.id.tv_loading_msg);
        tipText.setText(msg);
        // The compact variant shrinks the circle to 28dp square and the text to 12sp, and pads the
        // whole view by 10dp. The dp values go through DpUtils so they scale with screen density.
        if (small) {
            ViewGroup.LayoutParams lp = circleImg.getLayoutParams();
            lp.width = DpUtils.dp2px(context, 28);
            lp.height = DpUtils.dp2px(context, 28);
            circleImg.setLayoutParams(lp);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = DpUtils.dp2px(context, 10);
            view.setPadding(padding, padding, padding, padding);
        }

        final Context animContext = context;
        Dialog dialog = new Dialog(context, R.style.no_border_dialog);
        dialog.setContentView(view);
        // The back key cancels the dialog but a touch outside does not, so a stray tap cannot end
        // the wait early.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // BaseNewActivity and WalletBaseActivity start the same animation themselves before
        // showing; starting it again here is harmless and makes it spin for every other caller.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // A fresh animation is loaded on every show, so a dialog that is shown again after
                // being dismissed spins again.
                circleImg.startAnimation(AnimationUtils.loadAnimation(animContext,
                        R.anim.loading_animation));
            }
        });
        return dialog;
    }
}
