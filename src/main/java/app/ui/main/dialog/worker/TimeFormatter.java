/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with decoded separator
 * text.
 */
package app.ui.main.dialog.worker;

import app.core.strings.codec.impl.StringDecoder;
import app.core.strings.codec.impl.TextDecoder;

public class TimeFormatter {
    // 将秒数格式化为时、分、秒
    public static String formatTime(int time) {
        int hour = 0, minute = 0, second = 0;
        // Seconds past whole hours; for 3725 this is 125, which gives 1 hour, 2 minutes and 5
        // seconds.
        int remainder = time % 3600;
        if (time >= 3600) {
            hour = time / 3600;
            if (remainder != 0) {
                if (remainder >= 60) {
                    minute = remainder / 60;
                    second = remainder % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    // Less than a minute past the hour leaves minute at 0; for example, 3630 gives
                    // 1, 0, 30.
                    second = remainder;
                }
            } else {
                minute = 0;
                second = 0;
            }
        } else {
            // Below one hour the hour stays 0; for example, 125 gives 2 and 5. Negative input also
            // lands here and gives negative parts.
            minute = time / 60;
            second = time % 60;
            if (second == 0) {
                second = 0;
            }
        }
        return hour + TextDecoder.decode(new byte[]{}, 238) + minute
                + StringDecoder.decode(new byte[]{}, 23) + second
                + TextDecoder.decode(new byte[]{}, 86);
    }
}
