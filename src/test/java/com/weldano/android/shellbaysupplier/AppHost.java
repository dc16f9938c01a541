package com.weldano.android.shellbaysupplier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldano.android.shellbaysupplier.login.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here: Robolectric hosts the app from the manifest's launcher activity against the
 * backend stand-in, follows the screens it opens by itself and prints the one it reaches.
 * Run with: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppHost extends JobTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int step = 0; step < 10; step++) {
            passTime(3500);
            long end = System.currentTimeMillis() + 3000;
            while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                passTime(50);
                Thread.sleep(20);
            }
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        System.out.println("== screen: " + screen.getClass().getName());
        System.out.println(visibleTexts(screen.getWindow().getDecorView()));
    }
}
