/*
 * Per-client settings: three timeouts in seconds, each defaulting to 60, plus a header map.
 */
package app.http2;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    public int connectTimeout    = 60; // 连接超时时间（秒）
    public int readTimeout      = 60;    // 读取超时时间（秒）
    public int writeTimeout     = 60;// 写入超时时间（秒）
    /**
     * A LinkedHashMap keeps headers in insertion order; HttpClientManager reads only the timeouts.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    @Override
    public String toString() {
        // Prints connectTimeout, headers, readTimeout and writeTimeout in that order, ending with
        // a closing brace.
        return iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 179) + connectTimeout + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 52) + headers + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 184) + readTimeout + iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 104) + writeTimeout + '}';
    }
}
