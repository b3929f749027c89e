// Stand-in for the Xiaomi ad SDK's full-screen interstitial: a show is a player who watches it
// and closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdStandIn;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores activity and draws nothing, unlike the real SDK, which shows the ad full-screen;
     * posts onAdShown, then onAdClosed.
     */
    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener shown = listener;
        AdStandIn.post(() -> shown.onAdShown(this));
        AdStandIn.post(() -> shown.onAdClosed(this));
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
