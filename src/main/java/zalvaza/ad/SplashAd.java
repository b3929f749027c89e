/*
 * An Activity that shows a splash ad as soon as it is created and finishes itself when the ad is
 * dismissed or fails. onCreate sets the layout first, then showSplash creates the SDK splash
 * object and loads the ad into the layout's splash_container.
 */
package zalvaza.ad;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.cszs.cndld.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import zalvaza.util.Constant;

public class SplashAd extends Activity {

    private MMAdSplash mAdSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showSplash, because requestAd looks up splash_container and
        // slogan_view_group in this layout.
        setContentView(R.layout.activity_splash);
        showSplash();
    }

    public void initAd() {
        mAdSplash = new MMAdSplash(this, Constant.SPLASH_POS_ID);
        mAdSplash.onCreate();
    }

    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.splashAdTimeOut = 1000;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        // The cast requires the slogan group's background to be a ColorDrawable; any other
        // drawable throws ClassCastException here.
        adConfig.sloganColor = ((ColorDrawable) findViewById(R.id.slogan_view_group).getBackground()).getColor();
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("zalvaza_app_print", "splash展示成功");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // Errors and dismissals both end the activity. Click and skip do nothing, so a
                // skip closes the splash only if a dismissal follows.
                hideSplash();
            }

            @Override
            public void onAdDismissed() {
                hideSplash();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdSkip() {
            }
        });
    }

    public void showSplash() {
        initAd();
        requestAd();
    }

    public void hideSplash() {
        // Only finishes this activity; no other screen is started here.
        finish();
    }
}
