/*
 * Checks GameReport and the Umeng calls made through JSBridge, using GameHttpTest's local server.
 * Each test launches, fixes ANDROID_ID and starts a server. stop ends the report timer and
 * restores the 60 s interval, so later tests keep the default. The cases cover Umeng init, the
 * event queue sent to gameReportUrl, heartbeats to gameHearUrl, pausing and resuming the heartbeat
 * timer, and a location fix reaching both payloads.
 */
package com.vallenor.sanguo;

import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import static com.vallenor.sanguo.TestSupport.idle;
import static com.vallenor.sanguo.TestSupport.launch;
import static com.vallenor.sanguo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import demo.JSBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        GameReport.stopReportTime();
        GameReport.REPORT_INTERVAL_SEC = 60;
        server.http.stop(0);
    }

    /** The body of the next request to line ("POST /path"), past what umenSdkInit's timers send. */
    private JSONObject sent(String line) throws Exception {
        String[] request;
        // Compares method plus path only and drops each mismatch; a line that never arrives waits
        // out take's 10 s and fails.
        do {
            request = server.take().split(" ", 3);
        } while (!(request[0] + " " + request[1]).equals(line));
        return new JSONObject(request[2]);
    }

    @Test
    public void umenSdkInitReachesUmengAndStartsOaidHelper() {
        JSBridge.preUmenSdkInit();
        JSBridge.umenSdkInit();
        idle();
        // The channel comes from UMENG_CHANNEL, which is official in this build.
        assertTrue(logs("Umeng").contains("preInit YOUR_UMENG_APP_ID official"));
        assertTrue(logs("Umeng").contains("init YOUR_UMENG_APP_ID official 1 "));
        // The fixed ANDROID_ID is what the oaid ends up as here.
        assertEquals("aid9", DataUtil.oaid);
        // No vis was stored before, so this run counts as the first.
        assertTrue(DataUtil.firstLogin);
    }

    @Test
    public void reportReachesServerWithEventAndDeviceRecord() throws Exception {
        GameReport.gameReportUrl = server.url;
        JSBridge.report("level_up", "{\"lv\":\" 3 \"}");
        // Umeng gets the value trimmed, as lv=3, while the server record below keeps the raw JSON
        // text.
        assertTrue(logs("Umeng").contains("onEventObject level_up {lv=3}"));
        GameReport.reportToServer();
        JSONObject sent = sent("POST /");
        assertEquals(1, sent.getInt("v"));
        JSONArray rd = sent.getJSONArray("rd").getJSONArray(0);
        // The first element is dropped so that the rest can be compared as fixed text.
        rd.remove(0);
        assertEquals("[\"level_up\",\"mainview\",\"{\\\"lv\\\":\\\" 3 \\\"}\",\"\",\"\"]", rd.toString());
        JSONArray rc = sent.getJSONArray("rc");
        // Positions in rc are fixed: 2 is ANDROID_ID, 8 the OS, 11 the version with a V prefix and
        // 13 the channel.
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
        // Events reported before gameReportUrl is set are not queued.
        JSBridge.report("early", "{}");
        GameReport.gameReportUrl = server.url;
        // Invalid JSON reaches neither Umeng nor the queue.
        JSBridge.report("bad", "{oops");
        JSBridge.report("good", "{}");
        assertFalse(logs("Umeng").toString().contains("bad"));
        GameReport.reportToServer();
        JSONArray rd = sent("POST /").getJSONArray("rd");
        // Only good was queued; index 1 of a record holds the event name.
        assertEquals(1, rd.length());
        assertEquals("good", rd.getJSONArray(0).getString(1));
        JSBridge.report("later", "{}");
        GameReport.reportToServer();
        // The earlier send emptied the queue, so only later is sent.
        assertEquals(1, sent("POST /").getJSONArray("rd").length());
    }

    @Test
    public void heartbeatStopsWhilePausedAndAfterResumeWaitsOnlyWhatIsLeft() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        JSBridge.writePrivacy("1");
        // A 2 s interval keeps the timing test short.
        GameReport.REPORT_INTERVAL_SEC = 2;
        GameReport.gameHearUrl = server.url + "heart";
        JSBridge.umenSdkInit();
        sent("POST /heart");
        sent("POST /heart");
        // Trace: about 0.5 s into a 2 s period, the pause stops beats for 2.5 s. After resume
        // about 1.5 s are left, so nothing arrives within 0.7 s, and the next beat follows after
        // that.
        Thread.sleep(500);
        c.pause();
        // Drops anything sent before the pause took effect.
        server.got.clear();
        Thread.sleep(2500);
        assertTrue(server.got.isEmpty());
        c.resume();
        Thread.sleep(700);
        assertTrue(server.got.isEmpty());
        sent("POST /heart");
    }

    @Test
    public void locationFixReachesHeartbeatAndReport() throws Exception {
        // Coarse permission and an enabled network provider let the fix below be delivered.
        shadowOf(JSBridge.mApplication).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        LocationManager lm = JSBridge.mApplication.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        JSBridge.umenSdkInit();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.25);
        fix.setLatitude(39.5);
        shadowOf(lm).simulateLocation(fix);
        // idle runs the main looper so the fix is delivered before the heartbeat.
        idle();
        GameReport.gameHearUrl = server.url + "heart";
        GameReport.reportHeart();
        JSONObject heart = sent("POST /heart");
        // Longitude comes first, then latitude, matching the fix above.
        assertEquals("116.25 39.5", heart.getString("lng") + " " + heart.getString("lat"));
        GameReport.gameReportUrl = server.url;
        JSBridge.report("moved", "{}");
        GameReport.reportToServer();
        JSONArray rc = sent("POST /").getJSONArray("rc");
        // The report record ends with longitude, then latitude.
        assertEquals(116.25, rc.getDouble(rc.length() - 2), 0);
        assertEquals(39.5, rc.getDouble(rc.length() - 1), 0);
    }
}
