/*
 * Runs the checkout flow. onCreate checks connectivity and authorization, copies the cart passed
 * in the intent into a shared arguments bundle, and shows the main checkout fragment. Child
 * fragments call back into the public methods here to push the payment-choice, gift-card and
 * success steps into the container, or to open the address, store, card and in-store payment
 * screens for a result. onActivityResult routes each returned address, store or payment object
 * back to the stored main fragment, which recalculates freight or updates the payment. Once a
 * success step exists, back goes home instead of unwinding the flow.
 */
package br.com.fenvomex.pelverex.activity.finish_shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.pelverex.model.order.Order;
import br.com.pelverex.model.order.OrderItem;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.activity.payments_in_store.PaymentsInStoreActivity;
import br.com.fenvomex.pelverex.activity.take_out_from_store.TakeOutFromStoreActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingChoicePaymentFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingGiftCardFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingGiftCardValueFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingSuccessfulBilletFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingSuccessfulFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Network;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

public class FinishShoppingActivity extends BaseActivity implements View.OnClickListener {

    // region FINAL FINISH SHOPPING ACTIVITY
    static final int ACTIVITY_REQUEST = 1;
    // endregion
    // region VARIABLES
    private TextView mToolbarTitle;
    /**
     * Progress overlay that setLoading shows and hides.
     */
    private View loading;
    // endregion
    // region VARIABLES
    private CartResponse cartResponse;
    /**
     * Built once in getCart and shared by the main, payment-choice and gift-card fragments and by
     * the card and in-store screens. It stays null when the intent carries no CART extra.
     */
    private Bundle arguments;
    /**
     * Holds only the order id for the success fragment.
     */
    private Bundle extras;
    /**
     * The last store and address returned as results, compared with each new result to decide
     * whether freight is recalculated.
     */
    private Stores store;
    private ShippingAddresses address;
    /**
     * The last payment chosen. onResume uses a non-null value to pop a step back to the main
     * fragment.
     */
    private Pagamento pagamento;
    // endregion
    // region SINGLETON
    TokenSingleton tokenSingleton;
    // endregion
    // region FRAGMENTS
    private FinishShoppingFragment finishShoppingFragment;
    private FinishShoppingChoicePaymentFragment finishShoppingChoicePaymentFragment;
    /**
     * Both success fragments stay null until an order completes. onBackPressed and onResume treat
     * either one being set as the end of the flow.
     */
    private FinishShoppingSuccessfulFragment finishShoppingSuccessfulFragment;
    private FinishShoppingSuccessfulBilletFragment finishShoppingSuccessfulBilletFragment;
    /**
     * True only while the main checkout fragment is the step this activity last showed. Every
     * other step setter clears it.
     */
    private boolean isEnablefinishShoppingFragment = false;
    // endregion

