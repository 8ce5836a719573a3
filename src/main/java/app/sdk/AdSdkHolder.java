package app.sdk;

import app.sdk.base.common.bridge.service.AdService;
import app.sdk.share.event.approve.view.ApproveDialog;

/**
 * What the host hands in to the pay parts: the channel check listener, its spending service and its approve dialog.
 */
public class AdSdkHolder {
    public static ChannelListener channelListener = null;
    public static AdService service = null;
    public static ApproveDialog approveDialog = null;

    public interface ChannelListener {
        void onChannelChecked(boolean hasChannel);
    }
}
