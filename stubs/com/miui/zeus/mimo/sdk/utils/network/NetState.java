// Stand-in for the MiMo ad SDK's NetState: the kinds of network.
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
