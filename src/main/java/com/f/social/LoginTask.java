/*
 * Runnable that finds the agent matching type and calls its login with a LoginTaskCallback, doing
 * nothing when no agent matches.
 */
package com.f.social;

import com.plugin.lifecycle.LifecycleListener;

public class LoginTask implements Runnable {
    public final int type;

    public LoginTask(SocialManager manager, int type) {
        this.type = type;
    }

    @Override
    public void run() {
        LifecycleListener agent = SocialManager.getInstance().getAgent(this.type);
        if (agent == null) {
            return;
        }

        agent.login(new LoginTaskCallback(this));
    }
}
