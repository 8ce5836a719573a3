package app.order.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.lib.lib.text.text.StringDecoder;
import app.lib.lib.text.text.TextDecoder;

public class AdData {

    /**
     * Returns the SIM operator group (1, 2 or 3), or 0 if it is not recognised.
     * Falls back to the SIM serial number prefix when no operator is reported.
     */
    public static int getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, 103));

        String simOperator = manager.getSimOperator();

        if (simOperator != null) {
            if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 108))
                    || simOperator.startsWith(TextDecoder.decode(new byte[]{}, 97))
                    || simOperator.startsWith(TextDecoder.decode(new byte[]{}, 208))) {
                return 1;
            } else if (simOperator.startsWith(TextDecoder.decode(new byte[]{}, 248))
                    || simOperator.startsWith(TextDecoder.decode(new byte[]{}, 13))
                    || simOperator.startsWith(TextDecoder.decode(new byte[]{}, 88))) {
                return 2;
            } else if (simOperator.startsWith(TextDecoder.decode(new byte[]{}, 15))
                    || simOperator.startsWith(TextDecoder.decode(new byte[]{}, 145))
                    || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 221))) {
                return 3;
            } else {
                return 0;
            }
        } else {
            simOperator = manager.getSimSerialNumber();

            if (simOperator != null && simOperator.trim().length() > 6) {
                simOperator = simOperator.trim().substring(0, 6);

                if (simOperator.equals(StringDecoder.decode(new byte[]{}, 255))) {
                    return 1;
                } else if (simOperator.equals(TextDecoder.decode(new byte[]{}, 240))) {
                    return 2;
                } else if (simOperator.equals(StringDecoder.decode(new byte[]{}, 45))) {
                    return 3;
                }
            }
        }

        return 0;
    }
}
