// Stand-in helper for the myhayo ad SDK stand-ins (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.myhayo.dsp.listener.ADspListener;

/** Base of the stand-in ads. Each has its own handler, so destroy() drops only its answers. */
public class AdStub {
    /** How long a shown video or splash plays before it closes by itself. */
    public static final long PLAY_MS = 5000;
    static final String NO_ID = "ad id is empty";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ADspListener listener;
    private final TextView view;
    private boolean loaded;

    AdStub(Activity activity, ADspListener listener, String label, int color) {
        this.activity = activity;
        this.listener = listener;
        view = placeholder(activity, label, color);
    }

    public static TextView placeholder(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText("广告 " + label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** An empty id answers onAdFailed. Any other answers onAdReady, then runs filled. */
    void load(String id, Runnable filled) {
        handler.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onAdFailed(NO_ID);
                return;
            }
            loaded = true;
            listener.onAdReady();
            if (filled != null) {
                filled.run();
            }
        });
    }

    /** Puts the placeholder into parent, or over the activity when parent is null. */
    void put(ViewGroup parent) {
        remove();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1); // match parent
        if (parent == null) {
            activity.addContentView(view, lp);
        } else {
            parent.addView(view, lp);
        }
        handler.post(listener::onAdShow);
    }

    /** Shows a loaded ad until clicked, or if timed until PLAY_MS pass and onEnd runs. */
    void play(ViewGroup parent, boolean timed, Runnable onEnd) {
        if (!loaded) {
            handler.post(() -> listener.onAdFailed("ad not loaded"));
            return;
        }
        loaded = false;
        Runnable end = () -> {
            if (onEnd != null) {
                onEnd.run();
            }
            remove();
            listener.onAdClose();
        };
        put(parent);
        view.setOnClickListener(v -> {
            handler.removeCallbacks(end);
            remove();
            handler.post(listener::onAdClose);
        });
        if (timed) {
            handler.postDelayed(end, PLAY_MS);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        remove();
    }

    private void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
