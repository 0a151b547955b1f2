/*
 * Shows and clears a low-priority download progress notification, using the wrapped Context for
 * resources and system services. showProgress posts under id 0 and cancelNotification removes the
 * same id, so repeated calls update one entry. getNotificationManager creates the manager on first
 * use and, on Android 8 and later, the notification channel, before anything is posted.
 */
package ad.launch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class UpdateNotifier extends ContextWrapper {

  private static String channelId = "sample_app_update";

  private NotificationManager notificationManager;

  public UpdateNotifier(Context base) {
    super(base);
  }

  /**
   * Looks up a drawable named ic_download in this package. getIdentifier returns 0 when it is
   * absent, and then the app's launcher icon is used instead.
   */
  private int getIconResId() {
    int iconResId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
    if (iconResId == 0) {
      iconResId = getApplicationInfo().icon;
    }
    return iconResId;
  }

  private NotificationCompat.Builder buildNotification(String title) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
        .setContentTitle("")
        .setContentText(title)
        .setSmallIcon(getIconResId())
        .setLargeIcon(getIconBitmap())
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_LOW);
    return builder;
  }

  /**
   * Returns null when the drawable is missing, which leaves the large icon unset.
   */
  private Bitmap getIconBitmap() {
    Bitmap bitmap = null;
    int iconResId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
    if (iconResId != 0) {
      bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
    }
    return bitmap;
  }

  private NotificationManager getNotificationManager() {
    if (notificationManager == null) {
      notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
      }
    }
    return notificationManager;
  }

  public void cancelNotification() {
    getNotificationManager().cancel(0);
  }

  public void showProgress(int progress) {
    String title = "" + progress + "%";
    // The PendingIntent wraps an empty Intent. FLAG_IMMUTABLE is added from Android 6 on, where it
    // exists, and newer Android versions require a mutability flag.
    PendingIntent contIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT
        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    // The bar is determinate with a max of 100, so progress is a percentage. For example, 40 fills
    // 40 of 100, and the text shows 40 followed by a percent sign.
    NotificationCompat.Builder builder = buildNotification(title)
        .setProgress(100, progress, false)
        .setContentIntent(contIntent);

    getNotificationManager().notify(0, builder.build());
  }

}
