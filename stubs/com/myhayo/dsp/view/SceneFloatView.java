// Stand-in for myhayo ad SDK class SceneFloatView (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.myhayo.dsp.listener.ADspListener;

public class SceneFloatView extends AdStub {
    private final FrameLayout container;

    public SceneFloatView(Activity activity, FrameLayout container, ADspListener listener) {
        super(activity, listener, "悬浮 Float", 0xFF00695C);
        this.container = container;
    }

    public void loadSceneFloat(String sceneId) {
        load(sceneId, () -> put(container));
    }
}
