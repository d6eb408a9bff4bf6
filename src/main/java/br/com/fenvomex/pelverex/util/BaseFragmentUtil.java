/*
 * Fragment base class with focus and input-error helpers that subclasses call from their own
 * handlers. setErrorInput marks a text field's layout as in error and sets up that mark to clear
 * once the user focuses the field again.
 */
package br.com.fenvomex.pelverex.util;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class BaseFragmentUtil extends Fragment {

    public void clearFocus() {
        // Clear focus from the currently focused view, if any:
        View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    public void implementing() {
        Toast.makeText(getContext(), getResources().getString(R.string.in_implementation), Toast.LENGTH_LONG).show();
    }

    public void setErrorInput(EditText editText, TextInputLayout textInputLayout, String vError) {
        // Clear focus from the currently focused view, if any:
        View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        editText.clearFocus();
        // A blank space still switches the layout into its error state, so a null or empty message
        // gives the error look with no visible text.
        textInputLayout.setError((vError != null && !vError.isEmpty()) ? vError : " ");
        // Replaces any focus listener set earlier on this field, and it stays attached after the
        // error clears.
        editText.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                textInputLayout.setErrorEnabled(false);
            }
        });
    }

}
