/*
 * Hosts sign-in in the shared default layout. onCreate titles the toolbar and adds the login
 * fragment, from which the user can go on to password recovery or registration. The back key and
 * the toolbar click share one exit with the up/down transition.
 */
package br.com.fenvomex.pelverex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.my_datas.MyDatasActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.login.LoginFragment;
import br.com.fenvomex.pelverex.fragment.password.RecoverPasswordFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class LoginActivity extends BaseActivity
        implements
        View.OnClickListener{

    private void setFragmentLogin() {
        addFragment(R.id.fragments_loader, LoginFragment.newInstance());
    }

    public void changeTitleToolbar(String title) {
        // Updates the custom title view only when a support action bar is present. Otherwise the
        // call does nothing.
        if (getSupportActionBar() != null) {
            ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        initToolbar(getString(R.string.entrar));

        setFragmentLogin();
    }

    public void setFragmentRecorverPassword() {
        // Replaces the login fragment in the same container with horizontal animation.
        changeFragment(new RecoverPasswordFragment(), true, R.id.fragments_loader, Constants.ANIM_HORIZONTAL);
    }

    public void setIntentRegister() {
        Intent intent = new Intent(this, MyDatasActivity.class);
        // Registration opens as a separate activity while login stays underneath, and it uses the
        // same up/down transition.
        startActivity(intent);
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }
}
