/*
 * Shows one device in a header and a list of devices below it, and sends open or close commands to
 * them. onCreate reads the pond id and mode flag from the intent, starts getData and wires the
 * views. getData fills the header, sets defaultId and builds a MyAdapter over the returned array,
 * which is also kept in jsonArray for click lookups. Tapping a row loads that device's details
 * into the header and moves defaultId to it. The header toggle and each row toggle call
 * openOrClose, whose success reruns getData so the header and list show the new state.
 */
package com.android.nx.fishing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.nx.fishing.beans.UserInfo;
import com.dialog.LoadingDialog;
import com.utils.ToastUtil;
import com.views.CustomListView;
import com.views.TitleView;
import com.norvivia.HttpVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息页面
 *
 */
public class EquipmentMsgActivity extends Activity {
    /**
     * pondId comes from the intent and is only sent when isEquipment is false. defaultId is the
     * device the header toggle and setting icon act on; getData sets it from MODE.id and
     * getDetailData from RESULT.id, so it follows the last successful load of either.
     */
    private String pondId, defaultId;
    private CustomListView listView;
    /**
     * Chooses the list request: true lists by the user's vendor id, false lists the devices of
     * pondId; a missing extra gives false.
     */
    private boolean isEquipment;
    /**
     * Starts empty, so a row click before any load makes getJSONObject throw JSONException, which
     * the click handler catches.
     */
    private JSONArray jsonArray = new JSONArray();
    private MyAdapter adapter;
    private TitleView titleView;
    private ToggleButton toggleButton;
    private TextView tvYuTang, tvName, tvStatus, tvStartTime, tvStopTime;
    private ImageView tvSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_msg);
        Intent intent = getIntent();
        pondId = intent.getStringExtra("pondid");
        isEquipment = intent.getBooleanExtra("is_equipment", false);
        // The request starts before the views below are looked up, and its callbacks write to
        // those fields, so they rely on onCreate having finished by the time a response arrives.
        LoadingDialog.show(this, "正在获取中...");
        getData();
        listView = (CustomListView) findViewById(R.id.listview);
        titleView = (TitleView) findViewById(R.id.title_layout);
        toggleButton = (ToggleButton) findViewById(R.id.tb);
        titleView.setLeftImageViewImage(R.mipmap.icon_back);
        titleView.setLeftRelativeLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvYuTang = (TextView) findViewById(R.id.tv_yutang);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSetting = (ImageView) findViewById(R.id.tv_setting);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStopTime = (TextView) findViewById(R.id.tv_stop_time);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position i indexes jsonArray, the same array getData hands to the adapter,
                    // so the clicked row and the looked-up object match.
                    String strId = jsonArray.getJSONObject(i).optString("id");
                    LoadingDialog.show(EquipmentMsgActivity.this, "正在获取中...");
                    getDetailData(strId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first successful load, defaultId is null, so this extra is null.
                Intent intent = new Intent(EquipmentMsgActivity.this, EquipmentSettingActivity.class);
                intent.putExtra("id", defaultId);
                startActivity(intent);
            }
        });
        // Acts on defaultId, which is null until the first list load succeeds. Until then nothing
        // is sent.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (defaultId == null) {
                    return;
                }
                if (b) {
                    //开启
                    openOrClose(defaultId, "AA");
                } else {
                    //关闭
                    openOrClose(defaultId, "55");
                }
            }
        });
    }


    /**
     * Example: with is_equipment true the request goes to AppModedeviceList with venderid taken
     * from UserInfo; otherwise it goes to AppmanPonddeviceList with the pondid from the intent.
     * Both answers are parsed the same way.
     */
    private void getData() {
        String url;
        Map<String, String> param = new HashMap<>();
        if (isEquipment) {
            url = "AppModedeviceList";
            param.put("venderid", UserInfo.getInstance().getVenderId());
        } else {
            url = "AppmanPonddeviceList";
            param.put("pondid", pondId);
        }
        HttpVolley.getInstance().request(EquipmentMsgActivity.this, "设备信息", null, param, url, new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the dialog also closes when parsing fails.
                LoadingDialog.dismissDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing RESULT, MODE or MODE.pond throws, so nothing below is applied. The
                    // previous list and header stay as they were, and the user is told.
                    JSONArray resultJson = json.getJSONArray("RESULT");
                    JSONObject modeJson = json.getJSONObject("MODE");
                    JSONObject pond = modeJson.getJSONObject("pond");
                    tvYuTang.setText("" + pond.optString("name"));
                    tvName.setText("" + modeJson.optString("name"));
                    tvStatus.setText("" + modeJson.optString("statuslabel"));
                    tvStartTime.setText(json.optString("stime"));
                    tvStopTime.setText(json.optString("etime"));
                    defaultId = modeJson.optString("id");
                    // jsonArray and the new adapter share one array, keeping click positions
                    // aligned with rows. Each load replaces the adapter, so the list redraws from
                    // the fresh data.
                    jsonArray = resultJson;
                    adapter = new MyAdapter(EquipmentMsgActivity.this, resultJson);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(EquipmentMsgActivity.this, "数据解析异常");
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentMsgActivity.this, result);
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentMsgActivity.this, result);
            }
        });

    }

    /**
     * Fills only the header and defaultId from one device; the list is left as it is, and
     * afterwards the header toggle and setting icon act on the tapped device.
     */
    private void getDetailData(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("deviceid", id);
        HttpVolley.getInstance().request(EquipmentMsgActivity.this, "设备详细信息", null, param, "AppselDeviceDetails", new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("RESULT");
                    // A missing pond throws here, before defaultId changes, so the header and
                    // defaultId stay as they were; parse errors in this callback are only printed,
                    // with no toast.
                    JSONObject pondJson = resultJson.getJSONObject("pond");
                    defaultId = resultJson.optString("id");
                    tvStopTime.setText("" + json.optString("etime"));
                    tvStatus.setText("" + resultJson.optString("statuslabel"));
                    tvStartTime.setText("" + json.optString("stime"));
                    tvYuTang.setText("" + pondJson.optString("name"));
                    tvName.setText("" + resultJson.optString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String result) {
                // The header is cleared here, but defaultId keeps its earlier value.
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentMsgActivity.this, result);
                tvStopTime.setText("");
                tvStatus.setText("");
                tvStartTime.setText("");
                tvYuTang.setText("");
                tvName.setText("");
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentMsgActivity.this, result);
                tvStopTime.setText("");
                tvStatus.setText("");
                tvStartTime.setText("");
                tvYuTang.setText("");
                tvName.setText("");
            }
        });
    }

    /**
     * Lists the device array; each element needs a pond object for its row to be filled.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private JSONArray data;

        public MyAdapter(Context context, JSONArray data) {
            this.context = context;
            this.data = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.length();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position makes JSONArray.get throw; that is caught and null is
            // returned.
            Object o = null;
            try {
                o = data.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null root, so the item root's layout params from XML are not
                // applied by the inflater.
                convertView = mInflater.inflate(R.layout.view_item_equipment_msg, null, false);
                holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tvClose = (ToggleButton) convertView.findViewById(R.id.tv_close);
                holder.tvSetting = (ImageView) convertView.findViewById(R.id.tv_setting);
                holder.llSettingContain = (LinearLayout) convertView.findViewById(R.id.ll_setting_contain);
                holder.tvNone = (TextView) convertView.findViewById(R.id.tv_none);
                convertView.setTag(holder);
            } else {
                // A recycled row keeps its earlier texts, visibility and checked state until the
                // code below overwrites them.
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final JSONObject jsonObject = data.getJSONObject(position);
                // A missing pond throws here, skipping everything below, so a recycled row keeps
                // the previous item's texts and listeners.
                JSONObject jsonPond = jsonObject.getJSONObject("pond");
                holder.tvArea.setText("" + jsonObject.optString("name"));
                holder.tvName.setText("" + jsonPond.optString("name"));
                holder.tvType.setText("" + jsonObject.optString("statuslabel"));
                int deviceType = jsonObject.optInt("deviceType");
                // Only deviceType 4 shows the toggle and setting icon; every other type shows
                // tvNone instead. INVISIBLE keeps the hidden part's space in the layout.
                if (deviceType == 4) {
                    holder.tvNone.setVisibility(View.INVISIBLE);
                    holder.llSettingContain.setVisibility(View.VISIBLE);
                    int status = jsonObject.optInt("status");
                    // Status 0 and unknown values show the toggle unchecked, as a new row does, not
                    // the state of the item a recycled row showed before.
                    switch (status) {
                        case 1:
                            holder.tvClose.setChecked(false);
                            break;
                        case 0:
                        default:
                            holder.tvClose.setChecked(false);
                            break;
                        case 2:
                            holder.tvClose.setChecked(true);
                            break;
                    }
                } else {
                    holder.tvNone.setVisibility(View.VISIBLE);
                    holder.llSettingContain.setVisibility(View.INVISIBLE);
                }
                // Listeners are made anew on every bind, so a recycled row acts on the item it now
                // shows. Both views share one listener class, which branches on the view id.
                holder.tvClose.setOnClickListener(new OnClickListen(position, jsonObject));
                holder.tvSetting.setOnClickListener(new OnClickListen(position, jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class OnClickListen implements View.OnClickListener {
            private int index;
            private JSONObject object;

            public OnClickListen(int index, JSONObject object) {
                this.index = index;
                this.object = object;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_close:
                        // The command follows the stored status, not the checked state the click
                        // has just given the toggle: status 1 sends "55", status 2 sends "AA", and
                        // 0 or any other value sends nothing. A successful send reloads the list
                        // and redraws the toggle from the fresh status; otherwise the toggle keeps
                        // its flipped look until the next load.
                        int status = object.optInt("status");
                        String ids = object.optString("id");
                        switch (status) {
                            case 1:
                                openOrClose(ids, "55");
                                break;
                            case 0:
                                break;
                            case 2:
                                openOrClose(ids, "AA");
                                break;
                        }
                        break;
                    case R.id.tv_setting:
                        Intent intent = new Intent(EquipmentMsgActivity.this, EquipmentSettingActivity.class);
                        // Uses the row's own id, whereas the header icon uses defaultId.
                        String id = object.optString("id");
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;


                }

            }
        }


        /**
         * Kept in the row's tag so getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            TextView tvArea, tvName, tvType, tvNone;
            ToggleButton tvClose;
            ImageView tvSetting;
            LinearLayout llSettingContain;
        }
    }

    /**
     * Sends a command for device id with type "05" and the given content; both callers pass "AA"
     * or "55". getData, called on success, shows no dialog of its own but dismisses one in its
     * callbacks.
     */
    private void openOrClose(String id, String content) {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("type", "05");
        param.put("content", content);
        HttpVolley.getInstance().request(EquipmentMsgActivity.this, "开关设备", "请稍后...", param, "sendCommand", new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Reloading refreshes the header, defaultId and list, so the toggles show the
                // status the server now reports.
                getData();
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentMsgActivity.this, result);
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentMsgActivity.this, result);
            }
        });
    }
}
