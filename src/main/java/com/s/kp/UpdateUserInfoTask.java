/*
 * Runnable that looks up a platform by id and asks it to update user info. Type 0 selects the
 * one-argument call with an UpdateIntCallback; any other type is passed along with an
 * UpdateCallback. An unknown id does nothing.
 */
package com.s.kp;

import com.login.base.LoginPlatform;

public class UpdateUserInfoTask implements Runnable {
    public final int agentId;
    public final int type;

    public UpdateUserInfoTask(SocialManager manager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public void run() {
        LoginPlatform agent;
        if ((agent = SocialManager.getInstance().getAgent(this.agentId)) != null) {
            int type = this.type;
            // Example: type 0 calls updateUserInfo(callback), while type 2 calls
            // updateUserInfo(callback, 2).
            if (type == 0) {
                agent.updateUserInfo(new UpdateIntCallback(this));
            } else {
                agent.updateUserInfo(new UpdateCallback(this), type);
            }
        }

    }
}
