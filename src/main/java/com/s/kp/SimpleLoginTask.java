/*
 * Runnable that, when run, looks up a login platform by id in the SocialManager singleton. It
 * starts that platform's one-argument login with a SimpleLoginCallback. An unknown id does
 * nothing.
 */
package com.s.kp;

import com.login.base.LoginPlatform;

public class SimpleLoginTask implements Runnable {
    public final int agentId;

    public SimpleLoginTask(SocialManager manager, int agentId) {
        this.agentId = agentId;
    }

    @Override
    public void run() {
        LoginPlatform agent;
        if ((agent = SocialManager.getInstance().getAgent(this.agentId)) != null) {
            agent.login(new SimpleLoginCallback(this));
        }

    }
}
