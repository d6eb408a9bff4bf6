/*
 * Hosts the credit-card steps of checkout and hands the chosen card back to its caller as an
 * activity result. onCreate builds the toolbar by hand, caches the fragment container, the
 * empty-list view, the add button and the loading overlay, then opens the new-card form. Fragments
 * drive the flow through the public methods, and each fragment change is paired with showing or
 * hiding the add button. Either return method puts the card in a Serializable extra, sets
 * RESULT_OK and finishes.
 */
package br.com.fenvomex.pelverex.activity.payments_credit_card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.fragment.payments_credit_card.PaymentsCodeSecurityCreditCardFragment;
import br.com.fenvomex.pelverex.fragment.payments_credit_card.PaymentsCreditCardFragment;
import br.com.fenvomex.pelverex.fragment.payments_credit_card.PaymentsNewCreditCardFragment;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Fonts;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

@SuppressLint("RestrictedApi")
public class PaymentsCreditCardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layoutLoaderFragment, layoutEmptyList;
    private FloatingActionButton buttonAdd;
    private View loading;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No custom transition plays here; back only closes the keyboard after the base back
        // handling.
        closeKeyBoard();
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_credit_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_new_arrow_back_black_24dp);
        TextView textToolbar = toolbar.findViewById(R.id.toolbar_title);
        textToolbar.setTypeface(Fonts.getSemiBold(getAssets()));
        textToolbar.setText(getResources().getString(R.string.pagamentos));
        setSupportActionBar(toolbar);
        // The built-in title is turned off because the title is drawn in toolbar_title with the
        // semi-bold font; requireNonNull fails fast if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // Navigation clicks go to this activity's onClick, which performs back.
        toolbar.setNavigationOnClickListener(this);

        layoutLoaderFragment = findViewById(R.id.fragments_loader);
        layoutEmptyList = findViewById(R.id.empty_payments);
        buttonAdd = findViewById(R.id.fab_add_payment);
        loading = findViewById(R.id.progress_overlay);

        loading.setVisibility(View.GONE);

        // The button starts hidden; setVisibleFab shows it again only when a saved-card list
        // fragment is set.
        buttonAdd.hide();
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragmentNewCreditCardPayment();
            }
        });

        // The first screen is always the new-card form, so the add button stays hidden until a
        // list fragment replaces it.
        setFragmentNewCreditCardPayment();

    }

    public void returnToFinishShoppingActivity(TiposPagamentoModel cardId) {
        Intent returnIntent = new Intent(this, FinishShoppingActivity.class);
        Bundle args = new Bundle();
        // The caller tells the overloads apart by key: a TiposPagamentoModel arrives under
        // CARTAO_CREDITO and a Pagamento under CREDIT_CARD.
        args.putSerializable("CARTAO_CREDITO", cardId);
        returnIntent.putExtras(args);
        // The result must be set before finish so the caller receives it along with RESULT_OK.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void returnToFinishShoppingActivity(Pagamento pagamento) {
        Intent returnIntent = new Intent(this, FinishShoppingActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("CREDIT_CARD", pagamento);
        returnIntent.putExtras(args);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void setFragmentPaymentsCreditCard() {
        addFragment(R.id.fragments_loader, new PaymentsCreditCardFragment());
        setVisibleFab(true);
    }

    public void setFragmentPaymentsCreditCardCodeSecurity(Pagamento pagamento) {
        // The security-code step receives the Pagamento through its constructor, and the add
        // button is hidden while that step is shown.
        changeFragment(new PaymentsCodeSecurityCreditCardFragment(pagamento), true, R.id.fragments_loader);
        setVisibleFab(false);
    }

    public void setResetFragmentPaymentsCreditCard() {
        // Puts a fresh list fragment in place through changeFragment instead of addFragment, then
        // shows the add button again.
        changeFragment(new PaymentsCreditCardFragment(), true, R.id.fragments_loader);
        setVisibleFab(true);
    }

    private void setFragmentNewCreditCardPayment() {
        setVisibleFab(false);
        // Undoes setMessageEmptyList by making the container visible again before the form is
        // added.
        layoutLoaderFragment.setVisibility(View.VISIBLE);
        layoutEmptyList.setVisibility(View.GONE);
        addFragment(R.id.fragments_loader, new PaymentsNewCreditCardFragment());
    }

    public void setVisibleFab(boolean visibleFab) {
        if(visibleFab) buttonAdd.show();
        else buttonAdd.hide();
    }

    public void setLoading(boolean isVisible) {
        loading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setMessageEmptyList() {
        layoutLoaderFragment.setVisibility(View.GONE);
        layoutEmptyList.setVisibility(View.VISIBLE);
    }
}
