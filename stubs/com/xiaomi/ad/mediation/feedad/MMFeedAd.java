// Stand-in for the Xiaomi ad SDK's self-drawn feed ad: texts that name its slot, no image, icon or
// logo. A tap on a registered view is a click on the ad.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final String posId;
    private final List<View> registered = new ArrayList<>();

    MMFeedAd(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "广告位 " + posId;
    }

    public String getDescription() {
        return "广告位 " + posId + " 的广告";
    }

    public String getBrand() {
        return "广告";
    }

    public String getCTAText() {
        return "查看详情";
    }

    /**
     * This is always empty here, while the real SDK gives the ad's images for a self-drawn layout.
     */
    public List<MMAdImage> getImageList() {
        return Collections.emptyList();
    }

    public MMAdImage getIcon() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getPatternType() {
        return 0;
    }

    public int getInteractionType() {
        return 0;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> ctaViews, FrameLayout.LayoutParams params,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        registered.addAll(clickViews);
        registered.addAll(ctaViews);
        for (View view : registered) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        AdStandIn.post(() -> listener.onAdShown(this));
    }

    public void destroy() {
        for (View view : registered) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registered.clear();
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
    }
}
