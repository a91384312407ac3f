/*
 * Hosts a six-page onboarding pager with a row of indicator dots, records an analytics screen for
 * each page shown, and leaves for MainActivity after the last page or after a non-error review
 * result. The adapter's page limit hides later pages until goNext expands it. The limit survives
 * recreation through the saved state and drops back to 3 after a Facebook logout. Page fragments
 * call goNext through BaseIntroFragment, and updateIndicators keeps currentPage in step with the
 * pager's selection.
 */
package nl.selsaren.gohere.ui.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.radr.app.R;

import nl.selsaren.gohere.model.resource.GHReviewSubmitResult;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.MainActivity;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;

public class IntroActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, IntroActivity.class));
    }

    /**
     * Starts the intro as the root of a new task and clears the activities that task held; the
     * new-task flag also allows starting from a non-activity context.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.intro_pager) ViewPager pager;
    @BindView(R.id.intro_pager_indicators) LinearLayout indicatorsContainer;

    private IntroPagerAdapter pagerAdapter;
    /**
     * These two drawables are shared by every dot and serve as the ends of each dot transition.
     */
    private ColorDrawable grayIndicator;
    private ColorDrawable accentIndicator;
    /**
     * Last position passed to updateIndicators; comparing a new position with it picks the forward
     * or backward animation.
     */
    private int currentPage = 0;
    /**
     * Starts as an already-unsubscribed placeholder so onDestroy always has a non-null
     * subscription to unsubscribe.
     */
    private Subscription subscription = rx.subscriptions.Subscriptions.unsubscribed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        analyticsTracker.get().startTimedEvent("Onboarding");
        analyticsTracker.get().trackEvent("tutorial_begin");

        // A saved limit replaces the default. With no saved state 0 is passed: the adapter drops
        // to a single page, and setupIndicators then raises the limit to 3.
        int pageLimit = (savedInstanceState != null ? savedInstanceState.getInt("state_page_limit", 0) : 0);
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setPageLimit(pageLimit);
        pager.setAdapter(pagerAdapter);
        // Keeps the login page (3) resumed from the first page on, so it can skip the intro for a logged-in user.
        pager.setOffscreenPageLimit(3);
        grayIndicator = new ColorDrawable(ContextCompat.getColor(this, R.color.goHereLightGray));
        accentIndicator = new ColorDrawable(ContextCompat.getColor(this, R.color.colorAccent));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every selection, whether from a swipe, goNext or back, animates the dots first
                // and then records positions 0 to 5 as the matching screens.
                updateIndicators(position);
                switch (position) {
                    case 0:
                        analyticsTracker.get().trackScreen(IntroActivity.this, "OnboardingLanding");
                        break;
                    case 1:
                        analyticsTracker.get().trackScreen(IntroActivity.this, "OnboardingTimeline");
                        break;
                    case 2:
                        analyticsTracker.get().trackScreen(IntroActivity.this, "OnboardingTips");
                        break;
                    case 3:
                        analyticsTracker.get().trackScreen(IntroActivity.this, "OnboardingLogin");
                        break;
                    case 4:
                        analyticsTracker.get().trackScreen(IntroActivity.this, "OnboardingInviteFriends");
                        break;
                    case 5:
                        analyticsTracker.get().trackScreen(IntroActivity.this, "OnboardingReview");
                        break;
                }

            }
        });
        // ViewPager reports no first page to its listeners, so the page shown on opening is tracked here.
        analyticsTracker.get().trackScreen(this, "OnboardingLanding");

        // listen for Facebook logouts; if it happens, reset page limit
        subscription = Observable.create(emitter -> {
            // The tracker turns each change of the current Facebook access token into a callback,
            // and the emitter forwards only logouts.
            com.facebook.AccessTokenTracker accessTokenTracker = new com.facebook.AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(com.facebook.AccessToken oldAccessToken, com.facebook.AccessToken currentAccessToken) {
                    // Only a change to no token counts; a login or a refreshed token emits
                    // nothing.
                    if (currentAccessToken == null) {
                        emitter.onNext(true);
                    }
                }
            };
            // The cancellation stops the tracker when the subscription ends, so onDestroy's
            // unsubscribe also ends tracking.
            emitter.setCancellation(TrackerStopAction.of(accessTokenTracker));
            // Tracking starts only after the cancellation is in place. For each logout, the
            // concatenated stream runs the account controller's logout(true) to completion before
            // re-emitting the flag, and the subscriber resets the page limit for each item it
            // receives.
            accessTokenTracker.startTracking();
        }, Emitter.BackpressureMode.LATEST)
            .flatMap(didLogout -> Observable.concat(
                accountController.get().logout(true).toObservable(),
                Observable.just(didLogout))
            )
            .subscribe(didLogout -> pagerAdapter.resetPageLimit());

        setupIndicators();
    }

    /**
     * Inflates one dot per fragment (six), including pages the limit still hides, then raises the
     * limit to at least 3. Example: a limit restored as 5 stays 5, while 0 becomes 3 and shows
     * four pages.
     */
    private void setupIndicators() {
        for (int i = 0; i < pagerAdapter.fragmentCount(); i++) {
            getLayoutInflater().inflate(R.layout.view_intro_pager_indicator, indicatorsContainer);
        }
        pagerAdapter.setPageLimit(Math.max(pagerAdapter.getPageLimit(), 3));
        updateIndicators(0);
    }

    /**
     * Accent dots mark pages up to the selection and gray dots the rest, with only one dot
     * animating over 300 ms. Example, forward from 1 to 2: dot 2 fades from gray to accent, dots 0
     * and 1 are set to accent, and dots 3 to 5 to gray. Backward from 2 to 1: dot 2 fades to gray,
     * and the rest come out the same.
     */
    private void updateIndicators(int position) {
        boolean forward = position > currentPage;
        boolean backward = position < currentPage;
        final int fillUntil;
        // Update the indicator that needs to transition first to
        // the color that will stay at the end.
        if (forward) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{grayIndicator, accentIndicator});
            View view = indicatorsContainer.getChildAt(position);
            view.setBackground(transition);
            transition.startTransition(300);
            fillUntil = position;
        }
        else if (backward) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{accentIndicator, grayIndicator});
            View view = indicatorsContainer.getChildAt(currentPage);
            view.setBackground(transition);
            transition.startTransition(300);
            fillUntil = currentPage;
        }
        else {
            // With no move, the current dot is set to accent as well; the dot at position + 1 is
            // left with its existing background.
            fillUntil = position + 1;
        }
        // The dot at fillUntil is skipped here, since it holds the running transition or, with no
        // move, keeps its own background.
        for (int index = 0; index < indicatorsContainer.getChildCount(); index++) {
            View view = indicatorsContainer.getChildAt(index);
            if (index < fillUntil) {
                view.setBackground(accentIndicator);
            }
            else if (index > fillUntil) {
                view.setBackground(grayIndicator);
            }
        }
        currentPage = position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the limit keeps pages that were already unlocked reachable after the activity is
        // recreated.
        outState.putInt("state_page_limit", pagerAdapter.getPageLimit());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the account controller's callback manager first, whatever its
        // request code.
        accountController.get().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        // Request code 2811 with any result but cancelled is converted to a GHReviewSubmitResult,
        // and only a non-error result leaves the intro.
        if (requestCode == 2811 && resultCode != RESULT_CANCELED) {
            GHReviewSubmitResult submitResult = GHReviewSubmitResult.fromResultCode(resultCode);
            if (submitResult.isNotError()) openMainActivity();
        }
    }

    /**
     * Finishing after starting MainActivity takes the intro off the back stack.
     */
    public void openMainActivity() {
        MainActivity.start(this);
        finish();
    }

    /**
     * On the last fragment (index 5) this closes the timed Onboarding event and leaves for
     * MainActivity. From position 3 on, the limit grows by one before moving, so the next page
     * exists. Example: at page 3 with limit 3, the limit becomes 4, getCount becomes 5, and page 4
     * is selected.
     */
    public void goNext() {
        if (pager.getCurrentItem() == pagerAdapter.fragmentCount() - 1) {
            analyticsTracker.get().trackTimedEvent("Onboarding");
            analyticsTracker.get().trackEvent("tutorial_complete");
            openMainActivity();
        }
        else {
            if (pagerAdapter.canAdvancePast(pager.getCurrentItem())) {
                pagerAdapter.expandPageLimit();
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps one page back; only on the first page does it close the activity.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
        else {
            super.onBackPressed();
        }
    }

    public boolean isFirstPage() {
        return pager.getCurrentItem() == 0;
    }
}
