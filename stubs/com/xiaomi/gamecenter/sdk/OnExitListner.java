// Stand-in for the Xiaomi game-center SDK's exit listener (10001: the player confirms).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
