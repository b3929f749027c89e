// Stand-in for the Xiaomi ad SDK's splash ad: a load shows the ad and the player dismisses it.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Activity activity;

    /**
     * posId is ignored in this stub; the real SDK loads the ad slot it names.
     */
    public MMAdSplash(Activity activity, String posId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        AdStandIn.load(activity, () -> {
            listener.onAdShow();
            AdStandIn.post(listener::onAdDismissed);
        }, listener::onError);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onError(MMAdError error);

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();
    }
}
