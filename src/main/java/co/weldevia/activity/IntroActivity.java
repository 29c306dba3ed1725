/*
 * Shows a swipeable series of step-by-step help pages, each pairing an image with a text, and
 * picks one of five page sets from the boolean extras on its launch intent. The static factories
 * set at most one extra; initViews reads those extras, loads the matching title array and adapter,
 * and wires the pager to the indicator and the Skip/Done button. The title array is shared state:
 * it supplies the toolbar title for each page and the page count of every adapter. Finishing
 * through the button records in preferences that the first-time intro was seen and, for the
 * first-time variant only, opens the main activity.
 */
package co.weldevia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import co.weldevia.fragments.OneImageFragment;
import co.weldevia.movesmart.R;

import com.viewpagerindicator.CirclePageIndicator;

public class IntroActivity extends ScanBaseActivity {

    /**
     * Intent extra keys that choose which page set is shown; only the flag from
     * START_MAIN_ACTIVITY is public, so outside code can also set it directly.
     */
    private static final String CHECKING_CRUISER_HELP = "CHECKING_CRUISER_HELP";
    private static final String CHECKOUT_CRUISER_HELP = "CHECKOUT_CRUISER_HELP";
    private static final String CHECKING_HELP = "CHECKING_HELP";
    private static final String CHECKOUT_HELP = "CHECKOUT_HELP";
    public static final String START_MAIN_ACTIVITY = "START_MAIN_ACTIVITY";

    /**
     * Titles for the selected page set; its length is the page count for every adapter, so it must
     * be non-empty and match the adapter's switch cases.
     */
    private String[] titleArrayRes;
    private ActionBar actionBar;
    /**
     * True only when launched for the first-time intro; onDone then starts the main activity
     * before finishing.
     */
    private boolean startMain;
    private boolean checkoutHelp;
    private boolean checkingHelp;
    private boolean checkoutCruiserHelp;
    private boolean checkingCruiserHelp;
    private CirclePageIndicator circlePageIndicator;
    private Button skipButton;
    private ViewPager mPager;
    private FragmentStatePagerAdapter mPagerAdapter;

    /**
     * Sets no extras, so initViews falls through to the general help pages, and onDone just
     * finishes without opening the main activity.
     */
    public static Intent createIntentForHelp(Context context) {
        return new Intent(context, IntroActivity.class);
    }

    /**
     * The only factory that sets the start-main flag, so only this path continues to the main
     * activity after Done or Skip.
     */
    public static Intent createIntentForFirstTimeIntro(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(START_MAIN_ACTIVITY, true);
        return intent;
    }

    /**
     * Each of these factories sets exactly one help flag; initViews tests the flags in a fixed
     * order and the first true one wins.
     */
    public static Intent createIntentForCheckout(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(CHECKOUT_HELP, true);
        return intent;
    }

    public static Intent createIntentForChecking(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(CHECKING_HELP, true);
        return intent;
    }
    public static Intent createIntentForCheckoutCruiser(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(CHECKOUT_CRUISER_HELP, true);
        return intent;
    }

    public static Intent createIntentForCheckingCruiser(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(CHECKING_CRUISER_HELP, true);
        return intent;
    }

