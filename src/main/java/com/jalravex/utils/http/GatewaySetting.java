package com.jalravex.utils.http;

import com.jalravex.utils.GMLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网关地址设置. The system property gm88.gateway (for example http://127.0.0.1:8080), when set,
 * takes every request of the app's OkHttp clients: scheme, host and port are replaced by it, path
 * and query stay. Unset, the URLs in the code stand. It is read on each request.
 */
public class GatewaySetting {

    private static final String TAG = "GatewaySetting";

    public static final String KEY = "gm88.gateway";

    private static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl gateway = getGateway();
            if (gateway != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(gateway.scheme())
                        .host(gateway.host())
                        .port(gateway.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * @return the gateway address, or null when the setting is unset or not an http(s) URL
     */
    public static HttpUrl getGateway() {
        String value = System.getProperty(KEY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.trim());
        if (url == null) {
            GMLog.w(TAG, KEY + " is not an http(s) URL, ignored: " + value);
        }
        return url;
    }

    /**
     * The interceptor that sends each request to the gateway address when it is set.
     */
    public static Interceptor interceptor() {
        return INTERCEPTOR;
    }
}
