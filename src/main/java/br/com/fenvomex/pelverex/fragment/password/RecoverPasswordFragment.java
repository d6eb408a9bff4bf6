/*
 * Asks for an e-mail address and requests a password-recovery message for it. initViews finds the
 * views, fetches the activity's progress overlay and sets the activity's toolbar title. The button
 * runs validatePassword only when Network.hasInternet reports a connection. A valid address shows
 * the overlay and goes to UserService.recoverPassword. Its reply comes through the IService
 * callbacks, which hide the overlay and show a toast or alert, except onSessionExpired, which does
 * nothing.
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
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Network;
import br.com.fenvomex.pelverex.util.Validador;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.Objects;

public class RecoverPasswordFragment extends BaseFragmentUtil implements IService, IViewsActions {
    View view, loading;

    EditText mUserEmail;
    TextInputLayout layoutUserEmail;
    Button buttonRecover;

    LoginActivity activity;

    @Override
    public void initActions() {
        buttonRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Network.hasInternet(activity)) {
                    validatePassword();
                }
            }
        });
    }

    @Override
    public void initViews() {
        // requireNonNull throws if there is no host activity, and the cast requires a
        // LoginActivity, whose toolbar, dialogs and keyboard handling are used.
        activity = (LoginActivity) Objects.requireNonNull(getActivity());

        loading = activity.findViewById(R.id.progress_overlay);

        Objects.requireNonNull(activity).changeTitleToolbar(activity.getResources().getString(R.string.recuparar_senha));

        mUserEmail = view.findViewById(R.id.user_dados_email);
        layoutUserEmail = view.findViewById(R.id.user_dados_email_layout);
        buttonRecover = view.findViewById(R.id.btn_recover_password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recover_password,container,false);
        initViews();
        initActions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that replies arriving after destruction are skipped by the null checks.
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

    }

    @Override
    public void onSuccessServer(JsonObject body, int reqCode) {
        if(activity != null) {
            if (reqCode == Constants.POST) {
                // The toast is shown only for Constants.POST, while the overlay is hidden for any
                // reqCode.
                Toast.makeText(getContext(), activity.getResources().getString(R.string.verifique_seu_email), Toast.LENGTH_LONG).show();
            }

            loading.setVisibility(View.GONE);
        }
    }

    public void validatePassword() {
        boolean cancel = false;
        String mail;
        mail = mUserEmail.getText().toString();
        // Empty input gets a null error message. Non-empty input must pass Validador.isEmail or it
        // gets the invalid-address message.
        if (TextUtils.isEmpty(mail)) {
            setErrorInput(mUserEmail, layoutUserEmail, null);
            cancel = true;
        } else if (!Validador.isEmail(mail)) {
            setErrorInput(mUserEmail, layoutUserEmail, "E-mail inválido");
            cancel = true;
        }

        // Nothing is sent when either check fails. On success the keyboard is closed before the
        // overlay appears and the request goes out.
        if(!cancel) {
            activity.closeKeyBoard();
            loading.setVisibility(View.VISIBLE);
            new UserService(this).recoverPassword(mail);
        }
    }
}
