/*
 * Robolectric tests of the payment forms: a new credit card through three form steps and a
 * security-code step, the gift card's CPF-then-value steps, and the message each form shows for
 * input it refuses. paymentRow logs in, opens the payment list and taps a row; the intent that tap
 * started builds the form activity, so the happy-path tests also check the list's wiring. The
 * refusal test builds both activities with no intent. The small helpers at the end read and write
 * views by id, and error returns null when a TextInputLayout shows no error.
 */
package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.payments.PaymentsActivity;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.activity.payments_gift_card.PaymentsGiftCardActivity;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pagamentos: a new credit card in three steps and its security code, and the gift card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void newCreditCardWithPreviewBrandAndSecurityCode() throws Exception {
        // Row 0 of the payment list must read "Cartão de Crédito" and start this form.
        PaymentsCreditCardActivity activity = Robolectric.buildActivity(PaymentsCreditCardActivity.class, paymentRow(0, "Cartão de Crédito")).setup().get();

        type(activity, R.id.input_credit_card_number, "4111111111111111");
        // The card preview groups the 16 digits in fours while the input keeps them plain.
        assertEquals("4111 1111 1111 1111", text(activity, R.id.credit_card_number_sec));
        ImageView flag = activity.findViewById(R.id.credit_card_flag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        // A number starting with 4 shows the Visa drawable; drawables are compared by constant
        // state because each getDrawable call returns a new instance.
        assertEquals(activity.getDrawable(R.drawable.ic_new_cc_visa_cl).getConstantState(), flag.getDrawable().getConstantState());
        next(activity);
        type(activity, R.id.input_credit_card_name, "MARIA SILVA");
        assertEquals("MARIA SILVA", text(activity, R.id.credit_card_name));
        next(activity);
        // Six digits typed as MMYYYY show on the card preview as 12/2035.
        type(activity, R.id.input_credit_card_shelflife, "122035");
        assertEquals("12/2035", text(activity, R.id.credit_card_shelflife));
        // On the last form step the next button reads "Salvar" instead of advancing.
        assertEquals("Salvar", text(activity, R.id.button_next));
        next(activity);

        // The security-code step appears after an asynchronous step, so the test waits for its
        // input to exist.
        ShopRule.idleUntil(() -> activity.findViewById(R.id.input_code_security) != null);
        // This step shows the number without the spaces the preview used.
        assertEquals("4111111111111111", text(activity, R.id.credit_card_number));
        assertEquals("MARIA SILVA", text(activity, R.id.credit_card_name));
        assertEquals("12/2035", text(activity, R.id.credit_card_date));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_overlay).getVisibility());
        type(activity, R.id.input_code_security, "123");
        activity.findViewById(R.id.button_goon).performClick();

        // The form finishes with RESULT_OK and a Pagamento under "CREDIT_CARD" carrying the Visa
        // brand, the typed code and the year split from 12/2035.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Pagamento card = (Pagamento) shadowOf(activity).getResultIntent().getSerializableExtra("CREDIT_CARD");
        assertEquals("Visa", card.getTipo());
        assertEquals("123", card.getCvv());
        assertEquals("2035", card.getAno());
    }

    @Test
    public void giftCardAsksCpfThenValueAndEndsInTheNotice() throws Exception {
        // Row 1 of the payment list must read "Vale Compras" and start the gift card form.
        PaymentsGiftCardActivity activity = Robolectric.buildActivity(PaymentsGiftCardActivity.class, paymentRow(1, "Vale Compras")).setup().get();
        type(activity, R.id.cpf_input, "52998224725");
        // The CPF is masked in the same field as it is typed, 52998224725 becoming 529.982.247-25.
        assertEquals("529.982.247-25", text(activity, R.id.cpf_input));
        activity.findViewById(R.id.btn_verify).performClick();

        // Verifying the CPF is asynchronous; the value step appears only after it.
        ShopRule.idleUntil(() -> activity.findViewById(R.id.value_input) != null);
        assertEquals("Valor do cupom", text(activity, R.id.msg_gift_card_value));
        type(activity, R.id.value_input, "50");
        activity.findViewById(R.id.btn_goon_gift_card).performClick();
        // The last step ends with this toast only; no result is set or checked.
        assertEquals("Esta opção ainda está em implementação.", ShadowToast.getTextOfLatestToast());
    }

    /** What the card form and the gift card refuse, each with its message; Amex takes 15 digits. */
    @Test
    public void formsRefuseWhatTheCodeRefuses() throws Exception {
        PaymentsCreditCardActivity card = Robolectric.buildActivity(PaymentsCreditCardActivity.class).setup().get();
        next(card);
        // An empty number is refused on the first next.
        assertEquals("Campo obrigatório", error(card, R.id.layout_credit_card_number));
        type(card, R.id.input_credit_card_number, "411111111111");
        next(card);
        // Twelve digits are refused as an invalid number.
        assertEquals("Número inválido", error(card, R.id.layout_credit_card_number));
        type(card, R.id.input_credit_card_number, "378282246310005");
        // Fifteen Amex digits are accepted, and the preview shows them without the four-digit
        // grouping Visa got.
        assertEquals("378282246310005", text(card, R.id.credit_card_number_sec));
        next(card);
        // The name form showing proves the 15-digit number passed.
        assertEquals(View.VISIBLE, card.findViewById(R.id.form_credit_card_name).getVisibility());
        type(card, R.id.input_credit_card_name, "ANA");
        next(card);
        // A single short name is refused while a full name passes.
        assertEquals("Nome inválido", error(card, R.id.layout_credit_card_name));
        type(card, R.id.input_credit_card_name, "MARIA CLARA LOPES");
        // Passing the name step leaves the number preview as it was.
        assertEquals("378282246310005", text(card, R.id.credit_card_number_sec));
        next(card);
        // Each pair is the text typed and the message expected for it; the typed text is the
        // assertion message, so a failure names the date.
        String[][] dates = {{"1220", "Data inválida"}, {"012020", "Data de validade expirada"},
                {"132030", "Data de validade expirada"}, {"122045", "Data inválida"}};
        for (String[] date : dates) {
            type(card, R.id.input_credit_card_shelflife, date[0]);
            next(card);
            assertEquals(date[0], date[1], error(card, R.id.layout_credit_card_shelflife));
        }
        // button_prevv goes back one step, to the name form.
        card.findViewById(R.id.button_prevv).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.form_credit_card_name).getVisibility());

        PaymentsGiftCardActivity gift = Robolectric.buildActivity(PaymentsGiftCardActivity.class).setup().get();
        gift.findViewById(R.id.btn_verify).performClick();
        // An empty CPF is refused before any check digits are computed.
        assertEquals("Campo obrigatório", error(gift, R.id.cpf_input_layout));
        type(gift, R.id.cpf_input, "52998224724");
        gift.findViewById(R.id.btn_verify).performClick();
        // One wrong check digit and a CPF of repeated digits both get "Cpf inválido.".
        assertEquals("Cpf inválido.", error(gift, R.id.cpf_input_layout));
        type(gift, R.id.cpf_input, "11111111111");
        gift.findViewById(R.id.btn_verify).performClick();
        assertEquals("Cpf inválido.", error(gift, R.id.cpf_input_layout));
        type(gift, R.id.cpf_input, "52998224725");
        gift.findViewById(R.id.btn_verify).performClick();
        ShopRule.idleUntil(() -> gift.findViewById(R.id.btn_goon_gift_card) != null);
        gift.findViewById(R.id.btn_goon_gift_card).performClick();
        // An empty value on the second gift-card step is refused as required.
        assertEquals("Campo obrigatório", error(gift, R.id.value_input_layout));
    }

    /** Drawer Pagamentos, then the payment row at position, which must read label: the intent it starts. */
    private Intent paymentRow(int position, String label) throws Exception {
        // Logging in happens here, so the tests that use this helper need no separate login.
        shop.login();
        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class, AccountScreens.drawerRow("Pagamentos")).setup().get();
        RecyclerView list = payments.findViewById(R.id.recyclerview);
        // Rows are bound after the list loads, so the test waits until the holder at position
        // exists.
        ShopRule.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(label, ((TextView) row.findViewById(R.id.text_item)).getText().toString());
        row.findViewById(R.id.layout_item).performClick();
        // The tap started an activity rather than opening one inline; its intent is returned for
        // the test to build the form.
        return shadowOf(payments).getNextStartedActivity();
    }

    /**
     * setText runs the field's TextWatchers, which is how the masks and card preview update in
     * these tests.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void next(Activity activity) {
        activity.findViewById(R.id.button_next).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // null means no error is shown, as opposed to an empty message.
        return error == null ? null : error.toString();
    }
}
