// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): it records
// and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
