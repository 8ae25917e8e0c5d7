/*
 * Runs its tips loop through nextTip, a Runnable that posts itself again on tipsText. setTips
 * restarts the loop and dismissSplash removes it. The other setters change the two texts or the
 * colours directly.
 */
package com.vallenor.sanguo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-screen start-up dialog with a tips text and a loading text, driven by the game through
 * JSBridge. Tips change every 3 s while the dialog shows.
 */
public class SplashDialog extends Dialog {
    private static final int TIP_INTERVAL_MS = 3000;
    private final FrameLayout root;
    private final TextView tipsText;
    private final TextView loadingText;
    private String[] tips = new String[0];
    /**
     * Counts the tips shown since the last setTips; the modulo below keeps it in range.
     */
    private int tipIndex = 0;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            // The loop stops while the dialog is hidden or the tips are empty, and showSplash does
            // not restart it. A setTips call made before showSplash therefore shows nothing.
            if (!isShowing() || tips.length == 0) {
                return;
            }
            // With three tips, indexes 0, 1, 2 and 3 show tips 0, 1, 2 and 0.
            tipsText.setText(tips[tipIndex % tips.length]);
            tipIndex++;
            tipsText.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        setCancelable(false);
        root = new FrameLayout(context);
        // Both texts sit at the bottom centre; the 120 px margin puts the tips above the loading
        // text, which has a 60 px margin.
        tipsText = addText(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 120);
        loadingText = addText(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 60);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private TextView addText(Context context, int gravity, int bottomMargin) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.bottomMargin = bottomMargin;
        root.addView(tv, lp);
        return tv;
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Clears the pending repost so no tip task outlives the dialog.
        tipsText.removeCallbacks(nextTip);
        dismiss();
    }

    public void setPercent(int percent) {
        // Not clamped: 42 shows 42%, and 150 would show 150%.
        loadingText.setText(percent + "%");
    }

    public void setTips(String[] tips) {
        this.tips = tips;
        tipIndex = 0;
        // Clearing first keeps a single loop; without it, two setTips calls would run two loops.
        tipsText.removeCallbacks(nextTip);
        nextTip.run();
    }

    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        tipsText.setVisibility(visibility);
        loadingText.setVisibility(visibility);
    }

    public void setFontColor(int color) {
        tipsText.setTextColor(color);
        loadingText.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }
}
