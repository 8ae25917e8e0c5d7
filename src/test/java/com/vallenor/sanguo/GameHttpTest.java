/*
 * Drives GameHttp through JSBridge against a real local HTTP server under Robolectric. Server
 * records each request, and take waits for the next one. awaitJs pumps the main looper until the
 * expected game callback appears, because answers are posted there. The tests cover POST and GET
 * encoding, the device identifiers that httpDevice adds, and the failure code 0 for unreachable
 * hosts, bad JSON and non-HTTP URLs.
 */
package com.vallenor.sanguo;

import android.os.Build;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import static com.vallenor.sanguo.TestSupport.idle;
import static com.vallenor.sanguo.TestSupport.js;
import static com.vallenor.sanguo.TestSupport.launch;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import demo.JSBridge;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHttpTest {
    /** A server on 127.0.0.1 that answers every request with one body and keeps "METHOD URI BODY". */
    static class Server {
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();
        final HttpServer http;
        final String url;

        Server(String answer) throws IOException {
            // Port 0 lets the OS pick a free port, which is read back into url.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                // The body is read in full before answering, so a GET is recorded as "GET /uri "
                // with a trailing space.
                got.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                        + new String(ex.getRequestBody().readAllBytes(), UTF_8));
                byte[] out = answer.getBytes(UTF_8);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            http.start();
            url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        String take() throws InterruptedException {
            String request = got.poll(10, TimeUnit.SECONDS);
            assertNotNull("nothing reached the server", request);
            return request;
        }

        /** Runs the main looper until the game gets a script starting with start. */
        static String awaitJs(String start) throws InterruptedException {
            // Up to 200 rounds of 50 ms, about 10 s in all, calling idle each round so that
            // callbacks posted to the main looper run.
            for (int i = 0; i < 200; i++, Thread.sleep(50)) {
                idle();
                for (String s : js()) {
                    if (s.startsWith(start)) {
                        return s;
                    }
                }
            }
            fail("the game got no " + start);
            // Never reached after fail, but the method must return a value to compile.
            return null;
        }
    }

    private Server server;

    @After
    public void stop() {
        // Each test assigns server, and this stops it after the test.
        server.http.stop(0);
    }

    @Test
    public void postAndGetReachServerAndGameGetsBody() throws Exception {
        launch();
        server = new Server("{\"ok\":1}");
        JSBridge.getApiAsync(1, "post", server.url + "p", "{\"a\":[1,{\"b\":\"c\"}]}");
        // The nested JSON survives the round trip through the map unchanged.
        assertEquals("POST /p {\"a\":[1,{\"b\":\"c\"}]}", server.take());
        assertEquals("mh_http_cb_1(1,\"{\\\"ok\\\":1}\")", Server.awaitJs("mh_http_cb_1("));

        JSBridge.getApiAsync(2, "get", server.url + "g?z=0", "{\"a\":\"x y&\"}");
        // The existing z=0 is followed by &a=..., with the space encoded as + and & as %26.
        assertEquals("GET /g?z=0&a=x+y%26 ", server.take());
        assertEquals("mh_http_cb_2(1,\"{\\\"ok\\\":1}\")", Server.awaitJs("mh_http_cb_2("));
    }

    @Test
    public void httpDeviceSendsIdentifiers() throws Exception {
        launch();
        // A known ANDROID_ID lets the test check the android_id field.
        Settings.Secure.putString(JSBridge.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "aid7");
        DataUtil.oaid = "oaid7";
        server = new Server("done");
        JSBridge.httpDevice(3, "post", server.url, "{\"k\":\"v\"}");
        JSONObject sent = new JSONObject(server.take().split(" ", 3)[2]);
        assertEquals("v", sent.getString("k"));
        assertEquals("aid7", sent.getString("android_id"));
        assertEquals("oaid7", sent.getString("oaid"));
        // Model and brand are compared together against Build's values.
        assertEquals(Build.MODEL + Build.BRAND, sent.getString("model") + sent.getString("brand"));
        assertEquals("official", sent.getString("channel"));
        assertFalse(sent.getString("udid").isEmpty());
        // Only the presence of imei is checked.
        assertTrue(sent.has("imei"));
        assertEquals("mh_http_cb_3(1,\"done\")", Server.awaitJs("mh_http_cb_3("));
    }

    @Test
    public void unreachableUrlBadDataOrNonHttpUrlAnswersCodeZero() throws Exception {
        launch();
        server = new Server("ok");
        // Stopping the server before the call makes the connection get refused.
        server.http.stop(0);
        JSBridge.getApiAsync(4, "get", server.url, "{}");
        assertTrue(Server.awaitJs("mh_http_cb_4(").startsWith("mh_http_cb_4(0,\"java.net.ConnectException"));
        JSBridge.getApiAsync(5, "post", server.url, "not json");
        // Bad data fails in getApiAsync's own JSON parse, before any thread starts.
        assertTrue(Server.awaitJs("mh_http_cb_5(").startsWith("mh_http_cb_5(0,\"org.json.JSONException"));
        JSBridge.getApiAsync(6, "get", "ftp://127.0.0.1/", "{}");
        // An ftp: URL fails the HttpURLConnection cast in request.
        assertTrue(Server.awaitJs("mh_http_cb_6(").startsWith("mh_http_cb_6(0,\"java.lang.ClassCastException"));
    }
}
