/*
 * Sends form-encoded POST requests to the server through the app-wide Volley queue and turns each
 * JSON reply into one ResponseListener callback, keeping a loading dialog on screen while the
 * request runs. getRequestUrl picks the base address, request appends the endpoint path, and the
 * reply's STATUS field chooses onSuccess, onFailure or onError. loadNetBitmap fetches images into
 * a NetworkImageView through the same queue, with a bitmap cache held by the single instance that
 * getInstance creates on first use.
 */
package com.norvivia;

import android.content.Context;

import com.android.nx.fishing.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.application.MyApplication;
import com.cache.BitmapCache;
import com.dialog.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpVolley {

    /**
     * Created on the first getInstance call and then reused, so bitmapCache lives as long as the
     * process and is shared by every loadNetBitmap call.
     */
    private static HttpVolley volleyInstance;
    //图片缓存
    private BitmapCache bitmapCache = new BitmapCache();

    /**
     * 链接处理
     */
    public static String getRequestUrl(){
        // The setting server.url, when given, points every request at that base instead.
        String serverUrl = System.getProperty("server.url");
        // The property overrides the debug flag and is returned as given; request appends
        // "aquatic_new/..." straight onto it, so the value must end with a slash.
        if (serverUrl != null) {
            return serverUrl;
        }
        if (MyApplication.DEBUG) {
            return "http://203.0.113.10:10008/";
        }else{
            return "http://203.0.113.10:8090/";
        }

    }

    private HttpVolley(){

    }

    public static HttpVolley getInstance(){
        if (volleyInstance == null){
            volleyInstance = new HttpVolley();
        }
        return volleyInstance;
    }

    /**
     * 请求
     *
     * @param interfaceName 接口名称
     * @param requestName   请求的名称
     * @param params        参数
     */
    public void request(final Context context, String interfaceName, String waitName, final Map<String, String> params, String requestName, final ResponseListener responseListener){

        //参数拼接
        final String requestUrl = getRequestUrl() + "aquatic_new/MobileController/"+requestName+".json";
        String url = requestUrl;
        // url is used only for the log line; the request itself posts to requestUrl and carries
        // params in the body through getParams.
        if (params == null || params.isEmpty()){
            MyApplication.showLog(interfaceName, url);
        }else{
            String tmpStr = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // Passwords are masked, so the log never holds them.
                String value = key.toLowerCase().contains("password") ? "***" : entry.getValue();
                tmpStr += "&"+key+"="+value;
            }
            // substring(1) drops the leading "&", so params {a=1, b=2} build "&a=1&b=2" and log as
            // requestUrl + "?a=1&b=2", in the map's iteration order.
            url +="?"+ tmpStr.substring(1, tmpStr.length());
            MyApplication.showLog(interfaceName ,  url);
        }


        // Shown before the request is queued; both the success and the error callback dismiss it,
        // so exactly one dismissal follows each show.
        LoadingDialog.show(context , waitName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int STATUS = jsonObject.optInt("STATUS");
                    String RESULT = jsonObject.optString("RESULT");

                    // optInt gives 0 when STATUS is missing or not a number, so such replies go to
                    // onSuccess; any other value calls no listener at all.
                    switch (STATUS){
                        case 0://数据正确

                            responseListener.onSuccess(RESULT);
                            break;
                        case 1://数据错误
                            responseListener.onFailure(RESULT);
                            break;
                        case 2:
                            responseListener.onError(RESULT);
                            break;
                    }

                } catch (JSONException e) {
                    //数据解析出错
                    MyApplication.showLog("lp", "请求成功，数据解析异常  " + e);
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported through onError, after the dialog
                    // has already been dismissed above.
                    responseListener.onError("数据解析异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求连接错误
                LoadingDialog.dismissDialog();
                // Every Volley failure, whether timeout, HTTP error status or no connection,
                // reaches the caller as this one fixed message.
                responseListener.onError("网络连接超时");
            }
        }){
            //添加参数数据
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                // Volley form-encodes this map as the POST body; a null map sends no body.
                return params;
            }
        };

        MyApplication.mQueue.add(stringRequest);
    }

    public void loadNetBitmap(NetworkImageView imageView , String loadUrl){
        // A new ImageLoader is built per call, but it wraps the shared bitmapCache, so images
        // already loaded are served from memory.
        ImageLoader imageLoader = new ImageLoader(MyApplication.mQueue , bitmapCache);
        imageView.setDefaultImageResId(R.mipmap.default_image);
        imageView.setErrorImageResId(R.mipmap.error_image);

        imageView.setImageUrl(loadUrl , imageLoader);
    }

    /**
     * Implemented by callers of request; when the reply is not valid JSON, or the request fails,
     * onError receives a fixed message instead of server text.
     */
    public interface ResponseListener{
        public void onSuccess(String result);
        public void onFailure(String error);
        public void onError(String error);
    }






}
