package app.util;

import java.util.UUID;

/** Makes the ids that requests and device reports carry. */
public class IdGenerator {

    public static String nextId() {
        return UUID.randomUUID().toString();
    }
}
