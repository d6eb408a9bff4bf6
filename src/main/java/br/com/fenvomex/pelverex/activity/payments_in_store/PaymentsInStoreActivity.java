/*
 * Lets the user pick an installment plan for paying in store and hands it back to the caller as an
 * activity result. onCreate runs initViews, which reads the cart from the CART extra, rebuilds its
 * items into an installments request and sends it. It then runs initActions, which puts a prompt
 * row into the list and binds the spinner. When the POST answer arrives, onSuccessServer appends
 * one formatted row per installment after the prompt. The continue button returns the chosen row
 * as a Pagamento under PAYMENT_IN_STORE, or marks the spinner with an error border if only the
 * prompt is selected.
 */
package br.com.fenvomex.pelverex.activity.payments_in_store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.objects_request.installments.Installments;
import br.com.fenvomex.pelverex.model.objects_request.installments.Items;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.installments.Parcels;
import br.com.fenvomex.pelverex.service.request.RequestService;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Functions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentsInStoreActivity extends BaseActivity implements View.OnClickListener, IService, IViewsActions {

    Button btnGoon;
    View layoutSpinner;
    CartResponse cart;


    DecimalFormat decimalFormat;
    Spinner spinnerInstallments;
    TextView txtSpinner;
    List<String> listInstallments;
    RequestService serviceRequest = new RequestService(this);
    /**
     * Only the continue button writes this, from the spinner position; true means a real
     * installment row was chosen.
     */
    boolean installmentsValid;
    /**
     * Fully qualified because the request-side Installments type is imported under the same simple
     * name. It holds the parsed answer, whose list index is the spinner position minus one.
     */
    br.com.fenvomex.pelverex.model.objects_response.installments.Installments installments;
    /**
     * Set in onCreate and cleared in onDestroy; every server callback checks it, so a late answer
     * does not touch a destroyed screen.
     */
    boolean alive;


    private void getDataIntent() {
        if (getIntent() != null) {

            cart = (CartResponse) getIntent().getSerializableExtra("CART");

            this.getParcels();


        }
    }

    /**
     * Copies the catalog ref, product id, quantity and amount of each cart item. Item discount,
     * order discount and shipping are all set to 0, and both amount and total take the cart's
     * price total.
     */
    private void getParcels() {

        Installments installments;
        installments = new Installments();

        List<Items> items = new ArrayList<>();

        for (int i = 0; i < cart.getShoppingCart().getItems().size(); i++) {
            Items item = new Items();

            item.setCatRefId(this.cart.getShoppingCart().getItems().get(i).getCatRefId());
            item.setProductId(this.cart.getShoppingCart().getItems().get(i).getProductId());
            item.setQuantity(this.cart.getShoppingCart().getItems().get(i).getQuantity());
            item.setAmount(this.cart.getShoppingCart().getItems().get(i).getAmount());
            item.setDiscount(0);

            items.add(item);
        }

        installments.setItems(items);
        installments.setDiscount(0);
        installments.setShipping(0);
        installments.setAmount(cart.getPriceInfo().getTotal());
        installments.setTotal(cart.getPriceInfo().getTotal());

        JsonObject body = Functions.converterObjectToJson(installments);

        this.serviceRequest.getParcelsOrder(body);
    }

    private void setAdapterSpinner() {

        // The prompt must be the first entry: the button treats position 0 as nothing chosen and
        // subtracts one from any other position to index the installments.
        listInstallments.add("Selecione um número de parcelas");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaymentsInStoreActivity.this, android.R.layout.simple_spinner_dropdown_item, listInstallments) {

            @Override
            public boolean isEnabled(int position) {
                // Every row can be selected, the prompt included; the button check is what rejects
                // the prompt.
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                txtSpinner = (TextView) view;

                if (position == 0) {
                    txtSpinner.setTextColor(Color.GRAY);

                } else {
                    txtSpinner.setTextColor(Color.BLACK);

                    // Drawing any installment row in the dropdown puts back the normal border,
                    // which clears the error border the button may have set.
                    layoutSpinner.setBackground(getContext().getResources().getDrawable(R.drawable.border_radius_input));
                }

                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInstallments.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. alive is set before initViews starts the request so its callbacks are
        // not ignored, and initViews must run before initActions because setAdapterSpinner uses
        // the spinner and list it creates.
        setContentView(R.layout.activity_payments_in_store);
        initToolbar(getString(R.string.pagar_em_loja));
        alive = true;
        initViews();
        initActions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    @Override
    public void onErrorServer(String error, String description) {
        if (alive) {
            showAlert(PaymentsInStoreActivity.this, error, description);
        }
    }

    @Override
    public void onFailureServer() {
        if (alive) {
            showFailureServer(PaymentsInStoreActivity.this);
        }
    }

    @Override
    public void onSessionExpired() {
        if (alive) {
            showAlertEndSession(PaymentsInStoreActivity.this, getString(R.string.error_title_expired), getString(R.string.error_msg_expired));
        }
    }

    /**
     * Code 1 is the installments answer: one row per installment after the prompt.
     */
    @Override
    public void onSuccessServer(JsonObject response, int operation) {
        if (alive && operation == Constants.POST) {
            installments = new Gson().fromJson(response, br.com.fenvomex.pelverex.model.objects_response.installments.Installments.class);
            // Rows go into listInstallments, which the adapter wraps, so the notify call after the
            // loop is enough to show them.
            for (Parcels parcels : installments.getInstallments()) {
                // Example: number 3 and amount 1234.5 give the row 3x de R$ 1.234,50 with the
                // pt-BR format.
                listInstallments.add(parcels.getNumber() + "x de R$ " + decimalFormat.format(parcels.getAmount()));
            }
            ((ArrayAdapter) spinnerInstallments.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {

        Locale locale = new Locale("pt", "BR");

        // The pt-BR symbols use a dot to group thousands and a comma for decimals, always with two
        // decimal places.
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));
        spinnerInstallments = findViewById(R.id.input_select_installments);

        layoutSpinner = findViewById(R.id.input_layout_spinner);
        listInstallments = new ArrayList<>();

        btnGoon = findViewById(R.id.button_submit_default);

        // Sends the installments request; the spinner adapter is attached afterwards, in
        // initActions.
        this.getDataIntent();
    }

    @Override
    public void initActions() {

        this.setAdapterSpinner();

        // The selected row decides: the prompt row marks the spinner, an installment goes back to
        // checkout as a payment in store.
        this.btnGoon.setOnClickListener(v -> {
            installmentsValid = spinnerInstallments.getSelectedItemPosition() > 0;
            if (installmentsValid) {
                // Position 2, for example, reads installment index 1, which is the second plan
                // returned.
                Parcels parcels = installments.getInstallments().get(spinnerInstallments.getSelectedItemPosition() - 1);
                Pagamento pagamento = new Pagamento();
                pagamento.setTipoPagamento("loja");
                pagamento.setParcelas(String.valueOf(parcels.getNumber()));
                // The chosen row's text is returned as well, so the caller can show the same
                // wording.
                pagamento.setParcelasTexto(spinnerInstallments.getSelectedItem().toString());

                Intent intent = new Intent();
                intent.putExtra("PAYMENT_IN_STORE", pagamento);
                // The caller gets RESULT_OK only with a chosen plan; leaving by the back key or
                // the arrow sets no result here.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                layoutSpinner.setBackground(getResources().getDrawable(R.drawable.border_radius_error));
            }
        });
    }
}
