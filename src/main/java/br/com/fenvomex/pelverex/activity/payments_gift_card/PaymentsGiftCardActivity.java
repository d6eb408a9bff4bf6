/*
 * Shows the gift card payment flow under a toolbar with a custom semibold title and a back arrow.
 * onCreate builds the toolbar, then adds the first gift card fragment to the fragments_loader
 * container. setFragmentPaymentsGiftCardValue later puts the value fragment into that same
 * container through changeFragment. Both the arrow and the system back key go to the superclass
 * back handling, with no transition override here.
 */
package br.com.fenvomex.pelverex.activity.payments_gift_card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.payments_gift_card.PaymentsGiftCardFragment;
import br.com.fenvomex.pelverex.fragment.payments_gift_card.PaymentsGiftCardValueFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Fonts;

import java.util.Objects;

@SuppressLint("RestrictedApi")
public class PaymentsGiftCardActivity extends BaseActivity implements View.OnClickListener {

    private final FragmentManager fm = getSupportFragmentManager();
    private FragmentTransaction transaction;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Calling super directly gives the same result as calling onBackPressed here, because the
        // override only delegates to super.
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payments_gift_card);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_new_arrow_back_black_24dp);

        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(Fonts.getSemiBold(getAssets()));
        mTitle.setText(R.string.pagamentos);

        setSupportActionBar(toolbar);

        // The custom title view replaces the default action bar title
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(this);

        setFragmentPaymentsGiftCard();
    }

    public void setFragmentPaymentsGiftCard() {

        addFragment(R.id.fragments_loader, new PaymentsGiftCardFragment());

    }

    /**
     * The value fragment goes into the same container as the first fragment, so it takes that
     * fragment's place on screen. The flag passed as true is handled by BaseActivity.
     */
    public void setFragmentPaymentsGiftCardValue() {

        changeFragment(new PaymentsGiftCardValueFragment(), true, R.id.fragments_loader);

    }
}
