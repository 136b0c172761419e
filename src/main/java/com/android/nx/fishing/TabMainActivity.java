/*
 * Main screen with three tabs. onCreate shows the layout and makes this activity the click
 * listener of each tab. onClick then picks the screen to open by the tapped view's id: the event
 * list, the device list or the password change screen.
 */
package com.android.nx.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.nx.fishing.personal.ModifyPwdActivity;

/**
 * 主页面：事件、设备、修改密码
 */
public class TabMainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        findViewById(R.id.tab_event).setOnClickListener(this);
        findViewById(R.id.tab_equipment).setOnClickListener(this);
        findViewById(R.id.tab_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the three tabs opens nothing.
        switch (v.getId()) {
            case R.id.tab_event:
                startActivity(new Intent(this, EventActivity.class));
                break;
            case R.id.tab_equipment:
                Intent intent = new Intent(this, EquipmentMsgActivity.class);
                // The device list opens with is_equipment set to true, and TabMainActivityTest
                // checks that the flag arrives.
                intent.putExtra("is_equipment", true);
                startActivity(intent);
                break;
            case R.id.tab_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
        }
    }
}
