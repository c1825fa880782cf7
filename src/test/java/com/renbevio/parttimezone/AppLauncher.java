package com.renbevio.parttimezone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * The start (README: mvn -q test -Dtest=AppLauncher): not a test, as its name is not matched by
 * surefire's default includes. Launches the manifest's launcher activity with the stand-in server
 * running, as Android does, prints the screen, presses the guide's last button and prints the
 * main tabs with the home screen.
 * The guide's last page is reached by tapping its last dot.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            Activity guide = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            print("== " + guide.getClass().getSimpleName(), guide.getWindow().getDecorView());
            ViewGroup dots = guide.findViewById(R.id.guide_dot_layout);
            dots.getChildAt(dots.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            guide.findViewById(R.id.guide_done).performClick();
            Intent next = shadowOf(guide).getNextStartedActivity();
            Activity tabs = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            long end = System.currentTimeMillis() + Long.getLong("start.waitMs", 4000);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print("== " + tabs.getClass().getSimpleName(), tabs.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(String title, View root) {
        System.out.println(title);
        print(root, "");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
