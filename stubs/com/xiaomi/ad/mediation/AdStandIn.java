// Not part of the Xiaomi ad SDK: what its stand-ins share. Loads fail with no active network;
// every answer is posted to the main thread, never given inside the call.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /** Posts onLoaded, or onError with a network error when the device has no active network. */
    public static void load(Context context, Runnable onLoaded, final ErrorListener onError) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            post(onLoaded);
        } else {
            post(() -> onError.onError(new MMAdError(-1, "no network")));
        }
    }

    /** Adds one plain view to the container; a tap on it is the player dismissing it. */
    public static TextView addView(ViewGroup container, String text, final Runnable onDismissed) {
        final TextView view = new TextView(container.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(v -> {
            container.removeView(view);
            onDismissed.run();
        });
        container.addView(view);
        return view;
    }

    public interface ErrorListener {
        void onError(MMAdError error);
    }
}
