/*
 * Keeps one progress dialog in a static field. show reuses it while it is on screen and otherwise
 * builds a new one on the given context; dismissDialog closes it and drops the reference.
 */
package com.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the app. Showing it again while it shows keeps it, and a null text
 * leaves its text.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, String text) {
        if (dialog != null && dialog.isShowing()) {
            if (text != null) {
                dialog.setMessage(text);
            }
            return;
        }
        // A dialog that was closed some other way is no longer showing, so a fresh one replaces it
        // here.
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a new
        // dialog.
        dialog = null;
    }
}
