/*
 * Opens the change-password form only when the device is online and the token is authorized, and
 * finishes at once for an unauthorized user who is online.
 */
package br.com.fenvomex.pelverex.activity.password;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.password.ChangePasswordFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Network;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        initToolbar(getResources().getString(R.string.alterar_senha));
        setFragmentAlterarSenha();
    }

    /**
     * With internet and an authorized token the form is added; with internet and no authorization
     * the activity finishes; with no internet neither branch runs, so the screen keeps its toolbar
     * and an empty container.
     */
    public void setFragmentAlterarSenha() {
        TokenSingleton token = TokenSingleton.getInstance();
        if(Network.hasInternet(ChangePasswordActivity.this)) {
            if (token.isAuthorized()) addFragment(R.id.fragments_loader, new ChangePasswordFragment());
            else finish();
        }
    }

}
