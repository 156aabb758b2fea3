/*
 * Opens one dialog with a DatePicker above a 24-hour TimePicker, both set from a Calendar started
 * at the given millis. Confirming copies the picked values into that Calendar and writes them as
 * yyyy-MM-dd HH:mm into the TextView. The Calendar is kept, so a later dialog starts at the last
 * confirmed time, and cancelling leaves both the Calendar and the TextView as they were.
 */
package com.calranor.shibei.custom.view.datetimepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期 + 时间选择框。从构造时给的时间开始选，点"设置"后把 "yyyy-MM-dd HH:mm" 写进 TextView。
 */
public class DateTimePickDialogUtil {

    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();

    public DateTimePickDialogUtil(Activity activity, long initDateTime) {
        this.activity = activity;
        calendar.setTimeInMillis(initDateTime);
    }

    public void dateTimePicKDialog(final TextView inputDate) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        // The 24-hour view matches the HH pattern of the output, so the hour shown in the picker
        // is the hour written.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds, and on the next line milliseconds, are zeroed so the Calendar
                        // holds exactly the picked minute. The month passes through unchanged
                        // because both Calendar and DatePicker count months from 0.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        inputDate.setText(format.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
