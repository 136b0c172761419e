/*
 * Declares sending a data string, alone or with a CallBackFunction for a response.
 */
package com.android.nx.fishing.webviews;

public interface WebViewJavascriptBridge {

    public void send(String data);

    public void send(String data, CallBackFunction responseCallback);
}
