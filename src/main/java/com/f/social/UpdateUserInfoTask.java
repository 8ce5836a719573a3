/*
 * Runnable that finds the agent matching type and picks a call by infoType: 0 calls updateUserInfo
 * with an UpdateUserInfoCallback, any other value calls updateStatus with an
 * UpdateUserInfoCallbackAlt and infoType, e.g. 2 passes 2. No matching agent means nothing is
 * called.
 */
package com.f.social;

import com.plugin.lifecycle.LifecycleListener;

public class UpdateUserInfoTask implements Runnable {
    public final int type;
    public final int infoType;

    public UpdateUserInfoTask(SocialManager manager, int type, int infoType) {
        this.type = type;
        this.infoType = infoType;
    }

    @Override
    public void run() {

        LifecycleListener agent = SocialManager.getInstance().getAgent(this.type);
        if (agent != null) {
            switch (this.infoType) {
                case 0:
                    agent.updateUserInfo(new UpdateUserInfoCallback(this));
                    return;
                default:
                    agent.updateStatus(new UpdateUserInfoCallbackAlt(this), this.infoType);
                    break;
            }
        }
    }
}
