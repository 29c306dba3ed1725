/*
 * Tests WeldeviaNotificationManager against the shadow notification manager. It covers the ongoing
 * ride notification with its custom layout and stop button, the refusal to post without a start
 * time, the single replaceable lock-jammed notification, and a fresh id for each general
 * notification. The stop button is followed through to MyRideActivity, which must remove the ride
 * notification.
 */
package co.weldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import co.weldevia.activity.MyRideActivity;
import co.weldevia.movesmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class WeldeviaNotificationManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowNotificationManager notifications =
      shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

  @Test
  public void rideNotificationStopButtonEndsTheRide() {
    // The start time is a string of epoch milliseconds, here 90 seconds ago.
    WeldeviaNotificationManager.showMyRideNotification(app,
        String.valueOf(System.currentTimeMillis() - 90 * 1000));
    Notification ride = notifications.getNotification(WeldeviaNotificationManager.MY_RIDE_NOTIFICATION_ID);
    assertTrue((ride.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    assertEquals(R.layout.notificationbar_myride, ride.contentView.getLayoutId());

    // Applying the RemoteViews yields a real view, whose stop button fires the notification's
    // pending intent when clicked.
    View bar = ride.contentView.apply(app, null);
    bar.findViewById(R.id.MyRideNotificationBar_stopButton).performClick();
    Intent stop = shadowOf(app).getNextStartedActivity();
    assertEquals(MyRideActivity.class.getName(), stop.getComponent().getClassName());

    // Opening MyRideActivity with that stop intent makes it hide the ride notification and finish.
    MyRideActivity activity = Robolectric.buildActivity(MyRideActivity.class, stop).setup().get();
    assertTrue(activity.isFinishing());
    assertNull(notifications.getNotification(WeldeviaNotificationManager.MY_RIDE_NOTIFICATION_ID));
  }

  @Test
  public void noStartTimePostsNothing() {
    WeldeviaNotificationManager.showMyRideNotification(app, null);
    // Both a null and an empty start time are refused.
    WeldeviaNotificationManager.showMyRideNotification(app, "");
    assertEquals(0, notifications.size());
  }

  @Test
  public void jamsReplaceOneNotificationAndOtherNotificationsGetNewIds() {
    WeldeviaNotificationManager.showLockJammedNotification(app);
    // Both jams post under one id, so the second replaces the first.
    WeldeviaNotificationManager.showLockJammedNotification(app);
    assertEquals(1, notifications.size());
    assertEquals(app.getString(R.string.lock_unlocked_failed),
        notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

    // notify returns the id it posted under, and a null text is accepted.
    int first = WeldeviaNotificationManager.notify(app, null, "a", "one");
    int second = WeldeviaNotificationManager.notify(app, null, "b", null);
    assertNotEquals(first, second);
    // One jam plus two general notifications makes three, because each notify call gets its own
    // id.
    assertEquals(3, notifications.size());
  }
}
