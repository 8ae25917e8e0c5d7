// Stand-in for myhayo ad SDK class DspNativeExpressAdView (real SDK unavailable).
package com.myhayo.dsp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.myhayo.dsp.listener.NativeExpressListener;
import com.myhayo.dsp.view.AdStub;

public class DspNativeExpressAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressListener listener;

    public DspNativeExpressAdView(Context context, NativeExpressListener listener) {
        super(context);
        this.listener = listener;
        addView(AdStub.placeholder(context, "信息流 Native", 0xFF4E342E));
    }

    public void render() {
        handler.post(() -> {
            listener.onRenderSuccess(this);
            listener.onAdViewShow(this);
        });
    }

    /** Nothing to preload. */
    public void preloadVideo() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
