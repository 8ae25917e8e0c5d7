package com.vallenor.sanguo;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import com.vallenor.sanguo.ad.AdUtils;
import com.vallenor.sanguo.privacy.PrivacyTipView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches MainActivity as Android does and reads what the game received through ConchJNI.
 * The app keeps state in statics, which outlive a test: launch() starts from a clean slate.
 */
public class TestSupport {
    public static MainActivity launch() {
        AdUtils.instance = new AdUtils();
        PrivacyTipView.xieyiView = null;
        PrivacyTipView.zhengceView = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts the game received, in order. */
    public static List<String> js() {
        return logs("ConchJNI");
    }

    /** The messages logged under tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
