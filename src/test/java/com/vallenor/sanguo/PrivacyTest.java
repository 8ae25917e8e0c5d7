/*
 * Checks the privacy consent flow reached through JSBridge. This covers the first dialog from
 * initGame, the second dialog after close, the agreement and policy texts, exit handling, and the
 * flag, first-login and version callbacks. Consent is read straight from the mh_fkxx preferences
 * under privacyRead. js() lists, in order, the scripts the game received.
 */
package com.vallenor.sanguo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import static com.vallenor.sanguo.TestSupport.idle;
import static com.vallenor.sanguo.TestSupport.js;
import static com.vallenor.sanguo.TestSupport.launch;
import static com.vallenor.sanguo.TestSupport.logs;
import static org.junit.Assert.*;

import demo.JSBridge;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /** exitApp's System.exit(0) would end the test JVM: a throwing finish() stops just before it. */
    @Implements(Activity.class)
    public static class StopBeforeExit extends ShadowActivity {
        @Implementation
        protected void finish() {
            // The real finish runs first, so the activity is already marked finishing when the
            // throw happens.
            super.finish();
            throw new IllegalStateException("exit");
        }
    }

    /** The dialog on top: style Splash, animation mainfstyle, Back swallowed. */
    private static Dialog top() {
        Dialog d = ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams a = d.getWindow().getAttributes();
        assertEquals(R.style.mainfstyle, a.windowAnimations);
        assertTrue((a.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // dispatchKeyEvent returning true means Back was consumed; the dialog staying open shows
        // that Back did not dismiss it.
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(d.isShowing());
        return d;
    }

    private static void click(Dialog d, int id, boolean stays) {
        d.findViewById(id).performClick();
        assertEquals(stays, d.isShowing());
    }

    /** The agreement (0) or the policy (1) is on top with its text; OK closes it. */
    private static void textOnTop(int i) {
        Dialog d = top();
        TextView t = d.findViewById(i == 0 ? R.id.privacy_xieyi_txt : R.id.privacy_zhengce_txt);
        // Only the opening heading and first word of each text are checked.
        assertTrue(t.getText().toString().startsWith(i == 0 ? "用户协议\n\n欢迎" : "隐私政策\n\n我们"));
        d.findViewById(i == 0 ? R.id.privacy_xieyi_btnok : R.id.privacy_zhengce_btnok).performClick();
        assertFalse(d.isShowing());
    }

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mh_fkxx", Context.MODE_PRIVATE);
    }

    private static String consent() {
        // DataUtil.isPrivacy reads this key; null means nothing was ever stored.
        return store().getString("privacyRead", null);
    }

    private static boolean umengKilled() {
        // onKillProcess in the Umeng log shows that exitApp told the SDK before exiting.
        return logs("Umeng").contains("onKillProcess");
    }

    private static void finishesBeforeExit(Activity activity) {
        try {
            // idle runs the posted exit work until the shadowed finish throws; reaching fail means
            // finish was never called.
            idle();
            fail("exitApp did not finish the activity");
        } catch (IllegalStateException e) {
            assertEquals("exit", e.getMessage());
        }
        assertTrue(activity.isFinishing());
    }

    private static Dialog tip() {
        launch();
        // idle lets the main looper run before the dialog is read.
        JSBridge.initGame();
        idle();
        return top();
    }

    @Test
    public void initGameShowsTipAndAgreeStoresConsentAndTellsGame() {
        Dialog tip = tip();
        // No callback is sent before the user answers.
        assertEquals(Collections.emptyList(), js());
        click(tip, R.id.privacy_tip_btnknow, false);
        assertEquals("1", consent());
        // Agreeing both stores "1" and sends app_privacy_cb() once.
        assertEquals(Arrays.asList("app_privacy_cb()"), js());
    }

    @Test
    public void initGameWithConsentStoredTellsGameAtOnce() {
        launch();
        // commit writes synchronously, so initGame already sees the consent.
        store().edit().putString("privacyRead", "1").commit();
        JSBridge.initGame();
        idle();
        // With consent stored, the latest dialog is the splash dialog, so no privacy dialog
        // appeared.
        assertSame(MainActivity.mSplashDialog, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("app_privacy_cb()"), js());
    }

    @Test
    public void closeOpensSecondDialogAndContinueStoresConsent() {
        click(tip(), R.id.privacy_tip_close, false);
        Dialog use = top();
        // Closing the first dialog stores nothing and tells the game nothing.
        assertNull(consent());
        assertEquals(Collections.emptyList(), js());
        click(use, R.id.privacy_use_goon, false);
        assertEquals("1", consent());
        assertEquals(Arrays.asList("app_privacy_cb()"), js());
    }

    @Test
    @Config(shadows = StopBeforeExit.class)
    public void exitInSecondDialogLeavesWithoutUmengOrConsent() {
        click(tip(), R.id.privacy_tip_close, false);
        click(top(), R.id.privacy_use_exit, false);
        finishesBeforeExit(JSBridge.mMainActivity);
        // Without consent, exit does not reach Umeng, and nothing is stored or sent.
        assertFalse(umengKilled());
        assertNull(consent());
        assertEquals(Collections.emptyList(), js());
    }

    @Test
    @Config(shadows = StopBeforeExit.class)
    public void exitAppAfterConsentTellsUmengThenFinishes() {
        MainActivity activity = launch();
        // Consent is written first so that exitApp takes its consented path.
        JSBridge.writePrivacy("1");
        JSBridge.exitApp();
        finishesBeforeExit(activity);
        assertTrue(umengKilled());
    }

    @Test
    public void agreementAndPolicyShowTheirTextsFromBridgeAndBothDialogs() {
        Dialog d = tip();
        JSBridge.showXieyi();
        idle();
        textOnTop(0);
        JSBridge.showZhengce();
        idle();
        textOnTop(1);
        int[] buttons = {R.id.privacy_tip_btnxieyi, R.id.privacy_tip_btnzhengce,
                R.id.privacy_use_btnxieyi, R.id.privacy_use_btnzhengce};
        // Trace: i=0 and i=1 use the first dialog's agreement and policy buttons. At i=2 the first
        // dialog is closed for the second, whose buttons serve i=2 and i=3. i%2 picks which text
        // should open over the privacy dialog.
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                click(d, R.id.privacy_tip_close, false);
                d = top();
            }
            click(d, buttons[i], true);
            textOnTop(i % 2);
        }
    }

    @Test
    public void agreementAndPolicyAfterRecreateBelongToTheNewActivity() {
        launch();
        // A second activity is built after launch, so the bridge must use this newest one.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                // Recreating at i=2 swaps the activity, and the last two texts must attach to the
                // replacement.
                c.recreate();
            }
            if (i % 2 == 0) {
                JSBridge.showXieyi();
            } else {
                JSBridge.showZhengce();
            }
            idle();
            // The dialog's context wraps an activity, and its base must be the controller's
            // current one.
            assertSame(c.get(), ((ContextWrapper) top().getContext()).getBaseContext());
            textOnTop(i % 2);
        }
    }

    @Test
    public void privacyFlagFirstLoginAndVersionReachTheGame() {
        launch();
        JSBridge.getPrivacy();
        JSBridge.writePrivacy("1");
        // Writing "1" turns gameGetPrivacy(0) into gameGetPrivacy(1).
        JSBridge.getPrivacy();
        JSBridge.getFirstLogin();
        // A vis value from another run makes DataUtil.isFirst false. With none stored, the game
        // got 0; after this it gets 1.
        store().edit().putString("vis", "an earlier run").commit();
        JSBridge.getFirstLogin();
        JSBridge.getVersion();
        assertEquals(Arrays.asList("gameGetPrivacy(0)", "gameGetPrivacy(1)", "gameGetFirstLogin(0)",
                "gameGetFirstLogin(1)", "appGetVersion({\"verName\":\"1.0.0\",\"verCode\":1})"), js());
    }
}
