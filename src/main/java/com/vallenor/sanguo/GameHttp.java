/*
 * Sends the game's HTTP requests and routes the answers back. getApiAsync parses the game's JSON
 * text into a map and hands it to httpReq. httpReq calls request on a new thread and posts the
 * outcome to the main looper, where the game callback is called. httpDevice merges device
 * identifiers into the same JSON first. request builds either a GET query or a POST JSON body.
 * Failures, including bad input JSON and non-HTTP URLs, reach onFail instead of throwing.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.myhayo.madsdk.util.DeviceUtil;

import demo.JSBridge;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP for the game and the reports. Requests run off the main thread; answers come on the main
 * looper.
 */
public class GameHttp {
    /**
     * Bound to the main looper, so onSuccess and onFail run on the UI thread whatever thread
     * started the request.
     */
    private static final Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * "get" appends params as a URL-encoded query, "post" sends them as a JSON body. The handler
     * (may be null) gets a JSONObject when the body is one, else the text.
     */
    public static void httpReq(final String method, final String url, final Map params, final HttpRequestHandler handler) {
        // One new thread per call, with no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    Object result = body;
                    try {
                        // Only an object parses: {"ok":1} becomes a JSONObject, while done or [1]
                        // stays a String.
                        result = new JSONObject(body);
                    } catch (JSONException e) {
                        // not a JSON object: the text is the answer
                    }
                    final Object response = result;
                    if (handler != null) {
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onSuccess(response);
                            }
                        });
                    }
                } catch (final IOException | RuntimeException e) {
                    if (handler != null) {
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFail(e.toString());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private static String request(String method, String url, Map params) throws IOException {
        // Any method but post, in any letter case, goes out as GET, the HttpURLConnection default.
        boolean post = "post".equalsIgnoreCase(method);
        if (!post && params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            url += (url.contains("?") ? (url.endsWith("?") ? "" : "&") : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                String json = new JSONObject(params == null ? new HashMap() : params).toString();
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws IOException for status 400 and above, so error answers go to
            // onFail with their bodies unread.
            return Util.InputStreamToStr(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Sends data (JSON object text) by method to url. For q >= 0 the game gets
     * mh_http_cb_q(1, body) or mh_http_cb_q(0, error), both as JS strings.
     */
    public static void getApiAsync(final int q, String method, String url, String data) {
        // A negative q gets no handler, so the game hears nothing back.
        HttpRequestHandler handler = q < 0 ? null : new HttpRequestHandler() {
            @Override
            public void onSuccess(Object response) {
                // quote makes a JS string literal: q=1 with body {"ok":1} yields
                // mh_http_cb_1(1,"{\"ok\":1}"). A JSONObject answer is serialised again here, so
                // its key order may change.
                JSBridge.callGameCb("mh_http_cb_" + q, "1," + JSONObject.quote(String.valueOf(response)));
            }

            @Override
            public void onFail(String err) {
                JSBridge.callGameCb("mh_http_cb_" + q, "0," + JSONObject.quote(err));
            }
        };
        try {
            httpReq(method, url, toMap(new JSONObject(data)), handler);
        } catch (JSONException e) {
            // This failure is reported at once on the calling thread, not posted to the main
            // looper.
            if (handler != null) {
                handler.onFail(e.toString());
            }
        }
    }

    /**
     * getApiAsync with the device's identifiers added to the data.
     */
    public static void httpDevice(int q, String method, String url, String data) {
        Context context = JSBridge.mApplication.getApplicationContext();
        try {
            // Non-JSON data is only printed here and passed on unchanged, so getApiAsync then
            // reports the JSONException.
            JSONObject obj = new JSONObject(data);
            obj.put("udid", GameReport.getUseStr(DeviceUtil.udid()));
            obj.put("android_id", GameReport.getUseStr(DeviceUtil.getAndroidId(context)));
            obj.put("oaid", GameReport.getUseStr(DataUtil.oaid));
            obj.put("imei", GameReport.getUseStr(DeviceUtil.getImei1(context)));
            obj.put("model", GameReport.getUseStr(DeviceUtil.deviceModel()));
            obj.put("brand", GameReport.getUseStr(DeviceUtil.deviceBrand()));
            obj.put("channel", GameReport.getUseStr(EnvUtils.getChanelName()));
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getApiAsync(q, method, url, data);
    }

    /**
     * Copies top-level keys only. Nested objects, arrays and JSONObject.NULL stay org.json values,
     * which the POST body nests again and GET turns into JSON text.
     */
    private static Map toMap(JSONObject obj) throws JSONException {
        HashMap map = new HashMap();
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, obj.get(key));
        }
        return map;
    }
}
