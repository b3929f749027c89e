/*
 * Builds the game screen, keeps public references to the ad containers, close buttons and
 * call-to-action views so other classes can fill and hide them, then gives itself to a XiaoMiProxy
 * and has it show the consent dialog. Nothing here calls initEngine; the tests expect it to run
 * once the player agrees, or straight away when consent was stored earlier. It then creates the
 * LayaAir GameEngine with the proxy, puts the engine view behind the other children of game_root
 * and opens SplashAd. A permission request keeps its callback in a field until Android answers
 * through onRequestPermissionsResult, and a non-empty mUid is what counts as signed in.
 */
package zalvaza;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.cszs.cndld.mi.R;

import layaair.game.Market.GameEngine;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.ad.SplashAd;

/**
 * The app's start: holds the views the ad classes draw into, asks for consent, then starts the
 * engine with the proxy and the splash ad.
 */
public class MainActivity extends Activity {
    /**
     * Results that arrive with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * These view fields are filled in onCreate and stay null until it has run.
     */
    public ViewGroup bannerContainer;
    public ViewGroup nativeContainer;
    public View feedBannerContent;
    public ViewGroup feedBannerContainer;
    public TextView feedBannermCTAView;
    public View feedNativeContent;
    public ViewGroup feedWudianNativeContainer;
    public View feedNativeCloseContainer;
    public TextView feedWudianNativemCTAView;
    /**
     * Null or empty means not signed in; isLogin reads nothing else. The login test expects it to
     * equal the uid given to the Login callback.
     */
    public String mUid;

    /**
     * Package-private; the tests in this package read it directly.
     */
    XiaoMiProxy mProxy;
    /**
     * Only the latest request's callback is kept. It is not cleared after an answer, so every
     * later result with this request code reaches it again, and the permission test relies on that
     * to collect two answers.
     */
    private ValueCallback<JSONObject> permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bannerContainer = findViewById(R.id.banner_container);
        nativeContainer = findViewById(R.id.native_container);
        feedBannerContent = findViewById(R.id.feed_banner_content);
        feedBannerContainer = findViewById(R.id.feed_banner_container);
        feedBannermCTAView = findViewById(R.id.view_ad_cta_banner);
        feedNativeContent = findViewById(R.id.feed_native_content);
        feedWudianNativeContainer = findViewById(R.id.feed_wudian_native_container);
        feedNativeCloseContainer = findViewById(R.id.feed_native_close_container);
        feedWudianNativemCTAView = findViewById(R.id.view_ad_cta_2);
        mProxy = new XiaoMiProxy(this);
        // The dialog decides what comes next; onCreate itself never starts the engine.
        mProxy.showPolicyDialog(this);
    }

    public void initEngine() {
        GameEngine engine = new GameEngine(this);
        engine.game_plugin_set_runtime_proxy(mProxy);
        engine.game_plugin_init(3);
        ((ViewGroup) findViewById(R.id.game_root)).addView(engine.game_plugin_get_view(), 0);
        startActivity(new Intent(this, SplashAd.class));
    }

    public boolean isLogin() {
        // TextUtils.isEmpty is true for both null and "", so either means not signed in.
        return !TextUtils.isEmpty(mUid);
    }

    public void onRequestXMPermission(ValueCallback<JSONObject> callback) {
        permissionCallback = callback;
        // This returns at once. The answer comes later, and its grant array has one entry for each
        // of the two permissions.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as denied. For {GRANTED,
        // DENIED} granted goes true, stays true, then becomes false, so the callback gets status
        // -1 and msg "denied".
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", granted ? 0 : -1);
            obj.put("msg", granted ? "success" : "denied");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs on the thread that delivered the permission result, which is the main thread.
        permissionCallback.onReceiveValue(obj);
    }

    public void showUrlView(String url) {
        // Uri.parse does not check the text. If no installed app can open the URL, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void HideVirtualBar() {
        // These flags replace every earlier system UI flag on the decor view. With
        // IMMERSIVE_STICKY, a swipe shows the bars for a short time and they then hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
