/*
 * Robolectric tests of the device list. Each test opens EquipmentMsgActivity against the
 * BackendStub, waits until the list has an adapter, then checks rows built from that adapter and
 * the five-field header above the list. A row tap, the header toggle and a row toggle each send a
 * request, and awaitReload detects the answer when the adapter is replaced.
 */
package com.android.nx.fishing;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.android.nx.fishing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EquipmentMsgActivityTest {

    @Rule
    public Backend backend = new Backend();

    private EquipmentMsgActivity activity;
    private ListView listView;

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(EquipmentMsgActivity.class, intent).setup().get();
        listView = (ListView) activity.findViewById(R.id.listview);
        // open takes a non-null adapter as the sign that the first list answer has been shown.
        Backend.await(() -> listView.getAdapter() != null);
    }

    private void openVendorList() {
        // Logs in first, so UserInfo carries the vendor id "1" that LoginActivityTest checks.
        backend.login("admin", "123456");
        open(new Intent(RuntimeEnvironment.getApplication(), EquipmentMsgActivity.class).putExtra("is_equipment", true));
    }

    private View row(int position) {
        // A null convertView makes the adapter build a fresh row from its current data, so no
        // recycled view is read.
        return listView.getAdapter().getView(position, null, listView);
    }

    private void awaitReload(Runnable action) {
        final ListAdapter before = listView.getAdapter();
        action.run();
        // Compares by identity: only a new adapter object ends the wait, so a reload that kept the
        // same adapter would time out after 10 s.
        Backend.await(() -> listView.getAdapter() != before);
    }

    private String header() {
        View view = activity.getWindow().getDecorView();
        // Five fields joined by "|"; when all of them are empty the result is "||||".
        return text(view, R.id.tv_yutang) + "|" + text(view, R.id.tv_name) + "|" + text(view, R.id.tv_status) + "|"
                + text(view, R.id.tv_start_time) + "|" + text(view, R.id.tv_stop_time);
    }

    @Test
    public void vendorListShowsModeDeviceAndControlsOnlyForType4() {
        openVendorList();
        // The logged-in vendor has four devices, and the header starts filled with pond, device,
        // status and the two times.
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("一号塘|1号增氧机|开启|06:00|08:00", header());

        // Row 0 must show the tv_none text and hide its controls with INVISIBLE, which keeps their
        // space; row 1 must show the controls.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_none).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ll_setting_contain).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.tv_none).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_setting_contain).getVisibility());

        // activity.findViewById returns the first tv_setting in the window, and it must open the
        // settings of device "2".
        activity.findViewById(R.id.tv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipmentSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("2", settings.getStringExtra("id"));
        // Row 2's own button must pass its device id "3".
        row(2).findViewById(R.id.tv_setting).performClick();
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pondListShowsThatPondsDevices() {
        // No login here: the pond list is requested by pondid alone.
        open(new Intent(RuntimeEnvironment.getApplication(), EquipmentMsgActivity.class).putExtra("pondid", "2"));
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("二号塘|2号增氧机|关闭|06:00|08:00", header());
    }

    @Test
    public void tappedRowGoesToHeaderAndHeaderToggleSwitchesIt() {
        openVendorList();
        // Position and id are both 2, the third row; the header must then show that device's
        // details with its status off (关闭).
        listView.performItemClick(row(2), 2, 2);
        Backend.await(() -> header().startsWith("二号塘|2号增氧机|关闭"));

        // Tapping the header toggle switches that device, and the reloaded list must show row 2 as
        // on (开启).
        awaitReload(() -> activity.findViewById(R.id.tb).performClick());
        assertEquals("开启", text(row(2), R.id.tv_type));
    }

    @Test
    public void failedDetailsClearTheHeader() {
        openVendorList();
        // Points server.url at port 1 so that the details request for the tap fails; the header
        // must then be emptied instead of keeping the old device. Backend.after restores the
        // property.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        listView.performItemClick(row(2), 2, 2);
        Backend.await(() -> header().equals("||||"));
    }

    @Test
    public void rowToggleSendsCommandByStatus() {
        openVendorList();
        // Each tap sends the command opposite to the row's status: on goes to off, then off goes
        // back to on.
        awaitReload(() -> row(1).findViewById(R.id.tv_close).performClick());
        assertEquals("关闭", text(row(1), R.id.tv_type));
        awaitReload(() -> row(1).findViewById(R.id.tv_close).performClick());
        assertEquals("开启", text(row(1), R.id.tv_type));
    }
}
