package com.android.nx.fishing.personal;

import android.content.Intent;
import android.widget.EditText;

import com.android.nx.fishing.Backend;
import com.android.nx.fishing.R;
import com.android.nx.fishing.TabMainActivity;
import com.android.nx.fishing.beans.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public Backend backend = new Backend();

    private LoginActivity clickLogin(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void emptyFieldsAreRefusedAccountFirst() {
        clickLogin("", "");
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = clickLogin("admin", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        final LoginActivity activity = clickLogin("admin", "wrong");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightAccountOpensMainScreenAndIsFilledInNextStart() {
        final LoginActivity activity = clickLogin("admin", "123456");
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", UserInfo.getInstance().getVenderId());
        assertEquals("123456", UserInfo.getInstance().getPassWord());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) again.findViewById(R.id.email)).getText().toString());
    }
}
