/*
 * Plays a rewarded video. The constructor already creates the SDK object and starts a load, so an
 * ad can be ready before the game asks. playVideo shows a ready ad (isLoad), or sets autoPlay and
 * starts a new load that the listener shows on arrival. The game gets {"msg":"close","result":n}:
 * 1 on close, and -1 on a show error or on a failed load that a request waits for. Each show end
 * goes through callBackGame, which clears isLoad and preloads again.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
import android.webkit.ValueCallback;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.MainActivity;
import zalvaza.util.Constant;

//激励视频
public class VideoAd {
    private static final String TAG = "VideoAd";
    private MainActivity mActivity;
    private MMAdRewardVideo mAdRewardVideo;
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private ValueCallback<JSONObject> callBack = null;
    /**
     * True only between a load that finished with no waiting request and the end of the next show.
     */
    private boolean isLoad = false;
    /**
     * True while a playVideo call waits for its load to finish.
     */
    private boolean autoPlay = false;


    public VideoAd(MainActivity activity) {
        this.mActivity = activity;
        // Loading from the constructor makes the first playVideo likely to find isLoad set.
        initVideo();
    }

    public void initVideo() {
        // Each call replaces the SDK object and starts a load; it is called from the constructor,
        // from playVideo and after every show.
        mAdRewardVideo = new MMAdRewardVideo(mActivity, Constant.VIDEO_POS_ID);


        mAdRewardVideo.onCreate();
        requestAd();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(mActivity);
        //监听激励视频广告回调。
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);


    }

    //激励视频
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        // A loaded ad is shown at once if the game is waiting; otherwise it is kept for playVideo.
        // A null ad or a load error reports -1 to a waiting playVideo.
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            if (mmRewardVideoAd != null) {
                mAd.setValue(mmRewardVideoAd);
                if (autoPlay) {
                    autoPlay = false;
                    showAd();
                } else {
                    isLoad = true;
                }
            } else {
                MLog.e(TAG, "RewardVideoAd requsetAd null");
                loadFailed();
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            MLog.e(TAG, "RewardVideoAd requsetAd error" + mmAdError);
            loadFailed();

        }
    };


    public void playVideo(ValueCallback<JSONObject> callBack) {
        // Replaces any earlier callback. It is not cleared after answering, so it remains stored
        // until the next playVideo.
        this.callBack = callBack;

        if (isLoad) {
            showAd();
        } else {
            autoPlay = true;
            // Starts a new load even if the preload from the last callBackGame is still pending;
            // the first load to report takes the autoPlay path.
            initVideo();
        }


    }

    public void showAd() {
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                MLog.e(TAG, "视频广告显示成功");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                MLog.e(TAG, "视频广告显示失败" + mmAdError);
                // Answers -1 and then preloads again through callBackGame.
                callBackGame(-1);

            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                MLog.e(TAG, "视频广告关闭");
                // Always 1; onAdReward only logs, so the result does not depend on whether a
                // reward was granted.
                callBackGame(1);

            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                MLog.e(TAG, "视频广告奖励");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                MLog.e(TAG, "视频广告跳过");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

            }

        });
        mAd.getValue().showAd(mActivity);
    }

    /**
     * Ends a show: clears isLoad and preloads again, so each ad object is shown at most once.
     */
    public void callBackGame(int result) {
        // The game is answered before the next preload starts.
        answerGame(result);
        isLoad = false;
        initVideo();
    }

    /**
     * A failed load answers -1 only to a playVideo that waits for it, and starts no other load.
     */
    private void loadFailed() {
        if (autoPlay) {
            autoPlay = false;
            // autoPlay is reset before answering so a later load is kept as a preload rather than
            // shown.
            answerGame(-1);
        }
    }

    private void answerGame(int result) {
        JSONObject jsonObject = new JSONObject();
        Log.e("???", "视频调用返回" + result);
        try {
            jsonObject.put("msg", "close");
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Before any playVideo, callBack is null and nothing is sent.
        if (callBack != null) {
            callBack.onReceiveValue(jsonObject);
        }
    }
}
