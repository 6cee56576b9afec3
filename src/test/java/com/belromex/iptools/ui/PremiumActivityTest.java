package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AppConstants;
import billing.ProductDetailsInfo;

import com.belromex.iptools.R;
import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @After
    public void reset() {
        Caltalia.setPaidStateForTests(false, Collections.emptyList());
        AppConstants.cache.clear();
        AppConstants.initRunning = false;
    }

    private static PremiumActivity open() {
        return Robolectric.buildActivity(PremiumActivity.class).setup().get();
    }

    private static AlertDialog click(android.view.View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pricesBuyRestoreAndHelp() {
        ProductDetailsInfo product = new ProductDetailsInfo();
        product.price = "$9.99";
        product.getDetails().title = "Pro";
        AppConstants.cache.put(AppConstants.premiumSku, product);
        PremiumActivity activity = open();
        assertEquals("$9.99", ((TextView) activity.findViewById(R.id.price_product)).getText().toString());
        assertEquals("N/A", ((TextView) activity.findViewById(R.id.price_premium)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.footer_premium)).getText().toString().contains("(Pro)"));

        // Unpaid answer: the offer dialog with the store's code; its continue buys again.
        AlertDialog offer = click(activity.premiumButton);
        assertTrue(offer.isShowing());
        assertTrue(message(offer).contains("Code: 3"));
        AlertDialog again = click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(again != offer && again.isShowing());

        click(activity.restoreButton);
        assertEquals(activity.getString(R.string.text_premium_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        AppConstants.initRunning = true;
        AlertDialog help = click(activity.helpButton);
        assertEquals(activity.getString(R.string.text_error_alert_billing), message(help));
        click(help.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidAndRestoreBranches() {
        // Premium access without an active purchase is not premium: restore still fails.
        Caltalia.setPaidStateForTests(true, Collections.emptyList());
        PremiumActivity activity = open();
        click(activity.restoreButton);
        assertEquals(activity.getString(R.string.text_premium_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        click(activity.premiumButton);
        assertEquals(activity.getString(R.string.text_premium_welcome), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        Caltalia.setPaidStateForTests(true, Collections.singletonList(
                new CaltaliaNonRenewingPurchase(AppConstants.premiumSku, true)));
        activity = open();
        click(activity.restoreButton);
        assertEquals(activity.getString(R.string.text_premium_welcome), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Help without the billing hint just leaves.
        activity = open();
        activity.helpButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
