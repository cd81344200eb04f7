/*
 * Lets the user pick one of the five daily prayers, or "other", for the day in the given calendar,
 * and reports the choice through a callback. The constructor reads the day, inflates the layout,
 * binds the views and then checks availability, so the buttons exist before they are disabled or
 * checked. A prayer becomes unavailable twenty minutes after its time. OK passes the selected
 * prayer to the listener; OK and Cancel both dismiss the dialog.
 */
package com.ralvedex.salatjanaza.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.type.Prayer;

import java.util.Calendar;
import java.util.Date;

public class PrayPickerDialog extends Dialog implements View.OnClickListener{

    /**
     * Callback interface when a pray is selected.
     */
    public interface OnPraySelectedListener{
        void onPraySelected(Prayer pray);
    }

    private RadioButton fajrButton;
    private RadioButton dhuhrButton;
    private RadioButton asrButton;
    private RadioButton maghribButton;
    private RadioButton ishaButton;
    private RadioButton otherButton;
    private Button okButton;
    private Button cancelButton;

    private Context context;
    private OnPraySelectedListener listener;
    private Calendar calendar;
    /**
     * Set only in the constructor, from the calendar's day; when true, the Dhuhr button shows the
     * Friday prayer label instead.
     */
    private boolean isFriday = false;

    public PrayPickerDialog(Context context, OnPraySelectedListener listener, Calendar calendar) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.calendar = calendar;
        // This flag must be set before bindViews runs, because bindViews reads it to relabel the
        // Dhuhr button.
        if(SalatUtils.isFriday(calendar.getTimeInMillis())){
            isFriday = true;
        }
        setContentView(R.layout.dialog_pray_picker);
        bindViews();
        updateAvailability();
    }

    /**
     * Prayers are checked in day order, and each past prayer moves the check to the next one, so
     * the last past prayer decides the preselected button. Example at 16:10 with Dhuhr at 12:30
     * and Asr at 15:45: Dhuhr passed at 12:50, so Asr is checked; Asr passed at 16:05, so Maghrib
     * is checked. A past Fajr only disables Fajr and checks nothing.
     */
    private void updateAvailability(){
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        LatLng location = UserSession.getInstance().getLocation();
        long passed = 20*60*1000; // a prayer counts as past 20 minutes after its time

        Date date = SalatUtils.getPrayerTime(Prayer.Fajr, month, day, location);
        if(SalatUtils.isPast(date.getTime()+passed)) fajrButton.setEnabled(false);

        date = SalatUtils.getPrayerTime(Prayer.Dhuhr, month, day, location);
        if(SalatUtils.isPast(date.getTime()+passed)) {
            dhuhrButton.setEnabled(false);
            asrButton.setChecked(true);
        }

        date = SalatUtils.getPrayerTime(Prayer.Asr, month, day, location);
        if(SalatUtils.isPast(date.getTime()+passed)) {
            asrButton.setEnabled(false);
            maghribButton.setChecked(true);
        }

        date = SalatUtils.getPrayerTime(Prayer.Maghrib, month, day, location);
        if(SalatUtils.isPast(date.getTime()+passed)) {
            maghribButton.setEnabled(false);
            ishaButton.setChecked(true);
        }

        date = SalatUtils.getPrayerTime(Prayer.Isha, month, day, location);
        if(SalatUtils.isPast(date.getTime()+passed)) {
            ishaButton.setEnabled(false);
            otherButton.setChecked(true);
            Toast toast = Toast.makeText(context,R.string.all_pray_past, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Returns the first checked button in a fixed order, or null when none is checked; onClick
     * hands that null straight to the listener.
     */
    private Prayer getSelectedPray(){
        if(dhuhrButton.isChecked()){
            return Prayer.Dhuhr;
        }
        else if(asrButton.isChecked()){
            return Prayer.Asr;
        }
        else if(maghribButton.isChecked()){
            return Prayer.Maghrib;
        }
        else if(ishaButton.isChecked()){
            return Prayer.Isha;
        }
        else if(fajrButton.isChecked()){
            return Prayer.Fajr;
        }
        else if(otherButton.isChecked()){
            return Prayer.OTHER;
        }
        return null;
    }

    private void bindViews(){
        fajrButton = findViewById(R.id.radioButton_fajr);
        dhuhrButton = findViewById(R.id.radioButton_zuhr);
        asrButton = findViewById(R.id.radioButton_asr);
        maghribButton = findViewById(R.id.radioButton_magreb);
        ishaButton = findViewById(R.id.radioButton_asha);
        otherButton = findViewById(R.id.radioButton_other);
        okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        if(isFriday){
            dhuhrButton.setText(R.string.pray_gom3a);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons return without dismissing. Cancel
        // dismisses without calling the listener, and OK with no listener just dismisses.
        switch (v.getId()){
            case R.id.button_cancel:
                break;
            case R.id.button_ok:
                if(listener != null){
                    Prayer pray = getSelectedPray();
                    listener.onPraySelected(pray);
                }
                break;
            default:return;
        }
        dismiss();
    }
}
