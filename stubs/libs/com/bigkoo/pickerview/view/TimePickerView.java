// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView): a dialog with year / month / day
// wheels (the platform DatePicker in spinner mode) that hands the picked day to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final Calendar date = Calendar.getInstance();
    private DatePicker picker;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    /** The day the wheels start on; a picked day becomes the next start. */
    public void setDate(Calendar calendar) {
        if (calendar != null) {
            date.setTimeInMillis(calendar.getTimeInMillis());
        }
    }

    @Override
    protected View createContent(Context context) {
        // The Holo date picker style is the spinner one on every API level.
        picker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        picker.setCalendarViewShown(false);
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        return picker;
    }

    @Override
    protected void onSubmit(View v) {
        date.clear();
        date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(date.getTime(), v);
        }
    }
}
