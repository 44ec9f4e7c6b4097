/*
 * A Firebase messaging service that turns each incoming data payload into a notification. It
 * copies the Title, Description, Link and Extra keys, uses "" for any key that is absent, and
 * passes the four values to NotificationBuilder.showNotification. onNewToken only defers to the
 * superclass.
 */
package easy.to.read.bible.free.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class Priests extends FirebaseMessagingService {

    NotificationBuilder notifier;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A new builder is created for every message instead of being kept between calls.
        notifier = new NotificationBuilder();

        if (remoteMessage.getData() != null) {

            String title = "";
            String description = "";
            String link = "";
            String extra = "";

            if (remoteMessage.getData().get("Title") != null) {
                title = remoteMessage.getData().get("Title");
            }

            if (remoteMessage.getData().get("Description") != null) {
                description = remoteMessage.getData().get("Description");
            }

            if (remoteMessage.getData().get("Link") != null) {
                link = remoteMessage.getData().get("Link");
            }

            if (remoteMessage.getData().get("Extra") != null) {
                extra = remoteMessage.getData().get("Extra");
            }

            notifier.showNotification(this, title, description, link, extra);
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
