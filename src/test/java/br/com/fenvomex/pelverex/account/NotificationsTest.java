/*
 * Checks that each label on the notifications screen toggles its own switch and leaves the other
 * alone. After logging in through the rule, the activity is built straight from the intent
 * AccountScreens.drawerRow gives for the drawer row.
 */
package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.notifications.NotificationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notificações: tapping a label flips its own switch. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void labelsFlipTheirSwitches() throws Exception {
        shop.login();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, AccountScreens.drawerRow("Notificações")).setup().get();
        SwitchCompat requests = activity.findViewById(R.id.switch_status_requests);
        SwitchCompat promotions = activity.findViewById(R.id.switch_promotions);

        // The first tap turns the requests switch on; promotions starts off and must stay off.
        activity.findViewById(R.id.txt_status_requests).performClick();
        assertTrue(requests.isChecked());
        assertFalse(promotions.isChecked());

        activity.findViewById(R.id.txt_promotions).performClick();
        // After promotions is turned on, a second tap on the requests label turns requests back
        // off, so taps toggle rather than set and act only on their own switch.
        activity.findViewById(R.id.txt_status_requests).performClick();
        assertFalse(requests.isChecked());
        assertTrue(promotions.isChecked());
    }
}
