/*
 * Wraps one shared HttpClient, built once with RequestConfig's timeouts and Proxy.NO_PROXY, behind
 * synchronous and callback-based request methods. Each request method builds an HttpRequest2, runs
 * it through client.newCall, and copies the status code, message and a body into an app
 * HttpResponse. That response is either returned or handed to an HttpHelper.HttpCallback.
 * Exceptions thrown inside each method's try block are caught there, so callers see a partly
 * filled HttpResponse, or an errorStatusCode response on asynchronous failure, instead of an
 * exception. The shared instance comes from getInstance; the public constructor builds a separate
 * client.
 */
package app.http2;

import app.quaviren.Logger2;

import refreshMode.AdManager;
import refreshMode.HttpClient;
import refreshMode.HttpRequest2;
import refreshMode.ResourceKeys;
import refreshMode.MediaType;
import refreshMode.Callback;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
  HTTP客户端管理器
  单例模式确保整个应用共享同一个实例
 - 超时设置: 连接、读取、写入各60秒超时
 - 日志记录: 记录请求与响应
 - 错误回调: 支持请求失败时的错误处理
 */
public class HttpClientManager {

    /**
     * Built once in the constructor and stays null if building throws, because that exception is
     * swallowed.
     */
    public HttpClient client;
    /**
     * Only read while the client is built, so changing its timeouts afterwards has no effect on
     * client.
     */
    public RequestConfig config;
    /**
     * Created lazily by getInstance.
     */
    public static HttpClientManager instance = null;
    /**
     * Status handed to callbacks when an asynchronous request fails before any response arrives.
     */
    public static int errorStatusCode = -1;
    public static String logTag = "HttpClientManager";
    /**
     * Guards instance creation in getInstance.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * The outer check skips the lock once an instance exists; the inner check, made under the
     * lock, stops a thread that waited on the lock from building a second instance.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Timeouts are passed in seconds, so with RequestConfig's defaults each one is 60 seconds.
     */
    public HttpClientManager() {
        try {
            // 初始化配置
            config = new RequestConfig();
            // 配置客户端
            HttpClient.Builder builder = new HttpClient.Builder();
            // 设置超时
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // 设置 代理
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {

        }
    }

    public static String getLogTag() {
        return logTag;
    }

    // 同步get请求
    public HttpResponse get(String url){
        // Null params makes appendParams return url unchanged.
        return getWithParams(url,null);
    }

    // 将参数拼接到url上
    public final String appendParams(String url, Map<String, String> params){
        // A null map returns url as is, and an empty map returns the same text, since the loop
        // never runs.
        if (params == null) return url;
        StringBuilder data = new StringBuilder(url);
        // Stays true until the first entry is handled, so the first-entry separator is used at
        // most once.
        boolean isEmpty = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each entry is appended as separator, key, separator, value, in the map's iteration
            // order and without encoding. The first entry gets a different leading separator only
            // when url lacks the marker tested here; all later entries, and every entry of a url
            // that already has the marker, get the other separator.
            if (isEmpty && !url.contains(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 137))){
                isEmpty = false;
                data.append(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 185))
                        .append(entry.getKey()).append(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 147))
                        .append(entry.getValue());
                continue;
            }

            data.append(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 72))
                    .append(entry.getKey()).append(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 118))
                    .append(entry.getValue());
        }
        return data.toString();
    }

    // 同步get请求
    public HttpResponse getWithParams(String url, Map<String, String> params){

        // Runs synchronously on the calling thread and stores the raw body bytes in body.
        HttpRequest2.Builder builder = new HttpRequest2.Builder();
        builder.url(appendParams(url, params)).get();

        // 构建Request对象
        HttpRequest2 request = builder.build();
        HttpResponse response = new HttpResponse();
        try {
            // 发起请求
            refreshMode.HttpResponse Response = client.newCall(request).execute();
            response.setStatusCode(Response.code());
            response.setMessage(Response.message());
            response.setBody(Response.body().bytes());

        } catch (Exception e) {
            // Exceptions are only printed, and the partly filled response is still returned. For
            // example, if reading the body throws, statusCode and message are set but body stays
            // null.
            e.printStackTrace();
        }
        return response;
    }

    public HttpResponse post(String url){
        // Null params keeps url unchanged.
        return postWithParams(url,null);
    }

    // 同步get请求，响应体以字符串读取
    public HttpResponse postWithParams(String url, Map<String, String> params){

        // Builds the same GET request as getWithParams, but reads the body as a string and stores
        // it in contentType rather than in body.
        HttpRequest2.Builder builder = new HttpRequest2.Builder();
        builder.url(appendParams(url, params)).get();

        // 构建Request对象
        HttpRequest2 request = builder.build();
        HttpResponse response = new HttpResponse();
        try {
            // 发起请求
            refreshMode.HttpResponse Response = client.newCall(request).execute();
            response.setStatusCode(Response.code());
            response.setMessage(Response.message());
            response.setContentType(Response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    // 同步post请求，提交字符串内容
    public HttpResponse postString(String url, String content){
        // 调用executeRequest发送请求
        return executeRequest(url, ResourceKeys.create(MediaType.parse(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 223)), content));
    }

    // 同步post请求，提交字节内容
    public HttpResponse postBytes(String url, byte[] content){
        // 调用executeRequest发送请求
        return executeRequest(url, ResourceKeys.create(MediaType.parse(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 184)), content));
    }

    // 同步post请求，提交请求体
    public HttpResponse executeRequest(String url, ResourceKeys body){
        // Runs before the try, so a null body throws a NullPointerException to the caller.
        Logger2.info(logTag, iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 207) + url + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 94) + body.toString());
        HttpRequest2.Builder builder = new HttpRequest2.Builder();
        builder.url(url).post(body);

        // 构建Request对象
        HttpRequest2 request = builder.build();
        HttpResponse response = new HttpResponse();
        try {
            // 发起请求
            refreshMode.HttpResponse Response = client.newCall(request).execute();
            response.setStatusCode(Response.code());
            response.setMessage(Response.message());
            // The body text goes into contentType; body is left null.
            response.setContentType(Response.body().string());

        } catch (Exception e) {
            // Only the exception message is logged. Unless the code and message were already set,
            // the response keeps status 500 and an empty message.
            Logger2.error(logTag, e.getMessage());
        }
        return response;
    }

    // 异步post请求，提交字符串内容
    public void enqueuePostString(String url, String content, HttpHelper.HttpCallback callback, String tag){
        // 调用enqueue发送请求
        enqueue(url, ResourceKeys.create(MediaType.parse(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 245)), content), callback,  tag);
    }

    // 异步get请求， 参数拼接到Url上
    public void enqueueWithParams(String url, Map<String, String> params, HttpHelper.HttpCallback callback, String tag){

        // If building or enqueuing the request throws, the exception is printed and callback is
        // never invoked.
        try {
            HttpRequest2.Builder builder = new HttpRequest2.Builder();
            builder.url(appendParams(url, params))
                   .tag(tag)
                   .get();

            // 构建Request对象
            HttpRequest2 request = builder.build();
            // One HttpResponse per request, filled inside whichever callback method runs.
            HttpResponse response = new HttpResponse();
            // 发起请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(AdManager call, IOException e) {
                    Logger2.info(logTag, iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 133) + e.toString());

                    // Failures also go through onResponse; callers tell them apart only by a
                    // statusCode of errorStatusCode, which is -1.
                    if (callback != null) {
                        response.setStatusCode(errorStatusCode);
                        response.setMessage(e.getMessage());
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(AdManager call, refreshMode.HttpResponse Response) throws IOException {
                    Logger2.info(logTag, iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 168) + Response.toString());
                    // With a null callback the response is still logged, but its body is never
                    // read here.
                    if (callback != null) {
                        response.setStatusCode(Response.code());
                        response.setMessage(Response.message());
                        // Like the synchronous string paths, the body text is stored in
                        // contentType.
                        response.setContentType(Response.body().string());
                        callback.onResponse(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 异步请求Schedule
    public final void enqueue(String url, ResourceKeys body, HttpHelper.HttpCallback callback, String tag){
        // Logs before the try, so a null body throws a NullPointerException to the caller instead
        // of being swallowed.
        Logger2.info(logTag, iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 244) + url + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 172) + body.toString());
        // Exceptions while building or enqueuing are swallowed without logging, and callback is
        // then never called.
        try {
            // 构建请求Builder
            HttpRequest2.Builder builder = new HttpRequest2.Builder();
            builder.url(url)
                   .post(body)
                   .tag(tag);

            // 构建Request对象
            HttpRequest2 request = builder.build();
            HttpResponse response = new HttpResponse();

            // 发起异步请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(AdManager call, IOException e) {
                    // 请求失败处理
                    Logger2.info(logTag, iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 174) + e.toString());
                    if (callback != null) {
                        // The same -1 status as enqueueWithParams, with the IOException message as
                        // the message.
                        response.setStatusCode(errorStatusCode);
                        response.setMessage(e.getMessage());
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(AdManager call, refreshMode.HttpResponse Response) throws IOException {
                    // 请求成功处理
                    Logger2.info(logTag, iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 25) + Response.toString());
                    if (callback != null) {
                        response.setStatusCode(Response.code());
                        response.setMessage(Response.message());
                        // Body text is stored in contentType, and body stays null.
                        response.setContentType(Response.body().string());
                        callback.onResponse(response);
                    }
                }
            });

        } catch (Exception e) {

        }
    }
}
