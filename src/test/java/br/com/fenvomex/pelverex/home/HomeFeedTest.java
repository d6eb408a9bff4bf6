/*
 * Robolectric tests of the home feed: the product sections, their cards and links, the salesman
 * card, pull to refresh, the search and barcode menu items, and how sections behave when rebuilt
 * or offline. waitForSections idles until three pagers have pages and the furniture list has its
 * first row, and most tests call it before touching any section. page() reads a pager's page
 * through its FragmentStatePagerAdapter and calls requireView, which throws if that page has no
 * view. assertOpens takes the activity's next started intent, so each tap is checked against its
 * own start.
 */
package br.com.fenvomex.pelverex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.activity.splash.SplashScreenActivity;
import br.com.fenvomex.pelverex.fragment.banners.SlideShowDepartamentInternFragment;
import br.com.fenvomex.pelverex.fragment.banners.SlideShowHomeFragment;
import br.com.fenvomex.pelverex.fragment.section_more_offers.MoreOffersSectionFragment;
import br.com.fenvomex.pelverex.fragment.section_week_offer.WeekOfferSectionFragment;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.service.ClientService;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home feed and the search slip. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Per-test rule; its static idleUntil is used below to wait for loads.
     */
    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void launcherHomeShowsSeededSectionsWhoseCardsAndLinksOpenTheirScreens() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the clock two seconds lets the splash start home; that intent is reused to
        // build home as the launcher would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        MainHomeActivity home = controller.get();
        waitForSections(home);

        // the ofertas_da_semana items under eletro, under tv/tecnologia; novidades-para-voce; moveis
        View eletro = assertSection(home, R.id.view_pager_eletro, 6, R.id.product_name_eletro, "Geladeira Frost Free Duplex 375 Litros Inox");
        assertEquals("R$ 2.499,00", text(eletro, R.id.product_value_eletro));
        assertSection(home, R.id.view_pager_tv_and_audio, 4, R.id.product_name_tv_and_audio, "Smart TV LED 43 Polegadas Full HD");
        // The first news card carries a visible discount label; the expected text keeps its
        // trailing space.
        View news = assertSection(home, R.id.view_pager_new_for_you, 5, R.id.product_name_item, "Rack para TV até 55 Polegadas");
        TextView newsOffer = news.findViewById(R.id.text_offer);
        assertEquals(View.VISIBLE, newsOffer.getVisibility());
        assertEquals("16% OFF ", newsOffer.getText().toString());
        assertEquals("R$ 499,00", text(news, R.id.product_value_item));
        RecyclerView furniture = home.findViewById(R.id.recyclerview_furniture);
        assertEquals(4, furniture.getAdapter().getItemCount());
        // The first furniture row is read straight from its view holder; waitForSections already
        // made sure it exists.
        View firstFurniture = furniture.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sofá Retrátil e Reclinável 3 Lugares", text(firstFurniture, R.id.product_description_item));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_sellsman).getVisibility());

        // a card opens the product, each "ver mais" its listing, the banners theirs
        eletro.findViewById(R.id.card_product_eletro).performClick();
        // Each card is expected to open product details with its product id in the ID extra, here
        // 101.
        assertOpens(home, ProductDetailsActivity.class, "ID", "101");
        page(home, R.id.view_pager_tv_and_audio, 0).findViewById(R.id.card_product_tv_and_audio).performClick();
        assertOpens(home, ProductDetailsActivity.class, "ID", "109");
        news.findViewById(R.id.frame_product).performClick();
        assertOpens(home, ProductDetailsActivity.class, "ID", "117");
        firstFurniture.performClick();
        assertOpens(home, ProductDetailsActivity.class, "ID", "115");
        // links and slugs are parallel arrays: links[i] must open the listing whose
        // SLUG_DEP_INTERN extra is slugs[i], so the card_more_eletro link goes with eletro.
        int[] links = {R.id.card_more_eletro, R.id.card_more_tv_and_audio, R.id.btn_check, R.id.card_furniture,
                R.id.img_banner, R.id.card_banner};
        String[] slugs = {"eletro", "tv-e-video", "celulares", "moveis", "principal", "secundaria"};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            assertOpens(home, ProductsViewsActivity.class, "SLUG_DEP_INTERN", slugs[i]);
        }

        // the salesman card: a search while none is chosen, the chosen one's name after that
        home.findViewById(R.id.btn_search_sellsman).performClick();
        assertEquals(SellsManActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SellsManSingleton.getInstance().setId("1003");
        SellsManSingleton.getInstance().setName("JULIANA SANTOS");
        // Pause and resume make home read the salesman singleton again, so the search layout hides
        // and the chosen one's name shows.
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.layout_sellsman).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_sellsman_active).getVisibility());
        assertEquals("JULIANA SANTOS", text(home.findViewById(R.id.layout_sellsman_active), R.id.name_sellsman_active));

        // pull to refresh puts new sections in place, which load again
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.content_week_offer);
        home.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, home.getSupportFragmentManager().findFragmentById(R.id.content_week_offer));
        // The new sections load from scratch, so the test waits again before checking the eletro
        // pager.
        waitForSections(home);
        assertSection(home, R.id.view_pager_eletro, 6, R.id.product_name_eletro, "Geladeira Frost Free Duplex 375 Litros Inox");
    }

    @Test
    public void barcodeItemComesBackWhenTheSearchCloses() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.mi_search);
        MenuItem barcode = toolbar.getMenu().findItem(R.id.action_bar_cod);
        // Expanding the search hides the barcode item, and collapsing it must bring the item back.
        search.expandActionView();
        assertFalse(barcode.isVisible());
        search.collapseActionView();
        assertTrue(barcode.isVisible());
    }

    @Test
    public void reloadedHomeKeepsNoPagesOfItsOldSlidersAndSections() {
        // The controller is kept so the activity can be paused and resumed later in this test.
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        waitForSections(home);
        FragmentManager manager = home.getSupportFragmentManager();
        // a slider with neither flag shows the home slider's fixed banner; then the department slider
        manager.beginTransaction().replace(R.id.content_main_banner, SlideShowHomeFragment.newInstance("", "")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager_banner_slider)).getAdapter().getCount());
        manager.beginTransaction().replace(R.id.content_main_banner, SlideShowDepartamentInternFragment.newInstance("", "")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Resuming reloads home; afterwards five fragments and no back stack entries must remain,
        // so neither replaced slider nor its pager pages stay behind.
        controller.pause().resume();
        waitForSections(home);
        assertEquals(5, manager.getFragments().size());
        assertEquals(0, manager.getBackStackEntryCount());
    }

    @Test
    public void sectionsWhoseViewIsBuiltAgainShowEachProductOnce() {
        // Detaching and attaching each section destroys and rebuilds its view; the pagers must
        // still hold 6 and 4 pages, not extra copies of the products.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitForSections(home);
        FragmentManager manager = home.getSupportFragmentManager();
        for (int container : new int[]{R.id.content_week_offer, R.id.content_tv_and_audio}) {
            Fragment section = manager.findFragmentById(container);
            manager.beginTransaction().detach(section).commitNow();
            manager.beginTransaction().attach(section).commitNow();
        }
        ViewPager eletro = home.findViewById(R.id.view_pager_eletro), tv = home.findViewById(R.id.view_pager_tv_and_audio);
        // The rebuilt views get new pagers whose adapters are set only after loading, so the test
        // waits for both.
        ShopRule.idleUntil(() -> eletro.getAdapter() != null && tv.getAdapter() != null);
        assertEquals(6, eletro.getAdapter().getCount());
        assertEquals(4, tv.getAdapter().getCount());
    }

    @Test
    public void offlineSectionsAndCardsStopTheirSpinners() {
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        waitForSections(home);
        // Points the server property at a loopback port so that requests made from here on cannot
        // reach a server.
        System.setProperty(ClientService.SERVER_PROPERTY, "http://127.0.0.1:1");
        // cards built while offline: the fourth page of each pager
        int[][] cards = {{R.id.view_pager_eletro, R.id.progressbar_eletro}, {R.id.view_pager_tv_and_audio,
                R.id.progressbar_tv_and_audio}, {R.id.view_pager_new_for_you, R.id.progressbar}};
        for (int[] card : cards) {
            ((ViewPager) home.findViewById(card[0])).setCurrentItem(3, false);
        }
        for (int[] card : cards) {
            // Each card's spinner must end up GONE even though its request failed.
            ShopRule.idleUntil(() -> page(home, card[0], 3).findViewById(card[1]).getVisibility() == View.GONE);
        }

        // sections asked for offline, the week offers among them
        controller.pause().resume();
        FragmentManager manager = home.getSupportFragmentManager();
        // A week offer section is put in the more-offers slot so its own spinner can be checked
        // there as well.
        manager.beginTransaction().replace(R.id.content_more_offers, new WeekOfferSectionFragment()).commitNow();
        int[][] sections = {{R.id.content_week_offer, R.id.progressbar_eletro}, {R.id.content_tv_and_audio,
                R.id.progressbar_tv_and_audio}, {R.id.content_news_for_you, R.id.progress_overlay},
                {R.id.content_more_offers, R.id.progressbar_offerweek}};
        for (int[] section : sections) {
            // requireView throws if a section has no view, so each container must hold a section
            // with a view before its spinner is read.
            ShopRule.idleUntil(() -> manager.findFragmentById(section[0]).requireView().findViewById(section[1])
                    .getVisibility() == View.GONE);
        }
    }

    @Test
    public void moreOffersMadeBeforeItsViewFillsItsGridWhenShown() {
        // The fragment is created before the activity exists, so it gets no view until it is
        // attached below.
        MoreOffersSectionFragment offers = new MoreOffersSectionFragment();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitForSections(home);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_more_offers, offers).commitNow();
        ShopRule.idleUntil(() -> ((RecyclerView) offers.requireView().findViewById(R.id.recyclerview)).getAdapter() != null);
        // Four offers are expected once the grid's adapter is set.
        assertEquals(4, ((RecyclerView) offers.requireView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    static void waitForSections(MainHomeActivity home) {
        ShopRule.idleUntil(() -> {
            RecyclerView furniture = home.findViewById(R.id.recyclerview_furniture);
            // Every part must be ready: a pager counts only once it has an adapter and child
            // pages, and the furniture list needs its first row bound.
            return pages(home, R.id.view_pager_eletro) > 0 && pages(home, R.id.view_pager_tv_and_audio) > 0
                    && pages(home, R.id.view_pager_new_for_you) > 0 && furniture.getAdapter() != null
                    && furniture.findViewHolderForAdapterPosition(0) != null;
        });
    }

    static int pages(MainHomeActivity home, int pagerId) {
        ViewPager pager = home.findViewById(pagerId);
        // Child count, not adapter count, is used, so 0 means no page views are built yet, even if
        // the adapter exists.
        return pager.getAdapter() == null ? 0 : pager.getChildCount();
    }

    static View page(MainHomeActivity home, int pagerId, int position) {
        ViewPager pager = home.findViewById(pagerId);
        // Uses the adapter's getItem for the page at that position; requireView throws if that
        // fragment has no view yet.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }

    /**
     * Checks the page count and the first page's name, then returns the first page for further
     * checks.
     */
    static View assertSection(MainHomeActivity home, int pagerId, int count, int nameId, String firstName) {
        ViewPager pager = home.findViewById(pagerId);
        assertEquals(count, pager.getAdapter().getCount());
        View first = page(home, pagerId, 0);
        assertEquals(firstName, text(first, nameId));
        return first;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void assertOpens(MainHomeActivity home, Class<?> screen, String key, String value) {
        // Takes the next started intent off the queue; if none was started, next is null and the
        // test fails on getComponent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }
}
