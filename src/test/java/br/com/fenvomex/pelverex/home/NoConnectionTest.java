/*
 * Robolectric test of the no-connection screen opening and closing as the network goes and comes
 * back. The network helper sets the shadow ConnectivityManager's active network up or down, sends
 * CONNECTIVITY_ACTION from the application context and idles the main looper, so receivers run
 * before it returns. The test resumes home twice and checks that a lost network opens the screen
 * only once, and that the screen finishes only when the network returns.
 */
package br.com.fenvomex.pelverex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.no_connection.NoConnectionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The no-connection screen. */
@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void networkGoneOpensNoConnectionWhichClosesWhenItIsBack() {
        // The extra pause and resume mean home has been resumed twice, so a receiver added on each
        // resume would show up as a second start below.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().pause().resume().get();

        network(home, true);
        // A connected network must not start anything.
        assertNull(shadowOf(home).getNextStartedActivity());

        network(home, false);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());
        // once, however often home was resumed
        assertNull(shadowOf(home).getNextStartedActivity());
        NoConnectionActivity noConnection = Robolectric.buildActivity(NoConnectionActivity.class, next).setup().get();

        // A second drop while the screen is open must not finish it.
        network(home, false);
        assertFalse(noConnection.isFinishing());
        network(home, true);
        assertTrue(noConnection.isFinishing());
    }

    /** Sets the active network up or down and sends the change as the system would. */
    public static void network(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network whose detailed state, state and connected flag all follow the connected
        // argument.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast is sent from the application context so receivers registered by either
        // activity get it.
        context.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
