// Stand-in for the Xiaomi game-center SDK's pay result listener (the SDK is not available here).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
