// Stand-in for the HY pay SDK's wallet result: reads "key=value" pairs separated by ';' (values may stand in braces).
package com.xiaomi.hy.dj.model;

import java.util.HashMap;

public class PayResult {
    private final HashMap<String, String> values = new HashMap<>();

    public PayResult(String result) {
        if (result == null) {
            return;
        }
        for (String pair : result.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim().replaceAll("^\\{|\\}$", ""));
            }
        }
    }

    public String getResultStatus() {
        String status = values.get("resultStatus");
        return status == null ? "" : status;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
