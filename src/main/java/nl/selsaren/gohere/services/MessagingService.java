/*
 * Firebase messaging service that turns each incoming push message into a system notification.
 * onMessageReceived reads the text under the "default" data key and passes it with a fixed title
 * to showNotification. showNotification builds a notification with the default notification sound
 * that opens MainActivity when tapped.
 */
package nl.selsaren.gohere.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.radr.app.R;

import java.util.Map;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.ui.common.MainActivity;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map data = remoteMessage.getData();

        // The cast assumes the value is a String; if the key is absent, text is null and the
        // notification has no body text.
        String text = (String) data.get("default");
        showNotification("#Go Here", text);
    }

    private void showNotification(String title, String text) {

        // Nothing is shown when the "notifications" preference is off (it counts as on when unset)
        // or while App has started activities.
        if (isNotificationsEnabled() && !App.getInstance().hasStartedActivities()) {

            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
            // task when the notification is tapped.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent fire only once; request code 0 is shared by
            // every notification built here.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.go_here_icon_small)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 makes each new message replace the previous notification rather than
            // add another.
            notificationManager.notify(0, notificationBuilder.build());
        }

    }

    private boolean isNotificationsEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("notifications", true);
    }
}
