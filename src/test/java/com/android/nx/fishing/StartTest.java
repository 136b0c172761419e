/*
 * Checks app start without any network. The application object must be MyApplication with its
 * Volley queue mQueue built, and LoginActivity must fill the account field from the saved
 * USER_NAME setting.
 */
package com.android.nx.fishing;

import android.widget.EditText;

import com.android.nx.fishing.personal.LoginActivity;
import com.application.MyApplication;
import com.utils.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationBuildsQueueAndLauncherFillsLastAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.mQueue);

        // Written before the activity is built, because the field is filled while the activity is
        // created.
        ConfigManager.getInstance(RuntimeEnvironment.getApplication()).putString("USER_NAME", "admin");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) activity.findViewById(R.id.email)).getText().toString());
    }
}
