/*
 * Base for signed HTTP calls that turns a raw reply into a typed Result. Subclasses supply the
 * request, the response parser and the log name. sendRequest stores the credentials, adds a
 * request id header, signs the request, logs it and runs it through an HttpExecutor. It then
 * reports the timing to a hook and hands the reply to handleResponse.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.AppLog;
import app.util.IdGenerator;
import app.util2.StreamUtils;
import app.net.util.RequestSigner;

import org.json.JSONObject;

import java.util.List;

import text.SecondaryStringDecoder;
import text.StringDecoder;

/**
 * T must extend BaseResponse so that handleResponse can call isSuccess, hasPayload and
 * getErrorMessage on the parsed reply.
 */
public abstract class BaseRequest<T extends BaseResponse> {
    public final String path;

    /**
     * Both credentials are overwritten on every sendRequest call, and signRequest reads them from
     * these fields rather than from parameters.
     */
    public String appKey;
    public String appSecret;

    public BaseRequest(String path) {
        // A null or empty path is rejected at construction.
        if (TextUtils.isEmpty(path))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 142));
        this.path = path;
        System.currentTimeMillis();
    }

    /**
     * Hook that does nothing by default; startTime is the wall-clock time in milliseconds taken
     * just before the transport call.
     */
    public void onResponseTimed(HttpResponse response, long startTime) {
    }

    public abstract T parseResponse(String responseBody);

    public abstract String getLogName();

    public abstract HttpRequest createHttpRequest();

    public final Result<T> execute(Context context, String appKey, String appSecret) {
        return executeWithJson(context, appKey, appSecret, null);
    }

    /**
     * A new HttpClient is created for every call.
     */
    public final Result<T> executeWithJson(Context context, String appKey, String appSecret, JSONObject body) {
        HttpExecutor client = new HttpClient();
        return sendRequest(client, context, appKey, appSecret);
    }

    /**
     * The fields are set first because signRequest reads them. Any exception from building,
     * signing, sending or parsing is caught and returned as an EXCEPTION failure, so callers
     * always get a Result.
     */
    public final Result<T> sendRequest(HttpExecutor client, Context context, String appKey, String appSecret) {
        try {
            this.appKey = appKey;
            this.appSecret = appSecret;
            HttpRequest request = addRequestHeader(createHttpRequest());
            signRequest(request);
            AppLog.infoMessage(getLogTag(), SecondaryStringDecoder.decode(new byte[]{}, 104) + request.toString());
            long st = System.currentTimeMillis();
            HttpResponse response = client.execute(request);
            onResponseTimed(response, st);
            return handleResponse(response);
        } catch (Exception e) {
            AppLog.errorWithThrowable(getLogTag(), SecondaryStringDecoder.decode(new byte[]{}, 204), e);
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.EXCEPTION);
        }
    }

    /**
     * Checks run in this order: an empty body gives NULL_RESPONSE, a null parse gives
     * INVALID_RESPONSE, and a reply that is not successful gives SERVER. A reply without a payload
     * gives NO_CONTENT, and only then is it a success. For example, a reply where isSuccess is
     * true and hasPayload is false returns Result.of(parsed, NO_CONTENT), with the parsed reply
     * still attached.
     */
    public final Result<T> handleResponse(HttpResponse response) {
        String responseBody = readResponseBody(response);
        if (TextUtils.isEmpty(responseBody)) {
            AppLog.warnMessage(getLogTag(), SecondaryStringDecoder.decode(new byte[]{}, 111));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }
        T parsed = parseResponse(responseBody);
        if (parsed == null) {
            AppLog.warnMessage(getLogTag(), SecondaryStringDecoder.decode(new byte[]{}, 170));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        } else if (!parsed.isSuccess()) {
            AppLog.warnMessage(getLogTag(), SecondaryStringDecoder.decode(new byte[]{}, 145) + parsed.getErrorMessage());
            return Result.of(parsed, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
        } else if (!parsed.hasPayload()) {
            AppLog.warnMessage(getLogTag(), StringDecoder.decode(new byte[]{}, 21));
            return Result.of(parsed, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
        } else {
            return Result.success(parsed);
        }
    }

    /**
     * Returns null if the response, its content stream or the bytes read are null. The bytes are
     * decoded with the platform default charset.
     */
    public final String readResponseBody(HttpResponse response) {
        if (response != null && response.getContent() != null) {
            byte[] b = StreamUtils.readStream(response.getContent());
            if (b != null) {
                String msg = new String(b);
                AppLog.infoMessage(getLogTag(), String.format(StringDecoder.decode(new byte[]{}, 9), msg));
                return msg;
            }
        }
        return null;
    }

    /**
     * If the request is null or either credential is empty, a warning is logged and the request is
     * left unsigned.
     */
    public final void signRequest(HttpRequest request) {
        if (request == null) {
            AppLog.warnMessage(getLogTag(), StringDecoder.decode(new byte[]{}, 174));
            return;
        } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            AppLog.warnMessage(getLogTag(), StringDecoder.decode(new byte[]{}, 17));
            return;
        }
        // the key is added first, so the signed parameters include it
        request.b(SecondaryStringDecoder.decode(new byte[]{}, 109), appKey);
        String signaturePath = request.c();
        String method = request.e();
        List<HeaderPair> parameter = request.f();
        // The secret only goes into the signer; only the computed value is added to the request.
        String signedParameter = RequestSigner.buildSignedParams(signaturePath, method, parameter, appSecret);
        request.b(StringDecoder.decode(new byte[]{}, 177), signedParameter);
    }

    public final String getRequestId() {
        return IdGenerator.nextId();
    }

    public final HttpRequest addRequestHeader(HttpRequest request) {
        if (request == null) {
            return null;
        }
        // Each call takes a fresh id from IdGenerator.
        String request_id = getRequestId();
        request.b(StringDecoder.decode(new byte[]{}, 41), request_id);
        return request;
    }

    public final String getLogTag() {
        String tag = getLogName();
        return tag + StringDecoder.decode(new byte[]{}, 44) + StringDecoder.decode(new byte[]{}, 146);
    }
}
