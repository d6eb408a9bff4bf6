/*
 * Drives checkout end to end under Robolectric against the test shop server in ShopRule. Each test
 * logs in, seeds a cart, opens the cart screen from the drawer, taps its checkout button and
 * builds the FinishShoppingActivity from the intent that tap starts. Checkout starts other screens
 * for a result: address, store pickup, card and in-store payment. The helpers either build those
 * screens from checkout's own intent or fake their reply, and back() feeds each result in the
 * order Android uses: pause and stop, deliver, restart and resume. openCheckout must run first,
 * since it fills controller and checkout for every other helper. Assertions check both the views
 * and the server's current order.
 */
package br.com.fenvomex.pelverex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.account.RequestsTest;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.activity.payments_in_store.PaymentsInStoreActivity;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.activity.take_out_from_store.TakeOutFromStoreActivity;
import br.com.fenvomex.pelverex.cart.CartTest;
import br.com.fenvomex.pelverex.fragment.cart.CartEmptyFragment;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: checkout from the cart, delivery or pickup, freight, payment and the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * A fresh rule per test supplies the login, direct server calls, the server URL and the
     * polling helper idleUntil that the steps below use.
     */
    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Set by openCheckout and kept so that back() can stop and restart checkout and
     * mixedPaymentGiftCardSteps can recreate it.
     */
    ActivityController<FinishShoppingActivity> controller;
    FinishShoppingActivity checkout;

    /**
     * Runs all main-looper work that falls due within the given span of looper time. The fixed
     * waits in this class use it where no view condition is polled.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The id must name a TextView on that activity: a missing id fails with NullPointerException
     * and any other view type with ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row index counts the recycler's laid-out children, not adapter positions, so the row has
     * to be on screen.
     */
    String stock(int row) {
        RecyclerView items = checkout.findViewById(R.id.recyclerview);
        return ((TextView) items.getChildAt(row).findViewById(R.id.msg_quantity_stock)).getText().toString();
    }

    /** Seeds the cart, opens it from the drawer, taps checkout and opens the screen it starts. */
    void openCheckout(Object... idQuantity) throws Exception {
        // The session must be logged in before the cart is seeded and the screens are opened.
        shop.login();
        // idQuantity alternates product id and quantity. For example, "101", 1, "126", 1 makes a
        // cart of two lines with one unit each.
        CartTest.seedCart(shop, idQuantity);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The cart is opened with the intent that the home drawer's "Carrinho" row starts, as a
        // user would open it.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, CartTest.drawer(home, "Carrinho")).setup().get();
        RecyclerView lines = cart.findViewById(R.id.list_produtos_cesta);
        // The checkout button is tapped only after the cart's line list has an adapter, which is
        // set asynchronously.
        ShopRule.idleUntil(() -> lines.getAdapter() != null);
        cart.findViewById(R.id.button_expandable_bottomsheet).performClick();
        // Polls at most 40 times at 100 ms each, up to four seconds of looper time, for the
        // started intent. peek leaves the intent queued so that the get below can take it.
        for (int i = 0; i < 40 && shadowOf(cart).peekNextStartedActivity() == null; i++) {
            idle(100);
        }
        // setup() takes checkout through create, start, resume and visible. The controller is kept
        // for later lifecycle steps.
        controller = Robolectric.buildActivity(FinishShoppingActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        checkout = controller.get();
        // The greeting name is filled only once the profile has loaded, so a non-empty name marks
        // checkout as ready.
        ShopRule.idleUntil(() -> text(checkout, R.id.user_name).length() > 0);
    }

    /** The started screen answers: checkout stops, gets the result and comes back. */
    void back(IntentForResult started, int resultCode, Intent data) {
        // Stopping checkout before the result arrives and restarting it afterwards reproduces a
        // return from a started screen. The 300 ms that follow let the work posted on return run.
        controller.pause().stop();
        shadowOf(checkout).receiveResult(started.intent, resultCode, data);
        controller.restart().resume();
        idle(300);
    }

    /**
     * Used for a screen that was built in the test. That screen must already have called finish(),
     * and its own result code and result intent are what checkout receives.
     */
    void back(IntentForResult started, Activity screen) {
        assertTrue(screen.isFinishing());
        back(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Home delivery to one of the profile's addresses, as AddressActivity returns it. */
    IntentForResult chooseAddress(JsonObject address) {
        // Before faking the reply, this checks the request code 100 and the IS_FINISHSHOP flag
        // that checkout sends to the address screen.
        checkout.findViewById(R.id.button_delivery_home).performClick();
        IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("IS_FINISHSHOP", false));
        // AddressActivity is never built here. Gson maps the profile JSON onto ShippingAddresses,
        // and the object is returned as the ADDRESS extra with RESULT_OK. The started record is
        // returned to the caller.
        back(started, Activity.RESULT_OK, new Intent().putExtra("ADDRESS", new Gson().fromJson(address, ShippingAddresses.class)));
        return started;
    }

    /**
     * Reads the logged-in profile from the server and returns its saved address at the given
     * index. Callers may change fields on this parsed copy before passing it on, as the tests do
     * with city, state and postal code.
     */
    JsonObject profileAddress(int index) throws Exception {
        JsonObject profile = shop.call("GET", "/ccstoreui/v1/profiles/current", null);
        return profile.getAsJsonArray("shippingAddresses").get(index).getAsJsonObject();
    }

    /**
     * Position 0 is the "Opções" prompt, so a count of 2 means that exactly one freight option has
     * loaded. The wait polls until the adapter exists with that count.
     */
    Spinner freightOptions(int count) {
        Spinner spinner = checkout.findViewById(R.id.input_spinner);
        ShopRule.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        return spinner;
    }

    void chooseFreight(Spinner spinner) {
        // Picks the first real option after the prompt. The wait ends on the toast checkout shows
        // once the freight has been linked to the order.
        spinner.setSelection(1);
        ShopRule.idleUntil(() -> "Frete vinculado com sucesso".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The payment tests use the profile's first saved address as it is stored, which offers one
     * freight option.
     */
    void deliverHomeWithFreight() throws Exception {
        chooseAddress(profileAddress(0));
        chooseFreight(freightOptions(2));
    }

    /**
     * Continue leads to the payment choice only after a delivery choice has been made. Without one
     * it only shows a toast, as the first test shows. The 300 ms after each tap let the view swap
     * run.
     */
    void payWith(int button) {
        checkout.findViewById(R.id.button_goon).performClick();
        idle(300);
        checkout.findViewById(button).performClick();
        idle(300);
    }

    /** The card screen started for a result: a card typed in its three steps. */
    PaymentsCreditCardActivity enterCard(IntentForResult started) {
        // The card screen is built from checkout's own intent, so it sees the extras checkout
        // sent. Each button_next tap moves on one step: number, then name, then the shelf-life
        // field.
        PaymentsCreditCardActivity cards = Robolectric.buildActivity(PaymentsCreditCardActivity.class, started.intent).setup().get();
        ((TextView) cards.findViewById(R.id.input_credit_card_number)).setText("4111111111111112");
        cards.findViewById(R.id.button_next).performClick();
        ((TextView) cards.findViewById(R.id.input_credit_card_name)).setText("MARIA SILVA");
        cards.findViewById(R.id.button_next).performClick();
        ((TextView) cards.findViewById(R.id.input_credit_card_shelflife)).setText("122035");
        cards.findViewById(R.id.button_next).performClick();
        idle(300);
        return cards;
    }

    @Test
    public void openShowsItemsAvailabilityGreetingTotalsAndSalesman() throws Exception {
        // The salesman is set on the singleton before checkout opens, so that checkout shows the
        // salesman row with this name.
        SellsManSingleton.getInstance().setId("1001");
        SellsManSingleton.getInstance().setName("ANA PAULA FERREIRA");
        openCheckout("101", 1, "126", 1);
        // The stock texts fill in after the screen shows, so the test waits for both rows.
        ShopRule.idleUntil(() -> stock(1).length() > 0 && stock(0).length() > 0);
        assertEquals("Disponível para entrega e em loja", stock(0));
        assertEquals("Produto esgotado!", stock(1));
        assertEquals("Olá", text(checkout, R.id.user_wellcome));
        assertEquals("Maria", text(checkout, R.id.user_name));
        // With no freight chosen yet, the total equals the subtotal.
        assertEquals("R$ 2.678,00", text(checkout, R.id.val_sub_total));
        assertEquals("R$ 2.678,00", text(checkout, R.id.val_total));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_sellsman).getVisibility());
        assertEquals("ANA PAULA FERREIRA", text(checkout, R.id.name_sellsman));

        // Continue before any delivery choice stays on checkout and only shows a toast.
        checkout.findViewById(R.id.button_goon).performClick();
        assertEquals("Escolha a forma de entrega", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeDeliveryFreightStockThenBilletOrder() throws Exception {
        openCheckout("101", 1, "105", 1);
        // This is a copy of the first address moved to São Paulo. The server has no delivery
        // there, so checkout shows a dialog.
        JsonObject saoPaulo = profileAddress(0);
        saoPaulo.addProperty("city", "São Paulo");
        saoPaulo.addProperty("state", "SP");
        chooseAddress(saoPaulo);
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShopRule.dialogMessage().equals("Não há entrega para este endereço."));

        // The second saved address, in Recife, offers one freight option: "Frete Grátis".
        chooseAddress(profileAddress(1));
        Spinner spinner = freightOptions(2);
        assertEquals("Opções", spinner.getAdapter().getItem(0));
        assertEquals("Frete Grátis", spinner.getAdapter().getItem(1));
        assertEquals("Rua da Aurora,120", text(checkout, R.id.card_address));
        assertEquals("Recife/PE", text(checkout, R.id.card_city));
        // Once an address is chosen, both rows switch to the delivery stock message.
        ShopRule.idleUntil(() -> stock(0).equals("Produto disponível") && stock(1).equals("Produto disponível"));

        // btn_2 is the boleto choice. It shows the billet panel, sets the total to R$ 2.618,90 and
        // relabels continue to "Finalizar".
        payWith(R.id.btn_2);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.payments_billet).getVisibility());
        assertEquals("R$ 2.618,90", text(checkout, R.id.val_total));
        assertEquals("Finalizar", text(checkout, R.id.button_goon));
        // Finishing is still refused with a toast because the loaded freight option has not been
        // chosen.
        checkout.findViewById(R.id.button_goon).performClick();
        assertEquals("Escolha o tipo de frete", ShadowToast.getTextOfLatestToast());

        chooseFreight(freightOptions(2));
        // The order id is read before the order is placed because the confirmation must show this
        // same id.
        String orderId = shop.call("GET", "/ccstoreui/v1/orders/current", null).get("orderId").getAsString();
        checkout.findViewById(R.id.button_goon).performClick();
        // txt_codebar exists only once the confirmation is in place, so its presence marks the
        // order as placed.
        ShopRule.idleUntil(() -> checkout.findViewById(R.id.txt_codebar) != null);
        assertEquals(orderId, text(checkout, R.id.txt_number_order));
        // The barcode line must be exactly 44 digits.
        assertTrue(text(checkout, R.id.txt_codebar).matches("\\d{44}"));
        assertEquals(ShopRule.EMAIL, text(checkout, R.id.txt_email));
        // The copy button must put exactly the shown barcode line on the clipboard.
        checkout.findViewById(R.id.btn_copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) checkout.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(checkout, R.id.txt_codebar), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        checkout.findViewById(R.id.btn_go_home).performClick();
        assertEquals(MainHomeActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        RequestsActivity requests = Robolectric.buildActivity(RequestsActivity.class, CartTest.drawer(home, "Pedidos")).setup().get();
        RecyclerView placed = RequestsTest.cards(requests, 2);
        // The orders list shows the order id without its first character. Card 0 must be the order
        // just placed.
        assertEquals(orderId.substring(1), ((TextView) RequestsTest.card(placed, 0).findViewById(R.id.numero_pedido)).getText().toString());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, CartTest.drawer(home, "Carrinho")).setup().get();
        // The cart is empty afterwards, because the placed order is no longer the current cart.
        ShopRule.idleUntil(() -> cart.getSupportFragmentManager().findFragmentById(R.id.fragments_loader) instanceof CartEmptyFragment);
    }

    @Test
    public void paidFreightCanBeChosen() throws Exception {
        openCheckout("105", 1);
        // Natal, with this postal code, is given one paid freight option of R$ 39,90. Once it is
        // chosen, the server's order holds shipping 39.9, compared within 0.001.
        JsonObject natal = profileAddress(0);
        natal.addProperty("city", "Natal");
        natal.addProperty("state", "RN");
        natal.addProperty("postalCode", "59010-000");
        chooseAddress(natal);
        Spinner spinner = freightOptions(2);
        assertEquals("Opções", spinner.getAdapter().getItem(0));
        assertEquals("R$ 39,90", spinner.getAdapter().getItem(1));
        chooseFreight(spinner);
        JsonObject cart = shop.call("GET", "/ccstoreui/v1/orders/current", null);
        assertEquals(39.9, cart.getAsJsonObject("priceInfo").get("shipping").getAsDouble(), 0.001);
    }

    @Test
    public void storePickupSearchChooseAndThatStoresStock() throws Exception {
        // Three units of 101 and one of 105. Store pickup starts the store screen with request
        // code 200 and the product ids as id:id pairs joined by commas.
        openCheckout("101", 3, "105", 1);
        checkout.findViewById(R.id.button_take_out_store).performClick();
        IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        assertEquals("101:101,105:105", started.intent.getStringExtra("IDS_PRODUCT"));
        TakeOutFromStoreActivity stores = Robolectric.buildActivity(TakeOutFromStoreActivity.class, started.intent).setup().get();
        TextView search = stores.findViewById(R.id.input_search_store);
        // A search with an empty field asks for the postal code, Manaus finds no store, and Recife
        // finds exactly one.
        stores.findViewById(R.id.btn_search_store).performClick();
        assertEquals("Informe o CEP", ShopRule.dialogMessage());
        search.setText("Manaus");
        stores.findViewById(R.id.btn_search_store).performClick();
        ShopRule.idleUntil(() -> ShopRule.dialogMessage().startsWith("Nenhuma loja foi encontrada"));

        search.setText("Recife");
        stores.findViewById(R.id.btn_search_store).performClick();
        RecyclerView list = stores.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("Loja Recife Boa Vista", ((TextView) list.getChildAt(0).findViewById(R.id.card_district)).getText().toString());
        list.getChildAt(0).performClick();
        idle(300);
        assertEquals("Rua da Imperatriz, 90 Recife/PE", text(stores, R.id.card_address));
        // One tap turns on the responsible-person form. A one-letter name fails the two-character
        // minimum and keeps the store screen open.
        stores.findViewById(R.id.switch_status_store).performClick();
        ((TextView) stores.findViewById(R.id.input_name)).setText("J");
        stores.findViewById(R.id.btn_goon_store).performClick();
        assertEquals("Tamanho mínimo 2.", ((TextInputLayout) stores.findViewById(R.id.layout_input_name)).getError().toString());
        assertFalse(stores.isFinishing());
        ((TextView) stores.findViewById(R.id.input_name)).setText("Joana Souza");
        stores.findViewById(R.id.btn_goon_store).performClick();
        // The store screen's own result is passed back, and checkout then shows the store and the
        // responsible person.
        back(started, stores);

        assertEquals("Loja Recife Boa Vista", text(checkout, R.id.card_store_city));
        assertEquals("Joana Souza", text(checkout, R.id.name_responsible));
        Spinner spinner = freightOptions(2);
        assertEquals("Frete Grátis", spinner.getAdapter().getItem(1));
        // Gives 2.1 s of looper time before polling. The chosen store then reports too little
        // stock for row 0, the line with three units, while row 1 is available.
        idle(2100);
        ShopRule.idleUntil(() -> stock(0).equals("Estoque insuficiente") && stock(1).equals("Produto disponível"));
        chooseFreight(spinner);
        payWith(R.id.btn_2);
        checkout.findViewById(R.id.button_goon).performClick();
        // With a line short of stock, finishing is refused with a dialog, even though freight and
        // boleto were chosen.
        assertEquals("Há itens sem estoque no seu carrinho.", ShopRule.dialogMessage());
    }

    /**
     * Store search: a failed one ends its spinner with a message, a new one while six stores show
     * can be scrolled, and the responsible form switched off and on again takes input.
     */
    @Test
    public void storeSearchFailureSecondSearchAndFormSwitchedOnAgain() {
        // Built with no intent. Pointing the server property at port 1 on loopback makes the first
        // search fail.
        TakeOutFromStoreActivity stores = Robolectric.buildActivity(TakeOutFromStoreActivity.class).setup().get();
        TextView search = stores.findViewById(R.id.input_search_store);
        System.setProperty(ClientService.SERVER_PROPERTY, "http://127.0.0.1:1");
        search.setText("Recife");
        stores.findViewById(R.id.btn_search_store).performClick();
        // The progress bar is hidden once the failed request has ended, and the dialog carries the
        // app's server-failure text.
        ShopRule.idleUntil(() -> stores.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(stores.getString(R.string.error_msg_failure_server), ShopRule.dialogMessage());

        // With the real server restored, "Loja" matches six stores.
        System.setProperty(ClientService.SERVER_PROPERTY, shop.server.url());
        search.setText("Loja");
        stores.findViewById(R.id.btn_search_store).performClick();
        RecyclerView list = stores.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        search.setText("Recife");
        stores.findViewById(R.id.btn_search_store).performClick();
        // The list is scrolled while the second search is loading, and the list must still end
        // with the one Recife store laid out.
        list.scrollBy(0, 2000);
        ShopRule.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        idle(300);
        // The first tap turns the form on, the second turns it off and the third turns it on
        // again, so both fields must end enabled.
        for (int i = 0; i < 3; i++) {
            stores.findViewById(R.id.switch_status_store).performClick();
        }
        assertTrue(stores.findViewById(R.id.input_name).isEnabled() && stores.findViewById(R.id.input_cpf).isEnabled());
    }

    @Test
    public void cardPaymentWithInstallmentsThenRefusedOrder() throws Exception {
        openCheckout("105", 1);
        deliverHomeWithFreight();
        // btn_1 is card payment. It starts the card screen with request code 300 and the cart as
        // an extra.
        payWith(R.id.btn_1);
        IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(300, started.requestCode);
        assertTrue(started.intent.hasExtra("CART"));
        PaymentsCreditCardActivity cards = enterCard(started);
        Spinner installments = cards.findViewById(R.id.input_select_installments);
        // 13 entries: position 0 is the prompt and positions 1 to 12 are 1x to 12x, so position 3
        // is 3x.
        ShopRule.idleUntil(() -> installments.getAdapter() != null && installments.getAdapter().getCount() == 13);
        ((TextView) cards.findViewById(R.id.input_code_security)).setText("123");

        // The dropdown drew a real row last, but the prompt row is still the selected one.
        installments.getAdapter().getDropDownView(3, null, installments);
        // Continue with the prompt still selected leaves the card screen open.
        cards.findViewById(R.id.button_goon).performClick();
        assertFalse(cards.isFinishing());

        // One unit of 105 at R$ 119,90 with free freight: 119.90 / 3 = 39.966, which is shown
        // rounded as R$ 39,97.
        installments.setSelection(3);
        idle(100);
        cards.findViewById(R.id.button_goon).performClick();
        back(started, cards);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.payments_credit_card1).getVisibility());
        assertEquals("4111111111111112", text(checkout, R.id.credit_card1_number));
        assertEquals("3x de R$ 39,97 sem juros", text(checkout, R.id.credit_card1_parcels));

        // The server refuses the order, and the refusal shows as a dialog titled "ATENÇÃO" with
        // the card-number message.
        checkout.findViewById(R.id.button_goon).performClick();
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShopRule.dialogMessage().equals("Número do cartão inválido"));
        assertEquals("ATENÇÃO", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void payInStoreThenOrderIsPlaced() throws Exception {
        // Two units of 105 make R$ 239,80. btn_3 starts the in-store screen with request code 500,
        // and its position 2 reads 2x R$ 119,90 (239,80 / 2).
        openCheckout("105", 2);
        deliverHomeWithFreight();
        payWith(R.id.btn_3);
        IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(500, started.requestCode);
        PaymentsInStoreActivity inStore = Robolectric.buildActivity(PaymentsInStoreActivity.class, started.intent).setup().get();
        Spinner installments = inStore.findViewById(R.id.input_select_installments);
        ShopRule.idleUntil(() -> installments.getAdapter().getCount() == 13);
        assertEquals("2x de R$ 119,90", installments.getAdapter().getItem(2));

        // As in the card test, drawing a dropdown row does not select it, so submitting keeps the
        // screen open until setSelection picks position 2.
        installments.getAdapter().getDropDownView(2, null, installments);
        inStore.findViewById(R.id.button_submit_default).performClick();
        assertFalse(inStore.isFinishing());
        installments.setSelection(2);
        inStore.findViewById(R.id.button_submit_default).performClick();
        back(started, inStore);
        // In-store payment reuses the first card panel: the card image is hidden and "Pagar na
        // loja" stands in the number field.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.payments_credit_card1).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.credit_card1_image).getVisibility());
        assertEquals("Pagar na loja", text(checkout, R.id.credit_card1_number));
        assertEquals("2x de R$ 119,90", text(checkout, R.id.credit_card1_parcels));

        // Its edit button goes back to the payment choice, and another choice replaces it.
        checkout.findViewById(R.id.button_edit_payment1).performClick();
        idle(300);
        // The edit tap returns checkout to the payment choice, so btn_3 can be tapped directly
        // without continue.
        checkout.findViewById(R.id.btn_3).performClick();
        started = shadowOf(checkout).getNextStartedActivityForResult();
        inStore = Robolectric.buildActivity(PaymentsInStoreActivity.class, started.intent).setup().get();
        Spinner again = inStore.findViewById(R.id.input_select_installments);
        ShopRule.idleUntil(() -> again.getAdapter().getCount() == 13);
        again.setSelection(3);
        inStore.findViewById(R.id.button_submit_default).performClick();
        back(started, inStore);
        // The label of the new position 3 replaces the earlier 2x text.
        assertEquals(again.getAdapter().getItem(3), text(checkout, R.id.credit_card1_parcels));

        String orderId = shop.call("GET", "/ccstoreui/v1/orders/current", null).get("orderId").getAsString();
        assertEquals("Finalizar", text(checkout, R.id.button_goon));
        checkout.findViewById(R.id.button_goon).performClick();
        // number_request appears with the in-store confirmation. The server's order must record
        // inStorePayment as its first payment method.
        ShopRule.idleUntil(() -> checkout.findViewById(R.id.number_request) != null);
        assertEquals(orderId, text(checkout, R.id.number_request));
        JsonObject order = shop.call("GET", "/ccstoreui/v1/orders/" + orderId, null);
        assertEquals("inStorePayment", order.getAsJsonArray("payments").get(0).getAsJsonObject().get("paymentMethod").getAsString());
        checkout.findViewById(R.id.button_goto_home).performClick();
        assertEquals(MainHomeActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mixedPaymentGiftCardSteps() throws Exception {
        openCheckout("105", 2);
        deliverHomeWithFreight();
        // The mixed-payment choice opens its own layout, and btn_4 leads to the gift-card step.
        payWith(R.id.button_change_payments);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_payments_mix).getVisibility());
        checkout.findViewById(R.id.btn_4).performClick();
        idle(300);
        // The gift-card step shows the order total of 239,80 for two units and one line for
        // product 105.
        assertEquals("239,80", text(checkout, R.id.request_total));
        RecyclerView lines = checkout.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> lines.getChildCount() == 1);
        assertEquals("Liquidificador 3 Velocidades 900W", ((TextView) lines.getChildAt(0).findViewById(R.id.text_item)).getText().toString());

        TextView cpf = checkout.findViewById(R.id.cpf_input);
        // A CPF of eleven equal digits is rejected with an error on its field. The second CPF
        // passes and shows the empty gift-card layout in place of the form.
        cpf.setText("11111111111");
        checkout.findViewById(R.id.btn_verify).performClick();
        assertEquals("Cpf inválido.", ((TextInputLayout) checkout.findViewById(R.id.cpf_input_layout)).getError().toString());
        cpf.setText("71460238001");
        checkout.findViewById(R.id.btn_verify).performClick();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_gift_card_empty).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.layout_form_gift_card).getVisibility());

        // The system may recreate the screen (rotation, process restore) on this step.
        controller.recreate();
    }

    /** The card chosen for a mixed card and boleto payment comes back to checkout. */
    @Test
    public void mixedCardAndBilletKeepsTheCard() throws Exception {
        openCheckout("105", 1);
        deliverHomeWithFreight();
        payWith(R.id.button_change_payments);
        // btn_5 is the card-and-boleto mix. No instalment is chosen on the card screen here, and
        // the card screen still finishes with its card.
        checkout.findViewById(R.id.btn_5).performClick();
        IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        PaymentsCreditCardActivity cards = enterCard(started);
        ((TextView) cards.findViewById(R.id.input_code_security)).setText("123");
        cards.findViewById(R.id.button_goon).performClick();
        back(started, cards);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.payments_credit_card1).getVisibility());
        assertEquals("4111111111111112", text(checkout, R.id.credit_card1_number));
    }
}
