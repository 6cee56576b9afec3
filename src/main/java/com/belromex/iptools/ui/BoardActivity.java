/*
 * Onboarding screen the user must accept to move on to the rating screen, with a link that opens
 * the licence agreement in a browser. Back presses are ignored, so the agree button is the only
 * way forward. Each resume queues a background task. On destroy, a saved flag is set when the app
 * state checker asks for a reset.
 */
package com.belromex.iptools.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import R.BackgroundTask;

import app.handlers.BaseActivity;

import com.belromex.iptools.R;

import executor.ExecutorQueue;

import state.AppStateChecker;

import util.AppUtils;

public class BoardActivity extends BaseActivity implements View.OnClickListener {

    public static boolean agreed = false;
    public Button agreeButton;
    public Button eulaButton;

    @Override
    public void onClick(View view) {
        if (view == this.agreeButton) {
            this.agreeButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            Intent rateIntent = new Intent(this, RateActivity.class);
            // The extra tells RateActivity it was reached from onboarding. finish then removes
            // this screen, so going back from the next screen does not return here.
            rateIntent.putExtra("from_onboarding", true);
            this.startActivity(rateIntent);
            this.overridePendingTransition(R.anim.enter2, R.anim.exit2);
            AppUtils.logEvent("app_board1_agree");
            finish();
        }
        if (view == this.eulaButton) {
            try {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://netdemo.example/eula")));
                this.overridePendingTransition(R.anim.enter, R.anim.exit);
            } catch (Exception e) {
                AppUtils.showToast(this.getString(R.string.text_error));
            }
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_main);

        this.agreeButton = this.findViewById(R.id.btnAgree);
        this.agreeButton.setOnClickListener(this);
        this.eulaButton = this.findViewById(R.id.btnEula);
        this.eulaButton.setPaintFlags(this.eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.eulaButton.setOnClickListener(this);
        // On screens below medium density (160 dpi) the logo is hidden.
        int density = this.getResources().getDisplayMetrics().densityDpi;
        if (density < DisplayMetrics.DENSITY_MEDIUM) {
            ImageView logoIcon = this.findViewById(R.id.logo_icon);
            logoIcon.setVisibility(View.GONE);
        }
        AppUtils.logEvent("app_board1_agree_show");
    }

    @Override
    public final void onResume() {
        super.onResume();
        ExecutorQueue.runAsync(new BackgroundTask(this, 9));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Saves res as true only when shouldReset reports it.
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
    }
}
