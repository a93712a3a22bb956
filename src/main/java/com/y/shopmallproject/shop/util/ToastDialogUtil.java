package com.y.shopmallproject.shop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs.
 */
public class ToastDialogUtil {

    /** Shows title and message with 确定 (calls onConfirm) and 取消 (just closes). */
    public static void warning(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
