// Stand-in for the LayaAir engine's plug-in interface: the calls the engine makes into the shell,
// only those that zalvaza.XiaoMiProxy implements.
package layaair.game.IMarket;

import android.os.Bundle;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public interface IPluginRuntimeProxy {
    Object laya_get_value(String key);

    Object laya_invoke_Method(String key, Bundle bundle);

    boolean laya_set_value(String key, Object value);

    void laya_stop_game_engine();

    void Login(JSONObject jsonObj, ValueCallback<JSONObject> callback);

    void Logout(JSONObject info, ValueCallback<JSONObject> callback);

    void Pay(JSONObject info, ValueCallback<JSONObject> callback);

    void PushIcon(JSONObject info, ValueCallback<JSONObject> callback);

    void Share(JSONObject info, ValueCallback<JSONObject> callback);

    void SendMessageToPlatform(JSONObject info, ValueCallback<JSONObject> callback);

    void InitAD();

    void ShowBannerAD();

    void HideBannerAD();

    void ShowNativeAD();

    void CloseNativeAD();

    void ShowInterstitialAD(JSONObject info, ValueCallback<JSONObject> callback);

    void ShowVideoInterstitialAD(JSONObject info, ValueCallback<JSONObject> callback);

    void PlayVideoAd(JSONObject info, ValueCallback<JSONObject> callback);

    void ShowFeedNativeAd(JSONObject info, ValueCallback<JSONObject> callback);

    void CloseFeedNativeAd();

    void ShowFeedBannerAd();

    void CloseFeedBannerAd();
}
