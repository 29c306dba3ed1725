/*
 * Follows start-up end to end. Creating the application sets its static context and job manager,
 * starts ScanService and hands out one shared tracker. The launcher then opens the intro while
 * FirstTimeLogin is unset, and shows itself once the flag is false.
 */
package co.weldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import co.weldevia.activity.IntroActivity;
import co.weldevia.activity.MainActivity;
import co.weldevia.ble.ScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: WeldeviaApplication, then the launcher MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void appStartsAndOpensTheFirstTimeIntroUntilItIsDone() {
    WeldeviaApplication app = (WeldeviaApplication) RuntimeEnvironment.getApplication();
    assertNotNull(WeldeviaApplication.context);
    assertNotNull(WeldeviaApplication.jobManager);
    assertEquals(ScanService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    // Repeated getTracker calls return the very same object.
    assertSame(app.getTracker(), app.getTracker());

    MainActivity first = Robolectric.setupActivity(MainActivity.class);
    Intent intro = shadowOf(first).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
    // The intro is asked to open MainActivity when done, which leads back to the launcher once the
    // flag is stored.
    assertTrue(intro.getBooleanExtra(IntroActivity.START_MAIN_ACTIVITY, false));
    assertTrue(first.isFinishing());

    // commit writes synchronously, so the next MainActivity already reads false.
    WeldeviaApplication.getPrefs("Settings", Context.MODE_PRIVATE).edit()
        .putBoolean("FirstTimeLogin", false).commit();
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    assertNull(shadowOf(main).getNextStartedActivity());
    assertFalse(main.isFinishing());
  }
}
