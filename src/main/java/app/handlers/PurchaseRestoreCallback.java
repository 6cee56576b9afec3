package app.handlers;

import com.caltalia.sdk.CaltaliaError;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;

import java.util.List;

import kotlin.jvm.functions.Function3;

import util.AppUtils;

public final class PurchaseRestoreCallback implements Function3 {
    public final PremiumActivity activity;

    public PurchaseRestoreCallback(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        List subs = (List) o1;
        List nonrenews = (List) o2;
        CaltaliaError error = (CaltaliaError) o3;
        int defaultValue = PremiumActivity.defaultValue;
        PremiumActivity activity = PurchaseRestoreCallback.this.activity;
        if (error != null) {
            StringBuilder sb = new StringBuilder(activity.getString(R.string.text_premium_fail) + "\n");
            sb.append(error.toString());
            AppUtils.showToast(sb.toString());
        } else if (PremiumActivity.hasActivePremium()) {
            AppUtils.logEvent("app_restore");
            AppUtils.showToast(activity.getString(R.string.text_premium_welcome));
            activity.finish();
        } else {
            AppUtils.showToast(activity.getString(R.string.text_premium_fail));
        }
        return null;
    }
}
