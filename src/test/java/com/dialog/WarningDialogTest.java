/*
 * Builds a WarningDialog on a TabMainActivity host with a title, an ok button and a cancel button,
 * then checks the layout and the taps. Each setter returns the dialog, so the chain ends with the
 * dialog ready to show.
 */
package com.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nx.fishing.R;
import com.android.nx.fishing.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WarningDialogTest {

    @Test
    public void showsTitleCancelLeftOfOkAndTapsDismissAndCallListener() {
        Activity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // A one-element array lets the anonymous listener record the tapped view, because captured
        // locals must be final.
        final View[] tapped = new View[1];
        WarningDialog dialog = WarningDialog.getInstance(activity).setTitle("确定删除？")
                .setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tapped[0] = v;
                    }
                })
                .setCancelButton("取消", null);
        dialog.show();

        assertEquals("确定删除？", ((TextView) dialog.findViewById(R.id.showTextView)).getText().toString());
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttonLinearLayout);
        // Cancel is the first child and ok the third; the child between them is not checked.
        Button cancel = (Button) buttons.getChildAt(0);
        Button ok = (Button) buttons.getChildAt(2);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("确定", ok.getText().toString());

        // A null cancel listener still closes the dialog and calls nothing.
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, tapped[0]);

        // The same dialog can be shown again after a dismiss.
        dialog.show();
        ok.performClick();
        assertFalse(dialog.isShowing());
        // The ok listener receives the ok button itself as its view.
        assertEquals(ok, tapped[0]);
    }
}
