/*
 * Posts two kinds of notifications. One is an ongoing ride notification with a custom layout
 * showing a live chronometer, plus stop and open actions into MyRideActivity. The other is a
 * high-priority alert for a jammed lock. The ride notification uses the fixed id 55, so it can be
 * replaced and later cancelled by hideMyRideNotification. The jammed alert stores the id from its
 * first post in a static, so later posts update the same entry instead of stacking.
 */
package co.weldevia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import co.weldevia.activity.MyRideActivity;
import co.weldevia.movesmart.R;
import co.weldevia.utility.tools.GeneralHelper;

import java.util.Date;

public class WeldeviaNotificationManager {
  public static final int MY_RIDE_NOTIFICATION_ID = 55;
  public static final String TAG = "WeldeviaNotification";
  /**
   * Null until the first jammed alert, then reused for the rest of the process.
   */
  private static Integer lockJammedNotificationId;

  public static void showMyRideNotification(Context context, String startTime) {
    Log.d(TAG, "BeganTime is:" + startTime);
    // startTime is an epoch time in milliseconds held as text. Null or empty skips posting, and
    // non-numeric text throws NumberFormatException.
    if (startTime != null && !"".equals(startTime)) {
      notifyNotification(context, MY_RIDE_NOTIFICATION_ID,
          R.drawable.ic_bike_enterprise_pin, getMyRideRemoteViews(context, Long.parseLong(startTime)));
    }
  }

  public static void showLockJammedNotification(Context context) {
    lockJammedNotificationId = notify(context, lockJammedNotificationId,
        context.getString(R.string.lock_unlocked_failed),
        context.getString(R.string.lock_jammed_description));
  }

  public static void hideMyRideNotification(Context context) {
    hideNotification(context, MY_RIDE_NOTIFICATION_ID);
  }

  private static void hideNotification(Context context, int notificationId) {
    Log.d(TAG, "Hide notification");
    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    mNotificationManager.cancel(notificationId);
  }

  private static void notifyNotification(Context context, int notificationID, int icon,
      RemoteViews remoteViews) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
    mBuilder.setSmallIcon(icon);
    mBuilder.setContent(remoteViews);
    mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    // Ongoing keeps the user from swiping it away, so it must be cancelled through
    // hideMyRideNotification.
    mBuilder.setOngoing(true);

    // Gets an instance of the NotificationManager service
    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Builds the notification and issues it.
    mNotificationManager.notify(notificationID, mBuilder.build());
  }

  private static RemoteViews getMyRideRemoteViews(Context context, long startTime) {
    RemoteViews remoteViews =
        new RemoteViews(context.getPackageName(), R.layout.notificationbar_myride);
    // The chronometer counts from an elapsedRealtime base, so the ride's wall-clock age is
    // subtracted from the current elapsed realtime. For example, a ride started 90,000 ms ago with
    // elapsedRealtime at 500,000 gives a base of 410,000, which displays 1:30.
    long timeDiff = new Date().getTime() - startTime;
    long elapsedRideTimeBasedOnRealTime = SystemClock.elapsedRealtime() - timeDiff;
    remoteViews.setChronometer(R.id.myRideNotificationBar_chronometer,
        elapsedRideTimeBasedOnRealTime, "Riding: %s", true);

    // Create stop ride action
    Intent stopIntent = MyRideActivity.createIntent(context, true);
    // NEW_TASK lets the activity start from outside an activity context, and CLEAR_TASK replaces
    // whatever task stack already exists.
    stopIntent
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // Request codes 0 here and 1 below keep the stop and open PendingIntents separate even though
    // both start MyRideActivity. FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
    PendingIntent stopPendingIntent =
        PendingIntent.getActivity(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.MyRideNotificationBar_stopButton, stopPendingIntent);

    // Create open ride activity action
    Intent openactIntent = MyRideActivity.createIntent(context, false);
    openactIntent
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    PendingIntent openactPendingIntent =
        PendingIntent.getActivity(context, 1, openactIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Tapping the chronometer opens the ride screen without stopping the ride.
    remoteViews.setOnClickPendingIntent(R.id.myRideNotificationBar_chronometer,
        openactPendingIntent);
    return remoteViews;
  }

  public static int notify(Context context, Integer notificationId, String title, String bigMessage) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_bike_enterprise_pin).setContentTitle(title)
        .setOnlyAlertOnce(true).setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_MAX);

    if (notificationId == null) {
      // Without an id a fresh one is drawn, and the caller must keep the returned value to update
      // this entry later.
      notificationId = GeneralHelper.getUniqueInt();
    }

    if (bigMessage != null) {
      // BigTextStyle shows the full text when expanded. With a null message, the notification
      // carries only its title.
      mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigMessage));
    }

    // Sound and vibration with maximum priority make a prominent alert, while setOnlyAlertOnce
    // keeps updates to the same id silent.
    mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The id allows updating the notification later on.
    mNotificationManager.notify(notificationId, mBuilder.build());
    return notificationId;
  }
}
