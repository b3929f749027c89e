/*
 * Robolectric tests of the proxy's non-ad calls: the consent dialog's links, the values the engine
 * asks for, the permission answer, login, logout, pay and the platform calls. Most start from
 * Launch.agreed and gather JSON answers through callback. Toasts, dialogs, process kills and
 * started activities are read from Robolectric shadows.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.cszs.cndld.mi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final ValueCallback<JSONObject> callback = answers::add;

    @Test
    public void consentLinksOpenTheirPages() {
        // Built without stored consent, so the consent dialog is showing and is the latest one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // getSpans returns the spans in text order. The test expects the agreement link first and
        // the privacy link second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"agreement.html", "privacy.html"};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(tips);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own link's intent.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString().contains(pages[i]));
        }
    }

    @Test
    public void engineValues() {
        MainActivity activity = Launch.agreed();
        // The expected value is the parent of the cache directory plus a slash. For a cache dir of
        // /x/cache the expected value is "/x/".
        assertEquals(activity.getCacheDir().getParent() + "/", activity.mProxy.laya_get_value("CacheDir"));
        assertEquals("", activity.mProxy.laya_get_value("ExpansionMainPath"));
        assertEquals("", activity.mProxy.laya_get_value("ExpansionPatchPath"));
        // Keys the proxy does not know must give null, not an empty string.
        assertNull(activity.mProxy.laya_get_value("Other"));
    }

    @Test
    public void permissionsAnswerOnceThePlayerHasAnswered() throws Exception {
        MainActivity activity = Launch.agreed();
        activity.mProxy.OnAgreeYinSi(callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // No answer arrives until Android reports the result; the callback is held in MainActivity
        // until then.
        assertTrue(answers.isEmpty());

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        int[] oneDenied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // The second result reuses the same request code and reaches the same callback, which was
        // kept. One denial is enough to give status -1.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, oneDenied);
        assertEquals(0, answers.get(0).getInt("status"));
        assertEquals(-1, answers.get(1).getInt("status"));
    }

    @Test
    public void loginOnceAndNotWhileRunning() throws Exception {
        MainActivity activity = Launch.agreed();
        activity.mProxy.Login(new JSONObject(), callback);
        // The second Login comes before the first finishes, and the test expects only one answer
        // in total.
        activity.mProxy.Login(new JSONObject(), callback);
        Launch.settle();
        assertEquals(1, answers.size());
        assertEquals(activity.mUid, answers.get(0).getString("uid"));
        assertTrue(activity.isLogin());

        // Once signed in, Login only shows the toast and gives no answer.
        activity.mProxy.Login(new JSONObject(), callback);
        Launch.settle();
        assertEquals(1, answers.size());
        assertEquals("已登录成功，禁止重复登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutKillsTheProcessOnceConfirmed() {
        MainActivity activity = Launch.agreed();
        activity.mProxy.Logout(new JSONObject(), callback);
        Launch.settle();
        // Under Robolectric, killProcess is only recorded, so the test can check it and go on.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payNeedsSignIn() throws Exception {
        MainActivity activity = Launch.agreed();
        // Paying before login shows a toast and never calls the callback.
        activity.mProxy.Pay(new JSONObject(), callback);
        assertEquals("支付失败，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());

        // A null callback must be accepted; this login only sets mUid.
        activity.mProxy.Login(new JSONObject(), null);
        Launch.settle();
        activity.mProxy.Pay(new JSONObject(), callback);
        // The pay answer is checked without draining, so it must arrive inside the call.
        assertEquals(0, answers.get(0).getInt("status"));
        assertEquals("success", answers.get(0).getString("msg"));
    }

    @Test
    public void platformCallsSucceed() throws Exception {
        MainActivity activity = Launch.agreed();
        // All three must answer inside the call, since nothing is drained before the count.
        activity.mProxy.PushIcon(new JSONObject(), callback);
        activity.mProxy.Share(new JSONObject(), callback);
        activity.mProxy.SendMessageToPlatform(new JSONObject(), callback);
        assertEquals(3, answers.size());
        for (JSONObject answer : answers) {
            assertEquals(0, answer.getInt("status"));
        }
    }
}
