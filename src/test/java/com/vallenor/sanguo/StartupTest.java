package com.vallenor.sanguo;

import android.widget.FrameLayout;
import android.widget.TextView;

import static com.vallenor.sanguo.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void launchShowsSplashAndStartsEngineWithReleaseGameUrl() {
        MainActivity activity = launch();

        assertTrue(MainActivity.mSplashDialog.isShowing());
        FrameLayout game = activity.findViewById(R.id.game_container);
        assertEquals(1, game.getChildCount());
        assertEquals("Game engine running http://stand.alone.version/index.js",
                ((TextView) game.getChildAt(0)).getText().toString());
    }
}
