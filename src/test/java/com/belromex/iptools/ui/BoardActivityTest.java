package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belromex.iptools.R;
import com.belromex.iptools.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    /** Clicks the view and returns the screen it opened (the most recent start). */
    static Intent click(Activity a, int id) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent launch() {
        return click(Robolectric.buildActivity(IntentStarter.class, StartApp.launcherIntent()).setup().get(), R.id.starter_app);
    }

    @Test
    public void freshInstallWalksOnboardingToMainScreen() {
        MainActivity first = open(MainActivity.class, launch());
        assertTrue(first.isFinishing());
        BoardActivity board = open(BoardActivity.class, shadowOf(first).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, click(board, R.id.btnEula).getAction());
        RateActivity rate = open(RateActivity.class, click(board, R.id.btnAgree));
        assertTrue(board.isFinishing() && rate.fromOnboarding);
        PermissionsActivity perms = open(PermissionsActivity.class, click(rate, R.id.btn_next));
        assertTrue(perms.fromOnboarding);
        perms.findViewById(R.id.btn_grant).performClick();
        assertEquals(PermissionsActivity.REQUEST_LOCATION, shadowOf(perms).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        perms.onRequestPermissionsResult(PermissionsActivity.REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(perms.isFinishing() && PermissionsActivity.permissionsChanged);
        String opened = "";
        for (Intent i; (i = shadowOf(perms).getNextStartedActivity()) != null; ) {
            opened += i.getComponent().getShortClassName();
        }
        assertTrue(opened, opened.contains(".ui.MainActivity"));
        // Later starts open the main screen itself, with IP info.
        MainActivity main = open(MainActivity.class, launch());
        ShadowLooper.idleMainLooper();
        assertTrue(!main.isFinishing() && MainActivity.currentFragmentId == 1);
    }
}
