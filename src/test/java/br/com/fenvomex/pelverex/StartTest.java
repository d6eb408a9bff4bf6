/*
 * Launches the splash screen with the test shop server running and lets its waiting time pass. It
 * then checks that the next activity the splash starts is MainHomeActivity and builds that home
 * screen from the same intent.
 */
package br.com.fenvomex.pelverex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.splash.SplashScreenActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void launcherReachesHome() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Two seconds of main-looper time let the splash's posted work run before its started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        // Building home from the recorded intent keeps any extras the splash put on it.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        System.out.println("Screen reached: " + home.getClass().getSimpleName() + " (server " + shop.server.url() + ")");
    }
}
