/*
 * Robolectric tests of the orders screen: the order cards, the five-step status bar on cards and
 * in the details, pickup and delivery details, the empty screen and an expired session. After
 * login through the rule the account already holds order 100001, one card before any order is
 * placed. Tests that call placePickupOrder first add a second, newer order through the server's
 * own endpoints, so the list holds two cards with the newest at position 0. cards waits for the
 * expected count, card scrolls to a position and waits for its holder, and assertStatus checks the
 * seek bar's progress and each label's text color.
 */
package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.model.TokenSingleton;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Pedidos: the order list, its status bar and the order details. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Exact ARGB values with full alpha, since they are compared with getCurrentTextColor.
     */
    private static final int BLACK = 0xFF212121;
    private static final int GRAY = 0xFF757575;

    @Test
    public void ordersNewestFirstWithStatusItemsAndPickupDetails() throws Exception {
        shop.login();
        // The returned cart name is what the newest card shows as its order number.
        String cartName = placePickupOrder();

        RequestsActivity activity = open(AccountScreens.drawerRow("Pedidos"));
        RecyclerView list = cards(activity, 2);

        View newest = card(list, 0);
        assertEquals(cartName, text(newest, R.id.numero_pedido));
        // The new order is at step 0, so only the first label is dark.
        assertStatus(newest, 0, BLACK, GRAY, GRAY, GRAY, GRAY);
        assertEquals(1, items(newest).getAdapter().getItemCount());

        View seeded = card(list, 1);
        assertEquals("100001", text(seeded, R.id.numero_pedido));
        // Progress 4 is the last step: progress n darkens labels 1 to n+1, so all five are dark
        // here.
        assertStatus(seeded, 4, BLACK, BLACK, BLACK, BLACK, BLACK);
        assertEquals(2, items(seeded).getAdapter().getItemCount());

        // Tapping the card opens its details inside fragments_loader; number_request appearing
        // means they loaded.
        newest.findViewById(R.id.overlay_card).performClick();
        ShopRule.idleUntil(() -> activity.findViewById(R.id.number_request) != null);
        View details = activity.findViewById(R.id.fragments_loader);
        // Pickup details show the store's address for location loja1 instead of a delivery
        // address.
        assertEquals("Retirar na loja", text(details, R.id.card_title));
        assertEquals("58010-821", text(details, R.id.card_cep));
        assertEquals("Rua Duque de Caxias, 350 João Pessoa", text(details, R.id.card_address));
        assertEquals("Loja João Pessoa Centro", text(details, R.id.card_complement));
        assertEquals("(83)3221-1000", text(details, R.id.card_phone));
        assertStatus(details, 0, BLACK, GRAY, GRAY, GRAY, GRAY);
    }

    @Test
    public void deliveryOrderDetailsShowAddressAndItems() throws Exception {
        shop.login();
        RequestsActivity activity = open(AccountScreens.drawerRow("Pedidos"));
        // Without a placed order the list holds only the seeded order.
        card(cards(activity, 1), 0).findViewById(R.id.overlay_card).performClick();
        ShopRule.idleUntil(() -> activity.findViewById(R.id.number_request) != null);

        View details = activity.findViewById(R.id.fragments_loader);
        // The details show the number with an "o" prefix, while the card showed 100001.
        assertEquals("o100001", text(details, R.id.number_request));
        assertEquals("Entregar no endereço", text(details, R.id.card_title));
        assertEquals("58030-001", text(details, R.id.card_cep));
        assertEquals("Avenida Epitácio Pessoa 1500", text(details, R.id.card_address));
        assertEquals("Apto 302", text(details, R.id.card_complement));
        assertEquals("Próximo à praça", text(details, R.id.card_reference));
        assertStatus(details, 4, BLACK, BLACK, BLACK, BLACK, BLACK);

        RecyclerView items = details.findViewById(R.id.recyclerview);
        // Item rows load after the details, so the test waits for both; prices use a comma as the
        // decimal separator.
        ShopRule.idleUntil(() -> items.getChildCount() == 2);
        assertEquals("Fone de Ouvido Bluetooth", text(items.getChildAt(0), R.id.shopping_title));
        assertEquals("1", text(items.getChildAt(0), R.id.shopping_amount));
        assertEquals("159,00", text(items.getChildAt(0), R.id.shopping_price));
        assertEquals("2", text(items.getChildAt(1), R.id.shopping_amount));
        assertEquals("279,00", text(items.getChildAt(1), R.id.shopping_price));
    }

    /**
     * A card bound after another card's views were created shows its own status, not on the other
     * card; a card recycled for another order drops the status it showed.
     */
    @Test
    public void eachCardPaintsItsOwnStatus() throws Exception {
        shop.login();
        placePickupOrder();
        RecyclerView list = cards(open(AccountScreens.drawerRow("Pedidos")), 2);
        RecyclerView.Adapter adapter = list.getAdapter();

        // Two holders are made straight from the adapter and only the first is bound, to the
        // seeded order at position 1.
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        RecyclerView.ViewHolder second = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(first, 1);

        assertStatus(first.itemView, 4, BLACK, BLACK, BLACK, BLACK, BLACK);
        // The unbound holder must keep its last label gray, so binding one card must not paint
        // another card's views.
        assertEquals(GRAY, ((TextView) second.itemView.findViewById(R.id.seekbar_status_5)).getCurrentTextColor());
        // Rebinding the same holder to the step-0 order must turn labels 2 to 5 gray again, so
        // binding resets colors as well as setting them.
        adapter.bindViewHolder(first, 0);
        assertStatus(first.itemView, 0, BLACK, GRAY, GRAY, GRAY, GRAY);
    }

    @Test
    public void noOrdersShowsEmptyScreenAndExpiredSessionCloses() throws Exception {
        // A brand-new account is created and logged in with its own token, so its order list is
        // empty.
        shop.call("POST", "/ccstoreui/v1/profiles",
                "{\"email\":\"novo@exemplo.com.br\",\"password\":\"senha5678\",\"firstName\":\"Ana\",\"lastName\":\"Lima\"}");
        JsonObject login = shop.call("POST", "/ccstoreui/v1/login",
                "grant_type=password&username=novo@exemplo.com.br&password=senha5678");
        TokenSingleton.getInstance().setToken(login.get("access_token").getAsString());

        RequestsActivity empty = open(AccountScreens.drawerRow("Pedidos"));
        // The empty screen shows a back-home button and no loading overlay; tapping the button
        // finishes the activity.
        ShopRule.idleUntil(() -> empty.findViewById(R.id.button_back_home) != null);
        assertEquals(View.GONE, empty.findViewById(R.id.progress_overlay).getVisibility());
        empty.findViewById(R.id.button_back_home).performClick();
        assertTrue(empty.isFinishing());

        // An invalid token makes the load fail; the session dialog shows its message and its
        // positive button closes the screen.
        TokenSingleton.getInstance().setToken("expirado");
        RequestsActivity expired = Robolectric.buildActivity(RequestsActivity.class).setup().get();
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sua sessão expirou. Entre novamente.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopRule.idleUntil(expired::isFinishing);
    }

    /** A second order, placed through the server as checkout does: product 101 picked up at loja1, paid in the store. */
    private String placePickupOrder() throws Exception {
        // The three calls run in order on the current order: create a cart with product 101, set
        // in-store pickup at loja1 with checkout, then process it with in-store payment.
        JsonObject cart = shop.call("POST", "/ccstoreui/v1/orders/current?includeShippingGroups=true",
                "{\"op\":\"create\",\"combineLineItems\":\"yes\",\"shoppingCart\":{\"items\":[{\"productId\":\"101\",\"catRefId\":\"101\",\"quantity\":1}]}}");
        shop.call("POST", "/ccstoreui/v1/orders/current",
                "{\"op\":\"update\",\"checkout\":true,\"shippingGroups\":[{\"type\":\"inStorePickupShippingGroup\",\"locationId\":\"loja1\",\"shippingMethod\":{\"value\":\"Retirar na loja\"}}]}");
        JsonObject placed = shop.call("POST", "/pedido/processa/" + cart.get("orderId").getAsString(),
                "{\"entrega\":false,\"pagamento\":{\"tipoPagamento\":\"loja\"}}");
        // fechouPedido must be true or the order was not placed and the list would hold one card.
        assertTrue(placed.get("fechouPedido").getAsBoolean());
        return cart.get("cartName").getAsString();
    }

    private static RequestsActivity open(Intent intent) {
        return Robolectric.buildActivity(RequestsActivity.class, intent).setup().get();
    }

    /** The order list once it holds count cards. */
    public static RecyclerView cards(RequestsActivity activity, int count) {
        // The list and its adapter are set only after the orders load, so both are checked for
        // null before counting.
        ShopRule.idleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view_requests);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(R.id.recycler_view_requests);
    }

    public static View card(RecyclerView list, int position) {
        // Scrolling first lays the row out; a position off screen has no holder to find.
        list.scrollToPosition(position);
        ShopRule.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView items(View card) {
        return card.findViewById(R.id.recyclerview_requests_items);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * labelColors must hold at least five colors, one per status label in order.
     */
    private static void assertStatus(View parent, int step, int... labelColors) {
        assertEquals(step, ((SeekBar) parent.findViewById(R.id.seekbar)).getProgress());
        int[] labels = {R.id.seekbar_status_1, R.id.seekbar_status_2, R.id.seekbar_status_3, R.id.seekbar_status_4, R.id.seekbar_status_5};
        for (int i = 0; i < labels.length; i++) {
            // The label number in the message tells which label had the wrong color.
            assertEquals("label " + (i + 1), labelColors[i], ((TextView) parent.findViewById(labels[i])).getCurrentTextColor());
        }
    }
}
