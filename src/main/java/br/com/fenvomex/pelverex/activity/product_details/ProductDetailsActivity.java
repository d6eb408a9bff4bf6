/*
 * Shows one product's details under a search toolbar with a cart badge, and lets a search from
 * this screen open another product in its place. onResume loads the cart count when the user is
 * authorized. It then adds the details fragment for the ID extra, taken from the launching intent
 * or, after a search, from the search result. A submitted search arrives through onNewIntent and
 * opens SearchProductActivity with request code 1000; an OK result is kept until the next
 * onResume. The menu callback wires the search and cart items, and cart answers update the badge.
 */
package br.com.fenvomex.pelverex.activity.product_details;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.product_details.ProductDetailsFragment;
import br.com.fenvomex.pelverex.interfaces.ICartEmpty;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.service.cart.CartService;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, ICartEmpty, IService, IViewsActions {

    Intent intent;
    Intent dataResult;

    String id;
    CartService service;
    TokenSingleton tokenSingleton;
    /**
     * Once a search result arrives this stays true, so every later resume reads the ID from
     * dataResult instead of from the launching intent.
     */
    boolean hasResult;
    /**
     * Set in initViews and cleared in onDestroy; the cart callbacks do nothing once it is false.
     */
    boolean alive;


    MenuItem cartItem, searchItem;
    View layoutBadge;
    TextView textCartItemCount;
    Toolbar toolbar;

    /**
     * This flag is static, so isActive answers for the class rather than for one screen; it is set
     * in onCreate.
     */
    private static boolean active;

    SearchView mSearchView;

    /**
     * Makes the search field's plate white, and makes the submit area transparent when it can be
     * found by its platform id name, replacing their default backgrounds.
     */
    private void cleanLineInSearchView() {

        mSearchView.findViewById(R.id.search_plate).setBackgroundColor(Color.WHITE);
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
        View searchPlateView = mSearchView.findViewById(searchPlateId);

        // The submit area may not be found in the search view, so this lookup can return null.
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }


    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Intent searchIntent = new Intent(getApplicationContext(), SearchProductActivity.class);
            searchIntent.putExtra("query", query);
            // Request code 1000 is what onActivityResult checks before it accepts the chosen
            // product.
            startActivityForResult(searchIntent, 1000);
        }
    }

    public static boolean isActive() {
        return active;
    }

    private void setFragmentProductsDetails() {

        Bundle bundle = new Bundle();
        bundle.putString("ID", id);

        ProductDetailsFragment fragment = new ProductDetailsFragment();
        fragment.setArguments(bundle);

        addFragment(R.id.fragments_loader, fragment);
    }

    /**
     * Needs the menu items and the badge view found in onCreateOptionsMenu, which is why it is
     * called from there and not from onCreate.
     */
    @Override
    public void initActions() {

        this.cleanLineInSearchView();

        // Expanding the search swaps to the search background and hides the cart; collapsing
        // restores the primary color and shows the cart again.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                toolbar.setBackground(getDrawable(R.drawable.bg_search_bar));
                cartItem.setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cartItem.setVisible(true);
                return true;
            }
        });

        cartItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(ProductDetailsActivity.this, CartActivity.class));
                overridePendingTransition(R.anim.to_up, R.anim.to_down);
                return true;
            }
        });

        this.layoutBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
                overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    @Override
    public void initViews() {

        this.alive = true;
        this.toolbar = findViewById(R.id.toolbar_search);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            this.dataResult = data;
            // Only the data is stored here; onResume runs after this callback and loads the
            // product from it.
            this.hasResult = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onCartEmpty() {
        this.setBadgeCart(0);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        this.tokenSingleton = TokenSingleton.getInstance();
        active = true;
        // initViews needs the search toolbar set up here. The service is created last, before any
        // onResume call can use it.
        initToolbarSearch(this.getBaseContext().getResources().getString(R.string.detalhes));
        this.initViews();
        this.service = new CartService(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_produto, menu);


        searchItem = menu.findItem(R.id.action_bar_search);
        mSearchView = (SearchView) searchItem.getActionView();

        cartItem = menu.findItem(R.id.action_bar_cart);

        layoutBadge = cartItem.getActionView();
        textCartItemCount = layoutBadge.findViewById(R.id.badge_textView);

        // The cart asked for in onResume may have answered before the badge existed, so it is
        // asked for again now that the badge can show it.
        if (this.tokenSingleton.isAuthorized()) {
            this.service.get();
        }

        this.initActions();


        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setIconifiedByDefault(false);

        // The field is kept expanded and its magnifier is hidden, so it shows no icon of its own.
        ImageView icon = mSearchView.findViewById(R.id.search_mag_icon);
        icon.setVisibility(View.GONE);
        icon.setImageDrawable(null);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.alive = false;
    }

    /**
     * Server errors and session expiry are ignored here, so a failed badge load shows no alert.
     */
    @Override
    public void onErrorServer(String error, String description) {
    }

    @Override
    public void onFailureServer() {
        if (this.alive) {
            // A failed cart request is sent again at once, each time it fails, while the activity
            // is alive.
            this.service.get();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Network.hasInternet(this)) {

            if (this.tokenSingleton.isAuthorized()) {
                this.service.get();
            }

            if (!this.hasResult) {
                this.intent = getIntent();
            } else {
                this.intent = this.dataResult;
                this.closeKeyBoard();

                // Collapses the expanded search, so the toolbar color and the cart item come back
                // through the collapse listener.
                this.toolbar.collapseActionView();
            }

            // Without an ID the screen shows an alert and closes. With no internet none of this
            // runs and no fragment is added.
            if (this.intent.hasExtra("ID")) {
                this.id = this.intent.getStringExtra("ID");
                setFragmentProductsDetails();
            } else {
                showAlert(this, getResources().getString(R.string.error_title_information), getResources().getString(R.string.error_msg_product_not_found));
                this.finish();
            }
        }
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onSuccessServer(JsonObject response, int operation) {
        if (this.alive) {
            if (operation == Constants.GET) {
                CartResponse cartResponse = new Gson().fromJson(response, CartResponse.class);
                // The badge shows the number of cart lines, not the sum of their quantities.
                setBadgeCart(cartResponse.getShoppingCart().getItems().size());
            }
        }
    }

    public void setBadgeCart(int count) {

        // The badge view exists only after onCreateOptionsMenu, so earlier calls such as
        // onCartEmpty do nothing.
        if (this.textCartItemCount != null) {
            if (count == 0) {
                // A count of 0 hides the badge, returning early if it is already hidden.
                if (this.textCartItemCount.getVisibility() == View.GONE) {
                    return;
                }
                this.textCartItemCount.setVisibility(View.GONE);
            } else {
                // Counts above 99 show as 99: for 150 the badge reads 99, for 5 it reads 5. The
                // text is set before the visibility check, so a badge that is already visible
                // still updates.
                this.textCartItemCount.setText(String.valueOf(Math.min(count, 99)));
                if (this.textCartItemCount.getVisibility() == View.VISIBLE) {
                    return;
                }
                this.textCartItemCount.setVisibility(View.VISIBLE);
            }
        }

    }
}