    // region CART RESPONSE
    private void getCart() {
        // Without a CART extra nothing is built, and every later step receives null arguments.
        if (getIntent().hasExtra("CART")) {
            cartResponse = (CartResponse) getIntent().getSerializableExtra("CART");

            arguments = new Bundle();
            arguments.putSerializable("CART", cartResponse);

            // The gift-card steps read the cart lines as a list of OrderItem: the line's name and
            // image as the Order, its quantity and unit price.
            ArrayList<OrderItem> orderItems = new ArrayList<>();
            // Example: a line with quantity 2 and sale price 19.9 becomes an OrderItem with
            // quantity 2 and price 19.9, because BigDecimal.valueOf uses the double's shortest
            // decimal string.
            for (Items item : cartResponse.getShoppingCart().getItems()) {
                Order order = new Order();
                order.setName(item.getDisplayName());
                // The order's address field holds the thumbnail path prefixed with a fixed shop
                // host.
                order.setAddress("https://www.shop.example" + item.getPrimaryThumbImageURL());
                OrderItem orderItem = new OrderItem();
                orderItem.setOrder(order);
                orderItem.setQuantity(item.getQuantity());
                orderItem.setPrice(BigDecimal.valueOf(item.getSalePrice()));
                orderItems.add(orderItem);
            }
            arguments.putSerializable("PEDIDO_JSON", orderItems);
        }
    }
    // endregion
    // region FINISH SHOPPING FRAGMENT
    private void setFragmentFinishShopping() {
        isEnablefinishShoppingFragment = true;
        finishShoppingFragment = new FinishShoppingFragment();
        finishShoppingFragment.setArguments(arguments);
        // Later steps replace this fragment through changeFragment, but this stored reference is
        // the one that onActivityResult and paymentsReceive update.
        addFragment(R.id.fragments_loader, finishShoppingFragment);
    }
    // endregion
    // region ACTIVITY RESULT
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // requireNonNull throws if the result carries no intent. The freight call relies on
            // finishShoppingFragment having been created in onCreate.
            ShippingAddresses shippingAddresses = (ShippingAddresses) Objects.requireNonNull(data).getSerializableExtra("ADDRESS");
            // The comparison is by reference, not by field values.
            if (address != shippingAddresses) {
                address = shippingAddresses;
                finishShoppingFragment.calculateFreight(shippingAddresses);
            }
        } else if (requestCode == Constants.REQUEST_CODE_STORE && resultCode == RESULT_OK) {
            Stores stores = (Stores) Objects.requireNonNull(data).getSerializableExtra("ARGS_STORE");
            if (store != stores) {
                store = stores;
                finishShoppingFragment.calculateFreight(stores);
            }
        } else if ((requestCode == Constants.REQUEST_CODE_CREDITCARD || requestCode == ACTIVITY_REQUEST) && resultCode == RESULT_OK) {
            pagamento = (Pagamento) Objects.requireNonNull(data).getSerializableExtra("CREDIT_CARD");
            finishShoppingFragment.setUpdatePayments(pagamento);
        } else if (requestCode == Constants.REQUEST_CODE_PAYINSTORE && resultCode == RESULT_OK) {
            pagamento = (Pagamento) Objects.requireNonNull(data).getSerializableExtra("PAYMENT_IN_STORE");
            finishShoppingFragment.setUpdatePayments(pagamento);
        }
    }
    // endregion
    // region ON BACK PRESSED
    @Override
    public void onBackPressed() {
        // Once either success fragment exists, the order has been placed, so back leaves for home
        // instead of returning into the checkout steps.
        if ((finishShoppingSuccessfulFragment != null)
                || (finishShoppingSuccessfulBilletFragment != null)) {
            gotoHome();
        }
        else {
            super.onBackPressed();
            // Going back from a step lands on the main fragment, so the title is reset to the
            // checkout title.
            setTitleToolbar(getResources().getString(R.string.finalizar_compra));
            overridePendingTransition(R.anim.to_up, R.anim.to_down);
        }
    }
    // endregion
    // region ON CLICK
    @Override
    public void onClick(View view) {
        onBackPressed();
    }
    // endregion
    // region ON CREATE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        findViewById(R.id.layout_activity_default).setBackgroundColor(getResources().getColor(R.color.grayBright));

        initToolbar(getResources().getString(R.string.finalizar_compra));

        Toolbar toolbar = findViewById(R.id.toolbar);
        mToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        loading = findViewById(R.id.progress_overlay);
        tokenSingleton = TokenSingleton.getInstance();
        // With no connection neither branch runs: no cart is read, no fragment is added, and the
        // activity stays open.
        if (Network.hasInternet(this)) {
            if (tokenSingleton.isAuthorized()) {
                getCart();
                setFragmentFinishShopping();
            } else {
                // A user who is not authorized leaves the flow when the activity closes.
                finish();
            }
        }
    }
    // endregion
    // region ON RESUME
    @Override
    protected void onResume() {
        super.onResume();
        // Once a payment has been chosen, resuming pops one step so the main fragment shows again.
        // Success steps are excluded so the final screen is kept.
        if (pagamento != null
                    && finishShoppingSuccessfulFragment == null
                    && finishShoppingSuccessfulBilletFragment == null
                    && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
        }
    }
    // endregion
    // region PAYMENTS RECEIVE
    public void paymentsReceive(Pagamento pagamento) {
        // Stores the payment, pops the current step through onBackPressed, then hands the payment
        // to the main fragment. onBackPressed would go home instead if a success fragment already
        // existed.
        this.pagamento = pagamento;
        onBackPressed();
        finishShoppingFragment.setUpdatePayments(pagamento);
    }
    // endregion
    // region SET ACTIVITY ADDRESS
    public void setActivityAddress() {
        Intent address = new Intent(this, AddressActivity.class);
        // The flag tells the address screen that checkout opened it.
        address.putExtra("IS_FINISHSHOP", true);
        startActivityForResult(address, Constants.REQUEST_CODE_ADDRESS);
    }
    // endregion
    // region SET ACTIVITY CREDIT CARD
    public void setActivityCreditCard() {
        Intent creditCard = new Intent(this, PaymentsCreditCardActivity.class);
        // Passes the shared cart arguments to the card screen.
        creditCard.putExtras(arguments);
        startActivityForResult(creditCard, Constants.REQUEST_CODE_CREDITCARD);
    }
    /**
     * Overload for a bundle built by the caller. Its result arrives under ACTIVITY_REQUEST.
     */
    public void setActivityCreditCard(Bundle bundle) {
        Intent creditCard = new Intent(this, PaymentsCreditCardActivity.class);
        creditCard.putExtras(bundle);
        startActivityForResult(creditCard, ACTIVITY_REQUEST);
    }
    // endregion
    // region SET ACTIVITY PAYMENTS IN STORE
    public void setActivityPaymentsInStore () {
        Intent paymentsInStore = new Intent(this, PaymentsInStoreActivity.class);
        paymentsInStore.putExtras(arguments);
        startActivityForResult(paymentsInStore, Constants.REQUEST_CODE_PAYINSTORE);
    }
    // endregion
    // region SET ACTIVITY STORES
    public void setActivityStores(String idsProduct) {
        Intent stores = new Intent(this, TakeOutFromStoreActivity.class);
        Bundle bundle = new Bundle();

        // The product ids string is passed on unchanged for the store lookup.
        bundle.putString("IDS_PRODUCT", idsProduct);
        stores.putExtras(bundle);
        startActivityForResult(stores, Constants.REQUEST_CODE_STORE);
    }
    // endregion
    // region SET FINISH SHOPPING CHOICE PAYMENT FRAGMENT
    public void setFragmentFinishShoppingChoicePayment() {
        isEnablefinishShoppingFragment = false;
        finishShoppingChoicePaymentFragment = new FinishShoppingChoicePaymentFragment();
        finishShoppingChoicePaymentFragment.setArguments(arguments);
        // Each step setter clears the flag and pushes its fragment into the same container with
        // the shared arguments.
        changeFragment(finishShoppingChoicePaymentFragment, true, R.id.fragments_loader);
    }
    // endregion
    // region SET FINISH SHOPPING GIFT CARD FRAGMENT
    public void setFragmentFinishShoppingGiftCard(boolean isAdd) {
        isEnablefinishShoppingFragment = false;
        // isAdd reaches the fragment through its constructor, not through the arguments bundle.
        FinishShoppingGiftCardFragment finishShoppingGiftCardFragment = new FinishShoppingGiftCardFragment(isAdd);
        finishShoppingGiftCardFragment.setArguments(arguments);
        changeFragment(finishShoppingGiftCardFragment, true, R.id.fragments_loader);
    }
    // endregion
    // region SET FINISH SHOPPING GIFT CARD VALUE FRAGMENT
    public void setFragmentFinishShoppingGiftCardValue() {
        isEnablefinishShoppingFragment = false;
        FinishShoppingGiftCardValueFragment finishShoppingGiftCardValueFragment = new FinishShoppingGiftCardValueFragment();
        finishShoppingGiftCardValueFragment.setArguments(arguments);
        changeFragment(finishShoppingGiftCardValueFragment, true, R.id.fragments_loader);
    }
    // endregion
    // region SET FINISH SHOPPING SUCCESSFUL FRAGMENT
    public void setFragmentFinishShoppingSuccessful(String orderId) {
        isEnablefinishShoppingFragment = false;
        // The success fragment gets a fresh bundle holding only the order id, not the cart
        // arguments.
        extras = new Bundle();
        extras.putString("ORDER_ID", orderId);
        finishShoppingSuccessfulFragment = new FinishShoppingSuccessfulFragment();
        finishShoppingSuccessfulFragment.setArguments(extras);
        changeFragment(finishShoppingSuccessfulFragment, true, R.id.fragments_loader);
    }
    public void setFragmentFinishShoppingSuccessfulBillet(String orderId, String email, String barcode) {
        isEnablefinishShoppingFragment = false;
        // The billet success data goes through the fragment's factory instead of the shared
        // bundle.
        finishShoppingSuccessfulBilletFragment = FinishShoppingSuccessfulBilletFragment.newInstance(orderId, email, barcode);
        changeFragment(finishShoppingSuccessfulBilletFragment, true, R.id.fragments_loader);
    }
    // endregion
    // region SET TITLE TOOLBAR
    public void setTitleToolbar (String title) {
        // mToolbarTitle is assigned in onCreate, so this depends on onCreate having run.
        mToolbarTitle.setText(title);
    }
    // endregion
    // region SET LOADING
    public void setLoading(boolean isVisible) {
        // GONE makes the hidden overlay take no layout space.
        loading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    // endregion
}
