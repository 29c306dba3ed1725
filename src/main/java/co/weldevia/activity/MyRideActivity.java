/*
 * Ride screen. An intent from createIntent carries a STOP_RIDE flag. When the flag is set, the
 * screen removes the ride notification and finishes before any layout is set; otherwise it shows
 * the ride layout.
 */
package co.weldevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.weldevia.WeldeviaNotificationManager;
import co.weldevia.movesmart.R;

/**
 * The ride screen. Opened by the ride notification's stop button, it ends the notification and
 * closes.
 */
public class MyRideActivity extends ScanBaseActivity {
    private static final String STOP_RIDE = "STOP_RIDE";

    public static Intent createIntent(Context context, boolean stop) {
        Intent intent = new Intent(context, MyRideActivity.class);
        intent.putExtra(STOP_RIDE, stop);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra reads as false, so an intent not built by createIntent simply shows the
        // ride screen.
        if (getIntent().getBooleanExtra(STOP_RIDE, false)) {
            WeldeviaNotificationManager.hideMyRideNotification(this);
            finish();
            return;
        }
        setContentView(R.layout.my_ride_activity);
    }
}
