package app.handlers;

import android.text.TextUtils;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;

import kotlin.jvm.functions.Function1;

import util.AppUtils;

public final class PurchaseResultCallback implements Function1 {
    public final PremiumActivity activity;
    public final String productId;

    public PurchaseResultCallback(PremiumActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public final Object invoke(Object o) {
        CaltaliaPurchaseResult result = (CaltaliaPurchaseResult) o;
        int defaultValue = PremiumActivity.defaultValue;
        PremiumActivity premiumActivity = activity;
        Caltalia caltalia = Caltalia.INSTANCE;
        if (caltalia.hasPremiumAccess()) {
            AppUtils.logEvent("app_purchase");
            AppUtils.showToast(premiumActivity.getString(R.string.text_premium_welcome));
            premiumActivity.finish();
        } else {
            CaltaliaError error = result.getError();
            if (error != null) {
                String message = error.getMessage();
                String info = "";
                Integer code = error.getErrorCode();
                if (code != null) {
                    if (code.intValue() == 7) {
                        AppUtils.logEvent("app_restore_owned");
                        AppUtils.saveBoolean("def_oo", true);
                        AppUtils.showToast(premiumActivity.getString(R.string.text_premium_welcome));
                        premiumActivity.finish();
                        return null;
                    }
                    info = "Code: " + code + "\n";
                }
                if (!TextUtils.isEmpty(message)) {
                    info = info + "Message: " + message;
                }
                premiumActivity.showOfferDialog(info, productId);
            } else {
                premiumActivity.showOfferDialog(premiumActivity.getString(R.string.text_premium_error), productId);
            }
        }
        return null;
    }
}
