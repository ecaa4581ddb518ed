/*
 * Shows a yes/no AlertDialog in which either button can be left out, and reports the pressed
 * button to a listener.
 */
package com.brabevel.yycartool.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * A question with a cancel and a sure button: sure answers true, cancel answers false.
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg,
                                      boolean showCancel, boolean showSure, String cancelText, String sureText,
                                      final OnResultClickListener listener) {
        // With cancelable false, a back press does not close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable);
        // With both flags false the dialog has no buttons, and only a cancelable dialog can then
        // be closed.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        if (showSure) {
            builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(true);
                }
            });
        }
        // Closing with back or an outside touch, when cancelable is true, reports nothing to the
        // listener.
        builder.show();
    }
}
