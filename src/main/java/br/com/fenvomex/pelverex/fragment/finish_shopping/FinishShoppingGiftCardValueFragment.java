/*
 * Shows the items of an order with their computed total and takes a gift-card amount typed by the
 * user. onCreateView binds every view and then calls listRequests. listRequests reads the
 * serialized item list from the arguments, sums it into the total label through calcularTotal and
 * hands the list to an ItemsAdapter on the RecyclerView. The continue button closes the keyboard
 * through the hosting FinishShoppingActivity and runs validateValueGiftCard, which flags an empty
 * field or builds a gift-card payment type from the entered whole number. The fragment needs a
 * FinishShoppingActivity host and a "PEDIDO_JSON" argument.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.OrderItem;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.adapter.product_adapter.ItemsAdapter;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;
import br.com.fenvomex.pelverex.model.ValeComprasModel;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Suppresses the lint check on how this fragment is constructed.
 */
@SuppressLint("ValidFragment")
public class FinishShoppingGiftCardValueFragment extends BaseFragmentUtil {

    private View viewRoot;

    private RecyclerView recyclerView;
    private LinearLayout layoutGiftCardValue;
    private TextInputLayout layoutInputValue;
    private EditText inputValue;
    private Button btnGoonGiftCard;
    private TextView txtRequestTotal, msgValue;

    private FinishShoppingActivity finishShoppingActivity;

    public FinishShoppingGiftCardValueFragment() {}

    /**
     * Needs arguments holding a List of OrderItem under "PEDIDO_JSON". With no arguments, items
     * stays null and the requireNonNull on the adapter line throws NullPointerException. A bundle
     * lacking the key fails the same way inside calcularTotal. It must run after recyclerView and
     * txtRequestTotal are bound, since it writes to both.
     */
    private void listRequests(){
        List<OrderItem> items = null;
        Bundle bundle = getArguments();
        if(bundle != null){
            items = (List<OrderItem>) bundle.getSerializable("PEDIDO_JSON");
            calcularTotal(Objects.requireNonNull(items));
        }
        ItemsAdapter gridAdapter = new ItemsAdapter(Objects.requireNonNull(getContext()), Objects.requireNonNull(items), this);
        Objects.requireNonNull(recyclerView).setAdapter(gridAdapter);
    }

    /**
     * Sums quantity times price as a double and writes it with pt-BR symbols, so grouping uses a
     * dot and decimals a comma. For quantity 2 at 10.50 plus quantity 1 at 1234.50 the total is
     * 1255.5, shown as "1.255,50". An empty list leaves the label's text untouched.
     */
    private void calcularTotal(List<OrderItem> items){
        double total = 0;
        if(!items.isEmpty()){
            Locale ptBr = new Locale("pt", "BR");
            DecimalFormat decimal = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(ptBr));

            for(OrderItem item : items){
                total = total + (item.getQuantity() * item.getPrice().doubleValue());
            }

            txtRequestTotal.setText(decimal.format(total));
        }
    }

    /**
     * An empty field gets the "Campo obrigatório" error. Otherwise the text must be a whole
     * number, because Integer.parseInt throws NumberFormatException on input such as "10,50".
     */
    private void validateValueGiftCard(){
        String value = inputValue.getText().toString();
        if (TextUtils.isEmpty(value)) {
            setErrorInput(inputValue, layoutInputValue, "Campo obrigatório");
        } else {
            // The gift card gets the fixed id 1 and is attached to a payment type whose reference
            // is "GIFT_CARD".
            ValeComprasModel vale = new ValeComprasModel();
                vale.setId(Long.parseLong("1"));
                vale.setValor(Integer.parseInt(value));
            TiposPagamentoModel paymentType = new TiposPagamentoModel();
                paymentType.setReferencia("GIFT_CARD");
                paymentType.setValeComprasModel(vale);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_finish_shopping_gift_card_value, container, false);

        finishShoppingActivity = (FinishShoppingActivity) getActivity();
        Objects.requireNonNull(finishShoppingActivity).setTitleToolbar("Pagamentos");

        recyclerView = viewRoot.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        txtRequestTotal = viewRoot.findViewById(R.id.request_total);

        layoutGiftCardValue = viewRoot.findViewById(R.id.layout_payments_gift_card_value);
        layoutGiftCardValue.setBackgroundColor(getResources().getColor(android.R.color.white));

        msgValue = viewRoot.findViewById(R.id.msg_gift_card_value);
        layoutInputValue = viewRoot.findViewById(R.id.value_input_layout);
        inputValue = viewRoot.findViewById(R.id.value_input);
        btnGoonGiftCard = viewRoot.findViewById(R.id.btn_goon_gift_card);

        // Replaces the message's layout params with wrap-content ones that have a zero top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = 0;
        msgValue.setLayoutParams(layoutParams);

        // Html.fromHtml renders the markup inside the coupon_value string as styled text.
        msgValue.setText(Html.fromHtml(getString(R.string.coupon_value)));

        listRequests();

        // The keyboard is closed before validation, so an error on the field shows with the
        // keyboard hidden.
        btnGoonGiftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FinishShoppingActivity) Objects.requireNonNull(getActivity())).closeKeyBoard();
                validateValueGiftCard();
            }
        });

        return viewRoot;
    }
}
