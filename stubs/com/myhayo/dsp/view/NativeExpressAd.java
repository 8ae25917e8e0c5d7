// Stand-in for myhayo ad SDK class NativeExpressAd (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.myhayo.dsp.listener.NativeExpressListener;
import com.myhayo.dsp.widget.DspNativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAd {
    private final Activity activity;
    private final String id;
    private final NativeExpressListener listener;
    private int count = 1;

    public NativeExpressAd(Activity activity, String id, NativeExpressListener listener) {
        this.activity = activity;
        this.id = id;
        this.listener = listener;
    }

    public void setAdMaxNm(int count) {
        this.count = count;
    }

    /** Not used: the views fill whatever holds them. */
    public void setAdSize(int width, int height) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onAdFailed(AdStub.NO_ID);
                return;
            }
            List<DspNativeExpressAdView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new DspNativeExpressAdView(activity, listener));
            }
            listener.onAdViewLoaded(views);
        });
    }
}
