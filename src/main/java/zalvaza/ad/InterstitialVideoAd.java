/*
 * Shows a video full-screen interstitial and answers each request through the stored
 * ValueCallback. showInterstitial refuses requests within 30000 ms of the last close. When the
 * request's isNew is "new", it recreates the SDK object and loads, and the load listener shows the
 * ad as soon as it arrives. Otherwise it shows the ad already held in mAd on the UI thread, or
 * answers at once if none is held. closeTime is the only timing state, and only onAdClosed updates
 * it.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.webkit.ValueCallback;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.MainActivity;
import zalvaza.util.Constant;

//插屏视频
public class InterstitialVideoAd {
    /**
     * Same tag string as InterstitialAd, so both classes log under one tag.
     */
    private static final String TAG = "InterstitialAd";
    private MainActivity mActivity;
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * Only ever set to a non-null loaded ad and never cleared, so a request that is not "new"
     * replays the latest loaded ad.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();

    private ValueCallback<JSONObject> callBack = null;
    /**
     * Time in ms of the last onAdClosed; 0 until the first close.
     */
    private long closeTime;

    public InterstitialVideoAd(MainActivity activity) {
        this.mActivity = activity;
        closeTime = 0;
    }

    public void initInterstitial() {
        mInterstitialAd = null;
        // Each call discards the previous SDK object and builds one for
        // Constant.VIDEO_INTERSTITIAL_POS_ID.
        mInterstitialAd = new MMAdFullScreenInterstitial(mActivity, Constant.VIDEO_INTERSTITIAL_POS_ID);
        mInterstitialAd.onCreate();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        mInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {


        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (mmFullScreenInterstitialAd == null) {
                MLog.e(TAG, "Interstitial requsetAd null");
                callBackGame();
            } else {
                // The ad is shown straight from the listener, with no runOnUiThread hop here.
                mAd.setValue(mmFullScreenInterstitialAd);
                showAd();

            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            MLog.e(TAG, "Interstitial requsetAd fail" + mmAdError);
            // A load error is answered with the same close payload as a shown ad.
            callBackGame();

        }
    };

    public void showInterstitial(JSONObject obj, ValueCallback<JSONObject> callBack) {
        // Stored before the throttle check so that the throttle answer reaches this callback; it
        // replaces any earlier unanswered callback.
        this.callBack = callBack;
        // Example: with closeTime at 100000, a request at 125000 has a gap of 25000 and is
        // refused. At 130000 the gap is exactly 30000, and the <= still refuses it. At 130001 it
        // passes.
        if (System.currentTimeMillis() - closeTime <= 30000) {
            MLog.e(TAG, "视频插屏时间间隔不足30秒");
            callBackGame();
            return;
        }

        String isNew = null;
        try {
            // getString throws when the key is absent, so isNew stays null and the request falls
            // through to showing the stored ad.
            isNew = obj.getString("isNew");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the exact string "new" triggers a fresh load.
        if (isNew != null && isNew.equals("new")) {
            MLog.e(TAG, "显示插屏isNew ");
            initInterstitial();
            requestAd();
        } else {
            MLog.e(TAG, "显示插屏not isNew ");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    }

    /**
     * When no ad has loaded yet, nothing is shown and the game is answered with a close.
     */
    public void showAd() {
        if (mAd != null && mAd.getValue() != null) {
            mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    MLog.e(TAG, "图片插屏广告显示");
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // Click and close send the same payload; the game gets only the first.
                    MLog.e(TAG, "点击视频插屏广告");
                    callBackGame();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    MLog.e(TAG, "视频插屏广告显示");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    MLog.e(TAG, "关闭插屏广告");
                    // The throttle window starts only at a close; a click alone does not start it.
                    closeTime = System.currentTimeMillis();
                    callBackGame();
                    mActivity.HideVirtualBar();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    // Sends no answer; one comes only if a close, click or render failure follows.
                    MLog.e(TAG, "视频插屏广告跳过");

                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                    MLog.e(TAG, "插屏广告显示失败:" + code + "msg:" + msg);
                    callBackGame();

                }
            });
            mAd.getValue().showAd(mActivity);
        } else {
            // Nothing has been loaded yet, for example the first request without "new", so the
            // game is answered at once.
            callBackGame();
        }
    }

    /**
     * The payload is only {"msg":"close"} with no result field, so the game cannot tell a shown ad
     * from a failed or throttled one. Each request is answered once.
     */
    public void callBackGame() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "close");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            // Cleared before invoking, so a request made from inside the callback keeps its own
            // callback.
            ValueCallback<JSONObject> answer = callBack;
            callBack = null;
            answer.onReceiveValue(jsonObject);
        }
    }
}
