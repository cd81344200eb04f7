/* Stand-in for the material date picker: a fragment showing the framework's date picker dialog. */
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private Calendar minDate, maxDate;
    private Integer accentColor;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMaxDate(Calendar date) {
        maxDate = date;
    }

    public void setMinDate(Calendar date) {
        minDate = date;
    }

    // Colour of the buttons.
    public void setAccentColor(int color) {
        accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The framework dialog, not the library's own calendar view; the accent colours only its
        // two buttons.
        final android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                (picker, y, m, d) -> {
                    if (listener != null) listener.onDateSet(this, y, m, d);
                }, year, month, day);
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        if (accentColor != null) {
            dialog.setOnShowListener(shown -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
            });
        }
        return dialog;
    }
}
