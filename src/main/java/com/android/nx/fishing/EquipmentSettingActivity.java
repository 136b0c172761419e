/*
 * Shows one device's details and five start/end time pairs, lets the user change those times with
 * a picker, and either saves them or sends a mode command to the server. onCreate binds the views,
 * reads the device id from the launching intent, opens the loading dialog and starts getData. The
 * response fills the labels and the ten time fields. The time fields are shared state: getData,
 * the picker callbacks in ClickListen and the title bar's save button all read or write them, so
 * saveData sends whatever they hold when save is tapped. Every server reply closes the loading
 * dialog and shows its text as a toast.
 */
package com.android.nx.fishing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dialog.LoadingDialog;
import com.utils.TimePickUtil;
import com.utils.ToastUtil;
import com.views.CustomListView;
import com.views.TitleView;
import com.norvivia.HttpVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备设置
 */
public class EquipmentSettingActivity extends Activity {
    private TitleView titleView;//标题栏
    private CustomListView listView;//列表
    private MyAdapter adapter;//adapter
    private TextView tvName, tvYuTang, tvType, tvNumber, tvStatus,
            tvStart1, tvStart2, tvStart3, tvStart4, tvStart5,
            tvEnd1, tvEnd2, tvEnd3, tvEnd4, tvEnd5,
            tvZiDong, tvShouDong;
    /**
     * One picker serves all ten time labels. Each tap opens it, and its callback writes one string
     * field and the label that shows it.
     */
    private TimePickUtil timePickUtil;
    /**
     * Device id from the intent extra "id". It is put into every request map here, so a missing
     * extra puts null under "id".
     */
    private String id;
    /**
     * Current start times, numbered to match tvStart1 to tvStart5. They stay null until getData
     * parses a reply or a picker returns, and saveData sends them exactly as they are.
     */
    private String strStart1, strStart2, strStart3, strStart4, strStart5;
    /**
     * End times, paired by number with strStart1 to strStart5, with the same lifecycle as the
     * start fields.
     */
    private String strEnd1, strEnd2, strEnd3, strEnd4, strEnd5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvYuTang = (TextView) findViewById(R.id.tv_area);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        tvStart1 = (TextView) findViewById(R.id.tv_start_1);
        tvStart2 = (TextView) findViewById(R.id.tv_start_2);
        tvStart3 = (TextView) findViewById(R.id.tv_start_3);
        tvStart4 = (TextView) findViewById(R.id.tv_start_4);
        tvStart5 = (TextView) findViewById(R.id.tv_start_5);

        tvEnd1 = (TextView) findViewById(R.id.tv_end_1);
        tvEnd2 = (TextView) findViewById(R.id.tv_end_2);
        tvEnd3 = (TextView) findViewById(R.id.tv_end_3);
        tvEnd4 = (TextView) findViewById(R.id.tv_end_4);
        tvEnd5 = (TextView) findViewById(R.id.tv_end_5);

        tvZiDong = (TextView) findViewById(R.id.tv_zidong);
        tvShouDong = (TextView) findViewById(R.id.tv_shoudong);

        timePickUtil = new TimePickUtil(this);

