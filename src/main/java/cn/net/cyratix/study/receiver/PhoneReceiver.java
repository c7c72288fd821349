package cn.net.cyratix.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Reports calls to the player pages (registered for PHONE_STATE and NEW_OUTGOING_CALL): an outgoing, ringing or
 * active call reports true once; the return to idle after it reports false.
 */
public class PhoneReceiver extends BroadcastReceiver {
    private PausePhoneListener listener;
    private boolean inCall;

    public interface PausePhoneListener {
        void isCallState(boolean call);
    }

    public void setPausePhoneListener(PausePhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean call = Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
                || !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        if (call != inCall) {
            inCall = call;
            if (listener != null) {
                listener.isCallState(call);
            }
        }
    }
}
