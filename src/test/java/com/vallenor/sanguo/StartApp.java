/*
 * Launches the app's launcher activity under Robolectric and prints the resulting view tree, and
 * any dialog still showing, to standard output; it asserts nothing. start resolves the launch
 * intent from the package manager, builds that activity through its full lifecycle and drains the
 * main looper so posted work has run. It then hands each decor view to print, which recurses
 * depth-first and adds two spaces of indent per level.
 */
package com.vallenor.sanguo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android starts its launcher activity (README: mvn -q test -Dtest=StartApp)
 * and prints what is on screen and what the engine stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Routes android.util.Log output to stdout, so log lines appear interleaved with the
        // printed tree.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry rather than being hard-coded; with no
        // launcher activity, launch is null and this line throws.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs tasks posted during setup, so views or dialogs added by them are in place before
        // anything is printed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== on screen: " + cls.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog on top:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // Views with NO_ID (-1) print no name; each line is indent, class simple name, entry name
        // and, for any TextView subclass, its quoted text.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
