package app.bridge.service;

import java.util.HashMap;

/** An agent's answer to a call: the values it hands back to the caller. */
public class Request {
    private final HashMap<String, String> data;

    public Request(HashMap<String, String> data) {
        this.data = data;
    }

    public void complete(HashMap<String, String> result) {
        result.putAll(data);
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
