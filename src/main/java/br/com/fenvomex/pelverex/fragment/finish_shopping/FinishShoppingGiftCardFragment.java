/*
 * Lists the order items with a computed total and asks for a CPF before continuing with a
 * gift-card payment. The CPF is masked while typing, stripped of dots and dash, and checked with
 * Validador. On success, hasValue (set at construction and kept in saved state) decides whether
 * the activity moves to the gift-card value screen or the form is swapped for an empty-state
 * layout. A second button returns to the payment choice. All view setup and click wiring happen in
 * onCreateView, which needs a FinishShoppingActivity host and a "PEDIDO_JSON" argument.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;
import br.com.fenvomex.pelverex.util.Validador;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class FinishShoppingGiftCardFragment extends BaseFragmentUtil
{

    private TextView txtRequestTotal;
    private RecyclerView recyclerView;
    private LinearLayout layoutFormGiftCard;
    private LinearLayout layoutsGiftCardEmpty;
    private EditText mUserCpf;
    private TextInputLayout layoutUserCpf;

    FinishShoppingActivity finishShoppingActivity;

    /**
     * Chooses the path taken after a valid CPF: true moves on to the value screen, false shows the
     * empty state.
     */
    private boolean hasValue;

    /**
     * The system recreates the fragment through this one; hasValue comes back from the saved state.
     */
    public FinishShoppingGiftCardFragment() {
    }

    public FinishShoppingGiftCardFragment(boolean hasValue) {
        this.hasValue = hasValue;
    }

    /**
     * Sums quantity times price as a double, so 2 × 10.50 plus 1 × 4.00 gives 25.0, shown as
     * "25,00". An empty list leaves the total text as the layout had it.
     */
    private void calcularTotal(List<OrderItem> items)
    {
        if (!items.isEmpty())
        {
            Locale ptBr = new Locale("pt", "BR");
            DecimalFormat
                    decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(ptBr));

            double total = 0;
            for (OrderItem item : items)
            {
                total += item.getQuantity() * item.getPrice().doubleValue();
            }
            txtRequestTotal.setText(decimalFormat.format(total));
        }
    }

    /**
     * Arguments holding a non-null item list are a precondition: without them, requireNonNull
     * throws NullPointerException before the adapter is built.
     */
    private void listRequests()
    {
        List<OrderItem> orderItemList = null;
        if(getArguments() != null)
        {
            // Unchecked cast from the stored Serializable; the elements are taken to be OrderItem.
            orderItemList = (List<OrderItem>) getArguments().getSerializable("PEDIDO_JSON");
            Objects.requireNonNull(orderItemList);
            calcularTotal(orderItemList);
        }
        ItemsAdapter adapter = new ItemsAdapter(Objects.requireNonNull(getContext()), Objects.requireNonNull(orderItemList), this);
        Objects.requireNonNull(recyclerView).setAdapter(adapter);
    }

    /**
     * The keyboard is closed on both paths before the screen changes.
     */
    private void loadDataGiftCard(){
        if(hasValue){
            finishShoppingActivity.closeKeyBoard();
            finishShoppingActivity.setFragmentFinishShoppingGiftCardValue();
        }
        else{
            finishShoppingActivity.closeKeyBoard();
            layoutFormGiftCard.setVisibility(View.GONE);
            layoutsGiftCardEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.fragment_finish_shopping_gift_card, container, false);
            // Restored before the buttons are wired, so a recreated fragment picks the same path
            // after validation.
            if (savedInstanceState != null) hasValue = savedInstanceState.getBoolean("HAS_VALUE");
            finishShoppingActivity = (FinishShoppingActivity) getActivity();
            Objects.requireNonNull(finishShoppingActivity).setTitleToolbar("Pagamentos");
            recyclerView = v.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            LinearLayout layout = v.findViewById(R.id.layout_payments_gift_card);
            layout.setBackgroundColor(getResources().getColor(android.R.color.white));
            TextView txtTop = v.findViewById(R.id.msg_payments_discount_coupon);
            TextView txtLabel = v.findViewById(R.id.label_cpf_input);
            layoutFormGiftCard = v.findViewById(R.id.layout_form_gift_card);
            layoutsGiftCardEmpty = v.findViewById(R.id.layout_gift_card_empty);

            // The form and the top message fill the parent with no top margin. The label and the
            // empty-state layout wrap their content with a 50-pixel top margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            layoutFormGiftCard.setLayoutParams(layoutParams);
            txtTop.setLayoutParams(layoutParams);
            txtTop.setText(R.string.verificar_saldo_vale_compra);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = 50;
            txtLabel.setLayoutParams(layoutParams1);

            layoutsGiftCardEmpty.setLayoutParams(layoutParams1);


            txtRequestTotal = v.findViewById(R.id.request_total);
            Button btnVerify = v.findViewById(R.id.btn_verify);
            btnVerify.setText(R.string.continuar);

            Button btnChangePayments = v.findViewById(R.id.btn_change_payments);

             mUserCpf = v.findViewById(R.id.cpf_input);
             // The mask groups 11 digits as ###.###.###-##, giving a 14-character string.
             mUserCpf.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", mUserCpf));
             layoutUserCpf = v.findViewById(R.id.cpf_input_layout);
            listRequests();

            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   validateCpf();
                }
            });

            // Goes back to the payment-choice fragment and puts back the checkout title, which
            // this screen had changed to "Pagamentos".
            btnChangePayments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishShoppingActivity.setFragmentFinishShoppingChoicePayment();
                    finishShoppingActivity.setTitleToolbar("Finalizar Compras");
                }
            });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores hasValue so the no-argument constructor path can restore it.
        outState.putBoolean("HAS_VALUE", hasValue);
    }

    /**
     * An empty field gets "Campo obrigatório". Otherwise the dots and dash are removed, so a
     * 14-character masked value reaches Validador as 11 digits. A failed check shows "Cpf
     * inválido."
     */
    void validateCpf() {
        String strUserCpf = mUserCpf.getText().toString();
        if (TextUtils.isEmpty(strUserCpf)) {
            setErrorInput(mUserCpf, layoutUserCpf, "Campo obrigatório");
        } else {
            strUserCpf = strUserCpf.replace(".", "");
            strUserCpf = strUserCpf.replace("-", "");
            if (Validador.isCPF(strUserCpf)) {
               loadDataGiftCard();
            } else {
                setErrorInput(mUserCpf, layoutUserCpf, "Cpf inválido.");
            }
        }
    }
}
