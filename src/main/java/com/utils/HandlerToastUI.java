/*
 * Lets any thread show a toast by posting the ToastUtil call to the main looper.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a toast from any thread, on the main thread.
 */
public class HandlerToastUI {

    public static void getHandlerToastUI(final Context context, final String text) {
        // Returns at once; the toast appears only when the main thread runs the posted task, even
        // when the caller is the main thread itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, text);
            }
        });
    }
}
