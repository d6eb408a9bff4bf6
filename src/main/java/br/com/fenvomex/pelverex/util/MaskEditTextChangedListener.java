package br.com.fenvomex.pelverex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Masks the text of an EditText as it changes: each '#' of the mask takes the next digit, and the
 * other mask characters are inserted as the digits reach them. For example "###.###.###-##" turns
 * 12345678909 into 123.456.789-09. Any other character is dropped, and digits beyond the mask are
 * cut off. Text set in code goes through the mask too, masked or not.
 */
public class MaskEditTextChangedListener implements TextWatcher {

    private String mask;
    private EditText editText;
    private boolean isUpdating;

    public MaskEditTextChangedListener(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
    }

    /**
     * Applies the mask to the digits of text. A mask character is written only when a digit comes
     * after it, so "#####-###" with 12345 gives "12345" and deleting past the hyphen works.
     */
    static String applyMask(String mask, String text) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder masked = new StringBuilder();
        int i = 0;

        for (char m : mask.toCharArray()) {
            if (i >= digits.length()) {
                break;
            }
            if (m == '#') {
                masked.append(digits.charAt(i));
                i++;
            } else {
                masked.append(m);
            }
        }
        return masked.toString();
    }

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

        String masked = applyMask(mask, s.toString());

        if (!masked.equals(s.toString())) {
            // setText calls this watcher again; the flag stops that call.
            isUpdating = true;
            editText.setText(masked);
            editText.setSelection(editText.getText().length());
            isUpdating = false;
        }
    }
}
