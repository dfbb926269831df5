/*
 * Robolectric tests of the pay job, from the wrapper's order request to Payment and back. Setup
 * starts the game and then an OrderServer on the port of the SDK's order URL. It then runs init
 * without a callback, reports role 77 and moves the clock a second. Each answer is stored as
 * code:orderId. It arrives from another thread, so pay waits for it after idling.
 */
package com.telvato.wrapper;

import static com.telvato.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.entity.OrderInfo;
import com.sun.net.httpserver.HttpServer;
import com.telvato.GameTestSupport;
import com.telvato.sdk.TelvaToSDK;
import com.solvara.eghosts.qin.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import orderserver.OrderServer;

/** An order from the game goes to the order server stand-in at sdk.orderurl, then to the channel. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private HttpServer server;
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void startGameAndOrderServer() throws Exception {
        UnityPlayerActivity activity = GameTestSupport.startGame().get();
        // Binding to the port in getOrderurl lets the SDK's requests reach this server without
        // changing the SDK's settings.
        server = OrderServer.start(new URL(TelvaToSDK.getSDK().getOrderurl()).getPort());
        TelvaToUnityWrapper.initialization(activity, null);
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":2,\"zoneId\":3,\"zoneName\":\"S3\",\"roleId\":\"77\",\"roleName\":\"Li\"}");
        // the double-click interval has passed since any earlier pay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stopOrderServer() {
        server.stop(0);
    }

    private void pay(String payment) throws Exception {
        TelvaToUnityWrapper.pay(payment, (code, orderId) -> answers.add(code + ":" + orderId));
        idle();
        GameTestSupport.waitFor(() -> !answers.isEmpty());
    }

    @Test
    public void orderGoesThroughTheServerToTheChannelAndTheResultComesBack() throws Exception {
        // Fields are key=value pairs joined by &. The custom JSON's group 9 becomes the goods id,
        // and price 6 times count 3 gives 18.0. The extras carry role 77 from setup. Payment
        // answers unpaid, hence 1.
        pay("orderId=o1&itemId=5&itemName=Gem&itemUnitPrice=6&itemCount=3&custom={\"group\":9}");
        assertEquals(List.of("1:o1"), answers);
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("o1", order.getCpOrderID());
        assertEquals("9", order.getGoodsID());
        assertEquals(18.0, order.getAmount(), 0.001);
        assertEquals(3, order.getCount());
        assertEquals("77", order.getExtrasParams());

        answers.clear();
        // With setPaid, Payment answers success. The clock moves a second so this pay is not taken
        // for a second click of the last one.
        Payment.getInstance().setPaid(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Positional form: item id 5, the item name, and unit price 6 with count 2 give an amount
        // of 12.0.
        TelvaToUnityWrapper.pay("B3", "77", "Li", "5", "元宝 礼包", "6", 2, "", (code, orderId) -> answers.add(code + ":" + orderId));
        idle();
        GameTestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("0:B3"), answers);
        order = Payment.getInstance().getOrderInfo();
        assertEquals("5", order.getGoodsID());
        assertEquals("元宝 礼包", order.getGoodsName());
        assertEquals(12.0, order.getAmount(), 0.001);
        assertEquals(2, order.getCount());

        answers.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two pays within the interval: only one order is made, o3, and its answer comes through
        // the second callback.
        TelvaToUnityWrapper.pay("orderId=o3&itemUnitPrice=6", (code, orderId) -> answers.add(code + ":" + orderId));
        TelvaToUnityWrapper.pay("orderId=o4&itemUnitPrice=6", (code, orderId) -> answers.add("second " + code + ":" + orderId));
        idle();
        GameTestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("second 0:o3"), answers);
    }

    @Test
    public void refusedOrUnreachableOrderAnswersOneWithAToast() throws Exception {
        // A price of 0 is refused and answers 1. The toast comes later from the request's thread,
        // hence the wait.
        pay("orderId=o5&itemUnitPrice=0");
        assertEquals(List.of("1:o5"), answers);
        GameTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());

        answers.clear();
        // With the server stopped the request cannot connect. It answers 1 and Payment never gets
        // an order, so its order stays null.
        server.stop(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pay("orderId=o6&itemUnitPrice=6");
        assertEquals(List.of("1:o6"), answers);
        assertNull(Payment.getInstance().getOrderInfo());

        // a refusal in the full seven-field form
        answers.clear();
        // Reopens on the same address with a handler whose reply has seven underscore-separated
        // fields, one of them empty; the order is answered 1 and not paid.
        server = HttpServer.create(server.getAddress(), 0);
        server.createContext("/order", exchange -> {
            byte[] body = "1_o7_1_6.0__1_77".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pay("orderId=o7&itemUnitPrice=6");
        assertEquals(List.of("1:o7"), answers);
        assertNull(Payment.getInstance().getOrderInfo());
    }
}
