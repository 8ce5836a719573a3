/*
 * Runnable that, when run, looks up a login platform by id in the SocialManager singleton. It then
 * starts a login of the stored type with a LoginCallback bound to itself. An id with no registered
 * platform does nothing.
 */
package com.s.kp;

import com.login.base.LoginPlatform;

public class LoginTask implements Runnable {
    public final int agentId;
    public final int type;

    public LoginTask(SocialManager manager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public void run() {
        LoginPlatform agent;
        if ((agent = SocialManager.getInstance().getAgent(this.agentId)) != null) {
            agent.login(this.type, new LoginCallback(this));
        }

    }
}
