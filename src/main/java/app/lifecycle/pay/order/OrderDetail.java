/*
 * Holds the descriptive fields of one payment order as plain strings. Values are set and read
 * through paired accessors, with no validation or conversion, and the public fields can also be
 * written directly. toString joins every field into one labelled text.
 */
package app.lifecycle.pay.order;

import app.common.text.crypto.decoder.SecondaryStringDecoder;
import app.common.text.crypto.decoder.StringDecoder;

public class OrderDetail {
    public String subject;
    public String amount;
    public String productName;
    public String orderNo;
    public String notifyUrl;
    public String body;
    public String extra;


    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getBody() {
        return body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The amount is kept as text and never parsed here, so any format, or null, is stored exactly
     * as given.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getSubject() {
        return subject;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public void setBody(String body) {
        this.body = body;
    }

    public String getExtra() {
        return extra;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        // Each field is preceded by a label produced by StringDecoder or SecondaryStringDecoder
        // from an empty byte array and a selector number, and is followed by a single quote. Null
        // fields appear as the text null, and the final "'}" closes the extra value.
        return StringDecoder.decode(new byte[]{}, 25) + amount + "'" +
                StringDecoder.decode(new byte[]{}, 84) + productName + "'" +
                SecondaryStringDecoder.decode(new byte[]{}, 114) + subject + "'" +
                StringDecoder.decode(new byte[]{}, 32) + orderNo + "'" +
                StringDecoder.decode(new byte[]{}, 8) + notifyUrl + "'" +
                StringDecoder.decode(new byte[]{}, 191) + body + "'" +
                StringDecoder.decode(new byte[]{}, 122) + extra + "'}";
    }
}
