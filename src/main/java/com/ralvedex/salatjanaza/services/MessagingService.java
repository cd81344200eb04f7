/*
 * Turns incoming Firebase data messages into notifications about nearby janaza prayers, and sends
 * the device token to the user repository when it is refreshed. A data message is shown only if
 * its time is not past and its pray id is new to the local store; the id is then stored, and the
 * notification opens that pray's details. A message without data opens the home screen. While
 * notifications are muted, nothing is shown.
 */
package com.ralvedex.salatjanaza.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatApp;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.database.BaseDao;
import com.ralvedex.salatjanaza.database.PrayDao;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.model.type.Prayer;
import com.ralvedex.salatjanaza.notifications.NotificationHelper;
import com.ralvedex.salatjanaza.repository.UserRepository;

import java.util.Map;
import java.util.Random;

public class MessagingService extends FirebaseMessagingService {

    /**
     * These per-message fields are reset at the start of each onMessageReceived, so values from a
     * previous message cannot carry into the next one.
     */
    private String prayId = null;
    private String body = null;
    private String title = null;
    private Long prayTime = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        prayId = null; body = null; title = null; prayTime = null;

        if (AppSettings.getInstance().isMute())
            return;

        Intent intent = new Intent(getApplicationContext(), com.ralvedex.salatjanaza.ui.activity.HomeActivity.class);
        Map<String,String> data = remoteMessage.getData();
        if(data != null && !data.isEmpty()){
            prayId = data.get("id");
            body = data.get("body");
            title = data.get("title");
            Context context = SalatApp.getAppContext();

            try{

                // A missing or non-numeric time or type throws, and the catch keeps body as it was
                // sent. A bad time also skips the past-time check.
                prayTime = Long.valueOf(data.get("time"));
                if(prayTime != null && SalatUtils.isPast(prayTime))
                    return;
                int prayType = Integer.valueOf(data.get("type"));
                String place = data.get("mosque");
                // Type 6 joins place and prayer name with a dash; every other type puts the
                // after-prayer string between them.
                if(prayType == 6)
                    body = context.getString(R.string.janaza_near)+" "+place+" - "+Prayer.fromNumber(prayType).getDisplayName(prayTime);
                else
                    body = context.getString(R.string.janaza_near)+" "+place+" "+
                            context.getString(R.string.after_pray)+" "+Prayer.fromNumber(prayType).getDisplayName(prayTime);

            }catch (Exception e){
                System.out.println();
            }

            BaseDao<Pray> dao = new PrayDao();
            // A data message without an id, or with an id already stored, returns with no
            // notification, so this path announces each pray at most once.
            if(prayId != null && !dao.exists(prayId)){
                Pray pray = new Pray();
                pray.setId(prayId);
                dao.insert(pray);
                intent = new Intent(getApplicationContext(), com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity.class);
                intent.putExtra("id", prayId);
                // The pray id as action keeps pending intents for different prays apart, so
                // FLAG_UPDATE_CURRENT does not overwrite another pray's id extra.
                intent.setAction(prayId);
            }
            else return;
        }

        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // From Android 8, notifications need a channel, so the "pray" channel is created on
            // every message before the builder uses it.
            service.createNotificationChannel(new NotificationChannel("pray", "Pray Notify", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this,"pray");
        }
        else
            builder = new Notification.Builder(this);

        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setContentText(body);
        builder.setContentTitle(title == null ? "Salat Janaza":title);
        builder.setContentIntent( PendingIntent.getActivity(getApplicationContext(),0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        // Without a pray id, the notification id is a random value below 5000, so such
        // notifications rarely replace each other. With an id, its hash matches the ids the other
        // notification paths use for the same pray.
        int notificationId = new Random().nextInt(5000);
        if(prayId != null)
            notificationId = prayId.hashCode();

        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        service.notify(notificationId,notification);

        NotificationHelper.updateBadge(getApplicationContext());
        SalatUtils.markPrayerSeen(prayId,true);

    }

    @Override
    public void onNewToken(String s) {

        String token = FirebaseInstanceId.getInstance().getToken();
        UserRepository repository = new UserRepository();
        repository.updateToken(UserSession.getInstance().getId(), token);
    }
}
