/*
 * Robolectric tests of the settings screen for one device. open starts EquipmentSettingActivity
 * with a device id and waits until the device name arrives from the BackendStub. The tests check
 * the device fields and its five start and end time slots, change one slot through the time picker
 * and save it, and switch between automatic and manual mode.
 */
package com.android.nx.fishing;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.android.nx.fishing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EquipmentSettingActivityTest {

    @Rule
    public Backend backend = new Backend();

    private EquipmentSettingActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentSettingActivity.class).putExtra("id", id);
        EquipmentSettingActivity activity = Robolectric.buildActivity(EquipmentSettingActivity.class, intent).setup().get();
        final View view = activity.getWindow().getDecorView();
        // tv_name stays empty until the device details are shown, so any text marks the load as
        // done.
        Backend.await(() -> text(view, R.id.tv_name).length() > 0);
        return activity;
    }

    @Test
    public void showsDeviceAndItsFiveSlots() {
        View view = open("2").getWindow().getDecorView();
        assertEquals("1号增氧机|一号塘|NX-2|增氧机|开启", text(view, R.id.tv_name) + "|" + text(view, R.id.tv_area) + "|"
                + text(view, R.id.tv_number) + "|" + text(view, R.id.tv_type) + "|" + text(view, R.id.tv_status));
        assertEquals("06:00", text(view, R.id.tv_start_1));
        assertEquals("08:00", text(view, R.id.tv_end_1));
        // Slot 5 has no time set, so its text is empty.
        assertEquals("", text(view, R.id.tv_start_5));
    }

    @Test
    public void pickedTimeShowsIsSavedAndClosesTheScreen() {
        EquipmentSettingActivity activity = open("2");
        View view = activity.getWindow().getDecorView();
        view.findViewById(R.id.tv_end_3).performClick();
        // The picker is the newest dialog. updateTime sets 7:05 and the positive button confirms
        // it, which shows as "07:05" in the "%02d:%02d" form.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", text(view, R.id.tv_end_3));

        // Tapping the right area of the title bar saves the slots; a success toast must appear and
        // the screen must finish.
        view.findViewById(R.id.rightRelativeLayout).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Opening the same device again reads from the same BackendStub, which lives for the whole
        // test, so the saved slot 3 end time comes back and slot 1 is unchanged.
        View again = open("2").getWindow().getDecorView();
        assertEquals("07:05", text(again, R.id.tv_end_3));
        assertEquals("06:00", text(again, R.id.tv_start_1));
    }

    @Test
    public void autoAndManualSwitchTheMode() {
        View view = open("2").getWindow().getDecorView();
        view.findViewById(R.id.tv_shoudong).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已切换为手动模式", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.tv_zidong).performClick();
        // The first toast already left a non-null latest text, so the wait for the second toast
        // counts shown toasts instead.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("已切换为自动模式", ShadowToast.getTextOfLatestToast());
    }
}
