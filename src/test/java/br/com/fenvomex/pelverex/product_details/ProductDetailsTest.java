/*
 * Robolectric tests of the product details screen, its zoomable image gallery and its buy button,
 * run against the server whose base URL the pelverex.server system property gives. open builds
 * ProductDetailsActivity with the intent the product cards use and polls until the description is
 * filled and the progress bar hidden, so each assertion reads loaded data. putInCart posts a cart
 * line straight to that server with the token TokenSingleton holds, so tests call shop.login()
 * before it; that way the cart badge and the three-of-a-kind limit are set up without driving the
 * cart screen. scale and doubleTap read and drive the gallery image's matrix.
 */
package br.com.fenvomex.pelverex.product_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.product_details.ImagesProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.stores.OurStoresActivity;
import br.com.fenvomex.pelverex.fragment.image_zoom.TouchImageView;
import br.com.fenvomex.pelverex.model.TokenSingleton;

import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Product details (its tabs, prices, availability, freight and store links), its gallery and buying. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /** The intent the product cards start the details with. */
    private static Intent details(String id) {
        // Package plus class name make an explicit component; a null id leaves the ID extra out,
        // which is how the missing-id path is reached.
        Intent intent = new Intent().setClassName("br.com.fenvomex.pelverex", ProductDetailsActivity.class.getName());
        // The extra key "ID" must match the key the details screen reads.
        return id == null ? intent : intent.putExtra("ID", id);
    }

    /** Opens the details of a product as the product cards do and waits for the product to load. */
    private static ProductDetailsActivity open(String id) {
        // The description view may not exist until the details content is inflated, so the poll
        // checks for null before reading its length.
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, details(id)).setup().get();
        ShopRule.idleUntil(() -> activity.findViewById(R.id.product_description) != null
                && ((TextView) activity.findViewById(R.id.product_description)).length() > 0
                && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts the product in the logged-in profile's cart on the server, as the cart screen does. */
    private static void putInCart(String productId, int quantity) throws Exception {
        // The base URL is read on each call; with the property unset the string starts with "null"
        // and new URL throws MalformedURLException.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pelverex.server")
                + "/ccstoreui/v1/orders/current?includeShippingGroups=true").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", TokenSingleton.getInstance().getToken());
        try (OutputStream out = c.getOutputStream()) {
            // productId is used as catRefId as well, so a call with 101 and 3 asks for one line of
            // three units of 101; the id is spliced into the JSON unescaped, so it may hold no
            // quotes.
            out.write(("{\"op\":\"create\",\"combineLineItems\":\"yes\",\"shoppingCart\":{\"items\":[{\"productId\":\""
                    + productId + "\",\"catRefId\":\"" + productId + "\",\"quantity\":" + quantity + "}]}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before the screen under test is opened.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void detailsShowTheProductWithItsTabsFreightAndStores() throws Exception {
        shop.login();
        // One unit of 102 is put in the cart while 101 is shown, so the badge's "1" counts the
        // cart, not the product on screen.
        putInCart("102", 1);
        ProductDetailsActivity activity = open("101");

        View toolbar = activity.findViewById(R.id.toolbar_search);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("Detalhes", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(toolbar.findViewById(R.id.action_bar_search).isShown());
        // The badge is polled because its count arrives after the screen has already loaded the
        // product.
        ShopRule.idleUntil(() -> activity.findViewById(R.id.badge_textView) != null
                && activity.findViewById(R.id.badge_textView).getVisibility() == View.VISIBLE);
        assertEquals("1", text(activity, R.id.badge_textView));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("VISÃO GERAL", tabs.getTabAt(0).getText().toString());
        assertEquals("INFORMAÇÕES", tabs.getTabAt(1).getText().toString());

        assertEquals("Geladeira Frost Free Duplex 375 Litros Inox", text(activity, R.id.product_description));
        assertEquals("Disponível para entrega e retirada em loja", text(activity, R.id.product_availability));
        assertEquals("R$ 2.899,00", text(activity, R.id.product_price_before));
        assertEquals("R$ 2.499,00", text(activity, R.id.product_price_current));
        // The installment text matches the current price: 10 × 249,90 = 2.499,00.
        assertEquals("ou em até 10x de R$ 249,90 sem juros no cartão de crédito", text(activity, R.id.product_parcele));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager_images)).getAdapter().getCount());

        Spinner colours = activity.findViewById(R.id.input_select_color);
        Spinner capacity = activity.findViewById(R.id.input_select_capacity);
        assertEquals("Cor", colours.getSelectedItem().toString());
        // The colour spinner holds its "Cor" prompt plus three more entries, four in all.
        assertEquals(4, colours.getCount());
        assertEquals("Capacidade", capacity.getSelectedItem().toString());

        EditText cep = activity.findViewById(R.id.input_cep);
        View freight = activity.findViewById(R.id.layout_response_freight);
        // With the CEP empty the freight click must not show a result; after typing 58030001,
        // shown masked as 58030-001, the same click does.
        activity.findViewById(R.id.button_calculator_freight).performClick();
        assertEquals(View.GONE, freight.getVisibility());
        cep.setText("58030001");
        assertEquals("58030-001", cep.getText().toString());
        activity.findViewById(R.id.button_calculator_freight).performClick();
        assertEquals(View.VISIBLE, freight.getVisibility());

        activity.findViewById(R.id.link_cep).performClick();
        // The CEP link leaves the app with an ACTION_VIEW intent whose URL points at the Correios
        // site.
        Intent correios = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, correios.getAction());
        assertTrue(correios.getDataString().contains("correios.com.br"));

        activity.findViewById(R.id.layout_take_out_store).performClick();
        assertEquals(OurStoresActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(1).select();
        // Selecting the second tab only takes effect once the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Geladeira duplex frost free com 375 litros, acabamento inox e prateleiras de vidro temperado.",
                text(activity, R.id.text_description));
        RecyclerView sheet = activity.findViewById(R.id.list_atributos_produto);
        assertEquals(4, sheet.getAdapter().getItemCount());
        // findViewByPosition returns the row laid out for position 0, the first of the four
        // attributes.
        View first = sheet.getLayoutManager().findViewByPosition(0);
        assertEquals("Capacidade", ((TextView) first.findViewById(R.id.attribute_key)).getText().toString());
        assertEquals("375 litros", ((TextView) first.findViewById(R.id.attribute_value)).getText().toString());
    }

    @Test
    public void detailsBackFromTheBackStackShowTheirTabsAgain() {
        ProductDetailsActivity activity = open("101");
        // Putting an empty fragment over the details and popping it recreates the details view;
        // the checks below confirm it shows two tabs, not more, a hidden progress bar and the
        // loaded description again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragments_loader, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Geladeira Frost Free Duplex 375 Litros Inox", text(activity, R.id.product_description));
    }

    @Test
    public void availabilityAndPricesFollowTheProduct() {
        String[][] cases = {
                {"125", "Disponível para retirar em loja"},
                {"108", "Disponível para entrega"},
                {"126", "Produto esgotado"},
        };
        ProductDetailsActivity activity = null;
        for (String[] c : cases) {
            activity = open(c[0]);
            // The id is the assertion message, so a failure names the product that showed the
            // wrong text.
            assertEquals(c[0], c[1], text(activity, R.id.product_availability));
        }
        // After the loop activity is the last case, 126, whose sold-out text must be drawn in
        // red_medium.
        assertEquals(activity.getColor(R.color.red_medium),
                ((TextView) activity.findViewById(R.id.product_availability)).getCurrentTextColor());
        ProductDetailsActivity noSale = open("106");
        // Product 106 must show R$ 0,00 in the before-price field.
        assertEquals("R$ 0,00", text(noSale, R.id.product_price_before));
    }

    @Test
    public void anUnknownOrUnservedProductShowsAnAlert() throws Exception {
        ProductDetailsActivity unknown = Robolectric.buildActivity(ProductDetailsActivity.class, details("999")).setup().get();
        // For id 999 the screen must raise the not-found dialog and hide its progress bar.
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Desculpe, mas não conseguimos encontrar as informações do produto", ShopRule.dialogMessage());
        assertEquals(View.GONE, unknown.findViewById(R.id.progress_bar).getVisibility());

        // The screen is built inside shop.answering(503, ...), and it must show the generic
        // server-failure string once its progress bar hides.
        ProductDetailsActivity unserved = shop.answering(503, () -> Robolectric.buildActivity(ProductDetailsActivity.class, details("101")).setup().get());
        ShopRule.idleUntil(() -> unserved.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(unserved.getString(R.string.error_msg_failure_server), ShopRule.dialogMessage());

        // With no ID extra the dialog is already up when setup() returns, without idling, and the
        // activity is finishing.
        ProductDetailsActivity noId = Robolectric.buildActivity(ProductDetailsActivity.class, details(null)).setup().get();
        assertEquals("Produto não encontrado.", ShopRule.dialogMessage());
        assertTrue(noId.isFinishing());
    }

    @Test
    public void tappingAnImageOpensTheZoomableGallery() {
        ProductDetailsActivity details = open("101");
        details.findViewById(R.id.product_image).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagesProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> urls = next.getStringArrayListExtra("URL_IMAGENS");
        // The gallery receives both image URLs through the URL_IMAGENS extra.
        assertEquals(2, urls.size());

        ImagesProductDetailsActivity gallery = Robolectric.buildActivity(ImagesProductDetailsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.vp_imagens_produto)).getAdapter().getCount());
        TouchImageView image = gallery.findViewById(R.id.touch_image_view);
        // A drawable and a non-zero width show that the image is loaded and laid out before its
        // matrix is read.
        assertTrue(image.getDrawable() != null && image.getWidth() > 0);

        // The scale after layout is the fitted one; a double tap must reach 2.5 times it and a
        // second one come back, within 0.01.
        float fitted = scale(image);
        doubleTap(image);
        assertEquals(2.5f * fitted, scale(image), 0.01f);
        doubleTap(image);
        assertEquals(fitted, scale(image), 0.01f);

        gallery.findViewById(R.id.action_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        // getValues fills the 3×3 matrix in row order, and MSCALE_X picks the horizontal scale out
        // of it.
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static void doubleTap(View view) {
        // All four events share the down time t and sit at the view's centre; taps of 50 ms with
        // 100 ms between them fit within the platform's usual 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long[] times = {0, 50, 150, 200};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + times[i], actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            // recycle hands each event back to MotionEvent's pool once dispatched.
            event.recycle();
        }
        // Idling runs whatever the view posts in response to the gesture before the matrix is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyingChecksLoginStockAndTheLimitOfThreeBeforeTheCart() throws Exception {
        ProductDetailsActivity loggedOut = open("101");
        // Logged out, buying must send the user to login rather than to the cart.
        loggedOut.findViewById(R.id.btn_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        shop.login();
        ProductDetailsActivity soldOut = open("126");
        soldOut.findViewById(R.id.btn_buy).performClick();
        // Logged in, a sold-out product must show the stock dialog and start nothing.
        assertEquals("Quantidade indisponível em estoque.", ShopRule.dialogMessage());
        assertEquals(null, shadowOf(soldOut).getNextStartedActivity());

        putInCart("101", 3);
        ProductDetailsActivity three = open("101");
        three.findViewById(R.id.btn_buy).performClick();
        // With three of 101 already in the cart, buying another must stop at the limit dialog.
        assertEquals("Só pode adicionar até 3 itens iguais", ShopRule.dialogMessage());
        assertEquals(null, shadowOf(three).getNextStartedActivity());

        // After this post of two the buy must reach the cart with ID 101, so the order has to be
        // under the limit of three again.
        putInCart("101", 2);
        ProductDetailsActivity two = open("101");
        two.findViewById(R.id.btn_buy).performClick();
        Intent cart = shadowOf(two).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("101", cart.getStringExtra("ID"));
    }
}
