/*
 * Holds one ID-value pair of a signing block, with the value as a little-endian ByteBuffer and the
 * pair's written size. Also offers a static entry point that passes an APK file to
 * SigningBlockWriter.
 */
package com.xiaomi.gamecenter.channel.frs;

import stringguard.runtime.internal.text.decode.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SigningBlockEntry {
    private final int id;
    private final ByteBuffer value;
    private final int size;

    public SigningBlockEntry(int id, ByteBuffer value) {
        this.id = id;
        // Only little-endian buffers are accepted. The size is taken from remaining() here, so a
        // later position change on the shared buffer does not update it; 10 remaining bytes give a
        // size of 22.
        if (value.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 27));
        }
        this.value = value;
        // 8-byte length field plus 4-byte ID
        this.size = value.remaining() + 12;
    }

    public static void writeSigned(File apk, boolean needEx) throws ZipFormatException,
            IOException {
        SigningBlockWriter.writeBlock(apk, 1296648281, false);
    }

    public int getId() {
        return id;
    }


    public byte[] getValue() {
        // Copies the bytes between position and limit of the backing array, adding arrayOffset so
        // sliced buffers map correctly. The buffer must be array-backed, and its position is left
        // unchanged.
        return Arrays.copyOfRange(value.array(), value.arrayOffset() + value.position(), value.arrayOffset() + value.limit());
    }

    public int getSize() {
        return size;
    }
}
