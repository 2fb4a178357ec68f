/*
 * Stand-in for the payment device vendor SDK helper ByteUtil (com.brirara.apiservice): joins
 * values into big-endian byte arrays, as the vendor parcelables' getBytes() call it.
 */
package com.brirara.apiservice.aidl.util;

import java.io.ByteArrayOutputStream;

public class ByteUtil {

    public static byte[] merage(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public static byte[] getBytes(byte value) {
        return new byte[]{value};
    }

    public static byte[] getBytes(char value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] getBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
