package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import review.ReviewTracker;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @Before
    @After
    public void reset() throws Exception {
        Field instance = ReviewTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the screen from onboarding, rates and submits; returns the activity. */
    private static RateActivity rate(float stars) {
        RateActivity activity = Robolectric.buildActivity(RateActivity.class,
                new Intent().putExtra("from_onboarding", true)).setup().get();
        assertEquals(View.GONE, activity.submitButton.getVisibility());
        activity.ratingBar.setRating(stars);
        assertEquals(View.VISIBLE, activity.submitButton.getVisibility());
        activity.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void assertMovedOn(RateActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highRatingOpensStoreListing() {
        RateActivity activity = rate(5);
        assertMovedOn(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void lowRatingAsksForFeedback() {
        ReviewTracker tracker = ReviewTracker.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
        int logged = analytics.recordedEvents().size();
        for (String text : new String[]{"", "too slow"}) {
            RateActivity activity = rate(2);
            assertTrue(shadowOf(activity).getNextStartedActivity() == null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.text_dialog_rate_sorry_to_hear),
                    ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertMovedOn(activity);
            // An empty text sends nothing; a text goes to the tracker and to analytics.
            assertEquals(text.isEmpty() ? 0 : 1, tracker.events.size());
            boolean reviewed = false;
            for (android.util.Pair<String, android.os.Bundle> e : analytics.recordedEvents().subList(logged, analytics.recordedEvents().size())) {
                reviewed |= "app_review".equals(e.first) && text.equals(e.second.getString("review"));
            }
            assertEquals(!text.isEmpty(), reviewed);
        }
        assertTrue(((String) tracker.events.get(0)[1]).contains("too slow"));
    }
}
