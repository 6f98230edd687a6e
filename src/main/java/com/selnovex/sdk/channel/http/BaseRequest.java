/*
 * Base for calls to the platform server. A subclass fixes the path and the reply's data class and
 * adds its own fields to params; execute() then posts the fields form-encoded from a new thread.
 * The JSON reply is parsed into an HttpResult of that data class and handed to the callback on the
 * main looper, as null whenever anything failed. serverUrl is static and shared by every request,
 * so it must be set through setServerUrl before the first execute().
 */
package com.selnovex.sdk.channel.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 平台服务器请求：在子线程POST参数，用Gson解析JSON应答，在主线程回调
 */
public abstract class BaseRequest<T> {
    private static String serverUrl;    // 平台服务器地址，meta-data DF_CHANNEL_SERVER

    private final String path;
    private final Class<T> dataClass;
    /**
     * Keeps insertion order, so the body always starts with channel_id and game_version, followed
     * by the subclass fields in addParams order; putting an existing key again replaces its value
     * in place.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected BaseRequest(String path, Class<T> dataClass, int channelId, int gameVersion) {
        this.path = path;
        this.dataClass = dataClass;
        params.put("channel_id", channelId);
        params.put("game_version", gameVersion);
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Each call starts its own thread and makes one request; nothing is retried or cancelled.
     */
    public void execute(final IHttpCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult<T> result = null;
                try {
                    result = post();
                } catch (Exception e) {
                    Log.e("DFGameAPI", "request " + path + " failed", e);
                }
                final HttpResult<T> httpResult = result;
                // The callback is posted whether or not the request succeeded, so callers always
                // hear back on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // what is always 0 here.
                        callback.onResult(0, httpResult);
                    }
                });
            }
        }).start();
    }

    private HttpResult<T> post() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Null values are left out entirely; for example, an order with only id o1 and amount
            // 600 gives channel_id=7&game_version=3&order_id=o1&amount=600.
            if (param.getValue() != null) {
                body.append(body.length() > 0 ? "&" : "").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        }
        // No separator is added: each path starts with "/", so serverUrl must not end with one.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            // The parameterized type makes Gson build data as an instance of dataClass rather than
            // a generic map.
            return new Gson().fromJson(reader, TypeToken.getParameterized(HttpResult.class, dataClass).getType());
        } finally {
            // Disconnects even when writing or parsing throws; the exception still reaches the
            // catch in execute().
            connection.disconnect();
        }
    }
}
