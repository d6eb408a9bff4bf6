/*
 * Shows the cart in the default layout under a titled toolbar; setFragmentEmptyCart puts the
 * empty-cart fragment in the same container instead. Back and clicks both leave with the
 * to_up/to_down exit animation.
 */
package br.com.fenvomex.pelverex.activity.cart;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.cart.CartEmptyFragment;
import br.com.fenvomex.pelverex.fragment.cart.CartFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

/**
 * Shows the cart. The optional "ID" extra is a product that the cart fragment adds.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        // Any click this listener receives is handled as back, with the same exit animation.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        initToolbar(getString(R.string.carrinho));

        setFragmentCart();
    }

    public void setFragmentCart() {
        // getStringExtra gives null when the extra is absent, and that null goes to the fragment
        // as is.
        addFragment(R.id.fragments_loader, CartFragment.newInstance(getIntent().getStringExtra("ID")));
    }

    public void setFragmentEmptyCart() {
        addFragment(R.id.fragments_loader, new CartEmptyFragment());
    }
}
