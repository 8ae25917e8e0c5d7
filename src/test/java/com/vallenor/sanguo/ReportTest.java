package com.vallenor.sanguo;

import android.provider.Settings;

import static com.vallenor.sanguo.TestSupport.idle;
import static com.vallenor.sanguo.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import demo.JSBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private GameHttpTest.Server server;

    @Before
    public void start() throws Exception {
        launch();
        Settings.Secure.putString(JSBridge.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "aid9");
        server = new GameHttpTest.Server("ok");
    }

    @After
    public void stop() {
        server.http.stop(0);
    }

    private static List<String> umeng() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private JSONObject sent() throws Exception {
        return new JSONObject(server.take().split(" ", 3)[2]);
    }

    @Test
    public void umenSdkInitReachesUmengAndStartsOaidHelper() {
        JSBridge.preUmenSdkInit();
        JSBridge.umenSdkInit();
        idle();
        assertTrue(umeng().contains("preInit YOUR_UMENG_APP_ID official"));
        assertTrue(umeng().contains("init YOUR_UMENG_APP_ID official 1 "));
        assertEquals("aid9", DataUtil.oaid);
        assertTrue(DataUtil.firstLogin);
    }

    @Test
    public void reportReachesServerWithEventAndDeviceRecord() throws Exception {
        GameReport.gameReportUrl = server.url;
        JSBridge.report("level_up", "{\"lv\":\" 3 \"}");
        assertTrue(umeng().contains("onEventObject level_up {lv=3}"));
        GameReport.reportToServer();
        JSONObject sent = sent();
        assertEquals(1, sent.getInt("v"));
        JSONArray rd = sent.getJSONArray("rd").getJSONArray(0);
        rd.remove(0);
        assertEquals("[\"level_up\",\"mainview\",\"{\\\"lv\\\":\\\" 3 \\\"}\",\"\",\"\"]", rd.toString());
        JSONArray rc = sent.getJSONArray("rc");
        assertEquals("aid9", rc.getString(2));
        assertEquals("Android", rc.getString(8));
        assertEquals("V1.0.0", rc.getString(11));
        assertEquals("official", rc.getString(13));
    }

    @Test
    public void heartbeatReachesItsUrl() throws Exception {
        GameReport.gameHearUrl = server.url + "heart";
        GameReport.reportHeart();
        String[] beat = server.take().split(" ", 3);
        assertEquals("POST /heart", beat[0] + " " + beat[1]);
        assertEquals("official", new JSONObject(beat[2]).getString("channel"));
    }

    @Test
    public void invalidJsonAndEventsWithoutUrlAreNotQueuedAndSendEmptiesQueue() throws Exception {
        JSBridge.report("early", "{}");
        GameReport.gameReportUrl = server.url;
        JSBridge.report("bad", "{oops");
        JSBridge.report("good", "{}");
        assertFalse(umeng().toString().contains("bad"));
        GameReport.reportToServer();
        JSONArray rd = sent().getJSONArray("rd");
        assertEquals(1, rd.length());
        assertEquals("good", rd.getJSONArray(0).getString(1));
        JSBridge.report("later", "{}");
        GameReport.reportToServer();
        assertEquals(1, sent().getJSONArray("rd").length());
    }
}
