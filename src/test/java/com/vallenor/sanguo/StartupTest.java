/*
 * Robolectric tests of MainActivity startup: splash dialog and game container, debug versus
 * default game URL, the offline dialog loop, splash styling driven through JSBridge, permission
 * requests, lifecycle forwarding gated on privacy consent, and channel metadata. Most tests start
 * from TestSupport.launch, which resets static ad and privacy state first; the offline and
 * lifecycle tests build the activity directly. Results are read from view text, dialogs and log
 * tags.
 */
package com.vallenor.sanguo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static com.vallenor.sanguo.TestSupport.*;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import demo.JSBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void launchShowsSplashAndStartsEngineWithReleaseGameUrl() {
        MainActivity activity = launch();

        // mSplashDialog is static, so it refers to the dialog of the most recent launch.
        assertTrue(MainActivity.mSplashDialog.isShowing());
        FrameLayout game = activity.findViewById(R.id.game_container);
        assertEquals(1, game.getChildCount());
        // The only child of game_container is a TextView naming the URL the engine started with;
        // without the debuggable flag set in the next test, this is the stand.alone.version URL.
        assertEquals("Game engine running http://stand.alone.version/index.js",
                ((TextView) game.getChildAt(0)).getText().toString());
    }

    @Test
    public void debuggableAppLoadsDebugConfigAndSetsReportUrls() {
        // Set before launch because the config choice is made while the activity starts.
        getApplication().getApplicationInfo().flags |= 2; // FLAG_DEBUGGABLE
        // Seeded with non-empty values so the later assertion proves launch overwrote both fields,
        // not that they began empty.
        GameReport.gameReportUrl = GameReport.gameHearUrl = "stale";
        launch();
        assertEquals("http://localhost:8900/bin/index.js", EnvUtils.getGameUrl());
        // The concatenation is empty only if both fields are empty strings.
        assertEquals("", GameReport.gameReportUrl + GameReport.gameHearUrl);
    }

    /**
     * Presses a button on the newest alert dialog, drains the looper so any follow-up runs, and
     * returns that dialog so a caller can tell a fresh dialog from the same one.
     */
    private static Object click(int button) {
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void offlineYesOpensSettingsAndRechecksOnResultNoFinishes() {
        // A null active network makes the app see itself offline during setup, which raises the
        // alert clicked below.
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        var a = Robolectric.buildActivity(MainActivity.class).setup().get();
        var first = click(BUTTON_POSITIVE);
        var started = shadowOf(a).getNextStartedActivityForResult();
        // Action and request code are concatenated so one assertion checks both: wireless settings
        // opened with request code 1.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS + 1, started.intent.getAction() + started.requestCode);
        assertFalse(a.isLoad);
        // Returning with result code 0 while still offline shows a new dialog (assertNotSame), and
        // its negative button finishes the activity.
        shadowOf(a).receiveResult(started.intent, 0, null);
        assertNotSame(first, click(BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
    }

    /**
     * Index 0 of the splash layout is the tip text and index 1 the progress text, as the
     * assertions below use them.
     */
    private static TextView text(int i) {
        ViewGroup content = MainActivity.mSplashDialog.findViewById(android.R.id.content);
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void gameDrivesSplashAndTipsRotateEveryThreeSeconds() throws Exception {
        launch();
        JSBridge.setTips(new JSONArray("[a,b]"));
        JSBridge.setFontColor("#ff0000");
        JSBridge.bgColor("#00ff00");
        JSBridge.loading(42);
        JSBridge.showTextInfo(false);
        idle();
        // Visibility 8 is View.GONE, so showTextInfo(false) hides the progress text, which still
        // reads 42%.
        assertEquals("a 42% 8", text(0).getText() + " " + text(1).getText() + " " + text(1).getVisibility());
        assertEquals(0xffff0000, text(0).getCurrentTextColor());
        assertEquals(0xff00ff00, ((ColorDrawable) ((ViewGroup) text(0).getParent()).getBackground()).getColor());
        // Tips rotate on a three-second timer: b after the first 3 s, then back to a after 6 s.
        ShadowLooper.idleMainLooper(3, SECONDS);
        var b = text(0).getText();
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals("b a", b + " " + text(0).getText());
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    private static void answer(MainActivity a, String[] p, int... r) {
        // Delivers a permission result through the activity's internal result dispatch; p and r
        // pair each permission with its grant result by index.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", 1024, -1, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, p).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, r));
    }

    @Test
    public void permissionsAskOnlyMissingOnesReaskKeyDenialsWhileAllowedAndCallBackOnce() {
        var a = launch();
        var ran = new ArrayList<String>();
        // INTERNET is already granted, so the first request has nothing missing and its callback
        // runs at once.
        shadowOf(a).grantPermissions(INTERNET);
        a.checkAndRequestPermission(asList(INTERNET), () -> ran.add("had"));
        a.checkAndRequestPermission(asList(INTERNET, READ_PHONE_STATE, CAMERA), () -> ran.add("asked"));
        var first = shadowOf(a).getLastRequestedPermission();
        String[] p = {READ_PHONE_STATE, CAMERA};
        // Only the two ungranted permissions are requested; INTERNET is left out.
        assertArrayEquals(p, first.requestedPermissions);
        // While rationale may be shown, denying READ_PHONE_STATE makes the activity ask again with
        // a new request instead of calling back.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        answer(a, p, PERMISSION_DENIED, PERMISSION_GRANTED);
        var again = shadowOf(a).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(asList("had"), ran);
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        // With rationale off, the next two answers bring no further request, even with CAMERA
        // denied in the second, and the callback runs exactly once.
        answer(a, p, PERMISSION_DENIED, PERMISSION_GRANTED);
        answer(a, p, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertSame(again, shadowOf(a).getLastRequestedPermission());
        assertEquals(asList("had", "asked"), ran);
    }

    /**
     * Keeps only messages starting with on after stripping the game_plugin_ prefix and joins each
     * behind a space, hence the leading space in the expected strings.
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg.replace("game_plugin_", ""))
                .filter(m -> m.startsWith("on")).reduce("", (x, y) -> x + " " + y);
    }

    @Test
    public void lifecycleReachesEngineAndUmengOnlyAfterConsent() {
        // The first resume and pause happen before consent is written.
        var c = Robolectric.buildActivity(MainActivity.class).setup().pause();
        JSBridge.writePrivacy("1");
        c.resume().pause().destroy();
        // The GameEngine tag gets both resume/pause pairs plus the destroy (logged as onDestory),
        // while the second tag gets only the pair after writePrivacy("1").
        assertEquals(" onResume onPause onResume onPause onDestory", logs("GameEngine"));
        assertEquals(" onResume onPause", logs("Umeng"));
    }

    @Test
    public void channelComesFromManifestMetaData() {
        launch();
        // Both channel getters return the manifest value official.
        assertEquals("official official", JSBridge.getChannelDataKey() + " " + JSBridge.getChanelName());
    }
}
