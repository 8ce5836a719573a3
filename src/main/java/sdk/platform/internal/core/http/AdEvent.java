package sdk.platform.internal.core.http;

/** A server reply: the HTTP status code and the body text. */
public class AdEvent {
    private final int code;
    private final String body;

    public AdEvent(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
