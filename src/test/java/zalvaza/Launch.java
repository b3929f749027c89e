/*
 * Helpers shared by the Robolectric tests. One starts MainActivity with consent already stored,
 * one takes the device offline, and one drains the main looper. The stubbed ad SDK posts every
 * answer to the main thread, so tests call settle after a proxy call and before they check
 * anything.
 */
package zalvaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Launches the app as Android does and plays the engine's part. */
final class Launch {
    private Launch() {
    }

    /** MainActivity after an earlier consent, so the engine is already started. */
    static MainActivity agreed() {
        // commit writes synchronously before the activity is built, so its onCreate already finds
        // the stored consent.
        RuntimeEnvironment.getApplication().getSharedPreferences("isAgree", 0).edit().putInt("isAgree", 1).commit();
        // setup runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void offline(Context context) {
        // With no active network info, the stubbed loads fail from now on in this test, whichever
        // context asks.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs what the main thread has queued, and fails if it never runs dry. */
    static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit of 100 stops a task that keeps posting itself from looping forever. The assert
        // below then reports it.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the main looper never idles", looper.isIdle());
    }
}
