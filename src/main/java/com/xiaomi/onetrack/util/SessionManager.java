package com.xiaomi.onetrack.util;

import java.util.UUID;

/** The id of this run of the app, made once per process. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final String id = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }
}
