// Stand-in for the ad SDK's HTTP request, not the real SDK: URL and headers of one request.
package common.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetRequest {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
