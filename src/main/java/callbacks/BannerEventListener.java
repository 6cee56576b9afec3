package callbacks;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;

/** Banner event listener (ads internals): the callbacks do nothing. */
public class BannerEventListener implements BannerAdEventListener {
    public final int kind;

    public BannerEventListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
    }
}
