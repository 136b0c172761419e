/*
 * Drives LoginActivity through Backend.clickLogin against the BackendStub. Empty fields must be
 * refused with a toast. A wrong password must show the server's message and keep the screen open.
 * A right one must open TabMainActivity, fill UserInfo and remember the account for the next
 * start.
 */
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

    @Test
    public void emptyFieldsAreRefusedAccountFirst() {
        // With both fields empty the account is checked first, so only the account prompt shows.
        Backend.clickLogin("", "");
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        // Once the account is given, the password prompt shows and the screen stays open.
        LoginActivity activity = Backend.clickLogin("admin", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        final LoginActivity activity = Backend.clickLogin("admin", "wrong");
        // The refusal comes back over the network, so the test waits for the toast.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightAccountOpensMainScreenAndIsFilledInNextStart() {
        final LoginActivity activity = Backend.clickLogin("admin", "123456");
        // Finishing marks a successful login, and the started intent is read only after it.
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        // UserInfo must hold the vendor id "1" and the password that was typed.
        assertEquals("1", UserInfo.getInstance().getVenderId());
        assertEquals("123456", UserInfo.getInstance().getPassWord());

        // A new LoginActivity must show the account of the last successful login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) again.findViewById(R.id.email)).getText().toString());
    }
}
