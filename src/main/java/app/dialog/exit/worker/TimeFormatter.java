/*
 * Splits a number of seconds into hours, minutes and seconds, then joins the three numbers with
 * decoded separators, with no zero padding.
 */
package app.dialog.exit.worker;

import app.strings.codec.impl.decode.StringDecoder;
import app.strings.codec.impl.decode.alt.StringDecoderA;

public class TimeFormatter {
    public static String formatSeconds(int inputSeconds) {
        // The remainder after whole hours. It is used only on the hour path; the other branch
        // recomputes it.
        int seconds = inputSeconds % 3600;
        int hours = 0;
        int minutes;
        if (inputSeconds >= 3600) {
            // Example: 3725 gives hours 1 and seconds 125, then minutes 2 and seconds 5.
            hours = inputSeconds / 3600;
            if (seconds != 0) {
                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds %= 60;
                    if (seconds == 0) {
                        seconds = 0;
                    }
                } else {
                    // Less than a minute past the hour, for example 3630 gives 1 hour, 0 minutes
                    // and 30 seconds.
                    minutes = 0;
                }
            } else {
                seconds = 0;
                minutes = 0;
            }
        } else {
            // Example: 120 gives minutes 2 and seconds 0. A negative input also lands here, and
            // Java's / and % then give negative parts.
            minutes = inputSeconds / 60;
            seconds = inputSeconds % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }
        return hours + StringDecoder.decode(new byte[0], 44) + minutes + StringDecoder.decode(new byte[0], 70) + seconds + StringDecoderA.decode(new byte[0], 109);
    }
}
