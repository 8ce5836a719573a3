// Stand-in for OkHttp's RequestBody under its renamed package: hands on to okhttp3.RequestBody.
package refreshMode;

import okhttp3.RequestBody;

public final class ResourceKeys {
    final RequestBody body;
    private final String text;

    private ResourceKeys(RequestBody body, String text) {
        this.body = body;
        this.text = text;
    }

    public static ResourceKeys create(MediaType type, String content) {
        return new ResourceKeys(RequestBody.create(type.type, content), content);
    }

    public static ResourceKeys create(MediaType type, byte[] content) {
        return new ResourceKeys(RequestBody.create(type.type, content), content.length + " bytes");
    }

    @Override
    public String toString() {
        return text;
    }
}
