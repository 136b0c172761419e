/*
 * Loads the vendor's live event list and shows one row per event. onCreate opens the loading
 * dialog and calls getData, which sends the vendor id taken from UserInfo. On success the whole
 * response is parsed as a JSON array and handed to a new MyAdapter set on the list. The adapter
 * reads each row straight from that array, so the array is the only data the list shows.
 */
package com.android.nx.fishing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nx.fishing.beans.UserInfo;
import com.dialog.LoadingDialog;
import com.utils.ToastUtil;
import com.norvivia.HttpVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 */
public class EventActivity extends Activity {
    private ListView listView;
    private MyAdapter adapter;
    private int curPage = 0;
    private static boolean isPullToRefresh = false;//是否下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        LoadingDialog.show(this, "正在获取中...");
        getData();

        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * 按厂商 id 获取实时事件列表
     */
    private void getData() {
        Map<String, String> param = new HashMap<String, String>();
        // The list is filtered only by vendor id. No page number or other parameter is sent.
        param.put("venderid", UserInfo.getInstance().getVenderId());
        HttpVolley.getInstance().request(this, "实时事件", null, param, "AppmanEventList", new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                try {
                    // The response body must be a top-level JSON array. Anything else is caught,
                    // the list gets no adapter, so it stays empty, and the user is told.
                    JSONArray data = new JSONArray(result);
                    // A new adapter over the parsed array is set on the list, rather than an
                    // existing one being updated.
                    adapter = new MyAdapter(EventActivity.this, data);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(EventActivity.this, "数据解析异常");
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EventActivity.this, result);
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EventActivity.this, result);
            }
        });
    }

    /**
     * adapter
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        /**
         * Kept by reference and read on every getCount and getView call. An empty array gives an
         * empty list.
         */
        private JSONArray data;//事件列表

        public MyAdapter(Context context, JSONArray data) {
            this.context = context;
            this.data = data;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.length();
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            try {
                // JSONArray.get throws for an index outside 0 to length-1. The exception is logged
                // and null is returned instead.
                object = data.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_item_event, null, false);
                holder.tvMoShi = (TextView) convertView.findViewById(R.id.tv_moshi);
                holder.tvRenYuan = (TextView) convertView.findViewById(R.id.tv_renyuan);
                holder.tvSheBei = (TextView) convertView.findViewById(R.id.tv_shebei);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tvYuTang = (TextView) convertView.findViewById(R.id.tv_yutang);
                holder.tvYuZhong = (TextView) convertView.findViewById(R.id.tv_yuzhong);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // getJSONObject throws when the element is not an object. The catch then leaves a
                // recycled row showing the event it last held, or a new row showing its layout
                // text.
                JSONObject object = data.getJSONObject(position);
                // A missing pond or device shows an empty name, like any other missing field.
                JSONObject pond = object.optJSONObject("pond");//鱼塘
                JSONObject device = object.optJSONObject("device");//设备

                // A missing key gives an empty string, so its label appears with nothing after the
                // colon. For example, an event with only title and stime shows its title, the
                // time, and six empty labels.
                String stime = object.optString("stime");
                String title = object.optString("title");
                String patternlabel = object.optString("patternlabel");
                String pondsortslabel = object.optString("pondsortslabel");
                String statuslabel = object.optString("statuslabel");
                String username = object.optString("username");

                String pondName = pond == null ? "" : pond.optString("name");
                String deviceName = device == null ? "" : device.optString("name");

                holder.tvTitle.setText(title);
                holder.tvTime.setText("时间：" + stime);
                holder.tvMoShi.setText("模式：" + patternlabel);
                holder.tvYuZhong.setText("鱼种：" + pondsortslabel);
                holder.tvStatus.setText("状态：" + statuslabel);
                holder.tvRenYuan.setText("人员：" + username);
                holder.tvYuTang.setText("鱼塘：" + pondName);
                holder.tvSheBei.setText("设备：" + deviceName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tvTitle, tvTime,
                    tvMoShi, tvYuZhong, tvStatus,
                    tvRenYuan, tvYuTang, tvSheBei;
        }
    }
}
