/*
 * Shows a full-screen interstitial ad from the mediation SDK and answers the game through a
 * ValueCallback with {"msg":"close","result":r}, where r is "1" after a click or close and "0" on
 * any failure. loadInterstitial allows at most one load per 30000 ms. Each load recreates the SDK
 * object and requests an ad. The load listener stores the ad in mAd and runs any show that
 * showInterstitial queued in loadCall. isShow blocks overlapping show requests, inLoad marks a
 * load in flight, and Loaded marks a stored ad as usable.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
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

public class InterstitialAd {
  private static final String TAG = "InterstitialAd";
  private MainActivity mActivity;
  /**
   * Placement id for the SDK; a null passed to the constructor is replaced by
   * Constant.INTERSTITIAL_POS_ID the first time initInterstitial runs.
   */
  private String POS_ID;
  private MMAdFullScreenInterstitial mInterstitialAd;
  private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
  private ValueCallback<JSONObject> callBack = null;
  /**
   * Set by an accepted showInterstitial and cleared by close, click, skip, render failure or a
   * failed load; while it is set, new requests get "0" at once and are not stored.
   */
  private boolean isShow = false;
  private boolean Loaded = false;
  private boolean inLoad = false;
  /**
   * Start time in ms of the last load; 0 at first, so the first check passes because now minus 0
   * is far above 30000.
   */
  private long loadTime;
  /**
   * Deferred show that the load listener runs once an ad arrives; it is cleared after it runs and
   * on a load error.
   */
  private Runnable loadCall;

  public InterstitialAd(MainActivity activity,String posId) {
    this.mActivity = activity;
    this.POS_ID=posId;
    loadTime = 0;
  }

  public void initInterstitial() {
    // A new SDK object is built on every call; an ad already in mAd stays there until a new one is
    // loaded.
    mInterstitialAd = null;
    if(POS_ID==null){
      POS_ID= Constant.INTERSTITIAL_POS_ID;
    }
    mInterstitialAd = new MMAdFullScreenInterstitial(mActivity, POS_ID);
    mInterstitialAd.onCreate();
  }

  public void requestAd() {
    MMAdConfig adConfig = new MMAdConfig();
    adConfig.supportDeeplink = true;
    adConfig.imageHeight = 1920;
    adConfig.imageWidth = 1080;
    adConfig.viewWidth=1080;
    adConfig.viewHeight=1920;
    adConfig.setInsertActivity(mActivity);
    // The load is asynchronous; the result arrives at mFullScreenInterstitialAdListener.
    mInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
  }

  private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
      // Cleared first so that a later showInterstitial takes the time-based path instead of
      // queuing behind a load that has already finished.
      inLoad = false;
      if (mmFullScreenInterstitialAd == null) {
        MLog.e(TAG, "Interstitial requsetAd null");
        callBackGame("0");
        isShow=false;

      } else {
        Loaded=true;
        mAd.setValue(mmFullScreenInterstitialAd);
        // A waiting request is served once and then dropped. With no waiting request, the ad is
        // kept as a preload and isShow is reset.
        if (loadCall != null) {
          loadCall.run();
          loadCall = null;
        } else {
          isShow=false;
        }
      }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
      inLoad = false;
      MLog.e(TAG, "Interstitial requsetAd fail" + mmAdError);
      callBackGame("0");
      isShow=false;
      // Dropping the queued show means no stale showAd can run after a failed load.
      loadCall = null;

    }
  };
  public void showInterstitial(ValueCallback<JSONObject> callBack) {
    // A second request while one is open is answered "0" through its own callback; the stored
    // callBack is left untouched.
    if(isShow){
      JSONObject jsonObject= new JSONObject();
      try {
        jsonObject.put("msg", "close");
        jsonObject.put("result", "0");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      callBack.onReceiveValue(jsonObject);
      return;
    }
    // Stored before any branch so that every later path, including listener events, answers this
    // request through callBackGame.
    this.callBack = callBack;
    isShow = true;
    if (inLoad) {
      loadCall = new Runnable() {
        @Override
        public void run() {
          mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showAd();
            }
          });
        }
      };
      return;
    }

    long now = System.currentTimeMillis();
    // Example: with the last load at 10000 and a request at 50000, the gap is 40000, so the code
    // reloads and shows on arrival. At 30000 the gap is 20000, so it uses the stored ad if Loaded.
    if (now - loadTime > 30000) {
      Log.e(TAG, "重新加载插屏");
      loadInterstitial();
      loadCall = new Runnable() {
        @Override
        public void run() {
          mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showAd();
            }
          });
        }
      };
    } else {
      // Inside the window with no usable ad, the request is answered "0" immediately rather than
      // waiting.
      if(!Loaded){
        isShow=false;
        callBackGame("0");
      }else{
        Log.e(TAG, "插屏时间加载间隔不足30秒");
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showAd();
          }
        });
      }

    }
  }

  /**
   * Can also be called on its own to preload. A call inside the 30000 ms window only logs, and
   * loadTime is not moved.
   */
  public void loadInterstitial() {
    long now = System.currentTimeMillis();
    if (now - loadTime > 30000) {
      Log.e(TAG, "加载插屏 ");
      // Cleared so that the older ad is not shown while its replacement loads.
      Loaded=false;
      inLoad = true;
      loadTime = now;
      initInterstitial();
      requestAd();
    } else {
      Log.e(TAG, "插屏时间加载间隔不足30秒");
    }
  }
  /**
   * Attaches the interaction listener and then shows the stored ad. Click and close answer "1",
   * render failure answers "0", and skip only clears isShow.
   */
  public void showAd() {
    mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
      @Override
      public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MLog.e(TAG, "插屏图片广告显示");
      }

      @Override
      public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MLog.e(TAG, "点击插屏广告");
        isShow = false;
        // Because callBackGame clears callBack, a close that follows this click finds it null, so
        // the game gets a single answer.
        callBackGame("1");
      }

      @Override
      public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MLog.e(TAG, "视频插屏广告显示");
      }

      @Override
      public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MLog.e(TAG, "关闭插屏广告");
        isShow = false;
        callBackGame("1");
        mActivity.HideVirtualBar();
      }

      @Override
      public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        MLog.e(TAG, "视频插屏广告跳过");
        // Sends nothing; any answer must come from a later close or click.
        isShow = false;
      }

      @Override
      public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd,int code, String msg) {
        MLog.e(TAG, "插屏广告显示失败:"+code+"msg:"+msg);
        callBackGame("0");
        isShow=false;
      }
    });
    mAd.getValue().showAd(mActivity);
  }

  /**
   * Nothing is sent while no callback has been registered, and each request is answered once.
   */
  public void callBackGame(String result) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("msg", "close");
      jsonObject.put("result", result);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (callBack != null) {
      // The callback is taken and cleared before it is invoked. If the game starts a new request
      // from inside it, that request's callback is not wiped afterwards.
      ValueCallback<JSONObject> answer = callBack;
      callBack = null;
      answer.onReceiveValue(jsonObject);
    }
  }
}
