/*
 * Robolectric tests of the proxy's ad calls against the stubbed ad SDK, whose loads succeed
 * through a post to the main looper and fail when there is no active network. Each test starts
 * from an activity with consent already stored, calls InitAD and drains the looper, then calls
 * proxy methods, drains again and checks container children, view visibility or the JSON answers
 * gathered in answers. Calling Launch.offline between calls tells a held ad from a fresh load. An
 * answer that still arrives offline shows the proxy used an ad it already had.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.cszs.cndld.mi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zalvaza.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Answers pile up in arrival order across every phase of a test, so phases call clear before
     * they check.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private final ValueCallback<JSONObject> callback = answers::add;
    private MainActivity activity;
    private XiaoMiProxy proxy;

    @Before
    public void initAds() {
        // This is also called again in the middle of interstitialRefusals. There it replaces
        // activity and proxy with new ones, but it does not empty answers.
        activity = Launch.agreed();
        proxy = activity.mProxy;
        proxy.InitAD();
        // Draining here lets the loads InitAD posts finish before each test starts.
        Launch.settle();
    }

    /**
     * getString turns numbers into text, so a stored result of 1 comes back as "1". A missing key
     * throws JSONException, which fails the test.
     */
    private List<String> answered(String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (JSONObject answer : answers) {
            values.add(answer.getString(key));
        }
        return values;
    }

    @Test
    public void bannerShowsHidesAndWaitsAfterDismissal() {
        proxy.ShowBannerAD();
        Launch.settle();
        assertEquals(1, activity.bannerContainer.getChildCount());
        proxy.HideBannerAD();
        assertEquals(0, activity.bannerContainer.getChildCount());

        proxy.ShowBannerAD();
        Launch.settle();
        // In the stubbed SDK a tap on the banner is the player closing it, and it removes the view
        // from the container.
        activity.bannerContainer.getChildAt(0).performClick();
        assertEquals(0, activity.bannerContainer.getChildCount());
        // The test expects nothing to be shown after a dismissal, even though a load would still
        // succeed online.
        proxy.ShowBannerAD();
        Launch.settle();
        assertEquals(0, activity.bannerContainer.getChildCount());
    }

    @Test
    public void nativeTemplateShowsOnceUntilClosed() {
        proxy.ShowNativeAD();
        Launch.settle();
        // A second show while the first template is up must not add another view; only
        // CloseNativeAD lets a later show add one.
        proxy.ShowNativeAD();
        Launch.settle();
        assertEquals(1, activity.nativeContainer.getChildCount());
        proxy.CloseNativeAD();
        assertEquals(0, activity.nativeContainer.getChildCount());
        proxy.ShowNativeAD();
        Launch.settle();
        assertEquals(1, activity.nativeContainer.getChildCount());
    }

    @Test
    public void interstitialShowsAndReplaysTheHeldAd() throws Exception {
        proxy.ShowInterstitialAD(new JSONObject(), callback);
        Launch.settle();
        // The second show happens offline, so its answer of "1" can only come from an ad loaded
        // before the network went away.
        Launch.offline(activity);
        proxy.ShowInterstitialAD(new JSONObject(), callback);
        Launch.settle();
        assertEquals(List.of("1", "1"), answered("result"));
    }

    @Test
    public void interstitialRefusals() throws Exception {
        List<JSONObject> pending = new ArrayList<>();
        // The first show's answer waits for the looper, so this second call comes while it is
        // still pending. The test expects an immediate "0" for the second call and a later "1" for
        // the first.
        proxy.ShowInterstitialAD(new JSONObject(), pending::add);
        proxy.ShowInterstitialAD(new JSONObject(), callback);
        assertEquals(List.of("0"), answered("result"));
        Launch.settle();
        assertEquals("1", pending.get(0).getString("result"));

        initAds();
        // After a fresh start an offline show must answer "0", so no interstitial is held before
        // the first show.
        Launch.offline(activity);
        answers.clear();
        proxy.ShowInterstitialAD(new JSONObject(), callback);
        Launch.settle();
        assertEquals(List.of("0"), answered("result"));
    }

    @Test
    public void videoInterstitialShowsNewAdThenWaits() throws Exception {
        proxy.ShowVideoInterstitialAD(new JSONObject(), callback);
        Launch.settle();
        // Without "isNew" the answer is "close" once the looper has drained.
        assertEquals(List.of("close"), answered("msg"));
        answers.clear();

        List<JSONObject> first = new ArrayList<>();
        proxy.ShowVideoInterstitialAD(new JSONObject().put("isNew", "new"), first::add);
        Launch.settle();
        assertEquals("close", first.get(0).getString("msg"));

        // This second "new" request is answered with "close" inside the call, before any draining.
        // After draining, neither callback receives anything more.
        proxy.ShowVideoInterstitialAD(new JSONObject().put("isNew", "new"), callback);
        assertEquals(List.of("close"), answered("msg"));
        Launch.settle();
        assertEquals(1, first.size());
        assertEquals(1, answers.size());
    }

    @Test
    public void rewardedVideoPlaysAndPreloadsTheNext() throws Exception {
        proxy.PlayVideoAd(new JSONObject(), callback);
        Launch.settle();
        // As with the interstitial, the offline second play only succeeds if the first play left
        // the next video loaded.
        Launch.offline(activity);
        proxy.PlayVideoAd(new JSONObject(), callback);
        Launch.settle();
        assertEquals(List.of("1", "1"), answered("result"));
    }

    @Test
    public void rewardedVideoWithNoNetworkFailsOnce() throws Exception {
        // Going offline before InitAD makes the preload fail. The test expects one "-1" answer and
        // no second answer later.
        Launch.offline(activity);
        proxy.InitAD();
        Launch.settle();
        proxy.PlayVideoAd(new JSONObject(), callback);
        Launch.settle();
        assertEquals(List.of("-1"), answered("result"));
    }

    private JSONObject flags(boolean on) throws Exception {
        // All three options share one value, so the test switches between all on and all off.
        return new JSONObject().put("isXWudian", on).put("isGreeenWudian", on).put("isMiniClose", on);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void feedNativeShowsAndCloses() throws Exception {
        // isFixFeedAdId is static, so it is reset as soon as the load has run and does not carry
        // into other tests.
        XiaoMiProxy.isFixFeedAdId = true;
        proxy.ShowFeedNativeAd(flags(false), callback);
        Launch.settle();
        XiaoMiProxy.isFixFeedAdId = false;
        assertEquals(View.VISIBLE, activity.feedWudianNativeContainer.getVisibility());
        TextView desc = activity.findViewById(R.id.view_desc_2);
        // The stubbed feed ad's texts name the slot they were loaded for, so this checks which
        // position id the proxy used.
        assertTrue(desc.getText().toString().contains(Constant.Feed_POS_ID));
        assertEquals(View.VISIBLE, visibility(R.id.view_button_close_true));
        // With the options off, the plain close button shows. close_2 is INVISIBLE rather than
        // GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, visibility(R.id.view_button_close_2));
        assertEquals(80, activity.findViewById(R.id.view_button_close_true_mini).getLayoutParams().width);
        // Tapping the close button must answer "close" and hide both the ad container and the
        // close container.
        activity.findViewById(R.id.view_button_close_true).performClick();
        assertEquals(List.of("close"), answered("msg"));
        assertEquals(View.INVISIBLE, activity.feedWudianNativeContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.feedNativeCloseContainer.getVisibility());

        answers.clear();
        proxy.ShowFeedNativeAd(flags(true), callback);
        Launch.settle();
        assertEquals(View.INVISIBLE, visibility(R.id.view_button_close_true));
        // With the options on, the buttons swap: close_2 and the second mini button show, and the
        // other two hide.
        assertEquals(View.VISIBLE, visibility(R.id.view_button_close_2));
        assertEquals(View.INVISIBLE, visibility(R.id.view_button_close_true_mini));
        assertEquals(View.VISIBLE, visibility(R.id.view_button_close_true_mini_2));
        assertEquals(40, activity.findViewById(R.id.view_button_close_true_mini_2).getLayoutParams().height);
        // The CTA view is registered with the feed ad, so in the stubbed SDK a tap on it is an ad
        // click. The test expects "close" and then "click" by this point.
        activity.feedWudianNativemCTAView.performClick();
        assertEquals(List.of("close", "click"), answered("msg"));

        answers.clear();
        proxy.ShowFeedNativeAd(flags(false), callback);
        Launch.settle();
        proxy.CloseFeedNativeAd();
        assertEquals(View.INVISIBLE, activity.feedWudianNativeContainer.getVisibility());
        Launch.offline(activity);
        // An online show answers nothing by itself, as the first phase shows. Across the close
        // call and this offline show, the callback must get "close" twice.
        proxy.ShowFeedNativeAd(flags(false), callback);
        Launch.settle();
        assertEquals(List.of("close", "close"), answered("msg"));
    }

    @Test
    public void feedBannerShowsAndCloses() {
        proxy.ShowFeedBannerAd();
        Launch.settle();
        assertEquals(View.VISIBLE, activity.feedBannerContent.getVisibility());
        TextView title = activity.findViewById(R.id.view_title_banner);
        // The stubbed feed ad's title starts with this prefix, so this shows the banner was filled
        // from a loaded ad.
        assertTrue(title.getText().toString().startsWith("广告位"));
        activity.findViewById(R.id.banner_close_btn).performClick();
        assertEquals(View.INVISIBLE, activity.feedBannerContent.getVisibility());

        // The second show checks that CloseFeedBannerAd hides the content, the same as the close
        // button does.
        proxy.ShowFeedBannerAd();
        Launch.settle();
        proxy.CloseFeedBannerAd();
        assertEquals(View.INVISIBLE, activity.feedBannerContent.getVisibility());
    }
}
