/*
 * Lets the user pick how to pay at checkout, shows the cart items with the formatted order total,
 * and forwards each choice to the host FinishShoppingActivity. onCreateView inflates the layout,
 * then initViews finds the views and wires the six payment buttons to this fragment's onClick.
 * Next, changeWayPayments wires the toggle button, and listItems reads the serialized cart from
 * the arguments. The order matters, because every later step uses views found in initViews. Two
 * button groups share the screen, and the toggle swaps which one is visible and replays a
 * staggered slide-in on it.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.adapter.product_adapter.ItemsAdapter;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Fonts;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FinishShoppingChoicePaymentFragment extends BaseFragmentUtil implements View.OnClickListener, IViewsActions {

    /**
     * The host activity, cast in initViews; every payment action is delegated to it.
     */
    FinishShoppingActivity activity;

    View view;

    LinearLayout layoutPaymentsOne, layoutPaymentsTwo;
    RecyclerView recyclerView;
    TextView txtRequestTotal;
    Button buttonChangePayments, buttonPaymentsCredit, buttonPaymentsBillet, buttonPaymentsGift;
    Button buttonPaymentsMixCard, buttonPaymentsMixBillet, buttonPaymentsMixGift;
    /**
     * Reused across clicks; btn_5 stores its choice under the PAGAMENTO key, replacing any earlier
     * value, before passing the bundle to the activity.
     */
    Bundle bundle = new Bundle();
    CartResponse cartResponse;

    /**
     * Formats with Brazilian Portuguese symbols, a dot for thousands and a comma for decimals,
     * always with two decimals; for example 1234.5 becomes 1.234,50 and 0.5 becomes 0,50.
     */
    private void calculateTotal(float totalFloat) {

        Locale locale = new Locale("pt", "BR");
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));
        String total = decimalFormat.format(totalFloat);
        txtRequestTotal.setText(total);

    }

    private void changeWayPayments() {

        buttonChangePayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visibility of the first group decides the state. If it shows, swap to the
                // second group and animate it; otherwise swap back and animate the first group.
                // INVISIBLE keeps the hidden group's space in the layout.
                if (layoutPaymentsOne.getVisibility() == View.VISIBLE) {
                    layoutPaymentsOne.setVisibility(View.INVISIBLE);
                    layoutPaymentsTwo.setVisibility(View.VISIBLE);
                    setAnimation(2);
                    buttonChangePayments.setBackground(getResources().getDrawable(R.drawable.border_radius_gray_button_gray));
                    buttonChangePayments.setText(activity.getResources().getString(R.string.pagamento_misto));
                } else {
                    layoutPaymentsOne.setVisibility(View.VISIBLE);
                    layoutPaymentsTwo.setVisibility(View.INVISIBLE);
                    setAnimation(1);
                    buttonChangePayments.setBackground(getResources().getDrawable(R.drawable.border_radius_gray_button_white));
                    buttonChangePayments.setText(activity.getResources().getString(R.string.pagamento_cartao));
                }
            }
        });
    }

    private void listItems() {

        // Without arguments, the list stays empty and the total keeps its layout text. If the CART
        // entry is absent, the cast yields null and the next call throws, so callers must supply a
        // CartResponse with price info and a shopping cart.
        if (getArguments() != null) {

            cartResponse = (CartResponse) this.getArguments().getSerializable("CART");
            calculateTotal(cartResponse.getPriceInfo().getTotal());
            ItemsAdapter itemsAdapter = new ItemsAdapter(Objects.requireNonNull(getContext()), cartResponse.getShoppingCart().getItems(), this);
            Objects.requireNonNull(recyclerView).setAdapter(itemsAdapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_finish_shopping_choice_payment, container, false);

        initViews();

        initActions();

        changeWayPayments();

        listItems();

        return view;
    }

    @Override
    public void initViews() {
        // Throws ClassCastException if the host is not a FinishShoppingActivity.
        activity = (FinishShoppingActivity) getActivity();
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        layoutPaymentsOne = view.findViewById(R.id.layout_payments_credit_card);
        layoutPaymentsTwo = view.findViewById(R.id.layout_payments_mix);
        txtRequestTotal = view.findViewById(R.id.request_total);

        buttonChangePayments = view.findViewById(R.id.button_change_payments);

        // btn_1 to btn_3 form the first group and btn_4 to btn_6 the second, matching the lists
        // built in setAnimation.
        buttonPaymentsCredit = view.findViewById(R.id.btn_1);
        buttonPaymentsCredit.setTypeface(Fonts.getLight(activity.getAssets()));
        buttonPaymentsCredit.setOnClickListener(this);

        buttonPaymentsBillet = view.findViewById(R.id.btn_2);
        buttonPaymentsBillet.setOnClickListener(this);
        buttonPaymentsBillet.setTypeface(Fonts.getLight(activity.getAssets()));

        buttonPaymentsGift = view.findViewById(R.id.btn_3);
        buttonPaymentsGift.setOnClickListener(this);
        buttonPaymentsGift.setTypeface(Fonts.getLight(activity.getAssets()));

        buttonPaymentsMixCard = view.findViewById(R.id.btn_4);
        buttonPaymentsMixCard.setOnClickListener(this);
        buttonPaymentsMixCard.setTypeface(Fonts.getLight(activity.getAssets()));

        buttonPaymentsMixBillet = view.findViewById(R.id.btn_5);
        buttonPaymentsMixBillet.setOnClickListener(this);
        buttonPaymentsMixBillet.setTypeface(Fonts.getLight(activity.getAssets()));

        buttonPaymentsMixGift = view.findViewById(R.id.btn_6);
        buttonPaymentsMixGift.setOnClickListener(this);
        buttonPaymentsMixGift.setTypeface(Fonts.getLight(activity.getAssets()));
    }

    @Override
    public void initActions() {

    }

    @Override
    public void onClick(View v) {
        // Routes by view id. btn_1 and btn_3 open other activity screens, btn_2 sends a payment of
        // type boleto straight to the activity, and btn_4 and btn_6 share one case that opens the
        // gift-card step with false.
        switch (Objects.requireNonNull(v).getId()) {

            case R.id.btn_1:
                activity.setActivityCreditCard();
                break;
            case R.id.btn_2:
                Pagamento pagamento = new Pagamento();
                pagamento.setTipoPagamento("boleto");
                activity.paymentsReceive(pagamento);
                break;
            case R.id.btn_3:
                activity.setActivityPaymentsInStore();
                break;
            case R.id.btn_4:
            case R.id.btn_6:
                activity.setFragmentFinishShoppingGiftCard(false);
                break;
            case R.id.btn_5:

                TiposPagamentoModel tiposPagamentoModel = new TiposPagamentoModel();
                // The reference and the prompt text reach the card screen inside the bundle.
                tiposPagamentoModel.setReferencia("MISTO_CARTAO_CREDITO_1");
                tiposPagamentoModel.setTexto("Selecione o primeiro cartão");

                bundle.putSerializable("PAGAMENTO", tiposPagamentoModel);
                activity.setActivityCreditCard(bundle);
                break;
        }
    }

    /**
     * Any value other than 1 animates the second group. Each button gets a fresh slide-in-left
     * animation lasting 300 ms times its position, so the three buttons take 300, 600 and 900 ms.
     */
    void setAnimation(int caseValue) {

        Animation animation;
        List<Button> buttonList = new ArrayList<>();

        buttonList.clear();

        switch (caseValue) {

            case 1:
                buttonList.add(buttonPaymentsCredit);
                buttonList.add(buttonPaymentsBillet);
                buttonList.add(buttonPaymentsGift);
                break;
            default:
                buttonList.add(buttonPaymentsMixCard);
                buttonList.add(buttonPaymentsMixBillet);
                buttonList.add(buttonPaymentsMixGift);
                break;
        }

        // Each button slides in a little later than the one before it
        for (int i = 0; i < buttonList.size(); i++) {

            animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
            animation.setDuration(300 * (i + 1));
            buttonList.get(i).startAnimation(animation);
        }
    }

}
