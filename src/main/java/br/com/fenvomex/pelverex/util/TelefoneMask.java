package br.com.fenvomex.pelverex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Brazilian phone numbers: (##)####-#### for ten digits (landline) and (##)#####-#### for eleven
 * (mobile).
 */
public class TelefoneMask {

    private static final String MASK_TEN = "(##)####-####";
    private static final String MASK_ELEVEN = "(##)#####-####";

    private static String getMask(String digits) {
        return digits.length() > 10 ? MASK_ELEVEN : MASK_TEN;
    }

    /**
     * A watcher that masks the phone as it is typed or set in code, switching to the eleven digit
     * mask when the eleventh digit arrives.
     */
    public static TextWatcher insert(final EditText editText) {
        return new TextWatcher() {

            boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }

                String digits = s.toString().replaceAll("[^0-9]", "");
                String masked = MaskEditTextChangedListener.applyMask(getMask(digits), digits);

                if (!masked.equals(s.toString())) {
                    // setText calls this watcher again; the flag stops that call.
                    isUpdating = true;
                    editText.setText(masked);
                    editText.setSelection(editText.getText().length());
                    isUpdating = false;
                }
            }
        };
    }

    /**
     * Masks a stored phone for display, e.g. "83987654321" gives "(83)98765-4321". A phone that
     * hasn't ten or eleven digits comes back as it is.
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return null;
        }

        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() != 10 && digits.length() != 11) {
            return phone;
        }
        return MaskEditTextChangedListener.applyMask(getMask(digits), digits);
    }
}
