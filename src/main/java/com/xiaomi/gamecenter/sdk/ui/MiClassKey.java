/*
 * Holds five public static String keys, each set once during class initialization from a library
 * call; none is final, so any code can reassign them.
 */
package com.xiaomi.gamecenter.sdk.ui;

import obfuscation.runtime.core.strings.decoder.EmptyStub;
import obfuscation.runtime.core.strings.decoder.StringDecoder;

/**
 * ClassKey
 */
public final class MiClassKey {
    public static String keyTwo = StringDecoder.INSTANCE(new byte[]{}, 122);

    public static String keyFour = EmptyStub.timer(new byte[]{}, 132);

    public static String keyOne = EmptyStub.timer(new byte[]{}, 66);

    public static String keyFive = StringDecoder.INSTANCE(new byte[]{}, 98);

    public static String keyThree = EmptyStub.timer(new byte[]{}, 129);

}
