/*
 * Tests the departments screen reached from the home drawer, and checks that every department and
 * sub-department slug in the app's resources lists products on the test server. The first test
 * walks from the drawer to the list of 12 departments, then to one department's five
 * sub-departments, then to its "Ver tudo" listing, with back navigation in between. The second
 * test reads the resource arrays and queries the products endpoint directly for each slug.
 * rowWithText finds a laid-out row by its text, and total asks the server for a result count.
 */
package br.com.fenvomex.pelverex.departaments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's Departamentos: departments, their sub-departments, and the listing they open. */
@RunWith(RobolectricTestRunner.class)
public class DepartamentsTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void drawerDepartmentsOpenTheSubDepartmentsAndTheirListing() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Idling lets the drawer list bind before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        rowWithText(home.findViewById(R.id.navigation_recycleview), R.id.nav_title, "Departamentos")
                .findViewById(R.id.root_view).performClick();
        Intent departaments = shadowOf(home).getNextStartedActivity();
        assertEquals(DepartamentsActivity.class.getName(), departaments.getComponent().getClassName());

        DepartamentsActivity activity = Robolectric.buildActivity(DepartamentsActivity.class, departaments).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_departaments);
        assertEquals(12, list.getAdapter().getItemCount());
        // Tapping a department swaps the same recycler to its sub-departments within this activity
        // and retitles the toolbar.
        rowWithText(list, R.id.dep_item_name, "Eletrodomésticos").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Eletrodomésticos", title(activity));

        RecyclerView subs = activity.findViewById(R.id.recycler_departaments);
        assertEquals(5, subs.getAdapter().getItemCount());

        // A second departments screen, opened from this one's drawer, shows another department.
        ShopRule.clickDrawerRow(activity, "Departamentos");
        DepartamentsActivity other = Robolectric.buildActivity(DepartamentsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rowWithText(other.findViewById(R.id.recycler_departaments), R.id.dep_item_name, "Celulares").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rowWithText(subs, R.id.dep_sub_item_name, "Ver tudo").performClick();
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsViewsActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("eletrodomesticos", listing.getStringExtra("SLUG_DEP_PARENT"));
        assertEquals("ver-tudo", listing.getStringExtra("SLUG_DEP_INTERN"));

        // Back from the sub-list returns to the twelve departments instead of closing the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Departamentos", title(activity));
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.recycler_departaments)).getAdapter().getItemCount());

        // "Ver tudo" lists the whole department.
        ProductsViewsActivity products = Robolectric.buildActivity(ProductsViewsActivity.class, listing).setup().get();
        TextView found = products.findViewById(R.id.products_found);
        ShopRule.idleUntil(() -> found.getText().length() > 0);
        // The whole-department listing counts four products, and its toolbar shows the department
        // name.
        assertEquals("4 produtos encontrados", found.getText().toString());
        assertEquals("Eletrodomésticos", title(products));
    }

    @Test
    public void everyDepartmentAndSubDepartmentSlugListsProductsOnTheServer() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] slugs = res.getStringArray(R.array.departament_slugs);
        // The slug, name and icon arrays are parallel, so their lengths must match.
        assertEquals(slugs.length, res.getStringArray(R.array.departament_names).length);
        assertEquals(slugs.length, res.obtainTypedArray(R.array.departament_icons).length());
        for (String slug : slugs) {
            assertTrue(slug, total(slug) > 0);
            // Each slug names its own sub-array with hyphens turned into underscores; for example,
            // a slug a-b resolves the array a_b. A missing array gives id 0, and getStringArray
            // then throws.
            int subArray = res.getIdentifier(slug.replace("-", "_"), "array", RuntimeEnvironment.getApplication().getPackageName());
            for (String name : res.getStringArray(subArray)) {
                // As DepartamentsSubAdapter makes the slug of a row.
                String subSlug = name.replace(" ", "-").toLowerCase();
                assertTrue(subSlug, total(subSlug) > 0);
            }
        }
    }

    /**
     * Searches only the laid-out children. It throws an AssertionError naming the text when no row
     * matches.
     */
    static View rowWithText(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Queries the test server directly, bypassing the app, and returns totalResults for the first
     * page of ten. The slug is URL-encoded so that spaces and accented letters survive in the
     * query.
     */
    private int total(String slug) throws Exception {
        URL url = new URL(shop.server.url() + "/ccstoreui/v1/products?categoryId=" + URLEncoder.encode(slug, "UTF-8")
                + "&offset=0&limit=10&includeChildren=true&storePriceListGroupId=reais");
        try (InputStream in = url.openStream()) {
            JsonObject page = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return page.get("totalResults").getAsInt();
        }
    }
}
