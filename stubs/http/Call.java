// Stand-in for OkHttp's Call under the renamed package http: hands on to com.squareup.okhttp3; a call without a valid address fails.
package http;

import java.io.IOException;

import okhttp3.Callback;

public class Call {
    private final okhttp3.Call call;

    Call(okhttp3.Call call) {
        this.call = call;
    }

    public void enqueue(final ReplyCallback callback) {
        if (call == null) {
            callback.onFailure(this, new IOException("no valid address"));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                try {
                    callback.onResponse(Call.this, new Response(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
