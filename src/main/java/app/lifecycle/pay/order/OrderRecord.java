/*
 * Holds the outcome of one payment request: a result code, the order id, a paid flag, the channel
 * and the channel's returned data. A record is made by filling an OrderRecord.Builder through its
 * chained setters and calling build. build passes the builder to the constructor, which reads
 * every value back through the builder's static getters. After construction only channel and
 * payload have setters.
 */
package app.lifecycle.pay.order;

import app.common.text.crypto.decoder.SecondaryStringDecoder;
import app.common.text.crypto.decoder.StringDecoder;

public class OrderRecord {

    /**
     * 请求后的返回状态，默认为 -1
     */
    public int resultCode = -1;
    /**
     * 对应的订单ID
     */
    public String orderId;
    /**
     * 标识该订单是否已支付
     */
    public boolean paid = false;
    /**
     * SDK渠道
     */
    public String channel;
    /**
     * SDK渠道返回数据
     */
    public String payload;

    /**
     * Copies all five builder values when the record is created, so later changes to the builder
     * do not alter this record, and one builder can produce several records.
     */
    public OrderRecord(Builder builder) {
        resultCode = Builder.getResultCode(builder);
        orderId = Builder.getOrderId(builder);
        paid = Builder.getPaid(builder);
        channel = Builder.getChannel(builder);
        payload = Builder.getPayload(builder);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
    /**
     * Starts with resultCode -1 and paid false, matching the record's own defaults, so a record
     * built without calling resultCode or paid keeps those values. Each setter returns this so
     * calls can be chained, for example new Builder().orderId(id).paid(true).build().
     */
    public static class Builder {
        public int resultCode = -1;
        public boolean paid = false;
        public String orderId;
        public String channel;
        public String payload;

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }


        public Builder paid(boolean paid) {
            this.paid = paid;
            return this;
        }

        public static boolean getPaid(Builder builder) {
            return builder.paid;
        }

        public OrderRecord build() {
            return new OrderRecord(this);
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public static int getResultCode(Builder builder) {
            return builder.resultCode;
        }

        public static String getOrderId(Builder builder) {
            return builder.orderId;
        }

        public static String getPayload(Builder builder) {
            return builder.payload;
        }


    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 192) + resultCode +
                StringDecoder.decode(new byte[]{}, 163) + orderId + "'" +
                StringDecoder.decode(new byte[]{}, 91) + paid +
                StringDecoder.decode(new byte[]{}, 227) + channel + "'" +
                SecondaryStringDecoder.decode(new byte[]{}, 100) + payload + "'}";
    }
}