    /**
     * Overrides the base activity's view hook; the extras must be read before the adapter is
     * chosen, and the adapter must exist before the indicator is bound to the pager.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.intro_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.introActivity_toolbar);
        setSupportActionBar(toolbar);

        // Each missing extra defaults to false, so a plain intent with no extras shows the general
        // help set.
        startMain = getIntent().getBooleanExtra(START_MAIN_ACTIVITY, false);
        checkoutHelp = getIntent().getBooleanExtra(CHECKOUT_HELP, false);
        checkingHelp = getIntent().getBooleanExtra(CHECKING_HELP, false);
        checkoutCruiserHelp = getIntent().getBooleanExtra(CHECKOUT_CRUISER_HELP, false);
        checkingCruiserHelp = getIntent().getBooleanExtra(CHECKING_CRUISER_HELP, false);

        //actionbar title changes for each frag.
        actionBar = getSupportActionBar();

        //page indicator (circles)
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.firsttimeLoginIndicator);
        skipButton = (Button) findViewById(R.id.firsttimeLoginSkipButton);

        mPager = (ViewPager) findViewById(R.id.pager);

        // The flags are tested in order checkout, checking, checkout cruiser, checking cruiser,
        // then general help, so if several were set, the earliest in that order would decide both
        // the titles and the adapter.
        if (checkoutHelp) {
            titleArrayRes = getResources().getStringArray(R.array.checkoutIntroTitles);
            mPagerAdapter = new CheckoutIntroAdapter(getSupportFragmentManager());
        } else if (checkingHelp) {
            titleArrayRes = getResources().getStringArray(R.array.checkinIntroTitles);
            mPagerAdapter = new CheckinIntroAdapter(getSupportFragmentManager());
        } else if (checkoutCruiserHelp) {
            titleArrayRes = getResources().getStringArray(R.array.checkoutCruiserIntroTitles);
            mPagerAdapter = new CheckoutCruiserIntroAdapter(getSupportFragmentManager());
        } else if (checkingCruiserHelp) {
            titleArrayRes = getResources().getStringArray(R.array.checkinCruiserIntroTitles);
            mPagerAdapter = new CheckinCruiserIntroAdapter(getSupportFragmentManager());
        } else {
            titleArrayRes = getResources().getStringArray(R.array.helpIntroTitles);
            mPagerAdapter = new HelpIntroAdapter(getSupportFragmentManager());
        }
        // The page listener below only reacts when the page changes, so the title of the first
        // page is set here; an empty title array would throw at this index.
        actionBar.setTitle(titleArrayRes[0]);
        mPager.setAdapter(mPagerAdapter);

        //bind pager indictator to pager
        circlePageIndicator.setRadius(12);
        circlePageIndicator.setPageColor(0xFF999999);
        circlePageIndicator.setFillColor(0xFF444444);
        // Binding the indicator to the pager lets the circles follow swipes; page-change callbacks
        // are then registered on the indicator, which passes pager events on to the listener given
        // here.
        circlePageIndicator.setViewPager(mPager);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the toolbar title to the selected page's entry, so title index and page
                // index must line up one to one.
                if (actionBar != null) {
                    actionBar.setTitle(titleArrayRes[position]);
                }
                // The button reads Done only on the last page; for example, with seven titles,
                // positions 0 to 5 show Skip and position 6 shows Done. Both texts lead to the
                // same onDone action.
                if (position == titleArrayRes.length - 1) {
                    skipButton.setText(R.string.done);
                } else {
                    skipButton.setText(R.string.skip);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Skip and Done both end the intro through onDone, so skipping early counts the same as
        // finishing.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // At the first page Back closes the activity without calling onDone, so the first-time
        // flag is not written and the main activity is not started on this path.
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * Runs for every page set, not only the first-time intro, so opening any help set and tapping
     * Skip or Done also clears the FirstTimeLogin flag.
     */
    private void onDone() {
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // commit writes synchronously, so the flag is already stored before the next activity
        // starts.
        prefs.edit().putBoolean("FirstTimeLogin", false).commit();

        // The main activity is started before finish, so the intro leaves the back stack and Back
        // from the main activity does not return here.
        if (startMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Non-static inner adapter, so it reads the enclosing activity's title array and string
     * resources; the state adapter may discard off-screen fragments and call getItem again, so
     * each call builds a fresh fragment.
     */
    private class HelpIntroAdapter extends FragmentStatePagerAdapter {
        public HelpIntroAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps a page position to a fragment holding one step text and one drawable; each index
         * below the title count needs a case here, because other positions leave the result null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep1_welcome), R.drawable.movesmart_step1_welcome);
                    break;
                case 1:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep2_discover), R.drawable.movesmart_step2_discover);
                    break;
                case 2:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep3_identify), R.drawable.movesmart_step3_identify);
                    break;
                case 3:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep4_join), R.drawable.movesmart_step4_join);
                    break;
                case 4:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep5_liability), R.drawable.movesmart_step5_liability);
                    break;
                case 5:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep6_payment), R.drawable.movesmart_step6_payment);
                    break;
                case 6:
                    f = OneImageFragment.newInstance(getString(R.string.helpStep7_rent), R.drawable.movesmart_step7_rent);
                    break;

            }
            return f;
        }

        /**
         * The page count comes from the title array, not from the switch, so adding a page means
         * adding both a title entry and a case.
         */
        @Override
        public int getCount() {
            return titleArrayRes.length;
        }
    }

    /**
     * Same page scheme as the general help adapter, with eight checkout steps for positions 0 to
     * 7; the checkout title array should list the same number of titles.
     */
    private class CheckoutIntroAdapter extends FragmentStatePagerAdapter {

        public CheckoutIntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro1), R.drawable.weldevia_checkout_step1);
                    break;
                case 1:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro2), R.drawable.weldevia_checkout_step2);
                    break;
                case 2:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro3), R.drawable.weldevia_checkout_step3);
                    break;
                case 3:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro4), R.drawable.weldevia_checkout_step4);
                    break;
                case 4:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro5), R.drawable.weldevia_checkout_step5);
                    break;
                case 5:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro6), R.drawable.weldevia_checkout_step6);
                    break;
                case 6:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro7), R.drawable.weldevia_checkout_step7);
                    break;
                case 7:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutIntro8), R.drawable.weldevia_checkout_step8);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return titleArrayRes.length;
        }
    }

    /**
     * Check-in steps cover positions 0 to 4, so the check-in title array is expected to hold five
     * titles to keep page count and cases aligned.
     */
    private class CheckinIntroAdapter extends FragmentStatePagerAdapter {

        public CheckinIntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = OneImageFragment.newInstance(getString(R.string.checkinIntro1), R.drawable.weldevia_checkin_step1);
                    break;
                case 1:
                    f = OneImageFragment.newInstance(getString(R.string.checkinIntro2), R.drawable.weldevia_checkin_step2);
                    break;
                case 2:
                    f = OneImageFragment.newInstance(getString(R.string.checkinIntro3), R.drawable.weldevia_checkin_step3);
                    break;
                case 3:
                    f = OneImageFragment.newInstance(getString(R.string.checkinIntro4), R.drawable.weldevia_checkin_step4);
                    break;
                case 4:
                    f = OneImageFragment.newInstance(getString(R.string.checkinIntro5), R.drawable.weldevia_checkin_step5);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return titleArrayRes.length;
        }
    }

    /**
     * Cruiser checkout steps run from position 0 to 6 in swipe order, and the matching title array
     * supplies the page count.
     */
    private class CheckoutCruiserIntroAdapter extends FragmentStatePagerAdapter {

        public CheckoutCruiserIntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro1), R.drawable.checkout_cruiser_step1_unlock);
                    break;
                case 1:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro2), R.drawable.checkout_cruiser_step2_note);
                    break;
                case 2:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro3), R.drawable.checkout_cruiser_step3_remove_ubar);
                    break;
                case 3:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro4), R.drawable.checkout_cruiser_step4_mount_ubar);
                    break;
                case 4:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro5), R.drawable.checkout_cruiser_step5_ride);
                    break;
                case 5:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro6), R.drawable.checkout_cruiser_step6_make_stop);
                    break;
                case 6:
                    f = OneImageFragment.newInstance(getString(R.string.checkoutCruiserIntro7), R.drawable.checkout_cruiser_step7_end_rental);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return titleArrayRes.length;
        }
    }

    /**
     * Cruiser check-in steps cover positions 0 to 5; as with the other adapters, getCount uses the
     * title array, so its length must match these six cases.
     */
    private class CheckinCruiserIntroAdapter extends FragmentStatePagerAdapter {

        public CheckinCruiserIntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = OneImageFragment.newInstance(getString(R.string.checkinCruiserIntro1), R.drawable.checkin_cruiser_step1_park_bike);
                    break;
                case 1:
                    f = OneImageFragment.newInstance(getString(R.string.checkinCruiserIntro2), R.drawable.checkin_cruiser_step2_remove_ubar);
                    break;
                case 2:
                    f = OneImageFragment.newInstance(getString(R.string.checkinCruiserIntro3), R.drawable.checkin_cruiser_step3_place_in_ubar);
                    break;
                case 3:
                    f = OneImageFragment.newInstance(getString(R.string.checkinCruiserIntro4), R.drawable.checkin_cruiser_step4_lock_ubar);
                    break;
                case 4:
                    f = OneImageFragment.newInstance(getString(R.string.checkinCruiserIntro5), R.drawable.checkin_cruiser_step5_take_picture);
                    break;
                case 5:
                    f = OneImageFragment.newInstance(getString(R.string.checkinCruiserIntro6), R.drawable.checkin_cruiser_step6_rate);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return titleArrayRes.length;
        }
    }
}
