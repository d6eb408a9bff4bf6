/*
 * Tests the product listing screen against the test server: paging on scroll, ordering, the filter
 * bar and sheet layout, and search from its toolbar. It also covers retrying while the server is
 * down or answering 503, the empty-category message, and whether a row keeps the right prices and
 * favourites. rebindRow and assertOwnFavourites are public and static and take the list, row
 * positions and view ids as parameters. rebindRow holds one price request open on a local socket,
 * so that a late answer arrives after the row has been rebound to another product.
 */
package br.com.fenvomex.pelverex.departaments;

import static br.com.fenvomex.pelverex.search.SearchTest.assertAscending;
import static br.com.fenvomex.pelverex.search.SearchTest.prices;
import static br.com.fenvomex.pelverex.search.SearchTest.pricesShown;
import static br.com.fenvomex.pelverex.search.SearchTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;
import br.com.fenvomex.pelverex.adapter.grid_adapter.GridAdapter;
import br.com.fenvomex.pelverex.service.ClientService;
import br.com.fenvomex.pelverex.search.ShadowSearchableManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** The listing of a category or collection in ProductsViewsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSearchableManager.class)
public class ProductsViewsTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void homeEletroListingPagesOrdersFiltersAndOpensAProduct() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home's Eletro card opens the listing. The first page shows 10 of the 11 products,
        // ordered by descending price.
        home.findViewById(R.id.card_more_eletro).performClick();
        Intent eletro = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductsViewsActivity.class.getName(), eletro.getComponent().getClassName());

        ProductsViewsActivity activity = Robolectric.buildActivity(ProductsViewsActivity.class, eletro).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> grid.getChildCount() == 10 && pricesShown(grid));
        assertEquals("Eletro", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("11 produtos encontrados", ((TextView) activity.findViewById(R.id.products_found)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_overlay).getVisibility());
        ViewPager banner = activity.findViewById(R.id.view_pager_banner_slider);
        assertEquals(2, banner.getAdapter().getCount());
        // Collapsed, the "Filtrar" bar lies whole at the window's bottom.
        View filter = activity.findViewById(R.id.button_filter);
        int[] at = new int[2];
        // The bar's top must lie below the middle of the window and its bottom within the window's
        // height.
        filter.getLocationInWindow(at);
        int window = activity.getWindow().getDecorView().getHeight();
        assertTrue(at[1] > window / 2 && at[1] + filter.getHeight() <= window);
        // The shown prices are reversed and then checked as ascending, which proves that the
        // default order is descending.
        List<Double> descending = prices(grid);
        Collections.reverse(descending);
        assertAscending(descending);

        // The next page comes at the end of the scroll.
        NestedScrollView scroll = activity.findViewById(R.id.nestedscroll);
        // The child's height minus the viewport's height is the deepest scroll offset, and
        // reaching it loads the eleventh product.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        ShopRule.idleUntil(() -> grid.getChildCount() == 11 && pricesShown(grid));

        activity.findViewById(R.id.button_order).performClick();
        // The lowest-price choice reorders the list ascending, with 99.90 first.
        ShadowDialog.getLatestDialog().findViewById(R.id.menor_preco).performClick();
        ShopRule.idleUntil(() -> grid.getChildCount() == 11 && pricesShown(grid));
        List<Double> prices = prices(grid);
        assertAscending(prices);
        assertEquals(99.9, prices.get(0), 0.001);

        grid.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The cheapest row is product 129, and its ID extra goes to the details screen.
        assertEquals("129", details.getStringExtra("ID"));

        // Expanded, the filter sheet opens below the toolbar with its three filter rows.
        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.findViewById(R.id.layout_bottomsheet_behavior);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        // The expanded sheet's top meets the toolbar's bottom, and the check below keeps its
        // bottom within the window.
        assertEquals(activity.findViewById(R.id.toolbar).getBottom(), sheet.getTop());
        RecyclerView filters = activity.findViewById(R.id.recyclerview_loader_filters);
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(3, filters.getChildCount());
        assertTrue(sheet.getBottom() <= window);

        // submit types the query into the toolbar's search item and returns the started intent.
        Intent search = submit(activity, R.id.toolbar, R.id.mi_search, "fogão");
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void bannerCategoriesComeFromTheirEndpointAndAnEmptyCategorySaysSo() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.card_banner).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();

        // Opened while the server is out of reach, the listing asks again until it answers.
        int port = URI.create(shop.server.url()).getPort();
        shop.server.stop();
        ProductsViewsActivity secundaria = Robolectric.buildActivity(ProductsViewsActivity.class, banner).setup().get();
        // One second of looper time passes with the server down, so the first requests fail before
        // the restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shop.server = ShopServer.start(port);
        RecyclerView grid = secundaria.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Promoção Especial", ((TextView) secundaria.findViewById(R.id.toolbar_title)).getText().toString());
        // Answered 503, it asks again too.
        ProductsViewsActivity again = shop.answering(503, () -> Robolectric.buildActivity(ProductsViewsActivity.class, banner).setup().get());
        RecyclerView againGrid = again.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> againGrid.getChildCount() == 2);

        // A slug with no products shows the empty message and hides the order button and the
        // count, while the scroll view stays visible.
        Intent empty = new Intent(home, ProductsViewsActivity.class).putExtra("SLUG_DEP_INTERN", "sem-produtos");
        ProductsViewsActivity none = Robolectric.buildActivity(ProductsViewsActivity.class, empty).setup().get();
        View message = none.findViewById(R.id.msg_category_empty);
        ShopRule.idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.button_order).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.products_found).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.nestedscroll).getVisibility());
    }

    @Test
    public void rowsKeepTheirOwnPricesAndFavourites() throws Exception {
        Intent celulares = new Intent(RuntimeEnvironment.getApplication(), ProductsViewsActivity.class)
                .putExtra("SLUG_DEP_INTERN", "celulares");
        ProductsViewsActivity activity = Robolectric.buildActivity(ProductsViewsActivity.class, celulares).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        ShopRule.idleUntil(() -> grid.getChildCount() == 3);
        // From the highest price: 113, 114 and the sold-out 126.
        rebindRow(shop, grid, 2, 0, 1, R.id.product_value_item_installment);
        assertOwnFavourites(R.id.product_fav, grid.getChildAt(0), grid.getChildAt(1));
        // Rows made by GridAdapter's getView are checked as well, with that adapter's own
        // favourite id.
        GridAdapter cells = new GridAdapter(activity);
        assertOwnFavourites(R.id.fav, cells.getView(0, null, grid), cells.getView(1, null, grid));
    }

    /**
     * Binds one new row of the list to its sold-out product, then to product late, whose price
     * answer is held back, then to product shown: the row shows shown's prices, in view and in the
     * instalment text's own colour, and keeps them when late's answer comes after all.
     */
    public static void rebindRow(ShopRule shop, RecyclerView list, int soldOut, int late, int shown, int installmentId) throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is made, so that only this helper's binds touch it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        TextView price = row.itemView.findViewById(R.id.product_value_item);
        TextView installment = row.itemView.findViewById(installmentId);
        // The colour is read before any bind and compared later, so a bind that recolours the
        // instalment text without restoring it fails.
        int colour = installment.getCurrentTextColor();
        // A sold-out product's bind hides the price as INVISIBLE.
        adapter.bindViewHolder(row, soldOut);
        ShopRule.idleUntil(() -> price.getVisibility() == View.INVISIBLE);
        // Port 0 gets a free port. With the app pointed there, late's request connects but gets no
        // answer.
        try (ServerSocket held = new ServerSocket(0)) {
            System.setProperty(ClientService.SERVER_PROPERTY, "http://127.0.0.1:" + held.getLocalPort());
            adapter.bindViewHolder(row, late);
            // The real server is restored before the next bind; the helper relies on late's
            // request having already taken the held address.
            System.setProperty(ClientService.SERVER_PROPERTY, shop.server.url());
            // accept blocks until late's request has connected.
            try (Socket answer = held.accept()) {
                adapter.bindViewHolder(row, shown);
                ShopRule.idleUntil(() -> price.length() > 0);
                String shownPrice = price.getText().toString();
                assertEquals(View.VISIBLE, price.getVisibility());
                assertEquals(colour, installment.getCurrentTextColor());

                // late's answer as the server gives it; the app closes the connection once it is read.
                answer.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(answer.getInputStream(), StandardCharsets.UTF_8));
                // The first request line reads "GET path HTTP/1.1", so index 1 is the path. It is
                // fetched from the real server to build a genuine answer.
                byte[] body = shop.call("GET", in.readLine().split(" ")[1], null).toString().getBytes(StandardCharsets.UTF_8);
                answer.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + body.length
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                answer.getOutputStream().write(body);
                // Reads until the app closes the connection, which it does once it has read the
                // answer.
                while (in.readLine() != null) {
                }
                // 200 ms of real time lets the answer's callback be posted, and idle then runs it.
                // The row must still show shown's price.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(shownPrice, price.getText().toString());
            }
        }
    }

    /** Marks the favourite of each row in turn: each shows itself marked. */
    public static void assertOwnFavourites(int favId, View... rows) {
        // Each row is checked right after its own tap, by the resource id its drawable was created
        // from.
        for (View row : rows) {
            ImageView fav = row.findViewById(favId);
            fav.performClick();
            assertEquals(R.drawable.ic_new_favorite_selected, shadowOf(fav.getDrawable()).getCreatedFromResId());
        }
    }
}
