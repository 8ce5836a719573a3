/*
 * Drives OrderPayManager's order flow against the game-center platform and the PayScreen harness.
 * order() sets the platform's answers, places an order and returns the trade id of the newest
 * result. The tests then check what is stored per trade id, the unshipped list and its threaded
 * callback, one-time consumption, gift parameters kept across instances, order-state reports to
 * PayManager, the pay-fail dialog, and the exit, more-games and market calls. OrderPayManager is a
 * singleton, so orders placed earlier in a test remain visible later in it.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.fy.wdnc.mi.R;
import app.sdk.bridge.AdBridge;
import app.sdk.bridge.CodedArgs;
import testutil.PayScreen;

@RunWith(RobolectricTestRunner.class)
public class OrderPayManagerTest {
    private PayScreen screen;
    private final OrderPayManager pay = OrderPayManager.getInstance();

    @Before
    public void setUp() {
        screen = new PayScreen();
    }

    private String order(boolean paid) {
        // A paid order gets 0 as the platform's first answer and an unpaid one gets -1. The
        // account's user id "u" is what the channel is checked for.
        MiCommplatform.getInstance().setAnswers(paid ? 0 : -1, 0, new MiAccountInfo("u", "nick", "s"), -1);
        pay.orderPay(7, 600, 3, "attach");
        PayScreen.idle(1500);
        // The header of the last result is the trade id of the order just placed.
        return screen.results.get(screen.results.size() - 1).getHeader();
    }

    @Test
    public void anOrderReachesTheChannelAndItsTradeIdIsSaved() {
        String tradeId = order(true);
        assertEquals("u", screen.channel.userId);
        assertEquals(0, screen.results.get(0).getStatus());
        // createTask reads back the stored order. Depth 600 and count 3 are the second and third
        // orderPay arguments.
        SettingsState saved = TaskManager.getInstance().createTask(tradeId);
        assertEquals(0, saved.getStatus());
        assertEquals(600, saved.getDepth());
        assertEquals(3, saved.getCount());
    }

    @Test
    public void theUnshippedListHoldsPaidOrdersOnly() throws Exception {
        String paid = order(true);
        String unpaid = order(false);
        assertTrue(pay.getUnshippedOrderList().contains(paid));
        assertFalse(pay.getUnshippedOrderList().contains(unpaid));

        // getUnshippedOrderListInThread answers on another thread, so a latch waits up to 5 s for
        // the callback. The callback's errno and data are joined into one string.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] answer = new String[1];
        pay.setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
            @Override
            public void onUnshippedResult(int errno, String data) {
                answer[0] = errno + data;
                done.countDown();
            }
        });
        pay.getUnshippedOrderListInThread();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The string starts with errno 1 and contains the paid trade id.
        assertTrue(answer[0].startsWith("1") && answer[0].contains(paid));
    }

    @Test
    public void aConsumedOrderIsHandedOutOnce() {
        String tradeId = order(true);
        // The first consume returns the order and removes it. A second consume of the same id
        // returns an empty string, and the id leaves the unshipped list.
        assertFalse(pay.consumeOrderLocked(tradeId).isEmpty());
        assertEquals("", pay.consumeOrderLocked(tradeId));
        assertFalse(pay.getUnshippedOrderList().contains(tradeId));
    }

    @Test
    public void giftParametersAreKeptPerTradeAndRemovedOnRequest() {
        HashMap<String, String> first = new HashMap<>();
        first.put("gift", "100");
        HashMap<String, String> second = new HashMap<>();
        second.put("gift", "200");
        pay.putPayMap("t1", first);
        pay.putPayMap("t2", second);
        assertEquals(first, pay.getPayGiftParam("t1", false));

        // A new instance reads the gift maps stored by the singleton. Passing true returns t1 and
        // deletes it, so the next instance sees null for t1 while t2 remains.
        assertEquals(first, new OrderPayManager().getPayGiftParam("t1", true));
        OrderPayManager later = new OrderPayManager();
        assertNull(later.getPayGiftParam("t1", false));
        assertEquals(second, later.getPayGiftParam("t2", false));
    }

    @Test
    public void anOrderCheckThatGetsNoAnswerChangesNothingAndItsResultIsHandedToTheHost() throws Exception {
        String tradeId = order(false);
        final List<SettingsState> orders = new ArrayList<>();
        PayManager.getInstance().setOrderCallback(new PayManager.OrderCallback() {
            @Override
            public void onOrder(SettingsState order) {
                orders.add(order);
            }
        });
        // The order check gets no answer here; after a second's wait and a looper run, no order
        // has reached the callback.
        pay.checkOrderId(tradeId);
        Thread.sleep(1000);
        PayScreen.idle(0);
        assertTrue(orders.isEmpty());

        // markOrderState reports through the order callback. A known id carries its stored depth,
        // and an unknown id is still reported with its header and status.
        pay.markOrderState(tradeId, 0);
        pay.markOrderState("unknown", 1);
        assertEquals(tradeId, orders.get(0).getHeader());
        assertEquals(0, orders.get(0).getStatus());
        assertEquals(600, orders.get(0).getDepth());
        assertEquals("unknown", orders.get(1).getHeader());
        assertEquals(1, orders.get(1).getStatus());
    }

    @Test
    public void withoutASecondChannelThePayFailDialogNeitherShowsNorOrders() {
        // With no second channel configured, the fail dialog is never shown and no order result is
        // produced.
        pay.showPayFailDialog(screen.activity, new SettingsState());
        PayScreen.idle(100);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.results.isEmpty());
    }

    @Test
    public void exitGameMoreGamesAndMarketCalls() {
        PayManager manager = PayManager.getInstance();
        // With both PayManager exit callbacks cleared, openExitGame shows its own dialog.
        manager.openExitGameCB = null;
        manager.exitGameCB = null;
        // Gives the app package a 4x4 icon before the exit dialog is built.
        shadowOf(screen.activity.getPackageManager()).setApplicationIcon(screen.activity.getPackageName(),
                new BitmapDrawable(screen.activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        pay.openExitGame();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The right button closes the exit dialog.
        exit.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(exit.isShowing());

        final List<String> calls = new ArrayList<>();
        // Once a game exit callback is set, openExitGame runs it, and openMoreGame then runs
        // PayManager's moreGameCB, which gives the order "[exit, more]".
        pay.setGameExitCallback(new Runnable() {
            public void run() {
                calls.add("exit");
            }
        });
        manager.moreGameCB = new Runnable() {
            public void run() {
                calls.add("more");
            }
        };
        pay.openExitGame();
        assertTrue(pay.isMoreGame());
        pay.openMoreGame();
        assertEquals("[exit, more]", calls.toString());

        // openMarket starts an activity whose data URI ends with the given package name.
        assertTrue(pay.openMarket("com.example.game"));
        assertTrue(shadowOf(screen.activity).getNextStartedActivity().getDataString().endsWith("com.example.game"));
    }

    /**
     * Records each CodedArgs event delivered through EventBus, in arrival order, for any bus it is
     * registered with.
     */
    public static class GameEvents {
        public final List<CodedArgs> events = new ArrayList<>();

        @Subscribe
        public void onEvent(CodedArgs event) {
            events.add(event);
        }
    }
}
