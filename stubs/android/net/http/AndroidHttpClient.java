// Stand-in for Android's legacy AndroidHttpClient, which android-all 15 no longer holds: hands on
// to httpclient's DefaultHttpClient.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    private final DefaultHttpClient client = new DefaultHttpClient();

    /**
     * Only the user agent is set; Android's class also sets timeouts and turns off redirects.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient androidClient = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(androidClient.getParams(), userAgent);
        return androidClient;
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
