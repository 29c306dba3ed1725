/*
 * Robolectric tests for IntroActivity's walkthroughs. Each factory intent opens a ViewPager of
 * OneImageFragment pages, with the action-bar title following a string array. The tests page
 * through every step and check its title, image and text. They also pin the skip/done button and
 * back pressing. Done on the first-time intro stores FirstTimeLogin=false and opens MainActivity,
 * while help just closes. Back steps one page back and closes only on the first page.
 */
package co.weldevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.weldevia.movesmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static IntroActivity open(Intent intent) {
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    private static ViewPager pager(IntroActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /**
     * Jumps without animation, then drains the main looper so page-change work such as the title
     * and button text has run before any assert.
     */
    private static void showPage(IntroActivity activity, int position) {
        pager(activity).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(IntroActivity activity) {
        return (Button) activity.findViewById(R.id.firsttimeLoginSkipButton);
    }

    /**
     * titles names the string array of step titles and pages is the expected step count. The array
     * length, the adapter count and the title on each page must all agree.
     */
    private void assertWalkthrough(Intent intent, int titles, int pages) {
        IntroActivity activity = open(intent);
        String[] titleArray = activity.getResources().getStringArray(titles);
        assertEquals(pages, titleArray.length);
        assertEquals(titleArray[0], activity.getSupportActionBar().getTitle());
        PagerAdapter adapter = pager(activity).getAdapter();
        assertEquals(pages, adapter.getCount());
        for (int position = 0; position < pages; position++) {
            showPage(activity, position);
            assertEquals(titleArray[position], activity.getSupportActionBar().getTitle());
            // The returned fragment must already have a view, so this relies on the adapter
            // handing back the page the pager has just shown.
            Fragment page = (Fragment) adapter.instantiateItem(pager(activity), position);
            ImageView image = (ImageView) page.getView().findViewById(R.id.oneImageFragment_image);
            assertNotNull(image.getDrawable());
            TextView text = (TextView) page.getView().findViewById(R.id.oneImageFragment_text);
            assertFalse(text.getText().toString().isEmpty());
        }
    }

    @Test
    public void eachWalkthroughShowsAllItsSteps() {
        assertWalkthrough(IntroActivity.createIntentForHelp(context), R.array.helpIntroTitles, 7);
        // The first-time intro shows the same seven help steps.
        assertWalkthrough(IntroActivity.createIntentForFirstTimeIntro(context), R.array.helpIntroTitles, 7);
        assertWalkthrough(IntroActivity.createIntentForCheckout(context), R.array.checkoutIntroTitles, 8);
        assertWalkthrough(IntroActivity.createIntentForChecking(context), R.array.checkinIntroTitles, 5);
        assertWalkthrough(IntroActivity.createIntentForCheckoutCruiser(context),
                R.array.checkoutCruiserIntroTitles, 7);
        assertWalkthrough(IntroActivity.createIntentForCheckingCruiser(context),
                R.array.checkinCruiserIntroTitles, 6);
    }

    @Test
    public void doneOnTheFirstTimeIntroStoresItAndOpensMain() {
        IntroActivity activity = open(IntroActivity.createIntentForFirstTimeIntro(context));
        // The button reads skip until the last page, index 6 of seven, where it reads done.
        assertEquals(context.getString(R.string.skip), button(activity).getText().toString());
        showPage(activity, 6);
        assertEquals(context.getString(R.string.done), button(activity).getText().toString());

        button(activity).performClick();
        // Done on the first-time intro stores FirstTimeLogin=false, which MainActivity reads to
        // stop opening the intro.
        assertFalse(context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getBoolean("FirstTimeLogin", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpClosesWithoutMainAndBackGoesOnePageBack() {
        IntroActivity help = open(IntroActivity.createIntentForHelp(context));
        button(help).performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(help.isFinishing());

        IntroActivity activity = open(IntroActivity.createIntentForCheckout(context));
        showPage(activity, 2);
        activity.onBackPressed();
        // Back from page 2 lands on page 1 and keeps the activity open. Only back on page 0 closes
        // it.
        assertEquals(1, pager(activity).getCurrentItem());
        assertFalse(activity.isFinishing());
        showPage(activity, 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
