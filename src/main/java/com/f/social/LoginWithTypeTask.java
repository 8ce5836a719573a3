/*
 * Runnable that finds the agent whose version code equals type and calls its loginWithType with
 * loginType and a LoginWithTypeCallback; nothing happens when no agent matches.
 */
package com.f.social;

import com.plugin.lifecycle.LifecycleListener;

public class LoginWithTypeTask implements Runnable {
    public final int type;
    public final int loginType;

    public LoginWithTypeTask(SocialManager manager, int type, int loginType) {
        this.type = type;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        LifecycleListener agent = SocialManager.getInstance().getAgent(this.type);
        if (agent != null) {
            agent.loginWithType(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
