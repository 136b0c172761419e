/*
 * Changes the password. The title bar's back button closes the screen, and the confirm text checks
 * the three fields and compares the old password with the one UserInfo kept at login. It then
 * sends the user id and the old and new passwords through HttpVolley's modifyPwd request. On
 * success the stored password is replaced and the screen closes; otherwise the returned text is
 * shown.
 */
package com.android.nx.fishing.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nx.fishing.R;
import com.android.nx.fishing.beans.UserInfo;
import com.utils.StringUtil;
import com.utils.ToastUtil;
import com.views.TitleView;
import com.norvivia.HttpVolley;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends Activity {

    private TitleView titleLayout;
    private EditText etOld, etNew, etConfirm;
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        titleLayout = (TitleView) findViewById(R.id.title_layout);
        titleLayout.setLeftImageViewImage(R.mipmap.icon_back);
        titleLayout.setLeftRelativeLayoutClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etOld = (EditText) findViewById(R.id.et_old_pwd);
        etNew = (EditText) findViewById(R.id.et_new_pwd);
        etConfirm = (EditText) findViewById(R.id.et_confirm);
        tvConfirm = (TextView) findViewById(R.id.tv_modify_confirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = etOld.getText().toString();
                String newPwd = etNew.getText().toString();
                String confirm = etConfirm.getText().toString();
                // Checks run in order and stop at the first failure; the match test is exact, so a
                // new "abc" with a confirm of "abc " is rejected.
                if (StringUtil.isEmpty(old)) {
                    ToastUtil.show(ModifyPwdActivity.this, "请输入旧密码");
                } else if (StringUtil.isEmpty(newPwd)) {
                    ToastUtil.show(ModifyPwdActivity.this, "请输入新密码");
                } else if (!confirm.equals(newPwd)) {
                    ToastUtil.show(ModifyPwdActivity.this, "两次密码不一致");
                } else {
                    // A wrong old password is caught here and never sent; if UserInfo holds no
                    // password, equals(null) is false and this branch is taken too.
                    if (!old.equals(UserInfo.getInstance().getPassWord())) {
                        ToastUtil.show(ModifyPwdActivity.this, "当前密码错误，请重新输入");
                    } else {
                        sendData(old, newPwd);
                    }
                }
            }
        });
    }

    private void sendData(String oldPwd, final String password) {
        Map<String, String> param = new HashMap<>();
        // The id is the one LoginActivity copied from the response's user object.
        param.put("userid", UserInfo.getInstance().getId());
        param.put("oldPassword", oldPwd);
        param.put("newPassword", password);
        HttpVolley.getInstance().request(this, "修改密码", null, param, "modifyPwd",
                new HttpVolley.ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Keeping UserInfo in step means the next change is compared against the
                        // new password.
                        UserInfo.getInstance().setPassWord(password);
                        // The result text from HttpVolley is shown as the success message before
                        // the screen closes.
                        ToastUtil.show(ModifyPwdActivity.this, result);
                        finish();
                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtil.show(ModifyPwdActivity.this, result);
                    }

                    @Override
                    public void onError(String result) {
                        ToastUtil.show(ModifyPwdActivity.this, result);
                    }
                });
    }
}
