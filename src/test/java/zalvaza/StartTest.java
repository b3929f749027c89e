/*
 * Tests the start-up path: the consent dialog on a first launch, what agreeing and refusing do,
 * skipping the dialog once consent is stored, and SplashAd finishing after its looper drains, both
 * online and offline.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.cszs.cndld.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zalvaza.ad.SplashAd;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeStartsEngineAndSplashUntilItsAdIsDismissed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = activity.findViewById(R.id.game_root);
        // The layout may already have children, so the count is taken before agreeing and compared
        // after.
        int views = root.getChildCount();

        dialog.findViewById(R.id.btn_enter).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, activity.getSharedPreferences("isAgree", 0).getInt("isAgree", 0));
        // Exactly one added view is the engine view that initEngine puts in.
        assertEquals(views + 1, root.getChildCount());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAd.class.getName(), splash.getComponent().getClassName());
        // SplashAd is built from the very intent MainActivity started, so anything it carries is
        // kept.
        SplashAd splashAd = Robolectric.buildActivity(SplashAd.class, splash).setup().get();
        Launch.settle();
        assertTrue(splashAd.isFinishing());
    }

    @Test
    public void notAgreeFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        // Refusing must finish the activity without starting the engine or SplashAd.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        MainActivity activity = Launch.agreed();
        // No dialog was shown during this test, because consent was stored before onCreate ran.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SplashAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithNoNetworkFinishes() {
        // get() creates the activity without running onCreate, so the device is already offline
        // when setup runs it.
        ActivityController<SplashAd> controller = Robolectric.buildActivity(SplashAd.class);
        SplashAd splashAd = controller.get();
        Launch.offline(splashAd);
        controller.setup();
        Launch.settle();
        assertTrue(splashAd.isFinishing());
    }
}
