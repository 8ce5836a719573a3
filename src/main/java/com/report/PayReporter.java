package com.report;

import com.vr.analytics.AnalyticsManager;

import java.util.HashMap;

import app.ui.dialog.PayManager;

/**
 * Reports the channel that a pay goes through and each delivered order to analytics.
 */
public class PayReporter {

    public static void reportChannel(int channel, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", String.valueOf(channel));
        params.put("source", source);
        AnalyticsManager.getInstance().event(PayManager.getInstance().getContext(), "pay_channel", params);
    }

    public static void reportOrder(HashMap<String, String> order) {
        AnalyticsManager.getInstance().event(PayManager.getInstance().getContext(), "pay_order", order);
    }
}
