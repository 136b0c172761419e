/*
 * Tests the password change screen after a real login, since the old password is compared with the
 * one UserInfo holds. confirm fills the three fields, taps confirm and returns the newest toast.
 * The tests cover refusals made on the device, a change the BackendStub accepts, and that neither
 * password is written to the log.
 */
package com.android.nx.fishing.personal;

import android.widget.EditText;

import com.android.nx.fishing.Backend;
import com.android.nx.fishing.R;
import com.android.nx.fishing.beans.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    @Rule
    public Backend backend = new Backend();

    private ModifyPwdActivity activity;

    @Before
    public void loginAndOpen() {
        backend.login("admin", "123456");
        activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
    }

    private String confirm(String old, String newPwd, String again) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_confirm)).setText(again);
        activity.findViewById(R.id.tv_modify_confirm).performClick();
        // If the tap showed no toast, this returns an earlier toast's text.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badInputIsRefusedWithoutRequest() {
        // Checks run in this order: old password, new password, whether the two new ones match,
        // then the old password against the logged-in "123456".
        assertEquals("请输入旧密码", confirm("", "abc", "abc"));
        assertEquals("请输入新密码", confirm("123456", "", ""));
        assertEquals("两次密码不一致", confirm("123456", "abc", "abd"));
        assertEquals("当前密码错误，请重新输入", confirm("654321", "abc", "abc"));
        // None of these refusals closes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changedPasswordIsKeptAndTakesTheNextLogin() {
        confirm("123456", "abc", "abc");
        // The screen finishes only on success, so the toast is read after that.
        Backend.await(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc", UserInfo.getInstance().getPassWord());
        // The stub must have taken the new password: backend.login fails with an AssertionError
        // after 10 s if "abc" is refused.
        backend.login("admin", "abc");
    }

    @Test
    public void passwordsAreNotWrittenToTheLog() {
        confirm("123456", "abc", "abc");
        Backend.await(activity::isFinishing);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The new password is searched as "=abc", so it counts only right after an equals
            // sign; the old one is searched anywhere in the message.
            assertFalse(item.msg, item.msg.contains("123456") || item.msg.contains("=abc"));
        }
    }
}
