/*
 * Shows a chosen credit card (brand icon, number, holder name, expiry) next to the cart's items
 * and total. It collects the security code and the installment count, then hands the filled
 * Pagamento to the hosting FinishShoppingActivity. onCreateView runs a fixed order: inflate,
 * restore the card from saved state, bind views and the pt-BR formatter, wire the clicks, fill the
 * cart list, and only then paint the card, because painting needs the bound views. For mixed
 * payments the card's tipoPagamento changes what the continue button does: it either opens the
 * picker for a second card or sends the payment on without validation. The card survives
 * recreation through the saved state and can be replaced later through updateCreditCard.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.adapter.product_adapter.ItemsAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class FinishShoppingCodeSecurityCreditCardFragment extends BaseFragmentUtil implements IViewsActions
{
    private static final int ACTIVITY_REQUEST = 1;
    /**
     * Bundle key under which the TiposPagamentoModel travels to PaymentsCreditCardActivity.
     */
    private static final String PAYMENT = "PAGAMENTO";
    /**
     * True means a non-hint installment row. The drop-down drawing writes it, and
     * validateCodeSecurity then overwrites it from the row actually selected.
     */
    boolean installmentsValid = false;
    private FinishShoppingActivity activity;
    private RecyclerView recyclerView;
    private TextView txtRequestTotal;
    private ImageView imgCreditCard;
    private TextView txtCardNumber;
    private TextView txtCardName;
    private TextView txtCardDate;
    private LinearLayout layoutCodeSecurity;
    private View view;
    /**
     * The card being paid with. The cvv, installment and value fields are written into it before
     * it goes to the activity, and it is saved and restored under "CREDIT_CARD".
     */
    private Pagamento pagamento;
    private TextView txtIdentifyCrediCard;
    TextInputLayout inputLayoutCreditCard;
    EditText inputCreditCard;
    /**
     * Set only by setViewMixCreditCardOne/Two, each of which clears the other, so at most one of
     * the pair is true. Together they pick the continue button's action.
     */
    private boolean isEnableChoiceSecondCreditCard = false;
    private boolean isEnableChoiceFinishCreditCard =  false;

    TextInputLayout inputLayoutCodeSecurity;
    EditText inputCodeSecurity;

    Spinner spinnerInstallments;
    View inputLayoutSpinner;
    TextView txtSpinner;
    Button btnGoon;
    TextView textChangeCreditCard;
    /**
     * Built in initViews as pt-BR "#,##0.00", so 1234.5 prints as "1.234,50". listItems and the
     * validation both depend on initViews having run first.
     */
    DecimalFormat decimalFormat;
    /**
     * Read from the "CART" argument in listItems; validateCodeSecurity divides its total by the
     * installment count.
     */
    CartResponse cart;


    /**
     * The system recreates the fragment through this one; the card comes back from the saved
     * state.
     */
    public FinishShoppingCodeSecurityCreditCardFragment()
    {
    }

    /**
     * The card arrives through this constructor, so the lint check for non-default constructors
     * in fragments is suppressed on the class.
     */
    public FinishShoppingCodeSecurityCreditCardFragment(Pagamento pagamento)
    {
        this.pagamento = pagamento;
    }

    /**
     * Wraps the payment reference and the prompt text in a TiposPagamentoModel for the card
     * picker. The picker is started from the host activity, so the REQUEST_CODE_CREDITCARD result
     * arrives in the activity's onActivityResult.
     */
    private void choiceCreditCard(String referencia, String texto)
    {
        Intent intent = new Intent(getContext(), PaymentsCreditCardActivity.class);
        TiposPagamentoModel tiposPagamentoModel = new TiposPagamentoModel();
        tiposPagamentoModel.setReferencia(referencia);
        tiposPagamentoModel.setTexto(texto);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYMENT, tiposPagamentoModel);
        intent.putExtras(bundle);
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, Constants.REQUEST_CODE_CREDITCARD);
    }

    /**
     * Matches the brand icon on the exact tipo string. A non-empty brand that isn't listed keeps
     * whatever image was there before, but the view is still shown. An empty tipo clears and hides
     * the icon. The expiry joins month and year with a slash, so mes "7" and ano "2030" give
     * "7/2030".
     */
    private void initViewCreditCard()
    {
        if (!pagamento.getTipo().equals(""))
        {
            if (pagamento.getTipo().equals("Visa"))
            {
                imgCreditCard.setImageResource(R.drawable.ic_new_cc_visa_pb);
            } else if (pagamento.getTipo().equals("Mastercard"))
            {
                imgCreditCard.setImageResource(R.drawable.ic_new_cc_master_pb);
            } else if (pagamento.getTipo().equals("American Express"))
            {
                imgCreditCard.setImageResource(R.drawable.ic_new_cc_american_express_pb);
            } else if (pagamento.getTipo().equals("Hipercard"))
            {
                imgCreditCard.setImageResource(R.drawable.ic_new_cc_hipercard_pb);
            } else if (pagamento.getTipo().equals("Elo"))
            {
                imgCreditCard.setImageResource(R.drawable.ic_new_cc_elo_pb);
            }
            imgCreditCard.setVisibility(View.VISIBLE);
        } else
        {
            imgCreditCard.setImageResource(0);
            imgCreditCard.setVisibility(View.GONE);
        }
        txtCardNumber.setText(pagamento.getNumero());
        txtCardName.setText(pagamento.getNome());
        String strExpiration = pagamento.getMes() + "/" + pagamento.getAno();
        txtCardDate.setText(strExpiration);
        setViewMixCreditCardOne();
        // Both checks run on every repaint; a card whose tipoPagamento matches neither leaves the
        // flags as they were.
        setViewMixCreditCardTwo();
    }

    /**
     * With no arguments nothing is filled and cart stays null. Otherwise the cart's total is
     * formatted and its items are listed.
     */
    private void listItems()
    {
        if(getArguments() != null)
        {
            cart = (CartResponse) getArguments().getSerializable("CART");
            txtRequestTotal.setText(decimalFormat.format(cart.getPriceInfo().getTotal()));
            ItemsAdapter adapter = new ItemsAdapter(Objects.requireNonNull(getContext()), cart.getShoppingCart().getItems(), this);
            Objects.requireNonNull(recyclerView).setAdapter(adapter);
        }
    }

    //Hands the mixed payment over to the activity
    private void sendPaymentMix()
    {
        // No code or installment check runs on this path; the card goes on with whatever fields it
        // already holds.
        activity.paymentsReceive(pagamento);
    }

    /**
     * First card of a mixed payment: shows the "Cartão 1" label and the value input, and makes
     * continue open the picker for the second card.
     */
    private void setViewMixCreditCardOne()
    {
        if (pagamento.getTipoPagamento().equals("MISTO_CARTAO_CREDITO_1"))
        {
            txtIdentifyCrediCard.setText("Cartão 1");
            txtIdentifyCrediCard.setVisibility(View.VISIBLE);
            inputLayoutCreditCard.setVisibility(View.VISIBLE);
            isEnableChoiceSecondCreditCard = true;
            isEnableChoiceFinishCreditCard = false;
        }
    }

    /**
     * Second card of a mixed payment: the value field is pre-filled with placeholder text, and
     * continue sends the payment straight on.
     */
    private void setViewMixCreditCardTwo()
    {
        if (pagamento.getTipoPagamento().equals("MISTO_CARTAO_CREDITO_2"))
        {
            txtIdentifyCrediCard.setText("Cartão 2");
            txtIdentifyCrediCard.setVisibility(View.VISIBLE);
            inputLayoutCreditCard.setVisibility(View.VISIBLE);
            inputCreditCard.setText("(Valor restante automático aqui)");
            isEnableChoiceFinishCreditCard = true;
            isEnableChoiceSecondCreditCard = false;
        }
    }

    /**
     * Both checks always run, so an empty code and a hint-row spinner can be flagged together.
     * Amounts are computed only when neither check fails.
     */
    private void validateCodeSecurity()
    {
        View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view != null) view.clearFocus();
        String strCodeSecurity = inputCodeSecurity.getText().toString();
        boolean hasError = false;
        if ((strCodeSecurity.isEmpty()))
        {
            setErrorInput(inputCodeSecurity, inputLayoutCodeSecurity, null);
            hasError = true;
        } else
        {
            // The cvv is stored only when it is non-empty; an empty field leaves the earlier value
            // in pagamento.
            pagamento.setCvv(strCodeSecurity);
        }

        // The selected row decides, not the last dropdown row drawn: row 0 is the hint.
        installmentsValid = spinnerInstallments.getSelectedItemPosition() > 0;
        if (!installmentsValid)
        {
            // The error border stays until getDropDownView draws a real row and restores the
            // normal one.
            inputLayoutSpinner.setBackground(getContext().getResources().getDrawable(R.drawable.border_radius_error));
            hasError = true;
        } else
        {
            //get the spinner's selected item
            txtSpinner = (TextView) spinnerInstallments.getSelectedView();
            // The count before the "x" of the row, e.g. "3x sem juros" gives "3".
            pagamento.setParcelas(txtSpinner.getText().toString().split("x")[0]);
        }

        if (!hasError)
        {
            activity.closeKeyBoard();
            // The division is in float. A total of 300 over "3" gives 100, times 3 is 300, stored
            // as "100,00" and "300,00". A total of 100 over 3 gives 33.333334, formatted "33,33",
            // while the product rounds back to "100,00".
            float installmentsDividedTotal = cart.getPriceInfo().getTotal() / Integer.parseInt(pagamento.getParcelas());
            float calculateTotal = Integer.parseInt(pagamento.getParcelas()) * installmentsDividedTotal;
            pagamento.setParcelasValor(decimalFormat.format(installmentsDividedTotal));
            pagamento.setParcelasValorTotal(decimalFormat.format(calculateTotal));
            // Interest is fixed at zero whatever row was chosen.
            pagamento.setParcelasJuros("0");
            pagamento.setValor(decimalFormat.format(cart.getPriceInfo().getTotal()));
            activity.paymentsReceive(pagamento);
        }
    }

    /**
     * The flags are read at click time, so a later updateCreditCard that switches the mix type
     * changes the button's behaviour without rewiring the listener.
     */
    @Override
    public void initActions()
    {
        btnGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                activity.closeKeyBoard();
                if (isEnableChoiceSecondCreditCard)
                    choiceCreditCard("MISTO_CARTAO_CREDITO_2", "Selecione o segundo cartão");
                else if (isEnableChoiceFinishCreditCard)
                {
                    sendPaymentMix();
                } else
                {
                    validateCodeSecurity();
                }

            }
        });
        textChangeCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Changing the card uses the plain "CARTAO_CREDITO" reference, outside the mixed
                // flow.
                choiceCreditCard("CARTAO_CREDITO", "Qual cartão você deseja usar?");
            }
        });
    }

    /**
     * Every view field is null until this runs. The host is cast to FinishShoppingActivity, so
     * another host activity fails with ClassCastException. The spinner rows come from
     * R.array.list_parcels, and row 0 serves as the hint.
     */
    @Override
    public void initViews()
    {
        Locale ptBr = new Locale("pt", "BR");
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(ptBr));
        // Kept in a field for the keyboard, title and payment hand-off calls made later.
        activity = (FinishShoppingActivity) getActivity();
        Objects.requireNonNull(activity).setTitleToolbar("Pagamentos");
        txtIdentifyCrediCard = view.findViewById(R.id.identify_card);
        inputLayoutCreditCard = view.findViewById(R.id.input_layout_value_credit_card);
        inputCreditCard = view.findViewById(R.id.input_value_credit_card);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        txtRequestTotal = view.findViewById(R.id.request_total);
        imgCreditCard = view.findViewById(R.id.credit_card_image);
        txtCardNumber = view.findViewById(R.id.credit_card_number);
        txtCardName = view.findViewById(R.id.credit_card_name);
        txtCardDate = view.findViewById(R.id.credit_card_date);
        inputCodeSecurity = view.findViewById(R.id.input_code_security);
        inputLayoutCodeSecurity = view.findViewById(R.id.input_layout_code_security);
        spinnerInstallments = view.findViewById(R.id.input_select_installments);
        inputLayoutSpinner = view.findViewById(R.id.input_layout_spinner);
        inputCodeSecurity = view.findViewById(R.id.input_code_security);
        btnGoon = view.findViewById(R.id.button_goon);
        textChangeCreditCard = view.findViewById(R.id.txt_change_credit_card);
        List<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.list_parcels)));

        //spinner installments
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Objects.requireNonNull(getContext()),
                android.R.layout.simple_spinner_dropdown_item, list)
        {
            @Override
            public boolean isEnabled(int position)
            {
                // All items stay selectable; the first one works as a hint
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent)
            {
                View view = super.getDropDownView(position, convertView, parent);
                txtSpinner = (TextView) view;
                // Row 0 is the hint. Drawing it clears installmentsValid, and drawing any other
                // row sets it and restores the normal border; validateCodeSecurity then decides
                // from the selected row.
                if (position == 0)
                {
                    installmentsValid = false;
                    // Set the hint item text color
                    txtSpinner.setTextColor(Color.GRAY);
                } else
                {
                    txtSpinner.setTextColor(Color.BLACK);
                    installmentsValid = true;
                    // Showing any real row also takes back the red border set by a failed
                    // validation.
                    inputLayoutSpinner.setBackground(getContext().getResources().getDrawable(R.drawable.border_radius_input));
                }
                return view;
            }
        };
        // The dropdown uses the same platform row layout as the adapter itself, so every dropdown
        // row is a TextView, which getDropDownView's cast relies on.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInstallments.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_finish_shopping_code_security, container, false);
        // After recreation the no-argument constructor leaves pagamento null, so the card has to
        // come from the saved state before initViewCreditCard reads it.
        if (savedInstanceState != null) pagamento = (Pagamento) savedInstanceState.getSerializable("CREDIT_CARD");
        initViews();
        initActions();
        listItems();
        initViewCreditCard();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The card is stored with putSerializable, so Pagamento has to be Serializable.
        outState.putSerializable("CREDIT_CARD", pagamento);
    }

    /**
     * Takes a newly picked card and repaints it, mixed-payment flags included. The views must
     * already exist, so this only works after onCreateView.
     */
    public void updateCreditCard(Pagamento pagamento)
    {
        this.pagamento = pagamento;
        initViewCreditCard();
    }
}
