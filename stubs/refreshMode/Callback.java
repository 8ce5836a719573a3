// Stand-in for OkHttp's Callback under the renamed package refreshMode.
package refreshMode;

import java.io.IOException;

public interface Callback {
    void onFailure(AdManager call, IOException e);

    void onResponse(AdManager call, HttpResponse response) throws IOException;
}
