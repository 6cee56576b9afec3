/*
 * Asks the user for a star rating. Submit stays hidden until onRatingChanged fires. Submitting
 * then either leaves the screen and schedules RateAppTask, or for a low rating opens a feedback
 * dialog whose field goes to ChoiceClickListener. In onboarding mode, set by the from_onboarding
 * extra, a close button replaces the later link, and leaving moves on to PermissionsActivity.
 * onResume also queues a RateAppTask each time.
 */
package com.belromex.iptools.ui;

import executor.ExecutorQueue;

import ads.AppConstants;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.handlers.BaseActivity;
import app.handlers.ChoiceClickListener;
import app.handlers.RateAppTask;

import com.belromex.iptools.R;

import state.AppStateChecker;

import util.AppUtils;

public class RateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /* Default values */
    public static final int defaultValue = 0;

    /* Views */
    public RatingBar ratingBar;
    /**
     * Hidden in onCreate and made visible by onRatingChanged, so submit becomes reachable only
     * after a rating change is reported.
     */
    public Button submitButton;
    public Button laterButton;
    public Button closeButton;

    /* Variables */
    public boolean fromOnboarding = false;

    /**
     * Back is ignored, so the screen closes only through its own buttons.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Later closes without logging or saving anything.
        if (v == laterButton) finish();
        if (v == closeButton) {
            closeButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            // Close is visible only in onboarding mode, where openPermissionsAndFinish opens
            // PermissionsActivity before finishing.
            openPermissionsAndFinish();
        }
        if (v == submitButton) {
            AppUtils.logEvent("app_rate");
            // offerRate is saved whatever rating is submitted.
            AppUtils.saveBoolean("offerRate", true);
            float rating = ratingBar.getRating();
            // A rating at or above thresholdE leaves the screen and runs RateAppTask 500 ms
            // later on the main looper. finish() has already been called by then. Lower ratings
            // keep the screen open and ask for written feedback.
            if (rating >= AppConstants.thresholdE) {
                openPermissionsAndFinish();
                RateAppTask task = new RateAppTask(this, 1);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(task, 500);
                return;
            }
            // This is the low-rating path; if thresholdE were 4, a rating of 3.5 would land here.
            // The layout's root view is cast to EditText, so it must be one. OK passes that field
            // to ChoiceClickListener with code 2.
            EditText view = (EditText) View.inflate(this, R.layout.dialog_edittext, null);
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(getString(R.string.text_warning_alert_title));
            b.setMessage(getString(R.string.text_dialog_rate_sorry_to_hear));
            b.setCancelable(false);
            b.setView(view);
            b.setPositiveButton(getString(R.string.text_dialog_ok), new ChoiceClickListener(this, view, 2));
            b.setNegativeButton(getString(R.string.text_dialog_not_interesting), null);
            final Dialog status = b.create();
            status.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_rate);

        ratingBar = findViewById(R.id.rating);
        ratingBar.setOnRatingBarChangeListener(this);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.GONE);

        laterButton = findViewById(R.id.btn_later);
        laterButton.setPaintFlags(laterButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        laterButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_next);
        closeButton.setOnClickListener(this);

        // A missing intent and a false extra give the same layout: later visible, close hidden.
        Intent intent = getIntent();
        if (intent != null) {
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (fromOnboarding) {
                AppUtils.logEvent("app_board2_rate_show");
                closeButton.setVisibility(View.VISIBLE);
                laterButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.GONE);
                laterButton.setVisibility(View.VISIBLE);
            }
        } else {
            closeButton.setVisibility(View.GONE);
            laterButton.setVisibility(View.VISIBLE);
        }

        float densityDpi = getResources().getDisplayMetrics().densityDpi;
        // On screens below medium density (160 dpi) the rating image is hidden.
        if (densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            ImageView image = findViewById(R.id.rate_image_rating);
            image.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume with code 0, unlike the code 1 task posted after a high rating.
        ExecutorQueue.runAsync(new RateAppTask(this, 0));
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Called for every change, whether from the user or not; each one logs an event and shows
        // submit.
        AppUtils.logEvent("app_rate_set_rating");
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * The onboarding flag is forwarded in the intent extra, and the slide transition is applied
     * right after startActivity; finish runs in both modes.
     */
    public final void openPermissionsAndFinish() {
        if (fromOnboarding) {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra("from_onboarding", fromOnboarding);
            startActivity(intent);
            overridePendingTransition(R.anim.board_slide_up, R.anim.board_slide_down);
            AppUtils.logEvent("app_board2_rate");
        }
        finish();
    }
}
