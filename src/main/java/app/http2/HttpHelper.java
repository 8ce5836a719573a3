/*
 * Forwards calls to the HttpClientManager singleton and returns its HttpResponse unchanged.
 * Construction forces the shared manager and its client to exist, and each request method
 * delegates to one of the manager's synchronous methods.
 */
package app.http2;

import android.util.Log;

import refreshMode.ResourceKeys;
import refreshMode.MediaType;

import java.util.Map;

public class HttpHelper {

    // 初始化方法
    public HttpHelper() {
        // 初始化配置
        new RequestConfig();
        // Creates the shared manager up front, so later calls reuse its client.
        init();
    }

    // 初始化入口
    public final void init() {
        // 初始化HTTP客户端管理器
        HttpClientManager.getInstance();
    }

    public HttpResponse getUrl(String url){
        // Null params leaves url unchanged.
        return get(url,null);
    }

    public HttpResponse get(String url, Map<String, String> params) {
        try {
            // Goes through postWithParams, so the body text ends up in contentType, not body. A
            // thrown exception yields a fresh HttpResponse with status 500.
            return HttpClientManager.getInstance().postWithParams(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public HttpResponse postString(String url, String content){
        return execute(url, ResourceKeys.create(MediaType.parse(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 0)),content));
    }

    public final HttpResponse execute(String url, ResourceKeys body){
        String info = iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 67) + url + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 138) + body.toString();
        // Logs with Android's Log.i, then executeRequest logs the same request again through
        // Logger2.
        Log.i(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 157), info);
        return HttpClientManager.getInstance().executeRequest(url, body);
    }


    // 回调接口
    public interface HttpCallback {
        /**
         * Called on both success and failure; a statusCode of -1 marks a failure.
         */
        void onResponse(HttpResponse response);
    }
}
