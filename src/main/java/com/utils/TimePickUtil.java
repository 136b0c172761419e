/*
 * Opens a 24-hour time picker on the stored activity and passes the chosen time to an
 * OnResultListen callback as a zero-padded string. Only a confirmed time reaches the callback, so
 * a cancelled dialog calls nothing.
 */
package com.utils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择
 */
public class TimePickUtil {

    private Activity activity;

    public TimePickUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a time picker that starts at the current time and hands the picked time on as "HH:mm".
     */
    public void dateTimePicKDialog(final OnResultListen onResultListen) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Picking 7 and 5 gives "07:05"; Locale.US keeps the digits ASCII whatever the
                // device language is.
                onResultListen.getTime(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    public interface OnResultListen {
        void getTime(String time);
    }
}
