/*
 * Posts form bodies with one OkHttp client to paths under serverUrl, and reports each reply
 * through ResponseListener on the main thread. Every outcome passes through answer. A bad URL, a
 * network failure or an unreadable body arrives as code -1 with the error text and value 0. A JSON
 * reply supplies code, msg and data. verify adapts the listener to a SendCodeContract callback,
 * and addCount keeps a running total in totalCount without any request.
 */
package app.dialog.exit;

import org.json.JSONObject;

import java.io.IOException;

import app.quaviren.ThreadUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.app.account.auth.SendCodeContract;

/** Client of the real-name server: register, verify a name and ID number, count play time. */
public class RequestClient {
    public static RequestClient instance;
    public int totalCount;
    /** The real-name server's address, as the app's config gives it. */
    public String serverUrl = "";
    private final OkHttpClient client = new OkHttpClient();

    public static RequestClient getInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    public void requestWithToken(String phone, String password, String code, String idNumber, ResponseListener listener) {
        FormBody body = new FormBody.Builder().add("phone", phone).add("password", password)
                .add("code", code).add("idNumber", idNumber).build();
        post(serverUrl + "/register", body, listener);
    }

    /**
     * The adapter passes the reply's data field on as the age argument of onSendResult.
     */
    public void verify(String name, String idCard, final SendCodeContract.Callback callback) {
        FormBody body = new FormBody.Builder().add("name", name).add("idCard", idCard).build();
        post(serverUrl + "/verify", body, new ResponseListener() {
            @Override
            public void onResult(int code, String message, int age) {
                callback.onSendResult(code, message, age);
            }
        });
    }

    public void addCount(int count, ResponseListener listener) {
        totalCount += count;
    }

    private void post(String url, FormBody body, final ResponseListener listener) {
        Request request;
        try {
            // An invalid URL makes Request.Builder.url throw IllegalArgumentException, which is
            // reported as code -1 without a network call.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            answer(listener, -1, e.getMessage(), 0);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, -1, e.toString(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads and closes the body. A missing body, bad JSON or a read error
                    // all land in the catch below.
                    JSONObject json = new JSONObject(response.body().string());
                    // Example: {"code":0,"msg":"ok","data":18} gives onResult(0, "ok", 18). A
                    // reply without code yields -1 like a failure, a missing msg gives an empty
                    // string, and a missing data gives 0.
                    answer(listener, json.optInt("code", -1), json.optString("msg"), json.optInt("data"));
                } catch (Exception e) {
                    answer(listener, -1, e.toString(), 0);
                }
            }
        });
    }

    /**
     * OkHttp calls back on its own threads, so the listener is posted to the main thread where UI
     * work is allowed. The synchronous URL error takes the same path.
     */
    private void answer(final ResponseListener listener, final int code, final String message, final int value) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, message, value);
            }
        });
    }

    /**
     * The third argument carries whatever the server's data field held, which is an age for
     * verify.
     */
    public interface ResponseListener {
        void onResult(int code, String message, int expirationTime);
    }
}
