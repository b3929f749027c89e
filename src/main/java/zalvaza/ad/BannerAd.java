/*
 * Shows a banner ad from the mediation SDK inside the activity's bannerContainer, with a 30-second
 * cooldown after the user dismisses one. showBanner is the entry point: it builds a fresh
 * MMAdBanner through initAd, then calls loadAd. The load callback destroys any banner still held
 * and shows the first ad returned. The dismissal callback writes closeTime, which the next
 * showBanner call reads to decide whether to request again.
 */
package zalvaza.ad;

import android.widget.Toast;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import zalvaza.MainActivity;
import zalvaza.util.Constant;

public class BannerAd {
    private static final String TAG = "BannerAd";
    private MMAdBanner mAdBanner;
    private MainActivity mActivity;
    /**
     * The banner currently held; it is overwritten on each successful load and destroyed by
     * hideBanner.
     */
    private MMBannerAd mBannerAd;
    //上一次Banner广告关闭的时间
    private long closeTime;

    public BannerAd(MainActivity activity) {
        mActivity = activity;
        closeTime = 0;
    }

    /**
     * Creates a new MMAdBanner for every request and must run before loadAd, which uses mAdBanner.
     */
    public void initAd() {
        mAdBanner = new MMAdBanner(mActivity, Constant.BANNER_POS_ID);
        mAdBanner.onCreate();
    }

    private void loadAd() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        // Banner广告容器的宽、高
        config.viewWidth = 600;
        config.viewHeight = 90;
        config.setBannerContainer(mActivity.bannerContainer);
        config.setBannerActivity(mActivity);
        mAdBanner.load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                MLog.e(TAG, "banner loaded");
                if (ads != null && ads.size() > 0) {
                    // Destroys the banner kept from an earlier load before mBannerAd is
                    // overwritten; only the first ad of the list is used.
                    hideBanner();
                    mBannerAd = ads.get(0);
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            MLog.e(TAG, "banner onAdShow");
                        }

                        @Override
                        public void onAdClicked() {
                            MLog.e(TAG, "banner onAdClicked");
                        }

                        @Override
                        public void onAdDismissed() {
                            MLog.e(TAG, "banner onAdDismissed");
                            // Recording the dismissal time starts the cooldown that showBanner
                            // checks.
                            closeTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdRenderFail(int code, String msg) {
                            MLog.e(TAG, "banner onAdRenderFail:" + code + " msg:" + msg);
                        }
                    });
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Toast.makeText(mActivity, "暂时没有banner广告", Toast.LENGTH_LONG).show();
                MLog.e(TAG, "native requsetAd fail" + error);
            }
        });
    }

    public void showBanner() {
        long currentTime = System.currentTimeMillis();
        // closeTime starts at 0, so the first call always loads. After a dismissal at time t, a
        // call at t + 20 s is skipped and a call at t + 31 s loads.
        if (currentTime - closeTime > 30 * 1000) {
            MLog.e(TAG, "banner loadAd");
            initAd();
            loadAd();
        } else {
            MLog.e(TAG, "banner间隔时间不足30秒");
        }
    }

    /**
     * Does nothing before the first successful load, while mBannerAd is still null.
     */
    public void hideBanner() {
        MLog.e(TAG, "hideBanner");
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }
}
