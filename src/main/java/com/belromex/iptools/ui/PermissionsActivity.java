package com.belromex.iptools.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import R.BackgroundTask;

import ads.AppConstants;

import app.handlers.BaseActivity;

import com.belromex.iptools.R;

import executor.ExecutorQueue;

import state.AppStateChecker;

import util.AppUtils;

/**
 * Asks for the location permission that Wi-Fi scan results need. Third onboarding step (after the
 * rate screen, with "from_onboarding"), and the screen the Wi-Fi scanner opens when the permission
 * is missing. Onboarding then goes on to the premium screen when the paywall data asks for it
 * (AppConstants.initialized), otherwise to the main screen.
 */
public class PermissionsActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_LOCATION = 101;

    /** Set when the user answered the permission request; IpInfoFragment refreshes once on it. */
    public static boolean permissionsChanged = false;

    /* Views */
    public Button grantButton;
    public Button nextButton;

    /* Variables */
    public boolean fromOnboarding = false;

    public static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_permissions);

        grantButton = findViewById(R.id.btn_grant);
        grantButton.setOnClickListener(this);
        nextButton = findViewById(R.id.btn_skip);
        nextButton.setPaintFlags(nextButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        nextButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
        }
        if (fromOnboarding) {
            AppUtils.logEvent("app_board3_permissions_show");
        }
    }

    /** The back key acts as "skip": onboarding must still reach its next step. */
    @Override
    public final void onBackPressed() {
        moveOn();
    }

    @Override
    public void onClick(View v) {
        if (v == grantButton) {
            grantButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            if (hasLocationPermissions(this)) {
                moveOn();
                return;
            }
            String[] permissions = Build.VERSION.SDK_INT >= 33
                    ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION);
        }
        if (v == nextButton) {
            moveOn();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            permissionsChanged = true;
            AppUtils.logEvent(hasLocationPermissions(this) ? "app_permissions_granted" : "app_permissions_denied");
            moveOn();
        }
    }

    /**
     * Onboarding ends here: it is marked done, the main screen opens and, when the paywall data
     * asks for it, the premium screen on top of it. Outside onboarding the screen just closes.
     */
    public final void moveOn() {
        if (fromOnboarding) {
            AppUtils.logEvent("app_board3_permissions");
            AppUtils.saveBoolean("app_onboarded", true);
            Intent main = new Intent(this, MainActivity.class);
            if (AppConstants.initialized) {
                Intent premium = new Intent(this, PremiumActivity.class);
                premium.putExtra("from_onboarding", true);
                startActivities(new Intent[]{main, premium});
            } else {
                startActivity(main);
            }
            overridePendingTransition(R.anim.board_slide_up, R.anim.board_slide_down);
        }
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ExecutorQueue.runAsync(new BackgroundTask(this, 17));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
    }
}
