package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Xiaomi analytics SDK's AdAction: an ad event with its slot and monitor URLs. */
public class AdAction extends Action {

    public final String slotId;
    public final String event;
    public final List<String> monitorUrls = new ArrayList<>();

    AdAction(String slotId, String event) {
        this.slotId = slotId;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }

    @Override
    public String toString() {
        return "AdAction(" + slotId + ", " + event + ", " + params + ", " + monitorUrls + ")";
    }
}
