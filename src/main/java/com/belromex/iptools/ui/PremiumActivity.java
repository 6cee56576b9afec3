/*
 * Shows the paywall and starts purchases. onCreate reads the from_onboarding extra to choose which
 * of close, restore and help are visible. It takes both product ids from AppConstants and fills
 * the price and footer text from AppConstants.cache. onClick starts a purchase or a restore
 * through Caltalia.INSTANCE, handing results to PurchaseResultCallback or PurchaseRestoreCallback,
 * or it leaves the screen. The static helpers hasActivePremium and appendProductName need no
 * instance, and appendProductName reads the same cache as onCreate. showOfferDialog is a public
 * entry that shows a non-cancelable offer for a given product and price.
 */
package com.belromex.iptools.ui;

import R.BackgroundTask;

import executor.ExecutorQueue;

import ads.AppConstants;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.handlers.BaseActivity;
import app.handlers.ChoiceClickListener;
import app.handlers.DialogButtonListener;
import app.handlers.PurchaseRestoreCallback;
import app.handlers.PurchaseResultCallback;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase;
import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;

import billing.ProductDetailsInfo;

import state.AppStateChecker;

import java.util.List;

import util.AppUtils;

/**
 * Paywall screen offering the premium and enterprise products through Caltalia, with restore and
 * help actions. The back key is ignored, so the screen closes only through its own buttons or an
 * explicit finish().
 */
public class PremiumActivity extends BaseActivity implements View.OnClickListener {
    /* Default values */
    public static final int defaultValue = 0;

    /* Views */
    public Button premiumButton;
    /**
     * Each button field is set in onCreate, and onClick tells taps apart by comparing the view
     * reference with these fields, so each field must hold the view that got this listener.
     */
    public Button enterpriseButton;
    public Button restoreButton;
    public Button closeButton;
    public Button helpButton;

    /* Variables */
    public String premiumProductId;
    /**
     * Both ids are copied from AppConstants.premiumSku and corpSku in onCreate and stay null
     * before that; onClick reads them when a purchase starts.
     */
    public String enterpriseProductId;
    /**
     * Taken from the from_onboarding extra and left false when there is no intent; it decides
     * button visibility and whether closing logs the onboarding event.
     */
    public boolean fromOnboarding = false;

