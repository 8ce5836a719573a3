// Stand-in for OkHttp's Callback under the renamed package http.
package http;

import java.io.IOException;

public interface ReplyCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
