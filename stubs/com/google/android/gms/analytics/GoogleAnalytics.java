// Stand-in for Google Analytics (play-services-analytics-impl is not served): the members the app
// calls, sending nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
  private static GoogleAnalytics instance;

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  /**
   * configResId names the tracker's settings (an xml resource); this stand-in reads none of them.
   */
  public Tracker newTracker(int configResId) {
    return new Tracker();
  }
}
