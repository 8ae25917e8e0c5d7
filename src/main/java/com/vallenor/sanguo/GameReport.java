/*
 * Collects analytics events from the game, queues them as name and data pairs, and periodically
 * posts them together with a list of device values. It also sends a separate heartbeat whose
 * schedule counts only the time the activity is resumed. report parses an event, forwards it to
 * MobclickAgent and queues it through gameReport; reportToServer, run every interval by
 * reportTimer, takes the queue and posts it. MainActivity calls openReportTime from onResume and
 * stopReportTime from onPause: stop records when the heartbeat was cancelled, and the next open
 * combines that with lastResumeTime to place the next beat. Events are not queued while
 * gameReportUrl is empty, and heartbeats are skipped while gameHearUrl is empty.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.myhayo.madsdk.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;

import demo.JSBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only reporter with two timers. reportTimer flushes cached events every
 * REPORT_INTERVAL_SEC. heartTimer sends heartbeats, and its schedule is carried over pauses by
 * openReportTime and stopReportTime.
 */
public class GameReport {

	public final static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static String gameReportUrl = "";
	public static String gameHearUrl = "";
	/**
	 * Holds event names and JSON strings alternately, as appended by gameReport. reportToServer
	 * replaces the list instead of clearing it, so the flushed list is no longer reachable by
	 * writers.
	 */
	private static ArrayList reportCache = new ArrayList();

	/**
	 * Created once and never reset, so the periodic flush is scheduled only on the first
	 * openReportTime and keeps running through stopReportTime.
	 */
	private static TimerTask reportTask;
	private static Timer reportTimer;
	private static Timer heartTimer;
	/**
	 * Replaced on every openReportTime and cancelled and nulled by stopReportTime, while
	 * heartTimer itself lives for the whole process.
	 */
	private static TimerTask heartTask;
	// 下次心跳的时刻
	private static long nextHeartTime = 0;
	// stop停止的时刻
	private static long lastStopTime = 0;
	// 恢复的时刻
	private static long lastResumeTime = 0;
	// 恢复时长
	private static long stepShowTime = 0;
	// 每多少秒上报一次
	public static int REPORT_INTERVAL_SEC = 60;

	public static void openReportTime() {
		long firstDelaySec = REPORT_INTERVAL_SEC;
		// When a beat is already scheduled, the first delay is what remains of the interval; on
		// the very first call the beat waits one full interval.
		if (nextHeartTime != 0) {
			if (lastStopTime != 0) {
				// Adds the visible time since the last resume or heartbeat, and keeps adding across
				// several stop/resume cycles until a heartbeat resets it. Example: shown 20 s then
				// stopped gives stepShowTime 20000 and a next beat 40 s after resume.
				stepShowTime += lastStopTime - lastResumeTime;
				nextHeartTime = System.currentTimeMillis() + (firstDelaySec * 1000 - stepShowTime);
			}
			// Clearing the stop time means a resume with no stop in between reuses nextHeartTime
			// instead of adding the same visible span twice.
			lastStopTime = 0;
			// Integer division truncates, e.g. 39999 ms left gives 39 s. Any value outside 0 to
			// REPORT_INTERVAL_SEC becomes 0 so the beat fires at once; for example, nextHeartTime
			// 5 s in the past gives -5, then 0. Timer.schedule rejects a negative delay.
			firstDelaySec = (nextHeartTime - System.currentTimeMillis()) / 1000;
			if (firstDelaySec > REPORT_INTERVAL_SEC || firstDelaySec < 0) {
				firstDelaySec = 0;
			}
		} else {
			nextHeartTime = System.currentTimeMillis() + firstDelaySec * 1000;
		}
		// Marks the start of the visible span that the next stop adds to stepShowTime.
		lastResumeTime = System.currentTimeMillis();

		if (reportTimer == null) {
			reportTimer = new Timer();
		}
		if (reportTask == null) {
			reportTask = new TimerTask() {
				@Override
				public void run() {
					reportToServer();
				}
			};
			// The first flush runs immediately, then once per interval. The period is read here
			// only once, so later changes to REPORT_INTERVAL_SEC do not affect the running
			// schedule.
			reportTimer.schedule(reportTask, 0, REPORT_INTERVAL_SEC * 1000);
		}

		if (heartTimer == null) {
			heartTimer = new Timer();
		}
		// Cancelling the previous task keeps two heartbeat tasks from sharing the timer when open
		// is called twice without a stop.
		if (heartTask != null) {
			heartTask.cancel();

		}
		heartTask = new TimerTask() {
			@Override
			public void run() {
				Log.d("delay data report\"", "delay data report heart call");
				reportHeart();
				// Drops the carried-over visible time and restarts the measurement from this beat,
				// so the next stop counts only the time since now.
				stepShowTime = 0;
				nextHeartTime = System.currentTimeMillis() + REPORT_INTERVAL_SEC * 1000;
				lastResumeTime = System.currentTimeMillis();
			}
		};
		heartTimer.schedule(heartTask, firstDelaySec * 1000, REPORT_INTERVAL_SEC * 1000);
	}

