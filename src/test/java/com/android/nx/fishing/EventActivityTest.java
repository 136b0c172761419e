/*
 * Checks the event list. After a login it opens EventActivity, waits for the list adapter and
 * reads the first event row served by the BackendStub. Each field must show its Chinese label
 * before the value, and the title must join the device name and its status.
 */
package com.android.nx.fishing;

import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.android.nx.fishing.Backend.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsVendorEventsWithTheirLabels() {
        backend.login("admin", "123456");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.listview);
        Backend.await(() -> listView.getAdapter() != null);

        assertEquals(2, listView.getAdapter().getCount());
        // A null convertView builds the row fresh from the adapter's data.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("2号增氧机关闭", text(row, R.id.tv_title));
        assertEquals("模式：自动", text(row, R.id.tv_moshi));
        assertEquals("鱼种：鲫鱼", text(row, R.id.tv_yuzhong));
        assertEquals("状态：关闭", text(row, R.id.tv_status));
        assertEquals("人员：张三", text(row, R.id.tv_renyuan));
        assertEquals("鱼塘：二号塘", text(row, R.id.tv_yutang));
        assertEquals("设备：2号增氧机", text(row, R.id.tv_shebei));
    }
}
