/*
 * Receives a payment result together with the order it belongs to.
 */
package callback;

import app.lifecycle.pay.order.OrderDetail;
import app.lifecycle.pay.order.OrderRecord;

public interface ArgsCallback {
    void onResult(OrderRecord ret, OrderDetail data);
}
