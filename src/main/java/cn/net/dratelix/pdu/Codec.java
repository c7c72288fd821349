package cn.net.dratelix.pdu;

import android.util.Base64;

/**
 * Storage form of the data pools: transform scrambles bytes with a fixed key and is its own
 * inverse; toText and toBytes turn them into database text and back.
 */
public class Codec {
    private static final byte[] KEY = "dratelix.pdu".getBytes();

    public static byte[] transform(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }

    public static String toText(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] toBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
