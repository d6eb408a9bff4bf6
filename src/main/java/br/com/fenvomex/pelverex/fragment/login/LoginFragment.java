/*
 * Runs the e-mail and password sign-in screen. onCreateView binds the views, wires the buttons and
 * fills the e-mail field from a value stored encrypted in the "LD" shared preferences. The login
 * button validates the form only when Network reports a connection. A valid form shows the shared
 * progress overlay, saves the e-mail encrypted and calls UserService.login with this fragment as
 * its IService callback. The callbacks store the returned token in TokenSingleton or show an
 * alert, then hide the overlay, and do nothing once onDestroy has cleared the activity field.
 */
package br.com.fenvomex.pelverex.fragment.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.IViewsForm;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.CryptoUtil;
import br.com.fenvomex.pelverex.util.Network;
import br.com.fenvomex.pelverex.util.Validador;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.Objects;

public class LoginFragment extends BaseFragmentUtil
        implements IService, IViewsActions, IViewsForm {

    /**
     * Progress overlay that belongs to the activity's layout, not to the fragment's view.
     */
    View loading;
    LoginActivity activity;
    View view;

    EditText mUserEmail;
    EditText mUserPassword;

    TextInputLayout mTextInputLayoutUser;
    TextInputLayout  mTextInputLayoutPass;

    Button buttonLogin;
    LoginButton buttonFaceBook;

    AppCompatButton buttonRegister;

    TextView recoverPass;
    LinearLayout connectFaceBook;

    /**
     * Clears the errors set on the EditTexts. clearErrorsFields clears the ones set on the
     * TextInputLayouts.
     */
    private void cleanErrors() {
        mUserEmail.setError(null);
        mUserPassword.setError(null);
    }

    /**
     * getString falls back to an empty string when nothing was saved. That value still passes
     * through CryptoUtil.decrypt before it reaches the field.
     */
    private void getSharedPreference() {
        String mEmail = activity.getApplicationContext()
                .getSharedPreferences("LD", Context.MODE_PRIVATE).getString("email", "");
        mUserEmail.setText(CryptoUtil.decrypt(mEmail, CryptoUtil.secret()));
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Writes the e-mail, encrypted with CryptoUtil.secret(), under the key "email". apply writes
     * to disk in the background, but a read right after it already sees the new value.
     */
    private void setSharedPreference(String email, String pass) {
        SharedPreferences prefe = activity.getApplicationContext()
                .getSharedPreferences("LD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefe.edit();
        editor.putString("email", CryptoUtil.encrypt(email, CryptoUtil.secret()));
        editor.apply();
    }

    @Override
    public void clearErrorsFields() {
        mTextInputLayoutUser.setError(null);
        mTextInputLayoutPass.setError(null);
    }

    @Override
    public void clearFields() {
        mUserEmail.setText("");
        mUserPassword.setText("");
    }

    @Override
    public void initActions() {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection nothing is validated or sent, but the keyboard still
                // closes.
                if (Network.hasInternet(activity)) {
                    validateForm();
                }
                activity.closeKeyBoard();
            }
        });
        connectFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards a tap on the custom Facebook row to the LoginButton so that its own
                // login flow runs.
                buttonFaceBook.performClick();
            }
        });
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setIntentRegister();
            }
        });
        recoverPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setFragmentRecorverPassword();
            }
        });
    }

    @Override
    public void initViews() {
        // requireNonNull fails fast if the fragment is not attached, and the cast requires a
        // LoginActivity host. activity must be set here before initActions and getSharedPreference
        // use it.
        activity = (LoginActivity) Objects.requireNonNull(getActivity());
        activity.changeTitleToolbar(activity.getResources().getString(R.string.entrar));

        recoverPass = view.findViewById(R.id.forgot_password);

        buttonLogin = view.findViewById(R.id.btn_login);
        buttonRegister = view.findViewById(R.id.btn_goto);

        mTextInputLayoutUser = view.findViewById(R.id.user_cadastro_layout);
        mTextInputLayoutPass = view.findViewById(R.id.password_cadastro_layout);

        mUserEmail = view.findViewById(R.id.user_cadastro);
        mUserPassword = view.findViewById(R.id.password_cadastro);

        buttonFaceBook = view.findViewById(R.id.btn_login_facebook);
        connectFaceBook = view.findViewById(R.id.mfb_connect);

        // Looked up in the activity rather than in view, because the overlay lives in the
        // activity's layout.
        loading = activity.findViewById(R.id.progress_overlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        initActions();
        // Must follow initViews, which assigns activity and mUserEmail, both used here.
        getSharedPreference();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the activity makes the server callbacks below ignore responses that arrive
        // after the fragment is destroyed.
        activity = null;
    }

    /**
     * Interface
     */
    @Override
    public void onErrorServer(String title, String errorMsg) {
        if ((activity != null)) {
            activity.showAlert(activity, title, errorMsg);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureServer() {
        if ((activity != null)) {
            clearErrorsFields();
            activity.showFailureServer(activity);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject response, int type) {
        if ((activity != null)) {
            // Only a POST result carries the token. access_token and expires_in are both read as
            // strings, and a missing field throws NullPointerException at getAsString.
            if (type == Constants.POST) {
                TokenSingleton tokenSingleton = TokenSingleton.getInstance();
                tokenSingleton.setToken(Objects.requireNonNull(response).get("access_token").getAsString());
                tokenSingleton.setExpires(response.get("expires_in").getAsString());
            }
            // Whatever the result type, control then passes back to the host through
            // onClick(null), and the overlay is hidden.
            activity.onClick(null);
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * An empty e-mail gets an error with no message, and a malformed one gets email_invalid. An
     * empty password gets no message, and one shorter than 8 characters gets pass_invalid. For
     * example, "abc1234" (7 characters) fails and "abc12345" (8) passes. Both fields are checked
     * before the decision, so both errors can show at once.
     */
    @Override
    public void validateForm() {
        cleanErrors();

        String emailStr = mUserEmail.getText().toString();
        String passwordStr = mUserPassword.getText().toString();

        boolean error = false;

        if (TextUtils.isEmpty(emailStr)) {
            error = true;
            setErrorInput(mUserEmail, mTextInputLayoutUser, null);
        } else {
            if (!Validador.isEmail(emailStr)) {
                error = true;
                setErrorInput(mUserEmail, mTextInputLayoutUser, activity.getResources().getString(R.string.email_invalid));
            }
        }
        if (TextUtils.isEmpty(passwordStr)) {
            error = true;
            setErrorInput(mUserPassword, mTextInputLayoutPass, null);
        } else if (passwordStr.length() < 8) {
            error = true;
            setErrorInput(mUserPassword, mTextInputLayoutPass, activity.getResources().getString(R.string.pass_invalid));
        }

        // The overlay is shown before the request, and each callback hides it again.
        if (!error) {
            loading.setVisibility(View.VISIBLE);
            setSharedPreference(emailStr, passwordStr);
            UserService userService = new UserService(this);
            userService.login(emailStr, passwordStr);
        }
    }
}
