/*
 * A broadcast receiver that posts a notification with the verse of the day each time it fires. It
 * opens BibleDatabase, reads the daily verse row and the book's chapter count, and closes the
 * database before building anything. It then posts one notification showing the reference and
 * verse text. Tapping the notification or its read action opens Verses at that verse, and the
 * settings action opens Hathach; both intents carry Daily=1. If the query returns an empty list,
 * nothing is posted.
 */
package easy.to.read.bible.free;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

public class Wandering extends BroadcastReceiver {



    /**
     * Holds one row from getDailyVerse as strings. The fields below are filled from it on each
     * broadcast.
     */
    ArrayList<String> reminderData;
    String verseText, bookName, notificationText;

    int book, chapter, verse, chapterCount;
    BibleDatabase db;

    @Override
    public void onReceive(Context context, Intent intent) {

        // createDatabase runs before any query on this instance.
        db = new BibleDatabase(context);
        db.createDatabase();
        reminderData = db.getDailyVerse();
        String channelId = context.getResources().getString(R.string.sender_id);

        // Row layout by index: 0 verse, 1 book number, 2 chapter, 3 book name, 4 text. For example
        // ["16","43","3","John","For God..."] gives notificationText John 3:16 "For God...".
        if (reminderData.size() > 0) {
            verseText = reminderData.get(4);
            bookName = reminderData.get(3);
            verse = Integer.parseInt(reminderData.get(0));
            chapter = Integer.parseInt(reminderData.get(2));
            book = Integer.parseInt(reminderData.get(1));
            chapterCount = db.getChapterCount(book);

            notificationText = bookName + " " + chapter + ":" + verse + " \"" + verseText + "\"";
        }
        db.close();

        if (reminderData.size() > 0) {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent versesIntent = new Intent(context, Verses.class);
            versesIntent.putExtra("Book", book);
            versesIntent.putExtra("Chap", chapter);
            versesIntent.putExtra("Ver", verse);
            versesIntent.putExtra("measUring", chapterCount);
            versesIntent.putExtra("BookName", bookName);
            versesIntent.putExtra("Daily", 1);
            // A fresh action string keeps this intent from matching the intent of an earlier
            // notification, so a new PendingIntent is created rather than an old one being reused.
            versesIntent.setAction(Long.toString(System.currentTimeMillis()));

            Intent hathachIntent = new Intent(context, Hathach.class);
            hathachIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            hathachIntent.putExtra("Daily", 1);

            // The request codes are the current millis truncated to int. FLAG_ONE_SHOT lets each
            // PendingIntent be sent only once.
            PendingIntent versesPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), versesIntent, PendingIntent.FLAG_ONE_SHOT);
            PendingIntent hathachPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), hathachIntent, PendingIntent.FLAG_ONE_SHOT);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(context.getResources().getString(R.string.title))
                    .setContentText(notificationText)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .addAction(R.drawable.ic_settings, context.getResources().getString(R.string.settings), hathachPendingIntent)
                    .addAction(R.drawable.ic_book, context.getResources().getString(R.string.read), versesPendingIntent)
                    .setSound(sound);
            builder.setContentIntent(versesPendingIntent);

            // From Android O onward a notification needs a channel. The channel id comes from a
            // string resource and the channel name is the package name; creating a channel whose
            // id already exists does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
                builder.setChannelId(channelId);
            }
            if (notificationManager != null) {
                // The fixed id 3010 makes each new daily notification replace the previous one
                // instead of stacking.
                notificationManager.notify(3010, builder.build());
            }
        }
    }
}
