package com.f.social;

import com.plugin.lifecycle.SocialAgent;

public class LoginTask implements Runnable {
    public final int type;

    public LoginTask(SocialManager manager, int type) {
        this.type = type;
    }

    @Override
    public void run() {
        SocialAgent agent = SocialManager.getInstance().getAgent(this.type);
        if (agent == null) {
            return;
        }

        agent.login(new LoginTaskCallback(this));
    }
}
