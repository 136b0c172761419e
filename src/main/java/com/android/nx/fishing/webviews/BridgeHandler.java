/*
 * Contract for handling an incoming data string and answering through a CallBackFunction.
 */
package com.android.nx.fishing.webviews;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
