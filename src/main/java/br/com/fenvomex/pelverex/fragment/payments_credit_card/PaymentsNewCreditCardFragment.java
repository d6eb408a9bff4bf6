/*
 * Runs a three-step form for adding a credit card: number, then holder name, then expiry date,
 * with a card preview that echoes each keystroke. Text watchers send every edit to setTextCard,
 * which updates the preview, detects the brand and stores the raw values in the cc* fields and
 * cardFlag. The Next button validates only the visible step before moving on, and the last step
 * builds a Pagamento and hands it to the host activity for the security-code step. onCreateView
 * must run initViews before initActions, because the actions use the views it looks up, and the
 * host must be a PaymentsCreditCardActivity.
 */
package br.com.fenvomex.pelverex.fragment.payments_credit_card;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.enums.CreditCardEnum;
import br.com.fenvomex.pelverex.enums.CreditCards;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.CreditCardUtils;
import br.com.fenvomex.pelverex.util.Fonts;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class PaymentsNewCreditCardFragment extends BaseFragmentUtil implements IViewsActions {

    /**
     * view is the root inflated in onCreateView; the three form containers are toggled by the
     * showForm methods so that one step is visible at a time.
     */
    View view, formNumber, formName, formDate;

    EditText mInputNumber, mInputName, mInputDate;
    TextInputLayout mLayoutNumber, mLayoutName, mLayoutDate;
    AppCompatButton buttonPrev, buttonNext;

    TextView labelName, labelShelflife,
            creditCardNumber, creditCardName, creditCardShelflife;
    CardView creditCard;
    ImageView imageFlagCard;

    /**
     * These fields hold the latest input, written by setTextCard and read by the validators and
     * insertCard; cardFlag changes only through setFlagCard.
     */
    String ccnumber = "";
    String ccname = "";
    String ccshelflife = "";
    String cardFlag = "";

    /**
     * One fade-in animation, loaded in initViews and reused by every animate method on whichever
     * preview field is current.
     */
    Animation animation;
    Pagamento pagamento;
    /**
     * Created only by alertDialogShow, so setPaymentsCreditCardFragment needs that method to have
     * run first or dialog is still null.
     */
    AlertDialog dialog;

    PaymentsCreditCardActivity activity;
    /**
     * Hides the dialog shown by alertDialogShow and asks the host activity to reset this flow.
     */
    public void setPaymentsCreditCardFragment() {
        dialog.hide();
        activity.setResetFragmentPaymentsCreditCard();
    }

    /**
     * Shows a non-cancelable custom dialog whose buttons send the current pagamento back to the
     * activity.
     */
    public void alertDialogShow() {

        AlertDialog.Builder builder;

        // Instancia a view mesclando com a do AlertDialog:
        View view = getLayoutInflater().inflate(R.layout.layout_alert_dialog_custom, null);

        // Declara os botoes localizados na view:
        AppCompatButton btOk = view.findViewById(R.id.btn_ok);
        AppCompatButton btCancel = view.findViewById(R.id.btn_cancel);

        btOk.setOnClickListener(v -> activity.returnToFinishShoppingActivity(pagamento));
        btCancel.setOnClickListener(v -> activity.returnToFinishShoppingActivity(pagamento));

        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Back presses and outside touches do not dismiss the dialog, so the buttons or
        // setPaymentsCreditCardFragment must close it.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void initActions() {

        // The step is chosen by which form is visible; if its validation fails, the later branches
        // test forms that are GONE, so nothing happens and the error stays on the current step.
        // For example, "4111 1111 1111 1111" on the number step passes and moves to the name step.
        buttonNext.setOnClickListener(v -> {
            if (formNumber.getVisibility() == View.VISIBLE && validateNumber()) {
                showFormName();
            } else if (formName.getVisibility() == View.VISIBLE && validateName()) {
                showFormDate();
            } else if (formDate.getVisibility() == View.VISIBLE && validateDate()) {
                insertCard();
            }
        });

        // Goes back one step; the number step has no earlier step, and the button is hidden there.
        buttonPrev.setOnClickListener(v -> {
            if (formDate.getVisibility() == View.VISIBLE) {
                showFormName();
            } else if (formName.getVisibility() == View.VISIBLE) {
                showFormNumber();
            }
        });

        // Pads the typed digits with the rest of the placeholder so the preview always shows 19
        // characters: "4111 1" (6) plus placeholder chars 6 to 18 gives "4111 1XXX XXXX XXXX".
        // substring needs s to be no longer than total.
        mInputNumber.addTextChangedListener(new TextWatcher() {
            int total = 19;
            String placeholder = "XXXX XXXX XXXX XXXX";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTextCard(s + placeholder.substring(s.length(), total), CreditCardEnum.NUMBER);
                // Replaces the key listener on every change, since a view holds one, so it always
                // captures the current text.
                mInputNumber.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // A length of 5, 10 or 15 means the text ends in a group separator,
                            // such as "4111 ", so the trailing space is cut off. Returning false
                            // leaves the key unconsumed, and the field's own delete handling still
                            // follows.
                            int length = s.length();
                            if (length == 5 || length == 10 || length == 15) {
                                mInputNumber.setText(s.toString().substring(0, s.length() - 1));
                            }
                        }
                        return false;
                    }
                });
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The name is passed through unchanged to the preview and ccname.
        mInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTextCard(String.valueOf(s), CreditCardEnum.NAME);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The date arrives already masked as "MM/YYYY" by the listener added in initViews.
        mInputDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTextCard(String.valueOf(s), CreditCardEnum.DATE);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Looks up every view from the root inflated in onCreateView. It sets the start state: number
     * step focused, Previous hidden, and the number preview highlighted.
     */
    @Override
    public void initViews() {
        // The cast fails if the fragment is hosted by any other activity type.
        activity = (PaymentsCreditCardActivity) getActivity();
        animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);

        formNumber = view.findViewById(R.id.form_credit_card_number);
        formNumber.requestFocus();
        formName = view.findViewById(R.id.form_credit_card_name);
        formDate = view.findViewById(R.id.form_credit_card_date);

        mInputNumber = view.findViewById(R.id.input_credit_card_number);
        mInputName = view.findViewById(R.id.input_credit_card_name);
        mInputDate = view.findViewById(R.id.input_credit_card_shelflife);
        // The mask listeners are added here, before the preview watchers in initActions, so the
        // preview sees text the mask has already formatted.
        mInputNumber.addTextChangedListener(new MaskEditTextChangedListener("#### #### #### ####", mInputNumber));
        mInputDate.addTextChangedListener(new MaskEditTextChangedListener("##/####", mInputDate));

        mLayoutNumber = view.findViewById(R.id.layout_credit_card_number);
        mLayoutName = view.findViewById(R.id.layout_credit_card_name);
        mLayoutDate = view.findViewById(R.id.layout_credit_card_shelflife);

        creditCard = view.findViewById(R.id.credit_card);
        creditCard.setBackground(this.getResources().getDrawable(R.drawable.bg_gradient_black));
        imageFlagCard = view.findViewById(R.id.credit_card_flag);

        labelName = view.findViewById(R.id.credit_card_label_name);
        labelName.setTypeface(Fonts.getBold(getActivity().getAssets()));
        labelShelflife = view.findViewById(R.id.credit_card_label_shelflife);
        labelShelflife.setTypeface(Fonts.getBold(getActivity().getAssets()));

        creditCardNumber = view.findViewById(R.id.credit_card_number_sec);
        creditCardNumber.setBackground(this.getResources().getDrawable(R.drawable.border_radius_credit_card));
        creditCardName = view.findViewById(R.id.credit_card_name);
        creditCardShelflife = view.findViewById(R.id.credit_card_shelflife);

        buttonPrev = view.findViewById(R.id.button_prevv);
        buttonPrev.setVisibility(View.GONE);
        buttonNext =  view.findViewById(R.id.button_next);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_new_payments, container, false);

        initViews();
        initActions();

        return view;
    }

    /**
     * Strips placeholder X/x and spaces from the value. Those cleaned forms are used only for the
     * number, so names or dates that contain X are stored as typed.
     */
    public void setTextCard(String value, CreditCardEnum tipo) {
        String cardNumberClear = value.replaceAll("(?i)(X|x)", "");
        String cardNumberV = cardNumberClear.replace(" ", "");

        switch(tipo) {
            case NUMBER:
                    // Brand lookup starts at six digits, e.g. "411111". Only the five listed names
                    // reach setFlagCard; any other result leaves the icon and cardFlag as they
                    // were.
                    if (cardNumberV.length() > 5) {
                        int card = CreditCardUtils.getCardID(cardNumberV);
                        String bandeira = CreditCardUtils.getCardName(card);

                        switch (bandeira) {
                            case "Visa":
                                setFlagCard(bandeira);
                                break;
                            case "Mastercard":
                                setFlagCard(bandeira);
                                break;
                            case "American Express":
                                setFlagCard(bandeira);
                                break;
                            case "Hipercard":
                                setFlagCard(bandeira);
                                break;
                            case "Elo":
                                setFlagCard(bandeira);
                                break;
                        }

                    } else {
                        // At five digits or fewer the brand icon is cleared and hidden, but
                        // cardFlag keeps its last value.
                        imageFlagCard.setBackground(null);
                        imageFlagCard.setImageResource(0);
                        imageFlagCard.setVisibility(View.GONE);
                    }

                    // Keeps the group spaces: "4111 11XX XXXX XXXX" is stored as "4111 11";
                    // validateNumber removes them later.
                    ccnumber = cardNumberClear;

                    creditCardNumber.setText(value);
                    break;
            case NAME:
                    ccname = value;
                    creditCardName.setText(value);
                    break;
            case DATE:
                    ccshelflife = value;
                    creditCardShelflife.setText(value);
                    break;
        }

        // For the number only: when the brand is Amex and the cleaned value has 15 characters, the
        // number is stored and shown without spaces.
        if (tipo == CreditCardEnum.NUMBER && cardFlag.equals(CreditCards.AMERICAN_EXPRESS.getName())) {
            // Amex numbers have 15 digits, so "3782 8224 6310 005X" becomes "378282246310005" in
            // both the field and the preview; cardFlag may have been set earlier in this same
            // call.
            if (cardNumberV.length() == 15) {
                ccnumber = cardNumberV;
                creditCardNumber.setText(cardNumberV);
            }
        }
    }

    /**
     * First step, so Previous is hidden again.
     */
    private void showFormNumber() {
        formNumber.setVisibility(View.VISIBLE);
        formName.setVisibility(View.GONE);
        formDate.setVisibility(View.GONE);
        buttonPrev.setVisibility(View.GONE);
        mInputNumber.requestFocus();
        animateNumber();
    }

    private void showFormName() {
        formName.setVisibility(View.VISIBLE);
        formDate.setVisibility(View.GONE);
        formNumber.setVisibility(View.GONE);
        mInputName.requestFocus();
        // Resets the label, because the date step turned it into the save text.
        buttonNext.setText(activity.getResources().getString(R.string.button_next));
        buttonPrev.setVisibility(View.VISIBLE);
        animateName();
    }

    private void showFormDate() {
        formDate.setVisibility(View.VISIBLE);
        formNumber.setVisibility(View.GONE);
        formName.setVisibility(View.GONE);
        mInputDate.requestFocus();
        // The last step relabels Next as save; Previous stays visible from the name step.
        buttonNext.setText(activity.getResources().getString(R.string.salvar));
        animateShelflife();
    }

    /**
     * Stores the brand, then picks the colored icon whose CreditCards name matches it; an empty
     * name is stored but leaves the icon untouched.
     */
    private void setFlagCard(String cardFlag) {
        this.cardFlag = cardFlag;

        if (!cardFlag.equals("")) {
            if (cardFlag.equals(CreditCards.VISA.getName())) {
                imageFlagCard.setImageResource(CreditCards.VISA.getIconColor());
            } else if (cardFlag.equals(CreditCards.MASTERCARD.getName())) {
                imageFlagCard.setImageResource(CreditCards.MASTERCARD.getIconColor());
            } else if (cardFlag.equals(CreditCards.AMERICAN_EXPRESS.getName())) {
                imageFlagCard.setImageResource(CreditCards.AMERICAN_EXPRESS.getIconColor());
            } else if (cardFlag.equals(CreditCards.HIPERCARD.getName())) {
                imageFlagCard.setImageResource(CreditCards.HIPERCARD.getIconColor());
            } else if (cardFlag.equals(CreditCards.ELO.getName())) {
                imageFlagCard.setImageResource(CreditCards.ELO.getIconColor());
            }

            imageFlagCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless all three values are non-empty; the masked "05/2030" splits into month
     * "05" and year "2030".
     */
    private void insertCard() {
        activity.closeKeyBoard();
        if (!ccnumber.isEmpty() && !ccname.isEmpty() && !ccshelflife.isEmpty()) {

            String[] shelflife = ccshelflife.split("/");

            pagamento = new Pagamento();
            pagamento.setTipoPagamento("card");
            pagamento.setTipo(cardFlag);
            pagamento.setNumero(ccnumber);
            pagamento.setNome(ccname);
            pagamento.setMes(shelflife[0]);
            pagamento.setAno(shelflife[1]);

            activity.setFragmentPaymentsCreditCardCodeSecurity(pagamento);
        }
    }

    /**
     * For non-Amex brands it first removes spaces from ccnumber and needs at least 16 digits, so
     * "4111 1111 111" gives 11 and fails. Amex needs 15, already stored unspaced by setTextCard.
     */
    private boolean validateNumber() {
        if (ccnumber.isEmpty()) {
            setErrorInput(mInputNumber, mLayoutNumber, activity.getResources().getString(R.string.error_msg_required));
            return false;
        } else {
            if (!cardFlag.equals(CreditCards.AMERICAN_EXPRESS.getName())) {
                ccnumber = ccnumber.replace(" ", "");

                if (ccnumber.length() >= 16) return true;
            } else {
                if (ccnumber.length() >= 15) return true;
            }

            setErrorInput(mInputNumber, mLayoutNumber, activity.getResources().getString(R.string.error_msg_invalid_number));
            return false;
        }
    }

    private boolean validateName() {
        if (ccname.isEmpty()) {
            setErrorInput(mInputName, mLayoutName, activity.getResources().getString(R.string.error_msg_required));
            return false;
        } else if (ccname.length() < 5) {
            setErrorInput(mInputName, mLayoutName, activity.getResources().getString(R.string.error_msg_invalid_name));
            return false;
        }
        return true;
    }

    /**
     * Needs the full "MM/YYYY" form (7 characters), then compares it with the current month and
     * year from the device clock.
     */
    private boolean validateDate() {
        if (ccshelflife.isEmpty()) {
            setErrorInput(mInputDate, mLayoutDate, activity.getResources().getString(R.string.error_msg_required));
            return false;
        } else if (ccshelflife.length() < 7) {
            setErrorInput(mInputDate, mLayoutDate, activity.getResources().getString(R.string.error_msg_invalid_date));
            return false;
        } else {
            Locale ptBr = new Locale("pt", "BR");
            SimpleDateFormat ano = new SimpleDateFormat("yyyy", ptBr);
            SimpleDateFormat mes = new SimpleDateFormat("MM", ptBr);
            SimpleDateFormat dia = new SimpleDateFormat("dd", ptBr);

            Integer dataDia = Integer.parseInt(dia.format(new Date()));
            int dataMes = Integer.parseInt(mes.format(new Date()));
            int dataAno = Integer.parseInt(ano.format(new Date()));

            // Month is read from characters 0-1 and year from 3-6, skipping the slash.
            int dateMes = Integer.parseInt(ccshelflife.substring(0, 2));
            int dateAno = Integer.parseInt(ccshelflife.substring(3, 7));

            // A date passes if its year is later than the current one, or if it is this year and
            // its month is the current month or later, and its month is 1 to 12. In month 6, "05"
            // of this year is expired and "06" passes; month 13 also gets the expired message, not
            // the invalid one.
            if (dateAno >= dataAno && (dateMes >= dataMes || dateAno != dataAno) && dateMes <= 12 && dateMes >= 1) {
                // A date that is not expired but whose year is after 2039 is reported as invalid.
                if (dateAno > 2039) {
                    setErrorInput(mInputDate, mLayoutDate, activity.getResources().getString(R.string.error_msg_invalid_date));
                    return false;
                }
                return true;
            } else {
                setErrorInput(mInputDate, mLayoutDate, activity.getResources().getString(R.string.error_msg_expired_date));
                return false;
            }
        }
    }

    /**
     * Each animate method fades in the current step's preview field and moves the highlight border
     * to it, clearing the other two.
     */
    private void animateNumber() {
        creditCardNumber.setAnimation(animation);
        animation.start();

        creditCardNumber.setBackground(this.getResources().getDrawable(R.drawable.border_radius_credit_card));
        creditCardName.setBackground(null);
        creditCardShelflife.setBackground(null);
    }

    private void animateName() {
        creditCardName.setAnimation(animation);
        animation.start();

        creditCardName.setBackground(this.getResources().getDrawable(R.drawable.border_radius_credit_card));
        creditCardNumber.setBackground(null);
        creditCardShelflife.setBackground(null);
    }

    private void animateShelflife() {
        creditCardShelflife.setAnimation(animation);
        animation.start();

        creditCardShelflife.setBackground(this.getResources().getDrawable(R.drawable.border_radius_credit_card));
        creditCardNumber.setBackground(null);
        creditCardName.setBackground(null);
    }

    /**
     * Removes the highlight border from all three preview fields.
     */
    private void animateReset() {
        creditCardShelflife.setBackground(null);
        creditCardNumber.setBackground(null);
        creditCardName.setBackground(null);
    }
}
