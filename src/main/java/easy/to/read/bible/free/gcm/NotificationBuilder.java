/*
 * Builds and posts one notification per push message: the tap target is a view intent for the
 * link, or the Israel screen when the link is empty, and on Android 8 and later the notification
 * goes through a channel named after the package.
 */
package easy.to.read.bible.free.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import easy.to.read.bible.free.Israel;
import easy.to.read.bible.free.R;

/**
 * Posts a push message as a notification; a tap opens its link when it has one, else the app.
 */
public class NotificationBuilder {

    public void showNotification(Context context, String title, String description, String link, String extra) {
        Intent intent = link.isEmpty() ? new Intent(context, Israel.class) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.putExtra("Extra", extra);
        // Using the current time as the request code keeps each pending intent distinct, so an
        // earlier notification's extras are not reused; one-shot lets the tap fire once.
        PendingIntent tap = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = context.getString(R.string.sender_id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(tap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(channelId);
        }
        // A fixed id means each new message replaces the one already shown.
        notificationManager.notify(3020, builder.build());
    }
}