	/**
	 * Cancels only the heartbeat; the report flush keeps running while paused. purge removes the
	 * cancelled task from the timer queue, and the stop time is recorded only once a heart timer
	 * exists.
	 */
	public static void stopReportTime() {
		if (heartTask != null) {
			heartTask.cancel();
			heartTask = null;
		}
		if (heartTimer != null) {
			heartTimer.purge();
			lastStopTime = System.currentTimeMillis();
		}

	}

	public static void reportHeart() {
		if (gameHearUrl.equals("")) {
			return;
		}
		Context context = JSBridge.mApplication.getApplicationContext();
		HashMap<String, String> reportMap = new HashMap<String, String>();
		// All values are strings; lng and lat are -1.0 until LocationUtils has a position.
		reportMap.put("interval", "1");
		reportMap.put("idfa", "");
		reportMap.put("intranet_ip", "" + getUseStr(PhoneUtils.getIPAddress(context)));

		String netType = NetWorkUtil.getNetWorkConnectionType(context);
		// The SSID is read only on Wi-Fi, with quote characters stripped; other network types send
		// an empty string.
		String ssid = netType.equals("wifi") ? getUseStr(NetWorkUtil.getSsid(context).replaceAll("\"", "")) : "";

		reportMap.put("ssid", "" + ssid);
		reportMap.put("network_type", "" + netType);
		reportMap.put("battery", "" + getUseStr(PhoneUtils.getBattery(context)));
		reportMap.put("is_simulator", "false");

		reportMap.put("is_root", "" + PhoneUtils.isRoot());
		reportMap.put("device_feature", "");
		reportMap.put("lng", "" + (LocationUtils.getLocation())[0]);
		reportMap.put("lat", "" + (LocationUtils.getLocation())[1]);
		reportMap.put("channel", "" + getUseStr(EnvUtils.getChanelName()));
		try {
			GameHttp.getApiAsync(-1, "post", gameHearUrl,
					DataUtil.hashMapToJsonStr(reportMap));
		} catch (Error e) {

		}
	}

