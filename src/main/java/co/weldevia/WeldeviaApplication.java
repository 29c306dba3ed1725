/*
 * Application subclass that publishes process-wide singletons as static fields at startup: the
 * application context, the location manager, the job queue, a main-thread Handler and the
 * found-lock manager. It also starts the BLE ScanService. Static helpers such as getPrefs depend
 * on onCreate having run first.
 */
package co.weldevia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import co.weldevia.activity.BaseActivity;
import co.weldevia.ble.ScanService;
import co.weldevia.location.WeldeviaLocationManager;
import co.weldevia.movesmart.R;
import co.weldevia.queue.JobManagerConfig;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class WeldeviaApplication extends Application {

  public static Context context;
  public static JobManager jobManager;
  public static WeldeviaLocationManager locationManager;
  /**
   * This handler helps execute code on ui thread from non ui thread. Send a runnable to it and it
   * will execute that.
   */
  public static Handler handler = new Handler();
  public static BaseActivity uiContext;

  public static boolean showedBluetoothDisable = false;
  public static FoundLockManager foundLockManager = new FoundLockManager();
  private static WeldeviaApplication instance;
  private Tracker tracker;

  public static SharedPreferences getPrefs(String name, int mode) {
    return context.getSharedPreferences(name, mode);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Assigned first because ScanService, FoundLockManager broadcasts and ErrorHandler fallbacks
    // read this static.
    context = getApplicationContext();

    locationManager = WeldeviaLocationManager.getInstance();

    // The scan service is started for every process launch, before the job queue is configured.
    startService(new Intent(this, ScanService.class));

    jobManager = JobManagerConfig.configureJobManager(this);
  }

  public synchronized Tracker getTracker() {
    // Created lazily once per application instance; synchronized so concurrent callers share a
    // single tracker.
    if (tracker == null) {
      tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.google_analytics_tracker);
    }

    return tracker;
  }
}
