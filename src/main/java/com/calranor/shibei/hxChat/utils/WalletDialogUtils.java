/*
 * Builds a dialog with the ChatWalletDialog style around a given view and sizes its window from
 * the screen's pixel size. The width is 80% of the screen and the height 70%, with fractions cut
 * off. On a 1080×1920 screen, for example, the window is 864×1344.
 */
package com.calranor.shibei.hxChat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calranor.shibei.R;

public class WalletDialogUtils {
    public static Dialog getWalletDialog(Context context,View view){

        Dialog dialog = new Dialog(context,R.style.ChatWalletDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams WMLP = window.getAttributes();
        WMLP.width = (int) (width*0.8);
        WMLP.height = (int) (height*0.7);
        window.setAttributes(WMLP);
        return dialog;
    }
}
