/*
 * Lets a signed-in user change the password through a form with current, new and confirm fields.
 * The update button checks connectivity and the token's authorisation, then validateForm checks
 * the fields. If all pass, it sends the three values through UserService.changePassword. The reply
 * comes back through the IService callbacks; the success, error and failure callbacks hide the
 * progress overlay, and a successful PUT also empties the form. onDestroy clears the activity
 * reference, after which the callbacks do nothing.
 */
package br.com.fenvomex.pelverex.fragment.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.password.ChangePasswordActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.IViewsForm;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Network;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.Objects;

public class ChangePasswordFragment extends BaseFragmentUtil implements IService, IViewsActions, IViewsForm {
    /**
     * loading is looked up from the host activity in initViews, not from this fragment's view.
     */
    View view, loading;

    EditText
            inputPasswordCurrent, inputPasswordNew,
            inputPasswordConfirm;

    TextInputLayout
            layoutPasswordCurrent, layoutPasswordNew,
            layoutPasswordConfirm;

    Button buttonUpdate;

    ChangePasswordActivity activity;
    TokenSingleton tokenSingleton;

    @Override
    public void clearErrorsFields() {
        layoutPasswordCurrent.setError(null);
        layoutPasswordNew.setError(null);
        layoutPasswordConfirm.setError(null);

        clearFocus();
    }

    @Override
    public void clearFields() {
        inputPasswordCurrent.setText("");
        inputPasswordNew.setText("");
        inputPasswordConfirm.setText("");
        clearFocus();
    }

    @Override
    public void initActions() {
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the request run only when both checks pass. Otherwise this
                // listener does nothing.
                if(Network.hasInternet(activity) && tokenSingleton.isAuthorized()) {
                    validateForm();
                }
            }
        });
    }

    @Override
    public void initViews() {
        // The cast requires a ChangePasswordActivity host, since showAlert, showFailureServer,
        // showAlertEndSession and closeKeyBoard are called on it.
        activity = (ChangePasswordActivity) getActivity();

        loading = Objects.requireNonNull(getActivity()).findViewById(R.id.progress_overlay);

        inputPasswordCurrent    = view.findViewById(R.id.input_password_current);
        layoutPasswordCurrent   = view.findViewById(R.id.layout_password_current);

        inputPasswordNew        = view.findViewById(R.id.input_password_new);
        layoutPasswordNew       = view.findViewById(R.id.layout_password_new);

        inputPasswordConfirm    = view.findViewById(R.id.input_password_confirm);
        layoutPasswordConfirm   = view.findViewById(R.id.layout_password_confirm);

        buttonUpdate            = view.findViewById(R.id.btn_update_password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_password,container,false);
        // Fetched before initActions so the click listener's isAuthorized check has an instance.
        tokenSingleton = TokenSingleton.getInstance();
        initViews();
        initActions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onErrorServer(String textMsg, String labelMsg) {
        if(activity != null) {
            loading.setVisibility(View.GONE);
            activity.showAlert(activity, textMsg, labelMsg);
        }
    }

    @Override
    public void onFailureServer() {
        if(activity != null) {
            loading.setVisibility(View.GONE);
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() {
        if(activity != null) {
            activity.showAlertEndSession(activity, activity.getResources().getString(R.string.error_title_expired),
                    activity.getResources().getString(R.string.error_msg_expired));
        }
    }

    @Override
    public void onSuccessServer(JsonObject body, int reqCode) {
        if(activity != null) {
            // Only a PUT reply shows the toast and clears the form. The overlay is hidden for any
            // reqCode.
            if (reqCode == Constants.PUT) {
                Toast.makeText(getContext(), activity.getResources().getString(R.string.senha_editada_sucesso), Toast.LENGTH_LONG).show();
                clearFields();
            }

            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void validateForm() {
        // All fields are checked before deciding, so every invalid field shows its error at once
        // instead of stopping at the first one.
        boolean cancel = false;
        String passwordCurrent, passwordNew, passwordConfirm;

        passwordCurrent = inputPasswordCurrent.getText().toString();
        passwordNew = inputPasswordNew.getText().toString();
        passwordConfirm = inputPasswordConfirm.getText().toString();

        // Empty input gets setErrorInput with a null message, and 1 to 7 characters gets the
        // minimum-length text. Eight or more characters pass.
        if (TextUtils.isEmpty(passwordCurrent)) {
            setErrorInput(inputPasswordCurrent, layoutPasswordCurrent, null);
            cancel = true;
        } else if (passwordCurrent.length() < 8) {
            setErrorInput(inputPasswordCurrent, layoutPasswordCurrent, "No mínimo 8 caracteres.");
            cancel = true;
        }

        if (TextUtils.isEmpty(passwordNew)) {
            setErrorInput(inputPasswordNew, layoutPasswordNew, null);
            cancel = true;
        } else if(passwordNew.length() < 8) {
            setErrorInput(inputPasswordNew, layoutPasswordNew, "No mínimo 8 caracteres.");
            cancel = true;
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            setErrorInput(inputPasswordConfirm, layoutPasswordConfirm, null);
            cancel = true;
        } else if(passwordConfirm.length() < 8) {
            setErrorInput(inputPasswordConfirm, layoutPasswordConfirm, "No mínimo 8 caracteres.");
            cancel = true;
        }

        // Runs after the per-field checks. For example, with new "abcdefgh" and confirm "abcdefg",
        // the confirm field first gets the length message and then this mismatch message. Two
        // empty fields are equal here but have already failed above.
        if(!passwordConfirm.equals(passwordNew)) {
            setErrorInput(inputPasswordConfirm, layoutPasswordConfirm, "Confirmação da senha inválida.");
            cancel = true;
        }

        if(!cancel) {
            // Errors from earlier attempts are cleared only once the whole form passes.
            clearErrorsFields();
            activity.closeKeyBoard();
            loading.setVisibility(View.VISIBLE);
            // The confirmation is sent in the body as well as being checked locally above.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("oldPassword", passwordCurrent);
            jsonObject.addProperty("newPassword", passwordNew);
            jsonObject.addProperty("newConfirmPassword", passwordConfirm);
            new UserService(this).changePassword(jsonObject);
        }
    }
}