        // Read before getData runs, because getData puts it into its request map.
        id = getIntent().getStringExtra("id");
        // The dialog opened here is closed by whichever getData callback runs: success, failure or
        // error.
        LoadingDialog.show(this, "正在获取中...");
        getData();
        listView = (CustomListView) findViewById(R.id.listview);
        titleView = (TitleView) findViewById(R.id.title_layout);
        titleView.setLeftImageViewImage(R.mipmap.icon_back);
        titleView.setLeftRelativeLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightTextViewName("保存");
        // The ten arguments are read when save is tapped, not when the screen opens, so they
        // include any times picked since loading.
        titleView.setRightRelativeLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存信息
                saveData(strStart1, strStart2, strStart3, strStart4, strStart5,
                        strEnd1, strEnd2, strEnd3, strEnd4, strEnd5);
            }
        });

        // Each view gets its own listener instance, but they all share ClickListen's switch on the
        // view id, and that switch decides which field a picked time goes to.
        tvStart1.setOnClickListener(new ClickListen());
        tvStart2.setOnClickListener(new ClickListen());
        tvStart3.setOnClickListener(new ClickListen());
        tvStart4.setOnClickListener(new ClickListen());
        tvStart5.setOnClickListener(new ClickListen());
        tvEnd1.setOnClickListener(new ClickListen());
        tvEnd2.setOnClickListener(new ClickListen());
        tvEnd3.setOnClickListener(new ClickListen());
        tvEnd4.setOnClickListener(new ClickListen());
        tvEnd5.setOnClickListener(new ClickListen());
        tvZiDong.setOnClickListener(new ClickListen());
        tvShouDong.setOnClickListener(new ClickListen());
    }

    /**
     * 获取设备设置信息
     */
    private void getData() {
        // Only the device id is sent. The reply carries the labels inside RESULT and its pond
        // object, and the ten times at the top level.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        HttpVolley.getInstance().request(this, "设备设置信息", null, param, "Appseldevice", new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before parsing, so a malformed response leaves it closed
                // with the views still blank, and the user is told.
                LoadingDialog.dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // getJSONObject throws when RESULT or pond is missing. The catch below then
                    // skips every setText after that point, the time fields stay null, and a
                    // message is shown.
                    JSONObject messageInfo = object.getJSONObject("RESULT");

                    JSONObject pond = messageInfo.getJSONObject("pond");//鱼塘
                    // optString returns an empty string for a missing key, so an absent name shows
                    // as blank text instead of ending the parse.
                    String yuTangName = pond.optString("name");
                    tvYuTang.setText(yuTangName);

                    String name = messageInfo.optString("name");
                    tvName.setText(name);

                    String deviceNo = messageInfo.optString("deviceNo");
                    tvNumber.setText(deviceNo);
                    String deviceType = messageInfo.optString("deviceTypelabel");
                    tvType.setText(deviceType);

                    String status = messageInfo.optString("statuslabel");
                    tvStatus.setText(status);

                    // The times are read from the top-level object, beside RESULT, not from inside
                    // it. A missing stimeN becomes an empty string, so after a successful parse
                    // none of the ten fields is null.
                    strStart1 = object.optString("stime1");
                    strStart2 = object.optString("stime2");
                    strStart3 = object.optString("stime3");
                    strStart4 = object.optString("stime4");
                    strStart5 = object.optString("stime5");
                    tvStart1.setText(strStart1);
                    tvStart2.setText(strStart2);
                    tvStart3.setText(strStart3);
                    tvStart4.setText(strStart4);
                    tvStart5.setText(strStart5);

                    // For example, a reply with etime2 "08:00" and no etime4 gives strEnd2 "08:00"
                    // and strEnd4 "", and both values are later sent by saveData.
                    strEnd1 = object.optString("etime1");
                    strEnd2 = object.optString("etime2");
                    strEnd3 = object.optString("etime3");
                    strEnd4 = object.optString("etime4");
                    strEnd5 = object.optString("etime5");
                    tvEnd1.setText(strEnd1);
                    tvEnd2.setText(strEnd2);
                    tvEnd3.setText(strEnd3);
                    tvEnd4.setText(strEnd4);
                    tvEnd5.setText(strEnd5);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(EquipmentSettingActivity.this, "数据解析异常");
                }
            }

            @Override
            public void onFailure(String result) {
                // Failure and error are handled the same way: close the dialog and show the text
                // that came back. No field is touched, so the labels stay blank.
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }
        });
    }

    /**
     * 保存五组开始/结束时间
     */
    private void saveData(String stime1, String stime2, String stime3, String stime4, String stime5,
                          String etime1, String etime2, String etime3, String etime4, String etime5) {
        // Keys stime1 to stime5 and etime1 to etime5 follow the field numbers, so slot 3's start
        // time goes out as stime3. Values are put as given, and HashMap accepts null ones.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        param.put("stime1", stime1);
        param.put("stime2", stime2);
        param.put("stime3", stime3);
        param.put("stime4", stime4);
        param.put("stime5", stime5);
        param.put("etime1", etime1);
        param.put("etime2", etime2);
        param.put("etime3", etime3);
        param.put("etime4", etime4);
        param.put("etime5", etime5);
        // Only onSuccess finishes the activity. On failure or error the screen stays open with the
        // picked times kept, so save can be tapped again.
        HttpVolley.getInstance().request(this, "保存设置信息", "请稍后...", param, "saveDeviceTime", new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
                finish();
            }

            @Override
            public void onFailure(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }
        });
    }

    /**
     * 请求参数为
     * type = 05，
     * content = 55的 id 的设备为自动手动切换上下行
     */
    private void autoData() {
        // Apart from the id, all four parameters are fixed, so every call sends the same request
        // to sendCommand: type "05", content "55", codes "1".
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        param.put("type", "05");
        param.put("content", "55");
        param.put("codes", "1");
        HttpVolley.getInstance().request(this, "自动手动模式", "请稍后...", param, "sendCommand", new HttpVolley.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Unlike saveData, success here leaves the screen open, and the time fields are
                // unchanged.
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }

            @Override
            public void onFailure(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }

            @Override
            public void onError(String result) {
                LoadingDialog.dismissDialog();
                ToastUtil.show(EquipmentSettingActivity.this, result);
            }
        });
    }

    /**
     * adapter
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count is fixed at five and does not depend on any data.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            // There is no backing data, so every position yields null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Rows are inflated once and reused through the view tag. No text is bound, so each
            // row shows only what its layout contains.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_item_equipment, null, false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvArea;
            TextView tvName;
            TextView tvOperation;
            TextView tvType;
        }
    }

    /**
     * Dispatches on the tapped view's id. Each time case opens the shared picker and, when a time
     * comes back, writes it to both the matching string field and its label, so the value that is
     * saved matches the value that is shown. Ids that are not listed do nothing.
     */
    private class ClickListen implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_zidong://自动
                    autoData();
                    break;
                case R.id.tv_shoudong://手动
                    autoData();
                    break;
                case R.id.tv_start_1:
                    // The field changes only inside the callback, not when the dialog opens.
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            // Setting the field matters as much as setting the label, because
                            // saveData reads strStart1 and not the TextView.
                            strStart1 = time;
                            tvStart1.setText(time);
                        }
                    });
                    break;
                case R.id.tv_end_1:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            // End times follow the same pattern: strEnd1 must be written for the
                            // pick to be saved.
                            strEnd1 = time;
                            tvEnd1.setText(time);
                        }
                    });
                    break;

                case R.id.tv_start_2:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strStart2 = time;
                            tvStart2.setText(time);
                        }
                    });
                    break;
                case R.id.tv_end_2:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strEnd2 = time;
                            tvEnd2.setText(time);
                        }
                    });
                    break;

                case R.id.tv_start_3:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strStart3 = time;
                            tvStart3.setText(time);
                        }
                    });
                    break;
                case R.id.tv_end_3:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strEnd3 = time;
                            tvEnd3.setText(time);
                        }
                    });
                    break;

                case R.id.tv_start_4:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strStart4 = time;
                            tvStart4.setText(time);
                        }
                    });
                    break;
                case R.id.tv_end_4:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strEnd4 = time;
                            tvEnd4.setText(time);
                        }
                    });
                    break;

                case R.id.tv_start_5:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strStart5 = time;
                            tvStart5.setText(time);
                        }
                    });
                    break;
                case R.id.tv_end_5:
                    timePickUtil.dateTimePicKDialog(new TimePickUtil.OnResultListen() {
                        @Override
                        public void getTime(String time) {
                            strEnd5 = time;
                            tvEnd5.setText(time);
                        }
                    });
                    break;
            }
        }
    }
}
