/*
 * Connects the LayaAir runtime to the Xiaomi game-center SDK and to the project's ad wrappers. The
 * engine calls the IPluginRuntimeProxy methods here. Login and exit go to MiCommplatform, ad
 * requests go to the ad objects built in InitAD, and payment, share and similar calls get a fixed
 * JSON reply through the ValueCallback they were given. showPolicyDialog starts the engine only
 * after stored or fresh privacy consent, so it runs before any other call. The ad fields stay null
 * until InitAD runs, and every ad method checks them first.
 */
package zalvaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import layaair.game.IMarket.IPluginRuntimeProxy;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.ad.BannerAd;
import zalvaza.ad.FeedBannerAd;
import zalvaza.ad.FeedNativeAd;
import zalvaza.ad.InterstitialAd;
import zalvaza.ad.InterstitialVideoAd;
import zalvaza.ad.NativeAd;
import zalvaza.ad.VideoAd;
import zalvaza.privacy.ZSPrivacyDialog;

public class XiaoMiProxy implements IPluginRuntimeProxy {
    private String TAG = "XiaoMiProxy";
    private MainActivity mActivity = null;
    public static boolean isFixFeedAdId = false;

    //声明广告对象
    public BannerAd bannerAd;
    public NativeAd nativeAd;
    public InterstitialAd interstitialAd;
    public InterstitialVideoAd interstitialVideoAd;
    public VideoAd videoAd;
    public FeedNativeAd feedAd;
    public FeedBannerAd feedBannerAd;

    /**
     * Kept in a field so the SDK listener reports to the callback of the Login call that passed
     * both guards.
     */
    private ValueCallback<JSONObject> loginCallback;
    /**
     * True from the miLogin call until the listener handles a result; any Login call in that
     * window returns without replying.
     */
    private boolean logining = false;

    /**
     * Agreement and privacy page addresses that showPolicyDialog passes to ZSPrivacyDialog.
     */
    private String userUrl = "https://res.example//app/common/agreement.html?app_name=超能大乱斗&company=示例公司";
    private String privacyUrl = "https://res.example/app/web/privacy/v3/privacy.html?app_name=超能大乱斗&company=示例公司&package_name=com.example.game.mi";

    public XiaoMiProxy(MainActivity activity) {
        mActivity = activity;
    }

    public void showPolicyDialog(final MainActivity activity){
        //首先判断一下用户是否同意
        SharedPreferences sp = activity.getSharedPreferences("isAgree", Context.MODE_PRIVATE);
        int ret = sp.getInt("isAgree",0);
        Log.d("zalvaza_app", "isAgree:"+ret);
        if (ret == 1){
            //用户已经同意，继续处理流程
            mActivity.initEngine();
        } else {
            // Declining finishes the activity, so initEngine is never reached without consent.
            ZSPrivacyDialog dialog = new ZSPrivacyDialog(activity, userUrl, privacyUrl, new ZSPrivacyDialog.PrivacyListener() {
                @Override
                public void onNotAgree() {
                    mActivity.finish();
                }

                @Override
                public void onAgree() {
                    //用户同意了，我们把用户的同意结果写入SharePreference
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("isAgree", 1);
                    // commit writes synchronously, so the flag is saved before the engine starts,
                    // and the next launch goes straight to initEngine.
                    editor.commit();
                    mActivity.initEngine();
                }
            });
            dialog.show();
        }
    }

    /**
     * Drops the last path segment and keeps a trailing slash. For example,
     * "/data/user/0/pkg/cache" splits into "", "data", "user", "0", "pkg", "cache"; the loop skips
     * the final "cache" and builds "/data/user/0/pkg/".
     */
    public String getCacheDir() {
        String path = mActivity.getCacheDir().toString();
        String[] parts = path.split("/");
        String base_file_path = "";
        for (int i = 0; i < parts.length - 1; i++) {
            base_file_path += parts[i];
            base_file_path = base_file_path + "/";
        }
        return base_file_path;
    }
    public String getExpansionMainPath() {
        return "";
    }

    public String getExpansionPatchPath() {
        return "";
    }

