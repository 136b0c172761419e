/*
 * Holds process-wide static state: the login flag that LoginActivity sets, a Volley request queue,
 * and the screen size in pixels, the last two filled in onCreate.
 */
package com.application;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

    private static MyApplication appInstance;

    public static boolean IS_LOGIN;
    public static RequestQueue mQueue;
    public static boolean DEBUG = true;
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue is built from the application context so it is not tied to any activity, and
        // mQueue stays null until onCreate has run.
        mQueue = Volley.newRequestQueue(this.getApplicationContext());

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
    }

    /**
     * 获得MyApplication对象 单例模式
     */
    public static MyApplication getAppInstance() {
        if (appInstance == null) {
            appInstance = new MyApplication();
        }
        return appInstance;
    }

    public void finishActivity() {
        // Kills the current process, which ends every activity and service running in it at once.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void showLog(String key, String value) {
        // DEBUG starts as true, and messages go out at error level through Log.e.
        if (DEBUG) {
            Log.e(key, value);
        }
    }


}
