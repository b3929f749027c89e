// Stand-in for the Xiaomi ad SDK's template ad: a plain view in the template container; a tap on
// it is the player dismissing it.
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final ViewGroup container;
    private View view;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        view = AdStandIn.addView(container, "广告", listener::onAdDismissed);
        AdStandIn.post(() -> {
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }

    public void destroy() {
        container.removeView(view);
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
