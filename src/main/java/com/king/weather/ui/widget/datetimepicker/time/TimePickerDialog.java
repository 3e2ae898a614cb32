/*
 * Builds an AlertDialog around a RadialPickerLayout preset to the stored hour, minute and 24-hour
 * mode. The stored values change only when a time is confirmed, and setTime then passes them to
 * the listener. The OK button confirms. With closeOnSingleTapMinute set, moving the minute away
 * from the stored one confirms and closes at once.
 */
package com.king.weather.ui.widget.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

import com.king.weather.R;

/**
 * Asks for a time of day; OK, or a tap on a minute when closeOnSingleTapMinute is set, hands it to
 * the listener.
 */
public class TimePickerDialog extends DialogFragment {
    /**
     * Must be set before a time is confirmed, since setTime calls it without a null check.
     */
    OnTimeSetListener listener;
    int hour;
    /**
     * Serves as the baseline for closeOnSingleTapMinute: the dialog closes only once the picker's
     * minute differs from it.
     */
    int minute;
    boolean is24HourMode;
    boolean vibrate;
    /**
     * False unless setCloseOnSingleTapMinute is called; newInstance leaves it unset.
     */
    boolean closeOnSingleTapMinute;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int newMinute) {
                // Every change, whether hour or minute, ticks when vibrate is on.
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                }
                // Example: opened at 8:30, turning the hour to 9 leaves minute 30, so the dialog
                // stays open. Picking 45 then sends 9:45 and dismisses.
                if (closeOnSingleTapMinute && newMinute != minute) {
                    setTime(picker);
                    dismiss();
                }
            }
        });
        // The cancel button passes no listener, so it only closes the dialog and leaves the stored
        // time unchanged.
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(R.string.common_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setTime(picker);
                    }
                })
                .setNegativeButton(R.string.common_dialog_cancel, null)
                .create();
    }

    void setTime(RadialPickerLayout picker) {
        // Storing the confirmed time first also moves the single-tap baseline to the new minute.
        hour = picker.getCurrentHour();
        minute = picker.getCurrentMinute();
        listener.onTimeSet(picker, hour, minute);
    }

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }
}
