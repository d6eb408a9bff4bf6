/*
 * Runs a paged product search and shows the results in a list that grows as the user scrolls to
 * the bottom, with each page sorted by lowest price. The first query comes from the launching
 * intent: a search action, a "query" extra or a view action's data string. Later queries come from
 * submissions in the toolbar SearchView or from intents delivered to the running activity. Each
 * request goes through ProductService.search with an offset and a page size of 10, and the replies
 * arrive in onSuccessServer, onErrorServer or onFailureServer, which share the offset, TOTAL and
 * productList state. When launched with the "query" extra, tapping a product returns its ID to the
 * caller instead of opening the details screen.
 */
package br.com.fenvomex.pelverex.activity.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.adapter.product_adapter.SearchProductAdapter;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Components;
import br.com.fenvomex.pelverex.util.Network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SearchProductActivity extends BaseActivity
        implements SearchView.OnQueryTextListener,IService, IViewsActions, ItemClick {

    Toolbar toolbar;
    SearchView mSearchView;
    ProductService service;
    SearchProductAdapter adapter;
    /**
     * Items loaded so far for the current query: it is assigned from the first page's list and
     * extended by later pages, and its size is compared with TOTAL to decide whether another page
     * exists.
     */
    List<Items> productList;

    //progress
    ProgressBar loading;
    ProgressBar loadingMore;
    /**
     * True only when launched with the "query" extra; it makes the next item click return a result
     * and finish instead of opening product details, and that click resets it.
     */
    boolean setResultCheck;
    String query;
    NestedScrollView mNestedScroll;


    TextView mTxtNotFound;
    RecyclerView mRecycleView;
    final int LIMIT = 10;
    /**
     * Index of the first item requested: it advances by LIMIT per page (0, 10, 20…), steps back by
     * LIMIT when a request fails and returns to 0 on every new search.
     */
    int offset = 0;
    /**
     * Result count reported with the first page; it stays 0 when that page is empty, so no further
     * pages are requested.
     */
    int TOTAL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_produc);
        // Views and listeners are always set up; the first search runs only when a network is
        // available.
        initViews();
        initActions();
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar_search);
        mTxtNotFound = findViewById(R.id.txt_not_found);
        mRecycleView = findViewById(R.id.list_products_result);
        loading = findViewById(R.id.progress_bar);
        // The spinner is shown at once because the first search starts at the end of this method;
        // the reply callbacks or notFound hide it.
        loading.setVisibility(View.VISIBLE);
        loadingMore = findViewById(R.id.progress_load_more);
        mNestedScroll = findViewById(R.id.nestedscroll);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(false);

        Intent intent = getIntent();
        // The search action's query is trimmed, while the "query" extra and the view action's data
        // string are used as given; if none of the three applies, query stays null.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())){
            query = intent.getStringExtra(SearchManager.QUERY).trim();
        } else if (intent.hasExtra("query")){
            setResultCheck = true;
            query = intent.getStringExtra("query");
        } else if(Intent.ACTION_VIEW.equals(intent.getAction())){
            query = intent.getDataString();
        }

        service = new ProductService(this);
        if (Network.hasInternet(this)) {
            service.search(query, offset, LIMIT);
        }

    }

    @Override
    public void initActions() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page when scrolled to the bottom
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // A page is requested only while fewer items are loaded than the server total;
                    // e.g. with TOTAL 25 and 20 items loaded, offset moves from 10 to 20 and asks
                    // for items 20–29, after which 25 loaded items stop further requests.
                    if (productList.size() < TOTAL) {
                        offset = offset + LIMIT;
                        loadingMore.setVisibility(View.VISIBLE);
                        service.search(query, offset, LIMIT);
                    }

                }

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_produto, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_busca_produto);
        mSearchView = (SearchView) menuItem.getActionView();
        mSearchView.setOnQueryTextListener(this);
        // The menu is built after initViews has set query, so the field is prefilled with it;
        // false keeps this from submitting it again.
        mSearchView.setQuery(query , false);
        mSearchView.setIconifiedByDefault(false);

        ImageView close = mSearchView.findViewById(R.id.search_mag_icon);
        close.setVisibility(View.GONE);
        close.setImageDrawable(null);

        // Binds the field to the searchable configuration of this activity; because
        // onQueryTextSubmit returns true, submits typed here are handled in place rather than
        // launched as search intents.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(
                searchManager.getSearchableInfo(
                        new ComponentName(this, SearchProductActivity.class )));


        // Posted so it runs after the menu view is attached; clearing focus then keeps the field
        // from taking focus and raising the keyboard when the screen opens.
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                mSearchView.clearFocus();
            }
        });
        cleanLineInSearchView();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Components.closeKeyBoard(this);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY).trim();
            mSearchView.setQuery(query, false);
            mSearchView.setIconified(false);

        } else if (Intent.ACTION_VIEW.equals(intent.getAction())){
            query = intent.getDataString();
            mSearchView.setQuery(query, false);
            mSearchView.setIconified(false);
        }
        startSearchFor(query);
        mSearchView.post(new Runnable() {
            @Override
            public void run() {
                mSearchView.clearFocus();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mTxtNotFound.setVisibility(View.GONE);
        Components.closeKeyBoard(this);
        mSearchView.clearFocus();
        this.query = query;
        if (Network.hasInternet(this)) {
            startSearchFor(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Returning false leaves typing to the SearchView's default handling, so no search runs
        // until submit.
        return false;
    }

    @Override
    public void onSuccessServer(JsonObject response, int serviceKey) {

        if (getBaseContext() != null) {
            Gson gson = new Gson();
            // Only replies tagged Constants.SEARCH are parsed, but the main spinner is hidden for
            // any key.
            if (serviceKey == Constants.SEARCH) {
                Products products = gson.fromJson(response, Products.class);
                // An offset of 0 marks the first page of a new search, which replaces the list and
                // builds a new adapter; any higher offset appends a page.
                if (offset == 0) {
                    productList = products.getItems();

                    if (productList.size() > 0) {
                        mTxtNotFound.setVisibility(View.GONE);
                        TOTAL = products.getTotalResults();
                        // Each page is sorted on its own before it is shown, so items are ordered
                        // by lowest price within a page while pages stay in arrival order.
                        sortingProducts(productList);
                        setAdapter(productList);
                    } else {
                        notFound();
                    }
                } else {

                    // An empty later page leaves both lists as they are but still hides the
                    // load-more spinner.
                    if (products.getItems().size() > 0) {
                        sortingProducts(products.getItems());
                        productList.addAll(products.getItems());
                        // Only the new page goes to adapter.setList, while productList keeps the
                        // full set used for the TOTAL check.
                        adapter.setList(products.getItems());
                    }
                    loadingMore.setVisibility(View.GONE);
                }

            }
            loading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onErrorServer(String title, String message) {
        if (getBaseContext() != null) {
            showAlert(this, title, message);
            loading.setVisibility(View.GONE);
            loadingMore.setVisibility(View.GONE);
            // The failed page is asked for again at the next scroll to the end.
            offset = Math.max(0, offset - LIMIT);
        }
    }

    @Override
    public void onFailureServer() {
        if (getBaseContext() != null) {
            showFailureServer(this);
            loading.setVisibility(View.GONE);
            loadingMore.setVisibility(View.GONE);
            offset = Math.max(0, offset - LIMIT);
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onItemClick(Object o) {
        String ID = (String) o;
        Bundle bundle = new Bundle();
        bundle.putString("ID", ID);
        if(!setResultCheck) {
            Components.goToActivity(this, ProductDetailsActivity.class, bundle);
        } else {
            setResultCheck = false;
            Intent returnIntent = new Intent(this, ProductDetailsActivity.class);
            returnIntent.putExtras(bundle);
            setResult(android.app.Activity.RESULT_OK, returnIntent);
            finish();
        }

    }

    /*********************************************************************************************************************************************************
     ***********************************************************FUNCTION METHODS******************************************************************************
     *********************************************************************************************************************************************************/

    void startSearchFor(String querie) {
        // Resets the paging state so the reply is handled as a first page: offset and TOTAL return
        // to 0 and the old items are cleared before the request.
        offset = 0;
        TOTAL = 0;
        if (productList != null) {
            productList.clear();
        }
        loading.setVisibility(View.VISIBLE);
        service.search(querie, offset, LIMIT);
    }

    void setAdapter(List<Items> list) {
        mRecycleView.setVisibility(View.VISIBLE);
        mTxtNotFound.setVisibility(View.GONE);
        // A new adapter is built for each first page, so items held by the previous adapter are
        // dropped.
        adapter = new SearchProductAdapter((AppController) getApplication(), this);
        adapter.setList(list);
        mRecycleView.setAdapter(adapter);
    }

    void notFound() {
        loading.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mTxtNotFound.setVisibility(View.VISIBLE);
    }

    void sortingProducts(List<Items> list) {
        // Sorts in place with Items.Comparators.LOWEST_PRICE, so the caller's own list is
        // reordered.
        Collections.sort(list, Items.Comparators.LOWEST_PRICE);
    }

    /**
     * Restyles the SearchView's inner plates: the query plate gets a white background and the
     * submit area a transparent one, replacing their default backgrounds.
     */
    private void cleanLineInSearchView() {
        mSearchView.findViewById(R.id.search_plate).setBackgroundColor(Color.WHITE);
        // submit_area is a framework id, so it is looked up by name at runtime; the null check
        // below covers a layout that lacks the view.
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
        View searchPlate = mSearchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

}
