/*
 * A started service that loads one pray by the id in its start extras and then posts a
 * notification that opens that pray's details screen. onStartCommand stores the extras under the
 * id and asks the presenter to load the pray. showPrayTime then looks the extras up again by the
 * loaded pray's id to build the notification text. The service stops itself after a start without
 * extras, after a null pray, or after posting the notification.
 */
package com.ralvedex.salatjanaza.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.listeners.PrayTimeView;
import com.ralvedex.salatjanaza.presenters.PrayTimePresenter;
import com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class FetchPrayService extends Service implements PrayTimeView {

    // Each start's extras by pray id, because showPrayTime() reads them later and starts can overlap.
    private final Map<String, Bundle> extras = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Bundle extras = intent.getExtras();
        if(extras == null){
            stopSelf();
            return START_NOT_STICKY;
        }

        String id = extras.getString("id");
        // The entry stays in the map until showPrayTime receives a pray whose id equals this key.
        this.extras.put(id, extras);
        PrayTimePresenter presenter = new PrayTimePresenter(this);
        presenter.loadPray(id);

        return START_NOT_STICKY;
    }

    @Override
    public void showPrayTime(Pray pray) {

        if(pray == null){
            stopSelf();
            return;
        }

        Bundle extras = this.extras.remove(pray.getId());
        String type = extras.getString("pray");
        String prayId = extras.getString("id");

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentTitle("اقترب موعد صلاة الجنازة");
        builder.setContentText("لديك صلاة جنازة بعد صلاة "+type);
        builder.setSmallIcon(R.drawable.notification_logo);

        Intent intent = new Intent(getApplicationContext(), PrayDetailsActivity.class);
        // A timestamp action makes each intent differ from earlier ones, so FLAG_CANCEL_CURRENT
        // with request code 0 does not swap another notification's id extra.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("id",prayId);
        builder.setContentIntent( PendingIntent.getActivity(getApplicationContext(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        // The notification id is the pray id's hash, so a second notification for the same pray
        // replaces the first.
        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(prayId.hashCode(), notification);
        stopSelf();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }
}
