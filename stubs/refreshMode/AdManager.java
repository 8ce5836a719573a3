// Stand-in for OkHttp's Call under its renamed package: hands on to okhttp3.Call.
package refreshMode;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class AdManager {
    final Call call;

    AdManager(Call call) {
        this.call = call;
    }

    public HttpResponse execute() throws IOException {
        return new HttpResponse(call.execute());
    }

    public void enqueue(final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(AdManager.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.onResponse(AdManager.this, new HttpResponse(response));
            }
        });
    }
}
