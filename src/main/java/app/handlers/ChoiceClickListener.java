package app.handlers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.caltalia.sdk.Caltalia;
import com.belromex.iptools.ui.MainActivity;
import com.belromex.iptools.ui.PremiumActivity;
import com.belromex.iptools.ui.RateActivity;
import com.belromex.iptools.ui.RouterPage;

import java.util.regex.Pattern;

import modes.DeviceMode;
import review.ReviewTracker;
import util.AppUtils;

/**
 * Dialog click handler whose action depends on {@code type}: share chooser
 * in MainActivity, purchase in PremiumActivity, review in RateActivity, or
 * router address in RouterPage. The payload carries what the action needs.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final BaseActivity owner;
    public final Object payload;

    public ChoiceClickListener(BaseActivity owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object p = payload;
        BaseActivity host = owner;
        switch (type) {
            case 0: { // MainActivity share chooser — `which` = route index
                int screenId = DeviceMode.values(15)[which];
                int currentFragmentId = MainActivity.currentFragmentId;
                ((MainActivity) host).handleRoute(screenId, (Bundle) p);
                return;
            }

            case 1: { // PremiumActivity — start the purchase
                int defaultValue = PremiumActivity.defaultValue;
                PremiumActivity a = (PremiumActivity) host;
                Caltalia.INSTANCE.purchase(
                        a, (String) p,
                        null, null,
                        null, false,
                        new PurchaseResultCallback(a, (String) p));
                return;
            }

            case 2: { // RateActivity — send review + close
                String review = ((EditText) p).getText().toString();
                Pattern pattern = AppUtils.HOST_PATTERN;
                if (!TextUtils.isEmpty(review)) {
                    try {
                        ReviewTracker tracker = ReviewTracker.getInstance((RateActivity) host);
                        org.json.JSONObject j = new org.json.JSONObject();
                        j.put("review", review);
                        if (!tracker.isSent()) {
                            tracker.sendJson(j, "app_review", false);
                        }
                        Bundle b = new Bundle();
                        b.putString("review", review);
                        com.google.firebase.analytics.FirebaseAnalytics
                                .getInstance((RateActivity) host).logEvent("app_review", b);
                    } catch (Exception ignored) {}
                }
                AppUtils.hideKeyboard((RateActivity) host);
                int defaultValue = RateActivity.defaultValue;
                ((RateActivity) host).openPermissionsAndFinish();
                return;
            }

            default: { // RouterPage — set router address + reload
                RouterPage page = (RouterPage) host;
                page.pendingReload = false;
                page.lastUrl = "";
                page.lastHost = "";
                String address = AppUtils.getText((EditText) p);
                AppUtils.saveString("router_username", page.lastUrl);
                AppUtils.saveString("router_password", page.lastHost);
                AppUtils.saveString("router_addr", address);
                RouterPage.navigateTo(page, address);
                return;
            }
        }
    }

}
