// Stand-in for the Xiaomi ad SDK's device-id helper type (held as a field only).
package com.xiaomi.ad.common.util;

public class i {
}