    @Override
    public Object laya_get_value(String key) {
        MLog.d(TAG, "laya_get_value key=" + key);
        // Keys are compared ignoring case, so "cachedir" also matches; any unknown key gets null.
        if (key.equalsIgnoreCase("CacheDir")) {
            return getCacheDir();
        }
        if (key.equalsIgnoreCase("ExpansionMainPath")) {
            return getExpansionMainPath();
        }
        if (key.equalsIgnoreCase("ExpansionPatchPath")) {
            return getExpansionPatchPath();
        }
        return null;
    }

    @Override
    public Object laya_invoke_Method(String key, Bundle bundle) {
        return null;
    }

    @Override
    public boolean laya_set_value(String key, Object value) {
        return false;
    }

    @Override
    public void laya_stop_game_engine() {
        MLog.d(TAG, "Login laya_stop_game_engine.");
    }

    /**
     * Passes the callback on to the activity's permission request, which is responsible for
     * answering it.
     */
    public void OnAgreeYinSi(ValueCallback<JSONObject> callback) {
        mActivity.onRequestXMPermission(callback);
    }

    @Override
    public void Login(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
        // The in-progress check runs before the logged-in check, so a second tap during login
        // neither shows a toast nor reaches the SDK.
        if (logining) {
            Log.d("Login", "登录中请稍候...");
            return;
        }

        if (mActivity.isLogin()) {
            Toast.makeText(mActivity, "已登录成功，禁止重复登录", Toast.LENGTH_SHORT).show();
            return;
        }

        loginCallback = callback;
        logining = true;
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // The SDK's result code picks the branch: 0 is success, -12 ends the flow, and
                // -102 and every other code retry.
                switch(code) {
                    case 0:
                        MLog.d(TAG, "登录成功");
                        // The uid is stored on the activity and is also sent to the engine as
                        // {"uid": ...}.
                        String account = miAccountInfo.getUid();
                        mActivity.mUid = account;
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("uid", account);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (loginCallback != null) {
                            loginCallback.onReceiveValue(obj);
                        }
                        // Cleared only after the callback runs, so a Login call made from inside
                        // the callback is still blocked.
                        logining = false;
                        break;
                    // a failure starts the login again; a cancel (-12) ends it
                    case -102:
                        logining = false;
                        // logining is reset before the retry call so that the guard at the top of
                        // Login lets it through. The retry reuses the original jsonObj and
                        // callback.
                        Login(jsonObj, callback);
                        break;
                    case -12:
                        logining = false;
                        break;
                    default:
                        logining = false;
                        // Same retry as -102; the failure is logged only after the new miLogin
                        // call has started.
                        Login(jsonObj, callback);
                        MLog.d(TAG, "登录失败");
                        break;
                }
            }
        });
    }

    @Override
    public void Logout(JSONObject info, ValueCallback<JSONObject> callback) {
        MLog.d(TAG, "Logout info = " + info.toString());
        // info.toString() runs first, so a null info throws before the exit dialog opens. Any code
        // other than 10001 returns with the game still running.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // exit confirmed by the user
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void Pay(JSONObject info, ValueCallback<JSONObject> callback) {
        // Without a login, the method shows a toast and returns without calling the callback.
        if (!mActivity.isLogin()) {
            Toast.makeText(mActivity, "支付失败，请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "Logout Pay = " + info.toString());
        // Replies status 0 and msg "success" straight away, without calling any SDK.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", 0);
            obj.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(obj);
    }

    @Override
    public void PushIcon(JSONObject info, ValueCallback<JSONObject> callback) {
        Log.d(TAG, "Logout PushIcon = " + info.toString());
        // The same fixed success reply that Pay gives; no login check is made here.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", 0);
            obj.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(obj);
    }

    @Override
    public void Share(JSONObject info, ValueCallback<JSONObject> callback) {
        Log.d(TAG, "Logout Share = " + info.toString());
        // Fixed success reply, built the same way as in PushIcon.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", 0);
            obj.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(obj);
    }

    @Override
    public void SendMessageToPlatform(JSONObject info, ValueCallback<JSONObject> callback) {
        MLog.d(TAG, "Logout SendMessageToPlatform = " + info.toString());
        // Fixed success reply, built the same way as in PushIcon.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", 0);
            obj.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(obj);
    }

    @Override
    public void InitAD() {
        MLog.e(TAG, "InitAD");
        //初始化广告对象
        bannerAd = new BannerAd(mActivity);
        nativeAd = new NativeAd(mActivity);
        interstitialAd = new InterstitialAd(mActivity, null);
        interstitialVideoAd = new InterstitialVideoAd(mActivity);
        videoAd = new VideoAd(mActivity);
        // videoAd was assigned on the line above, so this log always prints "1".
        MLog.e(TAG, "PlayVideoAd" + (videoAd != null ? "1" : "0"));
        feedAd = new FeedNativeAd(mActivity);
        feedBannerAd = new FeedBannerAd(mActivity);

    }

    @Override
    public void ShowBannerAD() {
        MLog.e(TAG, "ShowBannerAD");
        // A no-op until InitAD has created the banner.
        if (bannerAd != null) {
            bannerAd.showBanner();
        }
    }

    @Override
    public void HideBannerAD() {
        MLog.e(TAG, "HideBannerAD");
        if (bannerAd != null) {
            bannerAd.hideBanner();
        }
    }

    @Override
    public void ShowNativeAD() {
        MLog.e(TAG, "ShowNativeAD");
        if (nativeAd != null) {
            nativeAd.showNative();
        }
    }

    @Override
    public void CloseNativeAD() {
        MLog.e(TAG, "CloseNativeAD");
        if (nativeAd != null) {
            nativeAd.closeNative();
        }
    }

    @Override
    public void ShowInterstitialAD(JSONObject info, ValueCallback<JSONObject> callback) {
        MLog.e(TAG, "ShowInterstitialAD");
        if (interstitialAd != null) {
            interstitialAd.showInterstitial(callback);
        } else {
            // With no ad object, the method replies "close" right away so the caller's flow can
            // continue.
            JSONObject obj = new JSONObject();
            try {
                obj.put("msg", "close");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onReceiveValue(obj);
            }
        }
    }

    /**
     * Not part of the interface; it preloads the interstitial that ShowInterstitialAD displays,
     * and does nothing before InitAD.
     */
    public void LoadInterstitialAD() {
        Log.d(TAG, "LoadInterstitialAD");
        if (interstitialAd != null) {
            interstitialAd.loadInterstitial();
        }
    }

    @Override
    public void ShowVideoInterstitialAD(JSONObject info, ValueCallback<JSONObject> callback) {
        MLog.e(TAG, "ShowVideoInterstitialAD");
        if (interstitialVideoAd != null) {
            interstitialVideoAd.showInterstitial(info, callback);
        } else {
            // Same "close" fallback as ShowInterstitialAD.
            JSONObject obj = new JSONObject();
            try {
                obj.put("msg", "close");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onReceiveValue(obj);
            }
        }
    }

    @Override
    public void PlayVideoAd(final JSONObject info, final ValueCallback<JSONObject> callback) {
        MLog.e(TAG, "PlayVideoAd" + (videoAd != null ? "1" : "0"));
        if (videoAd != null) {
            videoAd.playVideo(callback);
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("msg", "close");
                // Unlike the other fallbacks, this reply also carries result -1 alongside "close".
                obj.put("result", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onReceiveValue(obj);
            }
        }
    }

    @Override
    public void ShowFeedNativeAd(JSONObject info, ValueCallback<JSONObject> callback) {
        MLog.e(TAG, "ShowFeedAd");
        if (feedAd != null) {
            feedAd.showFeedAd(info, callback);
        } else {
            // This fallback replies "click" rather than "close".
            JSONObject obj = new JSONObject();
            try {
                obj.put("msg", "click");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onReceiveValue(obj);
            }
        }
    }

    @Override
    public void CloseFeedNativeAd() {
        // Does nothing before InitAD, like the other close methods.
        if (feedAd != null) {
            feedAd.closeFeedAd();
        }
    }

    @Override
    public void ShowFeedBannerAd() {
        // Unlike ShowFeedNativeAd, this takes no callback, so nothing is reported when the ad
        // object is missing.
        if (feedBannerAd != null) {
            feedBannerAd.showFeedAd();
        }
    }

    @Override
    public void CloseFeedBannerAd() {
        if (feedBannerAd != null) {
            feedBannerAd.closeFeedAd();
        }
    }
}
