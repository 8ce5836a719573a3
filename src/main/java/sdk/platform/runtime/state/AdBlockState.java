package sdk.platform.runtime.state;

import app.quaviren.KeyValueStore;
import sdk.common.util.text.codec.EmptyStub;

public class AdBlockState {

    public static boolean isAdBlocked() {
        return KeyValueStore.getBoolean(EmptyStub.decode(new byte[]{}, 97), false);
    }
}
