/*
 * Receives a broadcast carrying an id, a title and a text as intent extras, and posts a
 * notification built from them; tapping the notification opens AppActivity. The public strings
 * serve both as the extra keys and as the channel id. A missing id extra defaults to 0, so
 * notifications sent without an id replace one another.
 */
package dormerix.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dormerix.solitaire11in1.AppActivity;
import com.dormerix.solitaire11in1.R;

public class NotificationPublisher extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "solitaire11in1_notification_id";
    public static String NOTIFICATION_TITLE = "solitaire11in1_notification_title";
    public static String NOTIFICATION_TEXT = "solitaire11in1_notification_text";
    public static String NOTIFICATION_CHANNEL = "solitaire11in1_notification_channel";

    public NotificationPublisher() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        String title = intent.getStringExtra(NOTIFICATION_TITLE);
        String text = intent.getStringExtra(NOTIFICATION_TEXT);

        Intent activityIntent = new Intent(context, AppActivity.class);
        // CLEAR_TOP combined with SINGLE_TOP brings an existing AppActivity to the front instead
        // of stacking a new copy.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent clickIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);

        Notification notification = getNotification(title, text, context, clickIntent);
        // Auto-cancel is set both here and through setAutoCancel, so a tap dismisses the
        // notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(id, notification);
    }

    private Notification getNotification(String title, String content, Context context, PendingIntent clickIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL); // channelId

        // From LOLLIPOP on, a separate small icon tinted with notification_color is used; older
        // levels fall back to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.notification_2);
            builder.setColor(context.getResources().getColor(R.color.notification_color));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        // The large icon is decoded from resources on every broadcast.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(clickIntent);
        builder.setAutoCancel(true);

        return builder.build();
    }
}
