/*
 * Shows the login form, prefilled with the last name saved under USER_NAME, and on each click
 * checks that account and password are non-empty before sending them through HttpVolley's login
 * request. On success the name is saved and the response's user and vender objects fill the
 * UserInfo singleton. MyApplication.IS_LOGIN is then set and TabMainActivity replaces this screen,
 * while the failure and error callbacks only show the returned text.
 */
package com.android.nx.fishing.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.nx.fishing.R;
import com.android.nx.fishing.TabMainActivity;
import com.android.nx.fishing.beans.UserInfo;
import com.application.MyApplication;
import com.utils.ConfigManager;
import com.utils.StringUtil;
import com.utils.ToastUtil;
import com.norvivia.HttpVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private String name, pwd;
    private EditText mEmailView, mPasswordView;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView has to run first, because initEvent attaches the listener to btnLogin, which is
        // only assigned there.
        initView();
        initEvent();
    }

    private void initView() {
        mEmailView = (EditText) findViewById(R.id.email);
        mPasswordView = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.btn_login);

        // This reads the key that a successful login writes, so the field holds the last name that
        // got a success response; when nothing is stored, the field keeps its layout text.
        String name = ConfigManager.getInstance(this).loadString("USER_NAME");
        if (name != null) {
            mEmailView.setText(name);
        }
    }

    private void initEvent() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = mEmailView.getText() + "";
                pwd = mPasswordView.getText() + "";

                // The account is checked before the password, so with both fields empty only the
                // account prompt appears.
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.show(LoginActivity.this, "请输入账号！");
                } else if (name.equals("")) {
                    ToastUtil.show(LoginActivity.this, "请输入账号！");
                } else if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.show(LoginActivity.this, "请输入密码！");
                } else if (pwd.equals("")) {
                    mEmailView.setError("请输入密码！");
                } else {
                    login(name, pwd);
                }
            }
        });

    }

    private void login(final String name, final String password) {
        Map<String, String> param = new HashMap<>();
        param.put("name", "" + name);
        param.put("password", "" + password);
        HttpVolley.getInstance().request(this, "登录", null, param, "login",
                new HttpVolley.ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The name is stored before the body is parsed, so it is prefilled next
                        // time even when parsing fails below.
                        ConfigManager.getInstance(LoginActivity.this).putString("USER_NAME", name);
                        UserInfo user = UserInfo.getInstance();
                        try {
                            JSONObject object = new JSONObject(result);
                            // getJSONObject throws when the key is absent, and both objects are
                            // read before any setter runs, so a body missing either one leaves
                            // UserInfo untouched; optString instead gives an empty string for a
                            // missing field.
                            JSONObject obj = object.getJSONObject("user");

                            JSONObject venderObject = obj.getJSONObject("vender");

                            user.setName(obj.optString("name"));
                            user.setId(obj.optString("id"));
                            user.setLoginName(obj.optString("loginName"));
                            user.setPhone(obj.optString("phone"));
                            // The password comes from the form, not the response, and
                            // ModifyPwdActivity checks the old password against this value.
                            user.setPassWord(password);
                            user.setVenderId(venderObject.optString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body without the user or vender stays on this screen, not logged in.
                            ToastUtil.show(LoginActivity.this, "数据解析异常");
                            return;
                        }
                        // This is reached only when parsing succeeded, and finish() then drops
                        // this screen so that going back from the tab screen does not return here.
                        MyApplication.IS_LOGIN = true;
                        Intent intent = new Intent(LoginActivity.this, TabMainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String result) {
                        // Both failure callbacks just show the text HttpVolley hands over and
                        // change no state.
                        ToastUtil.show(LoginActivity.this, result);
                    }

                    @Override
                    public void onError(String result) {
                        ToastUtil.show(LoginActivity.this, result);
                    }
                });
    }
}
