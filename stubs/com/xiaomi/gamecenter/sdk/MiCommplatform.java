// Stand-in for the Xiaomi game-center SDK's entry point. Sign-in always succeeds with this
// install's account, whose uid is made once and kept in the app's SharedPreferences; exit is
// always confirmed by the player. Answers are posted to the main thread after the call returns.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("mi_account", 0);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).apply();
        }
        final MiAccountInfo account = new MiAccountInfo(uid);
        main.post(() -> listener.finishLoginProcess(0, account));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        main.post(() -> listener.onExit(10001));
    }
}
