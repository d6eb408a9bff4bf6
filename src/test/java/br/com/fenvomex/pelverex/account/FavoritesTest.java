/*
 * Logs in, opens Favoritos from the home drawer and waits for the three items the server returns.
 * It taps two hearts before the list redraws and expects only Guarda-Roupa to remain, so each tap
 * must remove its own row and not a stale position. The last heart leaves FavoritesEmptyFragment
 * in the screen.
 */
package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.favorites.FavoritesActivity;
import br.com.fenvomex.pelverex.fragment.favorites.FavoritesEmptyFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favoritos: the code's three items, each removed by its heart. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void heartsRemoveTheirOwnItemsUntilTheEmptyScreen() throws Exception {
        shop.login();
        // drawerRow returns the intent the drawer tap started, so the activity starts the way the
        // app would start it.
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, AccountScreens.drawerRow("Favoritos")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Three children appear only after the server's answer has been bound on the main looper.
        ShopRule.idleUntil(() -> list.getChildCount() == 3);
        assertTrue(name(list, 0).startsWith("Smartphone Samsung Galaxy S9"));
        // The price is in Brazilian format, with a comma for decimals and a dot for thousands.
        assertEquals("2.890,99", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_price)).getText().toString());

        // Two taps before the list is redrawn: the second removes the row it was made on.
        View firstHeart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_fav);
        View secondHeart = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_fav);
        firstHeart.performClick();
        secondHeart.performClick();
        // Two seconds of looper time let both removals finish before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(name(list, 0).startsWith("Guarda-Roupa"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_fav).performClick();
        ShopRule.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragments_loader) instanceof FavoritesEmptyFragment);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_name)).getText().toString();
    }
}
