// Stand-in for the game-center SDK's hot-fix result: whether a patch ran, and what it gave.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
