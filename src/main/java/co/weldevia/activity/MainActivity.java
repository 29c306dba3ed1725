/*
 * Launcher screen. While the Settings preference FirstTimeLogin is unset or true, it hands off to
 * the first-time intro and closes itself. Otherwise it shows the main layout.
 */
package co.weldevia.activity;

import android.os.Bundle;

import co.weldevia.WeldeviaApplication;
import co.weldevia.movesmart.R;

/**
 * The launcher. Opens the first-time intro until IntroActivity.onDone stores FirstTimeLogin=false.
 */
public class MainActivity extends ScanBaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (WeldeviaApplication.getPrefs("Settings", MODE_PRIVATE).getBoolean("FirstTimeLogin", true)) {
            startActivity(IntroActivity.createIntentForFirstTimeIntro(this));
            // The return keeps setContentView from running on an activity that is already
            // finishing.
            finish();
            return;
        }
        setContentView(R.layout.main_activity);
    }
}
