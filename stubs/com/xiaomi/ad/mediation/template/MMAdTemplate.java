// Stand-in for the Xiaomi ad SDK's template ad loader: one template ad a load.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final Activity activity;

    /**
     * posId is ignored in this stub; the real SDK loads the ad slot it names.
     */
    public MMAdTemplate(Activity activity, String posId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        AdStandIn.load(activity, () -> listener.onTemplateAdLoaded(
                Collections.singletonList(new MMTemplateAd(config.container))), listener::onTemplateAdLoadError);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
