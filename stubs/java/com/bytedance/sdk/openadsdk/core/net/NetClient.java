// Stand-in for the ad SDK's network client, not the real SDK: hands out plain POST requests.
package com.bytedance.sdk.openadsdk.core.net;

import common.net.PostRequest;

public class NetClient {
    private static final NetClient instance = new NetClient();
    private final HttpClient httpClient = new HttpClient();

    public static NetClient getInstance() {
        return instance;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static class HttpClient {
        public PostRequest newPostRequest() {
            return new PostRequest();
        }
    }
}
