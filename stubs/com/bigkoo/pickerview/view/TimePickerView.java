// Stand-in for Android-PickerView (not served): a date picker (the platform DatePickerDialog) bounded by the
// options' start and end dates; OK tells the time select listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private final DatePickerDialog dialog;

    public TimePickerView(final PickerOptions options) {
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        dialog = new DatePickerDialog(options.context, (view, year, month, day) -> {
            if (options.timeSelectListener != null) {
                // The time of day is always cleared here, so only the date is picked; the
                // library's wheels can also pick hour, minute and second.
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, day);
                options.timeSelectListener.onTimeSelect(picked.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) {
            dialog.getDatePicker().setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            dialog.getDatePicker().setMaxDate(options.endDate.getTimeInMillis());
        }
        if (options.textContentTitle != null) {
            dialog.setTitle(options.textContentTitle);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
