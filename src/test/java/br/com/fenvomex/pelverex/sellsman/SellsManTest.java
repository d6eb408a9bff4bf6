/*
 * Drives the salesman flow under Robolectric against the server behind ShopRule. Home's button
 * starts SellsManActivity. The search helper fills name and city and submits. results then polls
 * until the list holds the expected row count and has laid out rows. The Home controller is kept
 * in a field so the first test can return to Home after a pick and check the chosen salesman's
 * card and WhatsApp button. The other tests cover the missing-city toast, the no-match alert, a
 * 503 answer, paging by arrows and tabs, and the drawer's signed-in and signed-out menus.
 */
package br.com.fenvomex.pelverex.sellsman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.TokenSingleton;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a salesman from Home, the pages of the results, and the salesman screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SellsManTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Kept so a test can pause and resume the same Home instance after SellsManActivity finishes.
     */
    private ActivityController<MainHomeActivity> home;

    /** The salesman screen as Home's "Buscar vendedor" opens it. */
    private SellsManActivity openFromHome() {
        home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        home.get().findViewById(R.id.btn_search_sellsman).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The target is checked before the activity is built from that very intent, so it starts
        // exactly as Home launched it.
        assertEquals(SellsManActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SellsManActivity.class, next).setup().get();
    }

    private static void search(SellsManActivity activity, String name, String city) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_city)).setText(city);
        activity.findViewById(R.id.button_submit_default).performClick();
    }

    /** Waits for the result list to hold that many rows and for its first rows to be laid out. */
    private static RecyclerView results(SellsManActivity activity, int rows) {
        // Polls until the adapter count matches and at least one child exists; the child check
        // keeps callers' getChildAt(0) from returning null before layout.
        ShopRule.idleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerview_sellsman);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.getChildCount() > 0;
        });
        return activity.findViewById(R.id.recyclerview_sellsman);
    }

    /**
     * Two overloads because View and Activity each have findViewById but share no common type for
     * it.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChosenSalesmanShowsOnHomeAndTalksOnWhatsApp() {
        SellsManActivity activity = openFromHome();

        // With both fields empty the screen toasts for the city; the second test shows that a name
        // alone is enough to search.
        search(activity, "", "");
        assertEquals("Informe a cidade do vendedor", ShadowToast.getTextOfLatestToast());

        search(activity, "", "João Pessoa");
        // João Pessoa has two salesmen, so this waits for exactly two rows.
        RecyclerView list = results(activity, 2);
        assertEquals("Foram encontrados 2 Divulgadores para:", text(activity, R.id.txt_sellsmen));
        assertEquals("João Pessoa", text(activity, R.id.txt_search_sellsmen));
        View first = list.getChildAt(0);
        assertEquals("Ana Paula Ferreira", text(first, R.id.sellsman_name));
        assertEquals("(83)99123-4567", text(first, R.id.sellsman_phone));
        assertEquals("Loja João Pessoa Centro", text(first, R.id.sellsman_store));

        // Picking a row is expected to store the salesman's id in SellsManSingleton and finish the
        // screen.
        first.performClick();
        assertEquals("1001", SellsManSingleton.getInstance().getId());
        assertTrue(activity.isFinishing());

        // Cycling Home through pause and resume is what refreshes its card: the empty layout is
        // expected to be GONE and the active one VISIBLE.
        home.pause().resume();
        MainHomeActivity screen = home.get();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_sellsman).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_sellsman_active).getVisibility());
        // Compared ignoring case, so Home may show the name in another case.
        assertTrue("Ana Paula Ferreira".equalsIgnoreCase(text(screen, R.id.name_sellsman_active)));

        // With no package named com.whatsapp installed, the button only toasts; after one is
        // installed through the shadow package manager, it starts a VIEW intent.
        screen.findViewById(R.id.btn_talk_sellsman).performClick();
        assertEquals("Você não tem o whatsapp instalado.", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(screen.getPackageManager()).installPackage(whatsapp);
        screen.findViewById(R.id.btn_talk_sellsman).performClick();
        Intent talk = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, talk.getAction());
        // The phone (83)99123-4567 becomes +55, a space, then its digits 83991234567.
        assertEquals("https://api.whatsapp.com/send?phone=+55 83991234567", talk.getDataString());
    }

    @Test
    public void resultsArePagedTenAPageAndNoMatchShowsTheAlert() throws Exception {
        SellsManActivity activity = openFromHome();
        search(activity, "zzz", "");
        // zzz matches no salesman, and the server answers that case with a 404, which the screen
        // shows as this alert.
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Desculpe, mas não conseguimos encontrar as informações solicitadas", ShopRule.dialogMessage());

        // A search the server can't answer now (503) stops the spinner.
        shop.answering(503, () -> {
            search(activity, "a", "");
            return null;
        });
        // The loading image turning INVISIBLE is the only sign the failed request gives here.
        ShopRule.idleUntil(() -> activity.findViewById(R.id.image_loading_circle).getVisibility() == View.INVISIBLE);

        // Name "a" matches 11 salesmen. The header counts all 11, while a page holds 10 rows,
        // which gives two numbered tabs.
        search(activity, "a", "");
        results(activity, 10);
        assertEquals("Foram encontrados 11 Divulgadores para:", text(activity, R.id.txt_sellsmen));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("1", tabs.getTabAt(0).getText().toString());
        assertEquals("2", tabs.getTabAt(1).getText().toString());

        // right_nav moves to page 2, whose only row is the eleventh salesman; left_nav returns to
        // page 1, and selecting the second tab reaches page 2 again.
        activity.findViewById(R.id.right_nav).performClick();
        RecyclerView list = results(activity, 1);
        assertEquals("Camila Rocha", text(list.getChildAt(0), R.id.sellsman_name));
        activity.findViewById(R.id.left_nav).performClick();
        results(activity, 10);
        tabs.getTabAt(1).select();
        results(activity, 1);

        // Going back after paging keeps the typed name in the form; the main looper is idled first
        // so posted work has run.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", ((EditText) activity.findViewById(R.id.edt_name)).getText().toString());
    }

    @Test
    public void theSalesmanScreenIsADrawerHost() throws Exception {
        // With a session open before the screen starts, the drawer header is expected to fill with
        // the profile's name and e-mail.
        shop.login();
        SellsManActivity activity = openFromHome();
        ShopRule.idleUntil(() -> "Maria Silva".equals(text(activity, R.id.text_well_come)));
        assertEquals("cliente@exemplo.com.br", text(activity, R.id.text_signin_signup));
        // Signed in, the drawer lists 15 rows; after Sair it drops to 6 and the header returns to
        // the greeting.
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.navigation_recycleview)).getAdapter().getItemCount());

        ShopRule.clickDrawerRow(activity, "Sair");
        assertEquals("Bem-vindo!", text(activity, R.id.text_well_come));
        // Logout is checked on the shared TokenSingleton too, not only on the screen.
        assertFalse(TokenSingleton.getInstance().isAuthorized());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.navigation_recycleview)).getAdapter().getItemCount());
    }
}
