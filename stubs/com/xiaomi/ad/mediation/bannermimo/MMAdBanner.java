// Stand-in for the Xiaomi ad SDK's banner loader: one banner a load.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final Activity activity;

    /**
     * The posId is ignored here, while the real SDK requests ads for that slot.
     */
    public MMAdBanner(Activity activity, String posId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        AdStandIn.load(activity, () -> listener.onBannerAdLoaded(
                Collections.singletonList(new MMBannerAd(config.container))), listener::onBannerAdLoadError);
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
