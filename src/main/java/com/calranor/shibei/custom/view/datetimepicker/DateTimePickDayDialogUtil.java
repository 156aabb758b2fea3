/*
 * Holds one Calendar started from the given millis. Each dialog opens its DatePicker at that
 * Calendar's date, and confirming writes the picked date back into the Calendar and shows it as
 * yyyy-MM-dd in the given TextView. Because the Calendar is kept, the next dialog starts on the
 * last confirmed date, and cancelling changes nothing.
 */
package com.calranor.shibei.custom.view.datetimepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框。从构造时给的时间开始选，点"设置"后把 "yyyy-MM-dd" 写进 TextView；
 * getTimeInMillis 给出选中的时间（没设置过就是构造时的时间，时分秒不变）。
 */
public class DateTimePickDayDialogUtil {

    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();

    public DateTimePickDayDialogUtil(Activity activity, long initDateTime) {
        this.activity = activity;
        calendar.setTimeInMillis(initDateTime);
    }

    public void dateTimePicKDialog(final TextView inputDate) {
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        new AlertDialog.Builder(activity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the year, month and day change; hour, minute, second and
                        // millisecond stay as they were.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        inputDate.setText(format.format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }
}