    /**
     * Premium counts only when Caltalia reports premium access and at least one non-renewing
     * purchase is also active. Otherwise, below API 30, a separately installed pro package signed
     * with the same certificates counts as well. Any failure in that lookup, including the package
     * not being installed, ends in false.
     */
    public static boolean hasActivePremium() {
        // An empty purchase list leaves this false; the loop stops at the first active purchase,
        // so true means at least one is active.
        boolean hasConsume = false;
        List<CaltaliaNonRenewingPurchase> purchases = Caltalia.INSTANCE.nonRenewingPurchases();
        for (CaltaliaNonRenewingPurchase purchase : purchases) {
            hasConsume = purchase.isActive();
            if (hasConsume) {
                break;
            }
        }
        // Both checks must pass: premium access with no active non-renewing purchase, for example
        // an empty list, still falls through to the package check.
        if (Caltalia.INSTANCE.hasPremiumAccess() && hasConsume) {
            return true;
        } else {
            // Fall back to the separately installed pro package
            PackageManager p = Autodafe.instance().getPackageManager();
            // At API 30 and above, or with no PackageManager, nothing is looked up and the method
            // returns false.
            if (Build.VERSION.SDK_INT < 30 && p != null) {
                try {
                    // getPackageInfo throws NameNotFoundException when the pro package is absent,
                    // and the catch below turns that into the final false.
                    PackageInfo packageInfo = p.getPackageInfo("com.belromex.iptools.pro", 0);
                    return packageInfo != null
                            && p.checkSignatures(Autodafe.instance().getPackageName(), packageInfo.packageName)
                            == PackageManager.SIGNATURE_MATCH;
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Appends the cached product title in parentheses; base "Go" with title "Pro" gives "Go
     * (Pro)". With no cache entry, or if the cast or getDetails throws, the base text is returned
     * unchanged.
     */
    public static String appendProductName(String baseText, String productId) {
        try {
            ProductDetailsInfo cacheProduct = (ProductDetailsInfo) AppConstants.cache.get(productId);
            if (cacheProduct != null) {
                String name = cacheProduct.getDetails().title;
                return baseText + " (" + name + ")";
            }
        } catch (Exception ignored) {
        }
        return baseText;
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Each if tests a different button field, so only the branch for the tapped view runs.
        if (v == premiumButton) {
            premiumButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            AppUtils.logEvent("app_get_premium");
            String productId = premiumProductId;
            // The result goes to PurchaseResultCallback, which receives this activity and the
            // product id; offerPremium is saved as soon as the flow starts, before any result
            // arrives.
            Caltalia.INSTANCE.purchase(this, productId, null, null, null, false, new PurchaseResultCallback(this, productId));
            AppUtils.saveBoolean("offerPremium", true);
        }
        if (v == enterpriseButton) {
            enterpriseButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            AppUtils.logEvent("app_get_enterprise");
            String productId = enterpriseProductId;
            Caltalia.INSTANCE.purchase(this, productId, null, null, null, false, new PurchaseResultCallback(this, productId));
            AppUtils.saveBoolean("offerPremium", true);
        }
        if (v == closeButton) {
            // The event is logged only on the onboarding path, where close is the visible exit.
            if (fromOnboarding) {
                AppUtils.logEvent("app_board4_premium");
            }
            finish();
        }
        if (v == helpButton) {
            // While AppConstants.initRunning is set, help opens a non-cancelable billing alert;
            // otherwise it just closes the screen.
            if (AppConstants.initRunning) {
                AlertDialog.Builder b = new AlertDialog.Builder(PremiumActivity.this);
                b.setTitle(getString(R.string.text_billing_alert_title));
                b.setMessage(getString(R.string.text_error_alert_billing));
                b.setCancelable(false);
                b.setPositiveButton(AppUtils.highlightText(getString(R.string.text_dialog_close)), null);
                // Continue is handled by DialogButtonListener with code 1; close has no listener
                // and only dismisses the dialog.
                b.setNeutralButton(getString(R.string.text_dialog_continue), new DialogButtonListener(PremiumActivity.this, 1));
                Dialog status = b.create();
                status.show();
            } else {
                finish();
            }
        }
        if (v == restoreButton) {
            AppUtils.showToast(getString(R.string.text_billing_restore));
            // The toast appears before the restore completes; the outcome is reported to
            // PurchaseRestoreCallback.
            Caltalia.INSTANCE.restorePurchases(new PurchaseRestoreCallback(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_premium);

        premiumButton = findViewById(R.id.btn_premium);
        premiumButton.setOnClickListener(this);

        enterpriseButton = findViewById(R.id.btn_enterprise);
        enterpriseButton.setOnClickListener(this);

        restoreButton = findViewById(R.id.btn_restore);
        // The underline is ORed into the existing paint flags so the flags already set stay in
        // place.
        restoreButton.setPaintFlags(restoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        restoreButton.setOnClickListener(this);

        helpButton = findViewById(R.id.btn_help);
        helpButton.setPaintFlags(helpButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        helpButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        TextView textFooter = findViewById(R.id.footer_premium);
        TextView textPrice = findViewById(R.id.price_premium);
        TextView textPriceProduct = findViewById(R.id.price_product);

        Intent intent = getIntent();
        // With no intent neither branch runs, so the three buttons keep their layout visibility
        // and fromOnboarding stays false.
        if (intent != null) {
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (fromOnboarding) {
                AppUtils.logEvent("app_board4_premium_show");
                closeButton.setVisibility(View.VISIBLE);
                restoreButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
            }
        }

        premiumProductId = AppConstants.premiumSku;
        enterpriseProductId = AppConstants.corpSku;

        // Prices are filled only when the premium product is cached; otherwise both price views
        // keep their layout text. Only the premium product's prices are shown.
        ProductDetailsInfo cacheProduct = (ProductDetailsInfo) AppConstants.cache.get(premiumProductId);
        if (cacheProduct != null) {
            String price = cacheProduct.price;
            // Empty or null values become N/A; a cached entry with a price but an empty
            // periodPrice shows N/A in the period view and the price in the other.
            if (TextUtils.isEmpty(price)) {
                price = "N/A";
            }
            String priceMonth = cacheProduct.periodPrice;
            if (TextUtils.isEmpty(priceMonth)) {
                priceMonth = "N/A";
            }
            textPrice.setText(priceMonth);
            textPriceProduct.setText(price);
        }

        String premiumText = appendProductName(getString(R.string.text_go_premium), premiumProductId);
        String enterpriseText = appendProductName(getString(R.string.text_go_enterprise), enterpriseProductId);
        // The footer has two lines, premium first then enterprise, each with its cached title when
        // one exists.
        String footer = premiumText + "\n" + enterpriseText;
        textFooter.setText(footer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // When AppStateChecker.shouldReset() returns true, the res flag is saved as the screen is
        // destroyed.
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Queued through ExecutorQueue.runAsync on every resume, not only after creation.
        ExecutorQueue.runAsync(new BackgroundTask(this, 19));
    }

    public final void showOfferDialog(String price, String product) {
        // Returns without a dialog when AppUtils.isActivityAlive reports the activity gone.
        if (!AppUtils.isActivityAlive(this)) return;

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.text_warning_alert_title));
        b.setCancelable(false);
        b.setMessage(getString(R.string.text_dialog_premium_offer) + "\n" + price);
        b.setPositiveButton(AppUtils.highlightText(
                getString(R.string.text_dialog_continue)), new ChoiceClickListener(this, product, 1));
        b.setNegativeButton(getString(R.string.text_dialog_not_interesting), null);
        Dialog status = b.create();
        status.show();
    }
}
