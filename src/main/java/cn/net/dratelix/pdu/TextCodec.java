package cn.net.dratelix.pdu;

import android.util.Base64;

/**
 * Text form used by Dp.encodeObj and Dp.decodeObj: decode takes what encode gave, as bytes.
 */
public class TextCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(byte[] data) {
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }
}
