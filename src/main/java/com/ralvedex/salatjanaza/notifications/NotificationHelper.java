/*
 * Posts system notifications and keeps the launcher icon badge in step with a counter stored in
 * AppSettings. updateBadge raises the stored counter by one and pushes it to ShortcutBadger.
 * clearBadge removes the badge and sets the counter to zero. showNotification builds a
 * notification on a fixed channel and posts it.
 */
package com.ralvedex.salatjanaza.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.prefs.AppSettings;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationHelper {
    public static void updateBadge(Context context) {

        int counter = AppSettings.getInstance().getBadgeCounter();
        // The counter is capped at 99: a stored 98 becomes 99, and from 99 on a call changes
        // nothing.
        if (counter >= 99) {
            return;
        }

        counter++;

        // The new count is stored before the launcher badge receives it.
        AppSettings.getInstance().setBadgeCounter(counter);

        ShortcutBadger.applyCount(context, counter);
    }

    public static void showNotification(Context context, String title, String body, int badgeCount, PendingIntent intent) {
        // Checking if parameters are null or not
        if (context == null || title == null || body == null) {
            return;
        }

        // Getting notification manager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;

        // Creating notification channel for Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset its importance, so
            // repeating this on every notification keeps the channel's first settings.
            NotificationChannel channel = new NotificationChannel("abc", "Pray Notification", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

            // The builder has to use the same channel id, or Oreo and later drop the notification.
            builder = new Notification.Builder(context, "abc");
        } else {
            builder = new Notification.Builder(context);
        }

        // Set title, text and icon
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setSmallIcon(R.drawable.notification_logo);

        // If a pending intent is given, apply it
        if (intent != null) {
            builder.setContentIntent(intent);
        }

        Notification notification = builder.build();

        // Vibrate / make sound
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // badgeCount is used as the notification id, so a later call with the same value replaces
        // the shown notification instead of adding another.
        notificationManager.notify(badgeCount, notification);
    }

    public static void clearBadge(Context context) {
        // Both the badge and the stored counter are cleared, so the next updateBadge shows 1.
        ShortcutBadger.removeCount(context);

        AppSettings.getInstance().setBadgeCounter(0);
    }
}
