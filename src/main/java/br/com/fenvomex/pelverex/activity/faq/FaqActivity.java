/*
 * Hosts FaqFragment in the fragments_loader container under a toolbar titled with title_faq.
 */
package br.com.fenvomex.pelverex.activity.faq;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.faq.FaqFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

/**
 * Shows the FAQ fragment in the default layout. Back and navigation clicks both exit with the
 * to_up/to_down animation.
 */
public class FaqActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        // Any click this listener receives is handled as back, so it leaves the same way.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default);

        initToolbar(getString(R.string.title_faq));

        setFragmentFaq();
    }

    public void setFragmentFaq() {
        addFragment(R.id.fragments_loader, FaqFragment.newInstance());
    }
}
