// Stand-in for the game-center SDK's hot-fix hook type: nothing installs a patch in this build.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
