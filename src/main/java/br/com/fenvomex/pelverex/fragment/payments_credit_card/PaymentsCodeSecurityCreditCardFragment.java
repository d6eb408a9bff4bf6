/*
 * Screen in the credit-card flow where the user confirms a chosen card, types its security code
 * and picks an installment plan. onCreateView runs initViews, which finds the views and turns on
 * loading in the host PaymentsCreditCardActivity, then initActions, then listItems, which loads
 * the cart and asks RequestService for installment quotes, then initViewCreditCard to draw the
 * card header. The quotes come back in onSuccessServer, which fills the spinner labels.
 * validateForm later maps the chosen label back to a quote, writes its values onto pagamento and
 * hands pagamento back to the activity. onDestroy clears the activity reference, and every server
 * callback checks it before acting.
 */
package br.com.fenvomex.pelverex.fragment.payments_credit_card;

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
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.adapter.product_adapter.ItemsAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.enums.CreditCards;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;
import br.com.fenvomex.pelverex.model.objects_request.installments.Items;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.installments.Installments;
import br.com.fenvomex.pelverex.model.objects_response.installments.Parcels;
import br.com.fenvomex.pelverex.service.request.RequestService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Functions;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class PaymentsCodeSecurityCreditCardFragment extends BaseFragmentUtil implements IService, IViewsActions {

    /**
     * Bundle key under which choiceCreditCard stores the requested card type;
     * PaymentsCreditCardFragment reads the same literal.
     */
    private static final String PAYMENT = "PAGAMENTO";
    private static final int ACTIVITY_REQUEST = 1;
    View view;

    Pagamento pagamento;
    TextView txtRequestTotal;
    TextView txtIdentifyCrediCard;
    RecyclerView recyclerView;
    ImageView imgCreditCard;
    TextInputLayout inputLayoutCodeSecurity;
    TextInputLayout inputLayoutCreditCard;
    EditText inputCreditCard;
    TextView txtCardNumber;
    TextView txtCardName;
    TextView txtCardDate;
    Spinner spinnerInstallments;
    View inputLayoutSpinner;
    EditText inputCodeSecurity;
    Button btnGoon;
    TextView textChangeCreditCard;
    LinearLayout layoutCodeSecurity;
    PaymentsCreditCardActivity activity;
    DecimalFormat decimalFormat;
    TextView txtSpinner;

    CartResponse cart;
    /**
     * Written while dropdown rows are drawn, then recomputed from the real selection in
     * validateForm.
     */
    boolean installmentsValid = false;
    /**
     * Row 0 is a prompt, and row i+1 is the label for installments entry i, so position 0 means
     * nothing is chosen.
     */
    List<String> listInstallments = new ArrayList<>();
    /**
     * Together with the next flag, this picks the button's action: open the picker for a second
     * card, send pagamento as is, or run validateForm.
     */
    private boolean isEnableChoiceSecondCreditCard = false;
    private boolean isEnableChoiceFinishCreditCard = false;

    /**
     * Holds the server's quote list. It stays null until a POST response is handled, and
     * validateForm needs it whenever a cart exists.
     */
    private Installments installments;

    private RequestService serviceRequest;

    public PaymentsCodeSecurityCreditCardFragment(Pagamento pagamento) {
        this.pagamento = pagamento;
        // RequestService gets this fragment as its IService, so its results return through
        // onSuccessServer and the other callbacks below.
        serviceRequest = new RequestService(this);
    }

    /**
     * Starts the card picker through the host activity with REQUEST_CODE_CREDITCARD, so the result
     * goes to the activity's onActivityResult and not to this fragment.
     */
    private void choiceCreditCard(String referencia, String texto) {

        Intent intent =  new Intent(getContext(), PaymentsCreditCardActivity.class);

        TiposPagamentoModel pagamento = new TiposPagamentoModel();
        pagamento.setReferencia(referencia);
        pagamento.setTexto(texto);

        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYMENT, pagamento);
        intent.putExtras(bundle);

        Objects.requireNonNull(getActivity()).startActivityForResult(intent, Constants.REQUEST_CODE_CREDITCARD);
    }

    /**
     * Produces a dot-decimal string without grouping for the request fields. For example, 1234.5f
     * becomes "1234,50" with pt-BR symbols and then "1234.50".
     */
    private String format(float value) {
        Locale brasil = new Locale("pt", "BR");
        DecimalFormat decimalFormat = new DecimalFormat("###0.00",
                new DecimalFormatSymbols(brasil));
        String format = decimalFormat.format(value);
        return  format.replace(",", ".");
    }

    /**
     * Builds the quote request from the cart. It copies each item's ids, quantity and amount, sets
     * discounts and shipping to zero, and uses the cart total as both amount and total. cart must
     * already be set.
     */
    private void getParcels() {
        // The request class is written out in full because the response class with the same simple
        // name is imported.
        br.com.fenvomex.pelverex.model.objects_request.installments.Installments installments = new br.com.fenvomex.pelverex.model.objects_request.installments.Installments();
        List<Items> listItems = new ArrayList<>();
        for (int i = 0; i < cart.getShoppingCart().getItems().size(); i++) {
           Items item = new Items();
           item.setCatRefId(cart.getShoppingCart().getItems().get(i).getCatRefId());
           item.setProductId(cart.getShoppingCart().getItems().get(i).getProductId());
           item.setQuantity(cart.getShoppingCart().getItems().get(i).getQuantity());
           item.setAmount(cart.getShoppingCart().getItems().get(i).getAmount());
           item.setDiscount(0.0F);
           listItems.add(item);
        }
        installments.setItems(listItems);
        installments.setDiscount(0.0F);
        installments.setShipping(0.0F);
        installments.setAmount(cart.getPriceInfo().getTotal());
        installments.setTotal(cart.getPriceInfo().getTotal());

        serviceRequest.getParcelsOrder(Functions.converterObjectToJson(installments));
    }

    private void initViewCreditCard() {

        // An empty tipo hides the icon. A tipo that matches none of the five brands still makes
        // the icon visible, showing whatever image it held before.
        if(!pagamento.getTipo().equals("")) {
            if(pagamento.getTipo().equals(CreditCards.VISA.getName())) {
                imgCreditCard.setImageResource(CreditCards.VISA.getIconBlack());
            } else if(pagamento.getTipo().equals(CreditCards.MASTERCARD.getName())) {
                imgCreditCard.setImageResource(CreditCards.MASTERCARD.getIconBlack());
            } else if(pagamento.getTipo().equals(CreditCards.AMERICAN_EXPRESS.getName())) {
                imgCreditCard.setImageResource(CreditCards.AMERICAN_EXPRESS.getIconBlack());
            } else if(pagamento.getTipo().equals(CreditCards.HIPERCARD.getName())) {
                imgCreditCard.setImageResource(CreditCards.HIPERCARD.getIconBlack());
            } else if(pagamento.getTipo().equals(CreditCards.ELO.getName())) {
                imgCreditCard.setImageResource(CreditCards.ELO.getIconBlack());
            }
            imgCreditCard.setVisibility(View.VISIBLE);
        } else {
            // Resource id 0 clears the drawable.
            imgCreditCard.setImageResource(0);
            imgCreditCard.setVisibility(View.GONE);
        }


        txtCardNumber.setText(pagamento.getNumero());
        txtCardName.setText(pagamento.getNome());
        // Month and year are joined as given, e.g. "03" and "2025" give "03/2025".
        String mesAno = pagamento.getMes()+"/"+pagamento.getAno();
        txtCardDate.setText(mesAno);
    }

    /**
     * Arguments are read after the intent extra, so when both supply CART the arguments win.
     * Without a cart (a card saved from Pagamentos) there is nothing to list and no installment to
     * quote.
     */
    private void listItems() {
        if(getActivity().getIntent().hasExtra("CART")) {
            cart = (CartResponse) getActivity().getIntent().getSerializableExtra("CART");
            // decimalFormat comes from initViews, so initViews has to run before listItems.
            txtRequestTotal.setText(decimalFormat.format(cart.getPriceInfo().getTotal()));
            ItemsAdapter adapter = new ItemsAdapter(Objects.requireNonNull(getContext()), cart.getShoppingCart().getItems(), this);
            Objects.requireNonNull(recyclerView).setAdapter(adapter);
        }

        if(getArguments() != null) {
            cart = (CartResponse) getArguments().getSerializable("CART");
            txtRequestTotal.setText(decimalFormat.format(cart.getPriceInfo().getTotal()));
            ItemsAdapter adapter = new ItemsAdapter(Objects.requireNonNull(getContext()), cart.getShoppingCart().getItems(), this);
            Objects.requireNonNull(recyclerView).setAdapter(adapter);
        }

        // Loading ends here only when there is no cart; otherwise onSuccessServer ends it once the
        // quotes arrive.
        if (cart != null) {
            getParcels();
        } else {
            activity.setLoading(false);
        }
    }

    /**
     * Returns pagamento to the activity without checking the CVV or the installment.
     */
    private void sendPaymentMix() {
        activity.returnToFinishShoppingActivity(pagamento);
    }

    private void setAdapterSpinner() {

        // Every row reports enabled, including the prompt, so the prompt can be selected and is
        // rejected later in validateForm.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_dropdown_item, listInstallments) {

            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // As a side effect, txtSpinner ends up pointing at the last row drawn;
                // validateForm overwrites it with the selected view before reading it.
                txtSpinner = (TextView) view;

                if(position == 0) {
                    txtSpinner.setTextColor(Color.GRAY);

                    installmentsValid = false;

                } else {
                    txtSpinner.setTextColor(Color.BLACK);
                    installmentsValid = true;
                    // Choosing a real row restores the normal border after validateForm has
                    // painted it as an error.
                    inputLayoutSpinner.setBackground(getContext().getResources().getDrawable(R.drawable.border_radius_input));
                }

                return view;
            }
        };

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInstallments.setAdapter(arrayAdapter);
    }

    private void setViewMixCreditCardOne() {
        // The first card of a mixed payment sets the flags so the next button press opens the
        // picker for the second card.
        if(pagamento.getTipoPagamento().equals("MISTO_CARTAO_CREDITO_1")) {
            txtIdentifyCrediCard.setText("Cartão 1");
            txtIdentifyCrediCard.setVisibility(View.VISIBLE);
            inputLayoutCreditCard.setVisibility(View.VISIBLE);
            isEnableChoiceSecondCreditCard = true;
            isEnableChoiceFinishCreditCard = false;
        }
    }

    private void setViewMixCreditCardTwo() {
        // The second card of a mixed payment sets the flags so the next button press sends
        // pagamento straight back.
        if(pagamento.getTipoPagamento().equals("MISTO_CARTAO_CREDITO_2")) {
            txtIdentifyCrediCard.setText("Cartão 2");
            txtIdentifyCrediCard.setVisibility(View.VISIBLE);
            inputLayoutCreditCard.setVisibility(View.VISIBLE);
            inputCreditCard.setText("(Valor restante automático aqui)");
            isEnableChoiceFinishCreditCard = true;
            isEnableChoiceSecondCreditCard = false;
        }
    }

    /**
     * Both checks always run, so every invalid field is marked at once. pagamento is returned only
     * when the CVV is present and, with a cart, an installment row is chosen.
     */
    private void validateForm() {
        View currentFocus = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        boolean hasError = false;
        String codigo = inputCodeSecurity.getText().toString();
        if(codigo.isEmpty()) {
            // Marks the CVV field and its layout as invalid with no message text.
            setErrorInput(inputCodeSecurity, inputLayoutCodeSecurity, null);
            hasError = true;
        } else {
            pagamento.setCvv(codigo);
        }

        // The selected row decides, not the last dropdown row drawn: row 0 is the prompt.
        installmentsValid = spinnerInstallments.getSelectedItemPosition() > 0;
        if(!installmentsValid && cart != null) {
            inputLayoutSpinner.setBackground(getContext().getResources().getDrawable(R.drawable.border_radius_error));
            hasError = true;
        } else {
            // The selected row's view is what gets parsed below. When cart is null the method
            // returns before reading it.
            txtSpinner = (TextView) spinnerInstallments.getSelectedView();
        }

        if(!hasError) {
            activity.closeKeyBoard();
            if (cart == null) {
                activity.returnToFinishShoppingActivity(pagamento);
                return;
            }
            // Takes the first two characters and drops "x": "12x de R$ ..." gives "12", and "3x de
            // R$ ..." gives "3x", which becomes "3". This covers 1 to 99 installments.
            String numeroParcelas = txtSpinner.getText().toString().substring(0, 2).replace("x", "");
            Parcels p;
            // Every quote is checked, and the one whose number matches writes the installment
            // fields. If none matches, pagamento is still returned with whatever installment
            // values it already had.
            for(int i=0;i<installments.getInstallments().size();i++) {
                p = installments.getInstallments().get(i);
                if(Integer.parseInt(numeroParcelas) == p.getNumber()) {
                    pagamento.setParcelas(String.valueOf(p.getNumber()));
                    pagamento.setParcelasTexto(txtSpinner.getText().toString());
                    pagamento.setParcelasJuros(String.valueOf(p.getInterest()));
                    pagamento.setParcelasValor(format(p.getAmount()));
                    // Total is number times amount. For example, 3 × 33.33f formats to "99.99".
                    pagamento.setParcelasValorTotal(format(p.getNumber() * p.getAmount()));
                    // valor is the overall total from the response, not the amount of one
                    // installment.
                    pagamento.setValor(format(installments.getTotal()));
                }
            }

            activity.returnToFinishShoppingActivity(pagamento);
        }
    }

    @Override
    public void initViews() {
        Locale brasil = new Locale("pt", "BR");
        // Display format with pt-BR grouping: 1234.5 shows as "1.234,50".
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(brasil));
        // The host must be a PaymentsCreditCardActivity or this cast throws. Loading stays on
        // until listItems or onSuccessServer turns it off.
        activity = (PaymentsCreditCardActivity) getActivity();
        activity.setLoading(true);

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
    }

    @Override
    public void initActions() {
        // The keyboard closes before any branch, and the flags set by the mixed-card views take
        // priority over validation.
        btnGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeKeyBoard();
                if(isEnableChoiceSecondCreditCard) {
                    choiceCreditCard("MISTO_CARTAO_CREDITO_2", "Selecione o segundo cartão");
                } else if(isEnableChoiceFinishCreditCard) {
                    sendPaymentMix();
                } else {
                    validateForm();
                }

            }
        });

        textChangeCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the card is a back press, which returns to the previous screen.
                activity.onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_finish_shopping_code_security, container, false);
        // Order matters: initViews sets the views, activity and decimalFormat that listItems and
        // initViewCreditCard use.
        initViews();
        initActions();
        listItems();
        initViewCreditCard();
        return  view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With activity null, server callbacks that arrive after destruction do nothing.
        activity = null;
    }


    /* ===========================
    *       METODOS SERVICE
    * ===========================*/
    @Override
    public void onSuccessServer(JsonObject response, int responseCode) {
        if(activity != null){

            Gson gson = new Gson();

            // Only Constants.POST fills the spinner. Any other successful code just turns loading
            // off.
            switch (responseCode) {
                case Constants.POST:
                    installments = gson.fromJson(response, Installments.class);

                    // The prompt goes first so that the label indexes line up with the quotes,
                    // shifted by one.
                    listInstallments.add("Selecione a parcela");

                    for(int i=0;i<installments.getInstallments().size();i++) {
                        // The interest wording depends only on the count: above 10 reads "com", 10
                        // or fewer reads "sem", e.g. "12x de R$ 8,33 com juros".
                        String juros = installments.getInstallments().get(i).getNumber() > 10 ? "com": "sem";
                        String text = installments.getInstallments().get(i).getNumber() + "x de R$ " + decimalFormat.format(installments.getInstallments().get(i).getAmount()) + " "+juros+" juros";
                        listInstallments.add(text);
                    }

                    setAdapterSpinner();
                    break;
            }
            activity.setLoading(false);
        }
    }

    @Override
    public void onErrorServer(String title, String msg) {
        if(activity != null){
            activity.showAlert(activity, title, msg);
        }
    }

    @Override
    public void onFailureServer() {
        if(activity != null){
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() {
        if(activity != null){
            activity.showAlertEndSession(activity, getContext().getString(R.string.error_title_expired), getContext().getString(R.string.error_msg_expired));
        }
    }

    /**
     * Swaps in the newly picked card and redraws only the header. The CVV, the installment choice
     * and the cart keep their state.
     */
    public void updateCreditCard(Pagamento pagamento) {
        this.pagamento = pagamento;
        initViewCreditCard();
    }
}
