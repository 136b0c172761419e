/*
 * Single-method callback that receives a string result; bridge handlers reply through it.
 */
package com.android.nx.fishing.webviews;

public interface CallBackFunction {
    void onCallBack(String data);
}
