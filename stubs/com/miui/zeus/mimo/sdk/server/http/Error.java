// Stand-in for the MiMo ad SDK's http Error: why a request failed, with a code.
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION(-1), NULL_RESPONSE(-2), INVALID_RESPONSE(-3), SERVER(-4), NO_CONTENT(-5);

    public final int code;

    Error(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
