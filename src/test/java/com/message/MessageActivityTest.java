/*
 * Opens MessageActivity with a text extra and checks that the text lands in its text view and that
 * the window sits at the top of the screen. It also checks that the activity finishes from its
 * close button and, in a fresh instance, from a touch outside its window.
 */
package com.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.protect.strings.codec.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private MessageActivity open() {
        // The extra's name comes from the decoder call with key 164, and the check below shows it
        // is the one the activity reads its text from.
        Intent intent = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 164), "Server maintenance at 2:00");
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    @Test
    public void showsItsTextAtTheTopAndCloses() {
        MessageActivity activity = open();
        assertEquals("Server maintenance at 2:00", ((TextView) activity.findViewById(R.id.q_e)).getText().toString());
        assertEquals(Gravity.TOP, activity.getWindow().getAttributes().gravity);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ggx).performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        // The event is built with zero times, ACTION_OUTSIDE, position 0,0 and no meta state, and
        // it is handed straight to onTouchEvent rather than dispatched through the window.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(activity.isFinishing());
    }
}