	public static void reportToServer() {
		// Skips the flush when nothing is queued or no activity is registered in JSBridge; the
		// queue is then kept for the next run.
		if (reportCache != null && reportCache.size() > 0 && JSBridge.mMainActivity != null) {

			HashMap<String, Object> obj = new HashMap<String, Object>();
			// rc is positional: each device value is known only by its index, so inserting,
			// removing or reordering an add shifts every later field. Empty-string entries keep
			// their positions filled.
			ArrayList rc = new ArrayList();

			Context context = JSBridge.mApplication.getApplicationContext();
			rc.add(getUseStr(DeviceUtil.udid()));
			rc.add(getUseStr(ToolUtil.getDeviceId(context)));
			rc.add("" + getUseStr(DeviceUtil.getAndroidId(context)));// androidId
			rc.add("" + getUseStr(DataUtil.oaid));// oaid
			rc.add("" + getUseStr(DeviceUtil.getImei1(context)));// imei
			Map imeiObj = DeviceUtil.getImeiAndMeid(context);
			rc.add(imeiObj != null ? "" + getUseStr(imeiObj.get("imei2")) : "");// imei2
			rc.add("" + getUseStr(DeviceUtil.deviceMac(context)));// mac
			rc.add("");
			rc.add("Android");// os
			rc.add(getUseStr(ToolUtil.getOsVer()));// os ver

			rc.add(Integer.parseInt(ToolUtil.getOsVerCode()));// os num ver
			rc.add("V" + getUseStr(ToolUtil.getVersion(context)));// version
			rc.add(ToolUtil.getVersionCode(context));// versionCode
			rc.add("" + getUseStr(EnvUtils.getChanelName()));
			rc.add(PhoneUtils.getBattery(context));

			rc.add("" + DeviceUtil.deviceModel());
			rc.add("" + DeviceUtil.deviceBrand());
			String netType = NetWorkUtil.getNetWorkConnectionType(context);
			String ssid = netType.equals("wifi") ? getUseStr(NetWorkUtil.getSsid(context).replaceAll("\"", "")) : "";
			rc.add(ssid);

			rc.add("" + netType);
			rc.add("" + getUseStr(PhoneUtils.getIPAddress(context)));

			rc.add(PhoneUtils.isRoot());
			boolean report = DataUtil.firstLogin;
			Log.d("game info", "report first:" + report);
			rc.add(report);

			rc.add(false);
			rc.add("");
			rc.add(LocationUtils.getLocation()[0]);
			rc.add(LocationUtils.getLocation()[1]);
			ArrayList outCache;
			// Events added from here on go to the new list and wait for the next flush.
			synchronized (GameReport.class) {
				// This is the same monitor that the static synchronized gameReport holds, so no
				// add can fall between reading the list and replacing it.
				outCache = reportCache;
				reportCache = new ArrayList();
			}

			obj.put("rc", rc);
			ArrayList rd = new ArrayList();
			obj.put("rd", rd);
			obj.put("v", 1);
			// Walks the queue two entries at a time. gameReport appends in pairs under the lock,
			// so i + 1 is in range. Example: [login, {..}, level, {..}] gives two rd items, each
			// [flush time, name, "mainview", data, "", ""]. A null name ends the walk.
			for (int i = 0; i < outCache.size(); i = i + 2) {
				if (outCache.get(i) == null) {
					break;
				}
				ArrayList itemRd = new ArrayList();
				rd.add(itemRd);
				String name = "" + outCache.get(i);
				String data = "" + outCache.get(i + 1);

				// The time stamp is taken at flush time, not when the event was queued, so every
				// item in one flush gets nearly the same value.
				itemRd.add(System.currentTimeMillis());
				itemRd.add(name);
				itemRd.add("mainview");
				itemRd.add(data);
				itemRd.add("");
				itemRd.add("");
			}
			// outCache is dropped after this call; this method does not queue the events again.
			GameHttp.httpReq("post", gameReportUrl, obj, null);

		}
	}

	/**
	 * Normalizes a value to a trimmed string. null, "null" and "undefined" become empty, and so
	 * does any value that is not a String, such as an Integer.
	 */
	public static String getUseStr(Object str) {
		if (str == null || str.equals("null") || str.equals("undefined")) {
			return "";
		}
		if (str instanceof String) {
			return ((String) str).trim();
		}
		return "";
	}

	/**
	 * Copies each JSON value as a trimmed string for MobclickAgent, then queues the untouched data
	 * text. If data is not valid JSON, the JSONException skips both steps and is only logged.
	 */
	public static void report(String data, String name) {
		try {
			JSONObject obj = new JSONObject(data);
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = obj.getString(key).trim();
				map.put(key, value);
			}
			MobclickAgent.onEventObject(JSBridge.mApplication.getApplicationContext(), name, map);
			Log.d("game call report:", name + "params_" + data);
			gameReport(data, name);
		} catch (JSONException e) {
			Log.d("game call report error:", name + "params_" + data);
		}
	}

	/**
	 * Events are dropped while gameReportUrl is empty, which holds until MainActivity loads it
	 * from the config. The class lock keeps the pair of adds together with respect to the swap in
	 * reportToServer.
	 */
	public static synchronized void gameReport(String data, String name) {
		if (gameReportUrl.equals("")) {
			return;
		}
		reportCache.add(name);
		reportCache.add(data);
	}

}
