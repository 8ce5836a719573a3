// Stand-in for OkHttp's Call under the renamed package refreshMode: hands on to com.squareup.okhttp3; a request without a valid address fails.
package refreshMode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class AdManager {
    private final Call call;

    AdManager(Call call) {
        this.call = call;
    }

    public HttpResponse execute() throws IOException {
        if (call == null) {
            throw new IOException("no valid address");
        }
        return new HttpResponse(call.execute());
    }

    /**
     * Unlike OkHttp, a call without a valid address fails here on the caller's thread, and
     * responses are closed after onResponse returns.
     */
    public void enqueue(final Callback callback) {
        if (call == null) {
            callback.onFailure(this, new IOException("no valid address"));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(AdManager.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    callback.onResponse(AdManager.this, new HttpResponse(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
