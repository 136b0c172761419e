/*
 * Taps each of TabMainActivity's three tabs and checks the intent each tap starts, including the
 * is_equipment flag for the device list.
 */
package com.android.nx.fishing;

import android.content.Intent;

import com.android.nx.fishing.personal.ModifyPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    @Test
    public void tabsOpenEventsDevicesAndPassword() {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.tab_event).performClick();
        // getNextStartedActivity removes the oldest started intent, so each check sees only the
        // intent of the tap just made.
        assertEquals(EventActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tab_equipment).performClick();
        Intent devices = shadow.getNextStartedActivity();
        assertEquals(EquipmentMsgActivity.class.getName(), devices.getComponent().getClassName());
        // With a default of false, the check fails if the extra is missing.
        assertTrue(devices.getBooleanExtra("is_equipment", false));

        activity.findViewById(R.id.tab_pwd).performClick();
        assertEquals(ModifyPwdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
