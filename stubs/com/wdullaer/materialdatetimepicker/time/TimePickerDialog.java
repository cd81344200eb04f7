/* Stand-in for the material time picker: a fragment showing the framework's time picker dialog (seconds are always 0). */
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;
    private int hour, minute;
    private boolean is24Hour;
    private Integer accentColor;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24Hour = is24HourMode;
        return dialog;
    }

    // Colour of the buttons.
    public void setAccentColor(int color) {
        accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(getActivity(),
                (picker, h, m) -> {
                    if (listener != null) listener.onTimeSet(this, h, m, 0);
                }, hour, minute, is24Hour);
        if (accentColor != null) {
            dialog.setOnShowListener(shown -> {
                // Only the two buttons take the accent colour here, while the library's own picker
                // also uses it for its header and the selected values.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
            });
        }
        return dialog;
    }
}
