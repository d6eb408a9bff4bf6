/*
 * Asks for a CPF in a masked text field and checks it when Verify is tapped, before moving on.
 * validateCpf rejects an empty field, strips the mask punctuation and runs Validador.isCPF, and
 * only a valid number reaches loadDataGiftCard. That method follows the giftCard flag: it either
 * hands off to the host activity's gift card value step or swaps the form for an empty-state
 * layout. The host must be a PaymentsGiftCardActivity, because the activity is cast and then used
 * for keyboard and navigation calls.
 */
package br.com.fenvomex.pelverex.fragment.payments_gift_card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.payments_gift_card.PaymentsGiftCardActivity;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;
import br.com.fenvomex.pelverex.util.Validador;

import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;

@SuppressLint("ValidFragment")
public class PaymentsGiftCardFragment extends BaseFragmentUtil {

    private Button btnVerify;
    private Button btnChangePayment;
    private EditText mUserCpf;
    private PaymentsGiftCardActivity paymentsGiftCardActivity;
    private TextInputLayout layoutUserCpf;
    private LinearLayout layoutPaymentsGiftCard;
    private LinearLayout layoutFormGiftCard;
    private LinearLayout layoutGiftCardEmpty;
    /**
     * Picks the branch in loadDataGiftCard: true moves on to the value step, and false shows the
     * empty state in place of the form.
     */
    private boolean giftCard = true;

    private void loadDataGiftCard() {
        if (giftCard) {
            // The keyboard is closed before the activity swaps in the value fragment.
            paymentsGiftCardActivity.closeKeyBoard();
            paymentsGiftCardActivity.setFragmentPaymentsGiftCardValue();
        } else {
            mUserCpf.clearFocus();
            paymentsGiftCardActivity.closeKeyBoard();
            layoutFormGiftCard.setVisibility(View.GONE);
            layoutGiftCardEmpty.setVisibility(View.VISIBLE);
            // The outer layout is stretched to the full screen height in pixels and centred, so
            // the empty-state message sits in the middle of the screen.
            int height = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
            layoutPaymentsGiftCard.setMinimumHeight(height);
            layoutPaymentsGiftCard.setGravity(Gravity.CENTER);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btnVerify.setVisibility(View.INVISIBLE);
        }
    }

    private void validateCpf() {
        String userCpf = mUserCpf.getText().toString();

        if (TextUtils.isEmpty(userCpf)) {
            setErrorInput(mUserCpf, layoutUserCpf, "Campo obrigatório");
        } else {
            // Drops the dots and the hyphen that the mask inserts, so "123.456.789-09" becomes
            // "12345678909" before validation.
            userCpf = userCpf.replace(".", "");
            userCpf = userCpf.replace("-", "");
            if (Validador.isCPF(userCpf)) {
                loadDataGiftCard();
            } else {
                setErrorInput(mUserCpf, layoutUserCpf, "Cpf inválido.");
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payments_gift_card, container, false);

        // Throws ClassCastException if the fragment is hosted by any other activity.
        paymentsGiftCardActivity = (PaymentsGiftCardActivity) getActivity();

        layoutPaymentsGiftCard = rootView.findViewById(R.id.layout_payments_gift_card);
        layoutFormGiftCard = rootView.findViewById(R.id.layout_form_gift_card);
        layoutGiftCardEmpty = rootView.findViewById(R.id.layout_gift_card_empty);

        TextView msgDiscountCoupon = rootView.findViewById(R.id.msg_payments_discount_coupon);
        btnVerify = rootView.findViewById(R.id.btn_verify);
        btnChangePayment = rootView.findViewById(R.id.btn_change_payments);
        btnChangePayment.setVisibility(View.GONE);

        mUserCpf = rootView.findViewById(R.id.cpf_input);
        // Inserts the dots and the hyphen as the user types, following the ###.###.###-## pattern.
        mUserCpf.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", mUserCpf));
        layoutUserCpf = rootView.findViewById(R.id.cpf_input_layout);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateCpf();
            }
        });

        return rootView;
    }
}
