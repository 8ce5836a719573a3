/*
 * Feeds scripted channel answers through MiCommplatform.setAnswers and checks what
 * OrderPayManager.orderPay reports to the PayScreen listener. PayScreen.idle moves time forward so
 * the asynchronous answers arrive. In these asserts status 0 follows a paid order, 1 an unpaid
 * one, and 2 the first scripted error code.
 */
package com.game.sdk.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.dialog.OrderPayManager;
import testutil.PayScreen;

@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {

    @Test
    public void theChannelsResultReachesThePayListenerUnpaidThenPaid() {
        PayScreen screen = new PayScreen();
        OrderPayManager.getInstance().orderPay(7, 600, 3, "attach");
        // With no scripted answers the order is reported with status 1, and getDepth gives back
        // the 600 passed as the second argument.
        PayScreen.idle(1500);
        assertEquals(1, screen.results.size());
        assertEquals(1, screen.results.get(0).getStatus());
        assertEquals(600, screen.results.get(0).getDepth());

        // A scripted success with an account signs the channel in as u1, and the order reports
        // status 0.
        MiCommplatform.getInstance().setAnswers(0, 0, new MiAccountInfo("u1", "nick", "s1"), -1);
        OrderPayManager.getInstance().orderPay(7, 600, 3, "attach");
        PayScreen.idle(1500);
        assertEquals(2, screen.results.size());
        assertEquals(0, screen.results.get(1).getStatus());
        assertTrue(screen.channel.loggedIn);
        assertEquals("u1", screen.channel.userId);
    }

    @Test
    public void aCancelledPayIsStatusTwoAndANotSignedInAnswerSignsInAndPaysAgain() {
        PayScreen screen = new PayScreen();
        screen.channel.loggedIn = true;
        // The first scripted code is reported as status 2.
        MiCommplatform.getInstance().setAnswers(-18004, 0, new MiAccountInfo("u2", "nick", "s2"), -1);
        OrderPayManager.getInstance().orderPay(7, 600, 3, "attach");
        PayScreen.idle(100);
        assertEquals(2, screen.results.get(0).getStatus());

        // With this code the channel signs in again as u3 and pays again, and that retry adds only
        // one result, with status 1.
        MiCommplatform.getInstance().setAnswers(-102, 0, new MiAccountInfo("u3", "nick", "s3"), -1);
        OrderPayManager.getInstance().orderPay(7, 600, 3, "attach");
        PayScreen.idle(100);
        assertEquals("u3", screen.channel.userId);
        assertEquals(2, screen.results.size());
        assertEquals(1, screen.results.get(1).getStatus());
    }
}
