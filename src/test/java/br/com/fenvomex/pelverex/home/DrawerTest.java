/*
 * Robolectric tests of the home screen's side drawer, both logged out and logged in, and of
 * logging out from it. Each test builds MainHomeActivity, opens the drawer, then reads the header
 * texts and the row titles and taps rows through the static helpers. row scrolls the list and
 * idles the main looper before asking for a view holder, and titles and walkRows both go through
 * it. Every tap is checked by taking the next started intent from the activity's shadow, which
 * removes that intent, so each check sees only the intent queued by its own tap.
 */
package br.com.fenvomex.pelverex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.activity.faq.FaqActivity;
import br.com.fenvomex.pelverex.activity.favorites.FavoritesActivity;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.messages.MessagesActivity;
import br.com.fenvomex.pelverex.activity.my_datas.MyDatasActivity;
import br.com.fenvomex.pelverex.activity.notifications.NotificationsActivity;
import br.com.fenvomex.pelverex.activity.password.ChangePasswordActivity;
import br.com.fenvomex.pelverex.activity.payments.PaymentsActivity;
import br.com.fenvomex.pelverex.activity.privacity_policy.PrivacityPolicyActivity;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.activity.stores.OurStoresActivity;
import br.com.fenvomex.pelverex.model.TokenSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer logged out and in, and log out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Per-test rule; login and idleUntil are called through it below.
     */
    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void loggedOutDrawerListsItsRowsEachOpeningItsScreenAndHeaderOpensLogin() {
        // setup() runs the activity through create, start and resume, so the drawer and its list
        // exist before they are opened.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        openDrawer(home);
        assertEquals("Bem-vindo!", text(home, R.id.text_well_come));
        assertEquals("Entre ou cadastre-se", text(home, R.id.text_signin_signup));
        // Six rows while logged out; this same count is checked again after Sair and after an
        // expired token.
        assertEquals(Arrays.asList("Início", "Departamentos", "Carrinho", "Perguntas frequentes", "Nossas lojas",
                "Políticas de privacidade"), titles(home));
        // Passes six targets for rows 0 to 5; the leading null stands for Início, which opens
        // nothing from home.
        walkRows(home, null, DepartamentsActivity.class, CartActivity.class, FaqActivity.class, OurStoresActivity.class,
                PrivacityPolicyActivity.class);

        header(home).performClick();
        // The header tap queues exactly one start; getNextStartedActivity takes it off the queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInDrawerShowsTheProfileAndEveryRowEachOpeningItsScreen() throws Exception {
        shop.login();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The header only shows the profile name once loading finishes, so the test waits for it
        // before opening the drawer.
        ShopRule.idleUntil(() -> "Maria Silva".equals(text(home, R.id.text_well_come)));
        openDrawer(home);
        assertEquals(ShopRule.EMAIL, text(home, R.id.text_signin_signup));
        // Fifteen rows when logged in, which puts Sair at index 14, the last one.
        assertEquals(15, titles(home).size());
        // only Sair wears the logout row's look
        assertEquals(home.getColor(R.color.colorPrimary), ((TextView) row(home, 14).findViewById(R.id.nav_title)).getCurrentTextColor());
        // Row 10 stands in for any ordinary row, which keeps the black title.
        assertEquals(home.getColor(R.color.black), ((TextView) row(home, 10).findViewById(R.id.nav_title)).getCurrentTextColor());
        // Fourteen targets cover rows 0 to 13; Sair at 14 is left out because tapping it logs out
        // and rebuilds the list.
        walkRows(home, null, DepartamentsActivity.class, RequestsActivity.class, CartActivity.class, FavoritesActivity.class,
                MessagesActivity.class, MyDatasActivity.class, AddressActivity.class, PaymentsActivity.class,
                ChangePasswordActivity.class, NotificationsActivity.class, FaqActivity.class, OurStoresActivity.class,
                PrivacityPolicyActivity.class);

        // the header does nothing while logged in
        header(home).performClick();
        // Null proves the tap queued no start at all, because the earlier intents were already
        // consumed by walkRows.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sairClearsTheTokenAndRebuildsHeaderAndDrawerLoggedOut() throws Exception {
        shop.login();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShopRule.idleUntil(() -> "Maria Silva".equals(text(home, R.id.text_well_come)));
        openDrawer(home);
        // Checks the title first so the tap below is known to hit Sair and not some other row at
        // that position.
        assertEquals("Sair", ((TextView) row(home, 14).findViewById(R.id.nav_title)).getText().toString());
        row(home, 14).performClick();
        // Idling lets the logout and the rebuild of the header and list run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // After logout the token singleton must report not authorized, and the UI falls back to
        // the six-row logged-out drawer.
        assertFalse(TokenSingleton.getInstance().isAuthorized());
        assertEquals("Bem-vindo!", text(home, R.id.text_well_come));
        assertEquals("Entre ou cadastre-se", text(home, R.id.text_signin_signup));
        assertEquals(6, titles(home).size());
        header(home).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenShowsTheDrawerLoggedOutAndDropsTheToken() {
        // A token is set before the activity is built; the test expects home to drop it and show
        // the logged-out drawer.
        TokenSingleton.getInstance().setToken("vencido");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Waits until the token is dropped, since that happens after the activity is set up.
        ShopRule.idleUntil(() -> !TokenSingleton.getInstance().isAuthorized());
        assertEquals("Bem-vindo!", text(home, R.id.text_well_come));
        assertEquals(6, titles(home).size());
    }

    /**
     * Idling after openDrawer lets the open and the list layout finish, so rows have view holders
     * when they are read.
     */
    static void openDrawer(MainHomeActivity home) {
        ((DrawerLayout) home.findViewById(R.id.menu_drawer)).openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View header(MainHomeActivity home) {
        // The header view is taken as the parent of the welcome text; that parent is what receives
        // the clicks.
        return (View) home.findViewById(R.id.text_well_come).getParent();
    }

    static String text(MainHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the list is
     * scrolled and the looper idled first.
     */
    static View row(MainHomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.navigation_recycleview);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads every row through row(), so the list is left scrolled to the last row when this
     * returns.
     */
    static List<String> titles(MainHomeActivity home) {
        RecyclerView list = home.findViewById(R.id.navigation_recycleview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(home, i).findViewById(R.id.nav_title)).getText().toString());
        }
        return titles;
    }

    /** Taps each row in order; null means the row opens nothing from home (Início). */
    static void walkRows(MainHomeActivity home, Class<?>... screens) {
        // screens[i] is matched to row i, so the order of the arguments must follow the drawer
        // order.
        for (int i = 0; i < screens.length; i++) {
            row(home, i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
            // The drawer is reopened after every tap so the next row is laid out and can be
            // clicked.
            openDrawer(home);
        }
    }
}
