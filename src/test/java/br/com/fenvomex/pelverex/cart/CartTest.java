/*
 * Robolectric tests of the cart screen. Static helpers seed the logged-in profile's current order
 * on the rule's server, build CartActivity from the intent the home drawer starts, wait for a
 * given number of laid-out rows, and read row views and texts. Tests tap row buttons, then compare
 * the shown amounts and totals with what serverItems reads back from the server. The main looper's
 * clock is moved on by hand with idle so that delayed updates and the CEP freight lookup run, and
 * shop.whileDown makes a first request fail before a retried one.
 */
package br.com.fenvomex.pelverex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.fragment.cart.CartEmptyFragment;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 12: the cart, from the drawer or a product page. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /** Clicks the drawer row with the given title and returns the intent it starts. */
    public static Intent drawer(MainHomeActivity home, String title) {
        // getNextStartedActivity takes the intent off the home activity's shadow, so each call
        // consumes one started activity. The cart is then built from that intent by the caller
        // rather than started for real.
        ShopRule.clickDrawerRow(home, title);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Fills the logged-in profile's cart with pairs of product id and quantity. */
    public static void seedCart(ShopRule shop, Object... idQuantity) throws Exception {
        // Arguments alternate a String id and an Integer quantity, so seedCart(shop, "101", 1,
        // "106", 2) makes two items. An odd count throws ArrayIndexOutOfBoundsException, and wrong
        // types throw ClassCastException.
        JsonArray items = new JsonArray();
        for (int i = 0; i < idQuantity.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("productId", (String) idQuantity[i]);
            item.addProperty("quantity", (Integer) idQuantity[i + 1]);
            items.add(item);
        }
        JsonObject cart = new JsonObject();
        cart.add("items", items);
        JsonObject body = new JsonObject();
        // Posts the items as a new current order with op "create".
        body.addProperty("op", "create");
        body.add("shoppingCart", cart);
        shop.call("POST", "/ccstoreui/v1/orders/current?includeShippingGroups=true", body.toString());
    }

    static JsonArray serverItems(ShopRule shop) throws Exception {
        JsonObject cart = shop.call("GET", "/ccstoreui/v1/orders/current", null);
        // Null when the server returns no order body; removeLinesThenTheCartIsEmpty expects this
        // once the last line is gone.
        return cart == null ? null : cart.getAsJsonObject("shoppingCart").getAsJsonArray("items");
    }

    /** Opens the cart from the drawer and waits until it shows the given number of lines. */
    static CartActivity openCart(int lines) {
        // A fresh home activity on each call gives a new drawer click and so a new cart intent.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, drawer(home, "Carrinho")).setup().get();
        RecyclerView list = cart.findViewById(R.id.list_produtos_cesta);
        // Waits on laid-out children rather than the item count, so row() then finds bound
        // holders.
        ShopRule.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == lines);
        return cart;
    }

    static boolean emptyShown(CartActivity cart) {
        // The empty state is a CartEmptyFragment placed in fragments_loader.
        return cart.getSupportFragmentManager().findFragmentById(R.id.fragments_loader) instanceof CartEmptyFragment;
    }

    static View row(CartActivity cart, int position) {
        RecyclerView list = cart.findViewById(R.id.list_produtos_cesta);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        // Moves the main looper's clock on by millis, running every task that comes due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void seeCartLoggedOutEmptyAndWithLines() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Logged out, the cart shows the empty fragment. Its back button starts the home screen
        // and finishes the cart.
        CartActivity loggedOut = Robolectric.buildActivity(CartActivity.class, drawer(home, "Carrinho")).setup().get();
        ShopRule.idleUntil(() -> emptyShown(loggedOut));
        loggedOut.findViewById(R.id.button_back_home).performClick();
        assertEquals(MainHomeActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedOut.isFinishing());

        shop.login();
        // Logged in with no order, the cart also shows the empty state.
        CartActivity empty = Robolectric.buildActivity(CartActivity.class, drawer(home, "Carrinho")).setup().get();
        ShopRule.idleUntil(() -> emptyShown(empty));

        seedCart(shop, "101", 1, "106", 2);
        CartActivity cart = openCart(2);
        assertEquals("Geladeira Frost Free Duplex 375 Litros Inox", text(row(cart, 0), R.id.card_cart_name));
        assertEquals("2.499,00", text(row(cart, 0), R.id.card_cart_price));
        assertEquals("1", text(row(cart, 0), R.id.card_cart_amount));
        assertEquals("Cafeteira Elétrica 30 Xícaras", text(row(cart, 1), R.id.card_cart_name));
        assertEquals("189,90", text(row(cart, 1), R.id.card_cart_price));
        assertEquals("2", text(row(cart, 1), R.id.card_cart_amount));
        // Total 2.878,80 = 2.499,00 + 2 × 189,90.
        assertEquals("2.878,80", text(cart.findViewById(android.R.id.content), R.id.cart_total));
    }

    @Test
    public void addFromProductPage() throws Exception {
        shop.login();
        seedCart(shop, "105", 1);
        // Opens product 101 by its ID extra. Buy is tapped only after the description is filled
        // and 500 ms more have passed, and it starts the cart with the same ID.
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent().putExtra("ID", "101")).setup().get();
        ShopRule.idleUntil(() -> product.findViewById(R.id.product_description) != null
                && text(product.findViewById(android.R.id.content), R.id.product_description).length() > 0);
        idle(500);
        product.findViewById(R.id.btn_buy).performClick();
        Intent intent = shadowOf(product).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("ID"));

        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        RecyclerView list = cart.findViewById(R.id.list_produtos_cesta);
        ShopRule.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Geladeira Frost Free Duplex 375 Litros Inox", text(row(cart, 1), R.id.card_cart_name));
        // The cart adds 101 after the seeded 105 line: 119,90 + 2.499,00 = 2.618,90, with two
        // items on the server.
        assertEquals("2.618,90", text(cart.findViewById(android.R.id.content), R.id.cart_total));
        assertEquals(2, serverItems(shop).size());
    }

    @Test
    public void quantityUpToThreeThenAlertAndDownToOne() throws Exception {
        shop.login();
        seedCart(shop, "105", 1);
        CartActivity cart = openCart(1);
        View content = cart.findViewById(android.R.id.content);
        // Each add is waited on until the row shows the new amount, then 2.1 s of clock lets
        // delayed tasks run before the next tap.
        for (int quantity = 2; quantity <= 3; quantity++) {
            row(cart, 0).findViewById(R.id.card_cart_button_add).performClick();
            String expected = String.valueOf(quantity);
            ShopRule.idleUntil(() -> text(row(cart, 0), R.id.card_cart_amount).equals(expected));
            idle(2100);
        }
        // 359,70 = 3 × 119,90.
        assertEquals("359,70", text(content, R.id.cart_total));
        // A fourth add is refused with a dialog, and the server keeps quantity 3.
        row(cart, 0).findViewById(R.id.card_cart_button_add).performClick();
        assertEquals("Só é possível adicionar até 3 itens iguais", ShopRule.dialogMessage());
        assertEquals(3, serverItems(shop).get(0).getAsJsonObject().get("quantity").getAsInt());

        // Each subtract steps the total down, to 239,80 then 119,90. At quantity 1 the subtract
        // button is gone and delete shows in its place.
        for (int quantity = 2; quantity >= 1; quantity--) {
            row(cart, 0).findViewById(R.id.card_cart_button_subtract).performClick();
            String total = quantity == 2 ? "239,80" : "119,90";
            ShopRule.idleUntil(() -> text(content, R.id.cart_total).equals(total));
            idle(500);
            assertEquals(String.valueOf(quantity), text(row(cart, 0), R.id.card_cart_amount));
        }
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.card_cart_button_subtract).getVisibility());
        assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.card_cart_button_delete).getVisibility());
        assertEquals(1, serverItems(shop).get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    /** A subtraction that fails leaves the quantity as it was, so the next one lowers it by one. */
    @Test
    public void failedSubtractKeepsTheQuantity() throws Exception {
        shop.login();
        seedCart(shop, "105", 3);
        CartActivity cart = openCart(1);
        // The subtract from 3 fails and ends at a dialog. The next subtract must give 2, not 1, on
        // screen and on the server.
        shop.whileDown(() -> {
            row(cart, 0).findViewById(R.id.card_cart_button_subtract).performClick();
            ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        });
        row(cart, 0).findViewById(R.id.card_cart_button_subtract).performClick();
        ShopRule.idleUntil(() -> text(cart.findViewById(android.R.id.content), R.id.cart_total).equals("239,80"));
        assertEquals("2", text(row(cart, 0), R.id.card_cart_amount));
        assertEquals(2, serverItems(shop).get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void removeLinesThenTheCartIsEmpty() throws Exception {
        shop.login();
        seedCart(shop, "101", 1, "105", 1);
        CartActivity cart = openCart(2);
        View wrapper = row(cart, 0).findViewById(R.id.bottom_wrapper);
        // Delete only reveals the hidden bottom_wrapper; tapping the wrapper then confirms the
        // removal.
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
        row(cart, 0).findViewById(R.id.card_cart_button_delete).performClick();
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        wrapper.performClick();
        RecyclerView list = cart.findViewById(R.id.list_produtos_cesta);
        // Checks both the child count and the item count, so the removed row is gone from the
        // layout as well as the adapter.
        ShopRule.idleUntil(() -> list.getChildCount() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("Liquidificador 3 Velocidades 900W", text(row(cart, 0), R.id.card_cart_name));
        assertEquals("105", serverItems(shop).get(0).getAsJsonObject().get("productId").getAsString());

        row(cart, 0).findViewById(R.id.card_cart_button_delete).performClick();
        row(cart, 0).findViewById(R.id.bottom_wrapper).performClick();
        ShopRule.idleUntil(() -> emptyShown(cart));
        // Removing the last line leaves no order, so serverItems returns null.
        assertNull(serverItems(shop));
    }

    /** A removal that fails keeps the line, so the next removal takes only its own. */
    @Test
    public void failedRemovalKeepsTheLine() throws Exception {
        shop.login();
        seedCart(shop, "101", 1, "105", 1);
        CartActivity cart = openCart(2);
        shop.whileDown(() -> {
            row(cart, 0).findViewById(R.id.card_cart_button_delete).performClick();
            row(cart, 0).findViewById(R.id.bottom_wrapper).performClick();
            ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        });
        RecyclerView list = cart.findViewById(R.id.list_produtos_cesta);
        // A successful removal replaces the list's adapter, and the failed one left it unchanged.
        // Waiting for a different adapter with one item therefore shows the second removal went
        // through.
        RecyclerView.Adapter before = list.getAdapter();
        row(cart, 1).findViewById(R.id.card_cart_button_delete).performClick();
        row(cart, 1).findViewById(R.id.bottom_wrapper).performClick();
        ShopRule.idleUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 1);
        // Only 105, row 1, was removed, so 101 remains.
        assertEquals("101", serverItems(shop).get(0).getAsJsonObject().get("productId").getAsString());
    }

    @Test
    public void couponFreightEstimateAndSalesman() throws Exception {
        // The salesman singleton is filled before the cart opens, so the cart shows its section
        // with that name.
        SellsManSingleton sellsMan = SellsManSingleton.getInstance();
        sellsMan.setId("1001");
        sellsMan.setName("ANA PAULA FERREIRA");
        sellsMan.setPhoto("https://media-bucket.example/vendedores/1001.jpg");
        shop.login();
        seedCart(shop, "105", 1);
        CartActivity cart = openCart(1);
        View content = cart.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.findViewById(R.id.layout_sellsman).getVisibility());
        assertEquals("ANA PAULA FERREIRA", text(content, R.id.name_sellsman));

        TextView coupon = content.findViewById(R.id.input_cupom);
        coupon.setText("DESCONTO10");
        // Applying this coupon shows the coupon error, and clearing the field hides it again.
        content.findViewById(R.id.button_coupom).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.error_cupom).getVisibility());
        coupon.setText("");
        assertEquals(View.GONE, content.findViewById(R.id.error_cupom).getVisibility());

        TextView cep = content.findViewById(R.id.input_cep);
        // The CEP field formats as typed. After 3 s of clock, freight 250,00 is added to 119,90
        // for 369,90, and clearing the CEP drops the total back to 119,90.
        cep.setText("58038000");
        assertEquals("58038-000", cep.getText().toString());
        idle(3000);
        assertEquals("250,00", text(content, R.id.freight_value));
        assertEquals("369,90", text(content, R.id.cart_total));
        cep.setText("");
        assertEquals("119,90", text(content, R.id.cart_total));
    }

    @Test
    public void checkoutGoesToLoginOrToFinishShopping() throws Exception {
        shop.login();
        seedCart(shop, "105", 1);
        CartActivity cart = openCart(1);
        View finish = cart.findViewById(R.id.button_expandable_bottomsheet);

        // With no token, checkout starts LoginActivity.
        TokenSingleton.getInstance().setToken(null);
        finish.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        shop.login();
        finish.performClick();
        // Polls up to 40 times, each step 100 ms of looper clock (4 s in all), until an activity
        // is started. peekNextStartedActivity leaves the intent in place for the read below.
        for (int i = 0; i < 40 && shadowOf(cart).peekNextStartedActivity() == null; i++) {
            idle(100);
        }
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(FinishShoppingActivity.class.getName(), checkout.getComponent().getClassName());
        // The cart reaches FinishShoppingActivity as the serializable CART extra, holding its one
        // line.
        CartResponse sent = (CartResponse) checkout.getSerializableExtra("CART");
        assertEquals(1, sent.getShoppingCart().getItems().size());
    }
}
