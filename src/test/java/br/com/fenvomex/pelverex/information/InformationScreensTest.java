/*
 * Robolectric tests that open three information screens from the home drawer and check what they
 * show: a store finder driven by state and city spinners with expandable map cards, an FAQ list
 * whose cards expand and collapse, and a privacy policy text. Each test starts with
 * openFromDrawer, which builds the home screen, clicks a drawer row, checks which screen the click
 * targets and builds that screen from the same intent. The other helpers read TextView text, pick
 * spinner positions and advance the main looper, so the work each interaction posts runs before
 * anything is asserted.
 */
package br.com.fenvomex.pelverex.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.faq.FaqActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.privacity_policy.PrivacityPolicyActivity;
import br.com.fenvomex.pelverex.activity.stores.OurStoresActivity;
import br.com.fenvomex.pelverex.sellsman.SellsManTest;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Our stores, the FAQ and the privacy policy, each opened from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /** Opens the screen of that drawer row from Home. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromDrawer(String row, Class<T> screen) {
        // setup() takes home through create, start and resume, so the drawer exists before its row
        // is clicked.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShopRule.clickDrawerRow(home, row);
        // getNextStartedActivity takes the intent the click started; comparing class names makes a
        // wrong row fail here rather than later on the cast to T.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen from the captured intent passes along whatever extras the drawer put
        // in it; idling the main looper afterwards runs work the screen posted during setup before
        // the caller asserts.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The cast is unchecked: the id must name a TextView under parent, otherwise a
     * ClassCastException, or a NullPointerException when nothing has that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void select(Spinner spinner, int position) {
        // setSelection only posts the selection callback; idling delivers it, so a dependent
        // spinner or list is filled before the next assertion.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(Duration time) {
        // idleFor moves the looper's clock forward by the duration and runs delayed posts and
        // animation frames falling inside it.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void ourStoresListTheStoresOfTheChosenCityWithAMap() {
        OurStoresActivity activity = openFromDrawer("Nossas lojas", OurStoresActivity.class);
        assertEquals("Nossas lojas", text(activity.findViewById(R.id.toolbar), R.id.toolbar_title));

        Spinner states = activity.findViewById(R.id.select_states);
        Spinner cities = activity.findViewById(R.id.select_cities);
        // Five entries: a prompt at position 0, then the states, so PB sits at 1 and BA at 2.
        assertEquals(5, states.getCount());
        assertEquals("Escolha o estado", states.getSelectedItem());
        select(states, 1);
        assertEquals("PB", states.getSelectedItem());
        // Choosing PB refills the city spinner with its own prompt plus two cities, hence a count
        // of 3.
        assertEquals(3, cities.getCount());
        assertEquals("Campina Grande", cities.getItemAtPosition(1));
        assertEquals("João Pessoa", cities.getItemAtPosition(2));

        select(cities, 2);
        RecyclerView list = activity.findViewById(R.id.recyclerView_stores);
        // The stores arrive after the city is chosen, so the test polls until an adapter is set
        // and exactly one card is laid out.
        ShopRule.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View store = list.getChildAt(0);
        assertEquals("Loja João Pessoa Centro", text(store, R.id.card_district));
        assertEquals("Rua Duque de Caxias, 350 João Pessoa/PB", text(store, R.id.card_address));
        assertEquals("58010-821", text(store, R.id.card_cep));
        // Once the store is listed the progress bar must be gone again.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        View map = store.findViewById(R.id.card_map);
        // The dropdown toggles the card's map area; two seconds of looper time let the expand run,
        // after which the area is visible at 400 px with the inner map laid out, and a second
        // click shrinks it back to 0.
        store.findViewById(R.id.card_button_dropdown).performClick();
        wait(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(400, map.getHeight());
        assertTrue(store.findViewById(R.id.map_view).getHeight() > 0);
        store.findViewById(R.id.card_button_dropdown).performClick();
        wait(Duration.ofSeconds(2));
        assertEquals(0, map.getHeight());

        select(states, 2);
        assertEquals("BA", states.getSelectedItem());
        assertEquals("Salvador", cities.getItemAtPosition(2));
        // Switching the state must clear the stores of the previous city before any new city is
        // chosen.
        assertEquals(0, list.getChildCount());
        select(cities, 2);
        ShopRule.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // After BA's third entry has loaded one store, choosing its second entry must raise a
        // dialog and leave the list empty, so the old card does not linger.
        select(cities, 1);
        ShopRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theFaqQuestionsExpandAndCollapse() {
        FaqActivity activity = openFromDrawer("Perguntas frequentes", FaqActivity.class);
        assertEquals("Perguntas frequentes", text(activity.findViewById(R.id.toolbar), R.id.toolbar_title));
        RecyclerView list = activity.findViewById(R.id.recyclerView_faq);
        // The adapter holds six questions; three seconds of looper time let the first layout
        // settle before heights are compared.
        assertEquals(6, list.getAdapter().getItemCount());
        wait(Duration.ofSeconds(3));

        View row = list.getChildAt(0);
        View card = row.findViewById(R.id.card_faq);
        View title = row.findViewById(R.id.card_title);
        View answer = row.findViewById(R.id.text_question);
        assertEquals("Arrependimento ou Desistência", text(row, R.id.card_title));
        assertTrue(text(row, R.id.text_question).startsWith("Posso desistir da compra?"));
        assertTrue(text(row, R.id.text_question).length() > 60);
        // Collapsed means the answer is fully transparent and the card is only as tall as its
        // title, so the answer adds no height.
        assertEquals(0f, answer.getAlpha(), 0f);
        assertEquals(title.getHeight(), card.getHeight());

        // One click expands the card: after a second the answer is opaque and the card has grown
        // by exactly the answer's height.
        row.findViewById(R.id.card_button_dropdown).performClick();
        wait(Duration.ofSeconds(1));
        assertEquals(1f, answer.getAlpha(), 0f);
        assertEquals(title.getHeight() + answer.getHeight(), card.getHeight());

        row.findViewById(R.id.card_button_dropdown).performClick();
        wait(Duration.ofSeconds(1));
        assertEquals(0f, answer.getAlpha(), 0f);
        assertEquals(title.getHeight(), card.getHeight());

        // An expanded card's holder bound to another question shows that one collapsed.
        row.findViewById(R.id.card_button_dropdown).performClick();
        // The card is fully expanded before the rebind, so the reset below is tested from the open
        // state.
        wait(Duration.ofSeconds(1));
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 3);
        wait(Duration.ofSeconds(1));
        assertEquals("Formas de Pagamento", text(row, R.id.card_title));
        assertEquals(0f, answer.getAlpha(), 0f);
        assertEquals(0f, row.findViewById(R.id.card_button_dropdown).getRotation(), 0f);
        assertEquals(3, ((TextView) title).getMaxLines());
        assertEquals(title.getHeight(), card.getHeight());

        // Back from another screen over it, the FAQ lists its six questions once.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragments_loader, new Fragment()).addToBackStack(null).commit();
        // Idling commits the replacement; popBackStackImmediate brings the FAQ view back at once,
        // and a count other than 6 (for instance 12) would mean its setup added the questions
        // again.
        wait(Duration.ofSeconds(1));
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerView_faq)).getAdapter().getItemCount());
    }

    @Test
    public void thePrivacyPolicyShowsItsText() {
        PrivacityPolicyActivity activity = openFromDrawer("Políticas de privacidade", PrivacityPolicyActivity.class);
        assertEquals("Políticas de privacidade", text(activity.findViewById(R.id.toolbar), R.id.toolbar_title));
        // Searching from the decor view finds the policy text anywhere in the window's hierarchy.
        String policy = text(activity.getWindow().getDecorView(), R.id.privacity_policy_text);
        assertTrue(policy.startsWith("Coleta de dados"));
        assertTrue(policy.length() > 300);
    }
}
