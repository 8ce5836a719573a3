/*
 * Checked exception that EocdLocator throws when no end record is found.
 */
package com.xiaomi.gamecenter.channel.st.zip;

public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
