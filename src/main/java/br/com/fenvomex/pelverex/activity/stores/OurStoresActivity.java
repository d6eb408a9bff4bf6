/*
 * Hosts the store list fragment below a toolbar titled with the stores string. A click on any view
 * that uses this activity as its listener takes the same path as the system Back, which finishes
 * with the to_up/to_down transition.
 */
package br.com.fenvomex.pelverex.activity.stores;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.our_stores.OurStoresFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class OurStoresActivity extends BaseActivity
        implements View.OnClickListener {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the custom animation replaces the default transition of the
        // finish that super triggers.
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    //User click Back Button
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        initToolbar(getResources().getString(R.string.nossas_lojas));
        setFragmentOurStores();

    }

    public void setFragmentOurStores() {
        // The list is added into the fragments_loader container of activity_default.
        addFragment(R.id.fragments_loader, OurStoresFragment.newInstance());
    }
}
