/*
 * Wraps the platform TimePicker. Having no AttributeSet constructor, it is built in code, as
 * TimePickerDialog does.
 */
package com.king.weather.ui.widget.datetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

/**
 * The hour and minute picker shown by TimePickerDialog.
 */
public class RadialPickerLayout extends TimePicker {
    public RadialPickerLayout(Context context) {
        super(context);
    }
}
