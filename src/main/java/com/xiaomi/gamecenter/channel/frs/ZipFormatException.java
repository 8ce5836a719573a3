/*
 * Checked exception for malformed ZIP data that carries only a message.
 */
package com.xiaomi.gamecenter.channel.frs;

public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
