/*
 * Robolectric tests of product search: submitting the query of a toolbar's SearchView starts an
 * ACTION_SEARCH intent, and the SearchProductActivity built from it loads, sorts and pages results
 * from the test server. The class runs with ShadowSearchableManager standing in for the
 * framework's searchable lookup. The static helpers, reused by other test classes, expand and
 * submit a search item, read a row's name and prices and check their order. pricesShown is
 * combined with row counts in the polls so a wait ends only when rows are there and their prices
 * bound too.
 */
package br.com.fenvomex.pelverex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.departaments.ProductsViewsTest;
import br.com.fenvomex.pelverex.home.NoConnectionTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Product search from the toolbars' SearchViews. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSearchableManager.class)
public class SearchTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void searchFromHomeListsPagesByLowestPriceAndAnswersTheDetailsSearch() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Intent search = submit(home, R.id.toolbar, R.id.mi_search, "de");
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("de", search.getStringExtra(SearchManager.QUERY));

        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.list_products_result);
        // The first page holds ten rows, sorted from the lowest price.
        ShopRule.idleUntil(() -> list.getChildCount() == 10 && pricesShown(list));
        assertEquals("Liquidificador 3 Velocidades 900W", name(list, 0));
        assertAscending(prices(list));

        // The next page (3 of 13 matches) comes when the list is scrolled to its end.
        NestedScrollView scroll = results.findViewById(R.id.nestedscroll);
        // The end is the content height minus the viewport height; scrolling there asks for the
        // next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        ShopRule.idleUntil(() -> list.getChildCount() == 13 && pricesShown(list));
        assertEquals("Ferro de Passar a Vapor", name(list, 10));
        // Only the three rows of the second page are checked for order.
        assertAscending(prices(list).subList(10, 13));

        list.getChildAt(0).performClick();
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Clicking the first row opens the details of product 105.
        assertEquals("105", details.getStringExtra("ID"));

        // The details screen searches for a result (request 1000): the chosen product comes back.
        ActivityController<ProductDetailsActivity> detailsController =
                Robolectric.buildActivity(ProductDetailsActivity.class, details).setup();
        ProductDetailsActivity detailsActivity = detailsController.get();
        // A search submitted on the details screen targets the details screen itself.
        Intent own = submit(detailsActivity, R.id.toolbar_search, R.id.action_bar_search, "smart");
        assertEquals(ProductDetailsActivity.class.getName(), own.getComponent().getClassName());
        // Delivering it through newIntent makes the details screen open the search for a result
        // with request code 1000.
        detailsController.newIntent(own);
        ShadowActivity.IntentForResult forResult = shadowOf(detailsActivity).getNextStartedActivityForResult();
        assertEquals(1000, forResult.requestCode);

        SearchProductActivity pick = Robolectric.buildActivity(SearchProductActivity.class, forResult.intent).setup().get();
        RecyclerView pickList = pick.findViewById(R.id.list_products_result);
        // The "smart" search lists four rows; clicking the first must finish the picker with
        // RESULT_OK.
        ShopRule.idleUntil(() -> pickList.getChildCount() == 4);
        assertEquals("Smartphone 64 GB Dual Chip", name(pickList, 0));
        pickList.getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // Stopping, delivering the picker's result and restarting mirror how a result reaches an
        // activity that was in the background.
        detailsController.pause().stop();
        shadowOf(detailsActivity).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        detailsController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = detailsActivity.getSupportFragmentManager().findFragmentById(R.id.fragments_loader);
        // The fragment shown afterwards must hold the picked product's ID, 114.
        assertEquals("114", shown.getArguments().getString("ID"));
    }

    @Test
    public void searchWithoutMatchShowsNotFoundAndAFailedSearchAnAlert() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // This search starts from the sellsman screen's toolbar rather than Home's.
        home.findViewById(R.id.btn_search_sellsman).performClick();
        SellsManActivity sellsMan = Robolectric.buildActivity(SellsManActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Intent search = submit(sellsMan, R.id.toolbar, R.id.mi_search, "xyzzy");

        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, search).setup().get();
        View notFound = results.findViewById(R.id.txt_not_found);
        // A query with no match must show the not-found text and hide both the list and the
        // progress bar.
        ShopRule.idleUntil(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.list_products_result).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.progress_bar).getVisibility());

        // A new search from the screen's own SearchView, with the server out of reach.
        shop.server.stop();
        ((SearchView) ((Toolbar) results.findViewById(R.id.toolbar_search)).getMenu()
                .findItem(R.id.menu_busca_produto).getActionView()).setQuery("geladeira", true);
        // With the server stopped the new search must end in a dialog carrying the generic
        // server-failure string.
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(results.getString(R.string.error_msg_failure_server), message.getText().toString());
    }

    @Test
    public void aProductWithNoSalePriceShowsNoDiscount() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Intent search = submit(home, R.id.toolbar, R.id.mi_search, "cafeteira");
        RecyclerView list = Robolectric.buildActivity(SearchProductActivity.class, search).setup().get().findViewById(R.id.list_products_result);
        ShopRule.idleUntil(() -> list.getChildCount() == 1 && pricesShown(list));
        // With no sale price the row shows a 0% discount, trailing space included.
        assertEquals("0% OFF ", ((TextView) list.getChildAt(0).findViewById(R.id.product_offer)).getText().toString());
    }

    @Test
    public void aSearchOpenedOfflineRunsOnceOnlineAndAFailedPageIsAskedAgain() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Intent search = submit(home, R.id.toolbar, R.id.mi_search, "de");
        // The network is off while the results screen is built and back on before the same query
        // is submitted again from its own SearchView.
        NoConnectionTest.network(home, false);
        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, search).setup().get();
        NoConnectionTest.network(home, true);
        ((SearchView) ((Toolbar) results.findViewById(R.id.toolbar_search)).getMenu()
                .findItem(R.id.menu_busca_produto).getActionView()).setQuery("de", true);
        RecyclerView list = results.findViewById(R.id.list_products_result);
        ShopRule.idleUntil(() -> list.getChildCount() == 10 && pricesShown(list));

        // The next page fails with the server out of reach; the next scroll to the end brings it.
        NestedScrollView scroll = results.findViewById(R.id.nestedscroll);
        int end = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        // The scroll to the end runs inside shop.whileDown; the failed page must raise a dialog
        // and hide the load-more progress.
        shop.whileDown(() -> {
            scroll.scrollTo(0, end);
            ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(View.GONE, results.findViewById(R.id.progress_load_more).getVisibility());
        });
        // scrollTo to the position already held changes nothing, so the list goes back to the top
        // first for the next move to the end to count as a new scroll.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, end);
        ShopRule.idleUntil(() -> list.getChildCount() == 13);
    }

    @Test
    public void rowsKeepTheirOwnPricesAndFavourites() throws Exception {
        Intent ua = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ua")
                .setClassName("br.com.fenvomex.pelverex", SearchProductActivity.class.getName());
        // The search intent is built directly here, without going through a toolbar.
        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, ua).setup().get();
        RecyclerView list = results.findViewById(R.id.list_products_result);
        ShopRule.idleUntil(() -> list.getChildCount() == 3);
        // From the lowest price: the sold-out 126, 114 and 116.
        ProductsViewsTest.rebindRow(shop, list, 0, 2, 1, R.id.product_value_parcel);
        ProductsViewsTest.assertOwnFavourites(R.id.fav, list.getChildAt(0), list.getChildAt(1));
    }

    /** Expands the toolbar's search item and submits the text, as the keyboard's search key does. */
    public static Intent submit(Activity activity, int toolbarId, int itemId, String text) {
        // Idling lets the toolbar menu be inflated before the item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) activity.findViewById(toolbarId)).getMenu().findItem(itemId);
        // Expanding the item attaches its SearchView; setQuery with submit true sends the query as
        // the keyboard's search key would.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String name(RecyclerView list, int row) {
        // row is the index of a laid-out child, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(R.id.product_name_item)).getText().toString();
    }

    public static boolean pricesShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Stops at the first row whose price is still empty; a list with no rows counts as
            // shown.
            if (((TextView) list.getChildAt(i).findViewById(R.id.product_value_item)).getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /** The sale prices the rows show, "R$ 1.599,00" read as 1599.0. */
    public static List<Double> prices(RecyclerView list) {
        List<Double> prices = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.product_value_item)).getText().toString();
            // The thousands dot is removed before the decimal comma turns into a dot; the other
            // order would leave 1.599.00, which parseDouble rejects.
            prices.add(Double.parseDouble(text.replace("R$ ", "").replace(".", "").replace(",", ".")));
        }
        return prices;
    }

    public static void assertAscending(List<Double> prices) {
        for (int i = 1; i < prices.size(); i++) {
            // Equal neighbours pass; the whole list is the failure message, and lists of zero or
            // one price always pass.
            assertTrue(prices.toString(), prices.get(i - 1) <= prices.get(i));
        }
    }
}
