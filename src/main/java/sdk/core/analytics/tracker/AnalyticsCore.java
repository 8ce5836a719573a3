package sdk.core.analytics.tracker;

import com.device.DeviceInfoUtil;

import java.util.UUID;

/** Who the own reporter's uploads come from: this device and this run. */
public class AnalyticsCore {
    public static Identity identity = new Identity();

    public static Identity getIdentity() {
        return identity;
    }

    public static class Identity {
        public String sessionId = UUID.randomUUID().toString();

        public String getSessionId() {
            return sessionId;
        }

        public String getUserId() {
            return DeviceInfoUtil.getDeviceId();
        }
    }
}
