/*
 * An abstract type whose only method maps a Context to a String.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a {

    public abstract String a(Context context);
}
