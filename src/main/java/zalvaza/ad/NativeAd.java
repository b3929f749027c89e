/*
 * Loads and displays a template ad on demand. showNative checks the close gap and the showing
 * flag, then recreates the SDK template object and loads. The load listener keeps the first
 * template in mAd and displays it at once. Nothing is reported to the game; empty results, load
 * errors and render failures are only logged.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import zalvaza.MainActivity;

/**
 * A template ad rendered into mActivity.nativeContainer. isNativeShowing runs from onAdShow to
 * onAdDismissed or closeNative. closeTime enforces a 30000 ms gap after a dismissal.
 */
public class NativeAd {
    private static final String TAG = "NativeAd";
    private MainActivity mActivity;
    private MMAdTemplate nativeAd;
    /**
     * Holds the first template of the latest load. closeNative destroys it but leaves the
     * reference in place.
     */
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private  boolean isNativeShowing = false;
    private long closeTime;


    public NativeAd(MainActivity activity) {
        this.mActivity = activity;
        closeTime = 0;
    }

    public void initAd() {
        nativeAd = null;
        nativeAd = new MMAdTemplate(mActivity, "");//原生
        nativeAd.onCreate();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1080;
        adConfig.imageWidth = 1920;
        adConfig.setTemplateContainer(mActivity.nativeContainer);

        nativeAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A null or empty list is only logged and nothing is shown; templates after the
                // first are ignored.
                if (list != null && !list.isEmpty()) {
                    mAd.setValue(list.get(0));
                    showAd();
                } else {
                    MLog.e(TAG, "native requsetAd null");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                MLog.e(TAG, "native requsetAd fail" + mmAdError);
            }
        });
    }
    public void showNative() {
        // closeTime starts at 0, so the first call always passes; after a dismissal at t, calls up
        // to t+30000 return without loading.
        if (System.currentTimeMillis() - closeTime <= 30000) {
            MLog.e(TAG, "原生间隔不足30秒");
            return;
        }
        // The flag becomes true only in onAdShow, so it does not cover the time while a load is in
        // flight.
        if(isNativeShowing){
            MLog.e(TAG, "原生正在展示中，不重复加载原生广告");
            return;
        }

        MLog.e(TAG, "showNative~~~~~~~~~~");

        // A fresh SDK object is built for each accepted call, then loaded into
        // mActivity.nativeContainer.
        initAd();
        requestAd();
    }
    public void showAd() {
        MLog.e(TAG, "requsetAd  success  and showAd");

        mAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                MLog.e(TAG, "原生广告加载成功");
            }

            @Override
            public void onAdRenderFailed() {
                MLog.e(TAG, "原生广告渲染失败");
            }

            @Override
            public void onError(MMAdError error) {
                MLog.e("TemplateAdFragment", "code = " + error.errorCode + "msg = " + error.errorMessage);
            }

            @Override
            public void onAdShow() {
                MLog.e(TAG, "原生广告展示成功");
                isNativeShowing=true;
            }

            @Override
            public void onAdClicked() {
                MLog.e(TAG, "点击原生广告");
            }

            @Override
            public void onAdDismissed() {
                MLog.e(TAG, "原生广告关闭");
                // Only a dismissal starts the 30000 ms window; closeNative does not.
                closeTime = System.currentTimeMillis();
                isNativeShowing=false;
            }
        });
    }
    /**
     * Destroys the current template if there is one and clears isNativeShowing, but leaves
     * closeTime unchanged.
     */
    public void closeNative(){
        MLog.e(TAG, "原生广告销毁1");

        MMTemplateAd value = mAd.getValue();
        // With no template loaded yet, there is nothing to destroy, and only the flag is reset.
        if(value!=null){
            value.destroy();
        }
        isNativeShowing = false;
    }
}
