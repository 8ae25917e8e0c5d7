/*
 * Robolectric tests of the ad bridge: each test launches MainActivity, calls a JSBridge ad method
 * as the game would, runs the main looper, then checks the views on screen and the callback
 * scripts recorded by js(). Ads are found by walking the view tree for TextViews whose text starts
 * with the ad label, and placements are checked against a 750 by 1000 design space scaled to the
 * screen. step runs a single queued task, so a test can tell whether a load happened in between,
 * while play advances the clock so timed endings fire. Video callbacks take the form
 * mh_video_cb_<index>(<result>,<index>).
 */
package com.vallenor.sanguo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import static com.vallenor.sanguo.TestSupport.idle;
import static com.vallenor.sanguo.TestSupport.js;
import static com.vallenor.sanguo.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.myhayo.madsdk.util.AppUtil;
import com.vallenor.sanguo.MainActivity;
import com.vallenor.sanguo.R;
import com.vallenor.sanguo.SplashActivity;

import demo.JSBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Advances the main looper clock by ms and runs every task that falls due in that window.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void step() {
        // Runs exactly one queued task, so a test can count how many posted steps an action takes.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static void assertPlaced(View view, int x, int y, int w, int h) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Coordinates live in a 750-wide, 1000-high space; on a 1500 by 2000 screen, x=75, y=100,
        // w=300, h=200 become margins 150, 200 and size 600 by 400, each truncated to int.
        double rw = AppUtil.getScreenW(view.getContext()) / 750.0;
        double rh = AppUtil.getScreenH(view.getContext()) / 1000.0;
        assertEquals(Arrays.asList((int) (x * rw), (int) (y * rh), (int) (w * rw), (int) (h * rh)),
                Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
    }

    /**
     * Depth-first; a matching TextView is not searched further, and leaf views that don't match
     * add nothing.
     */
    private static List<TextView> ads(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("广告")) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(ads(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static List<TextView> ads(Activity a) {
        return ads(a.getWindow().getDecorView());
    }

    @Test
    public void rewardedVideoCachedPlaysAtOnceAndAnswers1() {
        MainActivity a = launch();
        JSBridge.initCache("{\"video\":[\"a\",\"b\"]}");
        idle();
        JSBridge.showVideo("b", 7);
        // Only one task runs before the check, so the cached b video must show without a separate
        // load.
        step(); // no load in between: it was cached
        assertEquals("广告 激励视频 Reward video", ads(a).get(0).getText().toString());
        play(5000);
        // Result 1 after the full 5 s of play, with index 7 echoed in both places.
        assertEquals(Arrays.asList("mh_video_cb_7(1,7)"), js());
        assertTrue(ads(a).isEmpty());
    }

    @Test
    public void rewardedVideoLoadedOnDemandAndClosedEarlyAnswers2() {
        MainActivity a = launch();
        JSBridge.cacheAd("video", "c");
        JSBridge.showVideo("x", 3);
        idle();
        // Clicking the ad closes it early, and the callback then reports 2.
        ads(a).get(0).performClick();
        play(6000);
        assertEquals(Arrays.asList("mh_video_cb_3(2,3)"), js());
        assertTrue(ads(a).isEmpty());
    }

    @Test
    public void rewardedVideoFailsQuietlyUnlessAwaitedThen0AfterSecondLoad() {
        launch();
        // With an empty id the load fails, and a failed cache load with no showVideo waiting sends
        // no callback.
        JSBridge.cacheAd("video", "");
        idle();
        assertTrue(js().isEmpty());
        JSBridge.showVideo("", 4);
        step(); // showVideo: first load
        step(); // it fails: second load
        assertTrue(js().isEmpty());
        idle();
        // The 0 result arrives only once the work queued after the second failed load has run.
        assertEquals(Arrays.asList("mh_video_cb_4(0,4)"), js());
    }

    @Test
    public void rewardedVideoOfflineAnswers3WithItsIndexAndNoLoad() {
        MainActivity a = launch();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the answer is 3 with index 9, and no ad view appears even after 6 s.
        shadowOf(cm).setActiveNetworkInfo(null);
        JSBridge.showVideo("a", 9);
        play(6000);
        assertEquals(Arrays.asList("mh_video_cb_9(3,9)"), js());
        assertTrue(ads(a).isEmpty());
    }

    @Test
    public void fullVideoPlaysAndAnswers0OnceOnClose() {
        MainActivity a = launch();
        JSBridge.fullVideo("f", 5);
        idle();
        assertEquals("广告 全屏视频 Full screen video", ads(a).get(0).getText().toString());
        // No callback while the full-screen video plays; a single 0 arrives when it closes.
        assertTrue(js().isEmpty());
        play(5000);
        assertEquals(Arrays.asList("mh_video_cb_5(0,5)"), js());
        assertTrue(ads(a).isEmpty());
    }

    @Test
    public void fullVideoFailedLoadsAnswer0OncePerRequest() {
        launch();
        JSBridge.fullVideo("", 6);
        idle();
        JSBridge.fullVideo("", 8);
        idle();
        // Each failed request gets its own 0 answer tagged with its own index, in request order.
        assertEquals(Arrays.asList("mh_video_cb_6(0,6)", "mh_video_cb_8(0,8)"), js());
    }

    @Test
    public void bannerShowsInExpressContainerAndHideEmptiesIt() {
        MainActivity a = launch();
        FrameLayout box = a.findViewById(R.id.express_container);
        JSBridge.showBannerAd("bn");
        idle();
        assertEquals("广告 横幅 Banner", ads(box).get(0).getText().toString());
        JSBridge.hideBannerAd();
        idle();
        // Hiding removes the banner view from express_container rather than only hiding it.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void nativeAdPlacedScaledToScreenReplacedThenRemoved() {
        MainActivity a = launch();
        JSBridge.showNAAD("n", 0, 0, 300, 200, 750, 1000);
        idle();
        // A second showNAAD replaces the first, so only one ad remains, at the new position.
        JSBridge.showNAAD("n", 75, 100, 300, 200, 750, 1000);
        idle();
        assertEquals(1, ads(a).size());
        // The ad label sits two levels below the placed view, whose layout params carry the scaled
        // position.
        assertPlaced((View) ads(a).get(0).getParent().getParent(), 75, 100, 300, 200);
        JSBridge.hideNAAD();
        idle();
        assertTrue(ads(a).isEmpty());
    }

    @Test
    public void nativeLoadAnsweringAfterHideShowsNothing() {
        MainActivity a = launch();
        JSBridge.showNAAD("n", 0, 0, 300, 200, 750, 1000);
        // hideNAAD runs before the looper processes the load, so the load's later answer must show
        // nothing.
        JSBridge.hideNAAD();
        idle();
        assertTrue(ads(a).isEmpty());
    }

    @Test
    public void interstitialShowsWhenReady() {
        MainActivity a = launch();
        // Init and show run in the same looper pass, and the interstitial still appears once it is
        // ready.
        JSBridge.initInterstitialAd(600, 400, 1000, 750, "i");
        JSBridge.showInterstitial();
        idle();
        assertEquals("广告 插屏 Interstitial", ads(a).get(0).getText().toString());
    }

    @Test
    public void homeAdStartsSplashActivityShowingAdUntilItEnds() {
        MainActivity a = launch();
        JSBridge.homeAd("sp");
        idle();
        // Robolectric records but does not launch started activities, so the test builds
        // SplashActivity itself from the captured intent.
        assertEquals("sp", AdConst.splashId);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        assertEquals("广告 开屏 Splash", ads(splash).get(0).getText().toString());
        assertFalse(splash.isFinishing());
        // The splash ad ends after 5 s on the clock, and that finishes the activity.
        play(5000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void floatAdPlacedScaledToScreenAndShownOrHidden() {
        MainActivity a = launch();
        JSBridge.showHdAd(75, 100, 150, 50, 750, 1000, "scene");
        idle();
        FrameLayout hd = a.findViewById(R.id.hd_container);
        // hd_container itself carries the scaled position and size.
        assertPlaced(hd, 75, 100, 150, 50);
        assertEquals("广告 悬浮 Float", ads(hd).get(0).getText().toString());
        JSBridge.changeHdAdVis(0);
        idle();
        // 0 hides the view with INVISIBLE, which keeps its layout space, and 1 shows it again.
        assertEquals(View.INVISIBLE, hd.getVisibility());
        JSBridge.changeHdAdVis(1);
        idle();
        assertEquals(View.VISIBLE, hd.getVisibility());
    }
}
