/*
 * Shows the gift card value step: an HTML-formatted prompt and a value field with a continue
 * button. Tapping the button runs validateValueGiftCard, which only checks that the field is not
 * empty. An empty field gets an error on its input layout, and any text goes on to the base
 * class's implementing(). The host activity must be a PaymentsGiftCardActivity, as the cast in
 * onCreateView requires.
 */
package br.com.fenvomex.pelverex.fragment.payments_gift_card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.payments_gift_card.PaymentsGiftCardActivity;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.android.material.textfield.TextInputLayout;

@SuppressLint("ValidFragment")
public class PaymentsGiftCardValueFragment extends BaseFragmentUtil {
    private Button btnGoonGiftCard;
    private EditText inputValue;
    private PaymentsGiftCardActivity paymentsGiftCardActivity;
    private TextInputLayout layoutInputValue;
    private TextView txtGiftCardValue;

    private void validateValueGiftCard() {
        String inputGiftCard = inputValue.getText().toString();

        if (TextUtils.isEmpty(inputGiftCard)) {
            // No format or range check is done here, so "0" or any other non-empty text passes.
            setErrorInput(inputValue, layoutInputValue, "Campo obrigatório");
        } else {
            implementing();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payments_gift_card_value, container, false);

        paymentsGiftCardActivity = (PaymentsGiftCardActivity) getActivity();

        txtGiftCardValue = rootView.findViewById(R.id.msg_gift_card_value);
        // The string resource is parsed as HTML so that its markup renders as styled text.
        txtGiftCardValue.setText(Html.fromHtml(getString(R.string.coupon_value)));


        layoutInputValue = rootView.findViewById(R.id.value_input_layout);
        inputValue = rootView.findViewById(R.id.value_input);

        btnGoonGiftCard = rootView.findViewById(R.id.btn_goon_gift_card);
        btnGoonGiftCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                validateValueGiftCard();
            }
        });
        return rootView;
    }


}
