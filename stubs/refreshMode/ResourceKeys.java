// Stand-in for OkHttp's RequestBody under the renamed package refreshMode: hands on to com.squareup.okhttp3.
package refreshMode;

import okhttp3.RequestBody;

public class ResourceKeys {
    final RequestBody body;

    ResourceKeys(RequestBody body) {
        this.body = body;
    }

    public static ResourceKeys create(MediaType type, String content) {
        return new ResourceKeys(RequestBody.create(type == null ? null : type.type, content));
    }

    public static ResourceKeys create(MediaType type, byte[] content) {
        return new ResourceKeys(RequestBody.create(type == null ? null : type.type, content));
    }
}
