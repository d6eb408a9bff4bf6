/*
 * Shows the privacy policy fragment inside the default layout under a titled toolbar. onCreate
 * sets the layout and the toolbar, then adds PrivacityPolityFragment to the fragments_loader
 * container. Both the back key and the toolbar click leave with the to_up and to_down transition.
 */
package br.com.fenvomex.pelverex.activity.privacity_policy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.privacity_polity.PrivacityPolityFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class PrivacityPolicyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        // Routing the click through onBackPressed keeps the same exit animation.
        onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default);

        initToolbar(getString(R.string.politicas_de_privacidade));

        setFragmentPrivacityPolity();
    }

    public void setFragmentPrivacityPolity() {

        addFragment(R.id.fragments_loader, new PrivacityPolityFragment());

    }
}
