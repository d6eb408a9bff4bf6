/*
 * Shows the products of one department. In onCreate it reads the parent and internal department
 * slugs from the launching intent, then sets up the toolbar, a bottom sheet with a list of filters
 * and its open button. onCreateOptionsMenu adds a search field that sends queries to
 * SearchProductActivity. On every resume it either loads ProductsViewsFragment with the two slugs
 * or, without a connection, closes the screen through onBackPressed. visibilityFilter,
 * visibityLoadMore and changeToolbarTitle are public so other code can move the sheet, toggle the
 * progress bar and set the title.
 */
package br.com.fenvomex.pelverex.activity.products_views;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;
import br.com.fenvomex.pelverex.adapter.filters_adapter.FiltersAdapter;
import br.com.fenvomex.pelverex.fragment.departaments.ProductsViewsFragment;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Fonts;
import br.com.fenvomex.pelverex.util.Network;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class ProductsViewsActivity extends BaseActivity implements View.OnClickListener, IViewsActions {

    SearchView mSearchView;
    MenuItem searchItem;

    /**
     * The slugs are read from the launching intent in onCreate and passed unchanged into the
     * fragment arguments on each resume; they stay null when the extras are absent.
     */
    String nameDepInter;
    String nameDepParent;

    AppCompatButton buttonOpenFilter;

    BottomSheetBehavior bottomSheetBehavior;
    View layoutFilter;
    View lineAboveButtonFilter;

    RelativeLayout layoutButtonsFilter;

    AppCompatButton buttonActionFilter;
    AppCompatButton buttonActionClearFilter;
    LinearLayout buttonCloseFilter;

    RecyclerView recyclerviewFilters;
    ProgressBar progressLoadMore;

    Toolbar toolbar;
    TextView toolbarTitle;

    FiltersAdapter filtersAdapter;

    /**
     * Filled from the filters_celulares string array in createAdapterFilters, and the adapter is
     * given this same list instance.
     */
    ArrayList<String> filtersList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the closing transition uses the up/down
        // animations; onClick and the no-network path in onResume both end up here.
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_views);

        Intent intent = getIntent();
        if (intent != null) {
            nameDepParent = intent.getStringExtra("SLUG_DEP_PARENT");
            nameDepInter = intent.getStringExtra("SLUG_DEP_INTERN");
        }
        // Registers this activity with the base class before any views are built.
        setProductsViewsActivity(this);

        // The order matters: initViews must assign recyclerviewFilters before createAdapterFilters
        // attaches the adapter to it, and initActions uses the bottom sheet behavior and buttons
        // found in initViews.
        initToolbar();
        initViews();
        createAdapterFilters();
        initActions();

    }

    private void createAdapterFilters() {
        filtersList.addAll(Arrays.asList(getResources().getStringArray(R.array.filters_celulares)));

        filtersAdapter = new FiltersAdapter(this, filtersList, this, recyclerviewFilters);
        recyclerviewFilters.setAdapter(filtersAdapter);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationIcon(R.drawable.ic_new_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the custom toolbar_title view shows the title instead, and
        // changeToolbarTitle writes to it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The activity itself is the navigation click listener, so the arrow icon acts as the back
        // button.
        toolbar.setNavigationOnClickListener(this);

        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Fonts.getSemiBold(this.getAssets()));
    }

    @Override
    public void initViews() {
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
        recyclerviewFilters = findViewById(R.id.recyclerview_loader_filters);
        recyclerviewFilters.setLayoutManager(mLinearLayout);
        recyclerviewFilters.setHasFixedSize(true);

        progressLoadMore = findViewById(R.id.progress_load_more);

        layoutFilter = findViewById(R.id.layout_bottomsheet_behavior);
        // BottomSheetBehavior.from throws unless layoutFilter is a child of a CoordinatorLayout
        // whose layout params carry a bottom sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutFilter);

        layoutButtonsFilter = findViewById(R.id.layout_buttons_bottomsheet);

        lineAboveButtonFilter = findViewById(R.id.line_above_button_filter);

        buttonOpenFilter = findViewById(R.id.button_filter);
        buttonCloseFilter = findViewById(R.id.button_close_bottomsheet);

        buttonActionFilter = findViewById(R.id.button_filter_bottomsheet);
        buttonActionClearFilter = findViewById(R.id.button_clear_filter_bottomsheet);
    }

    @Override
    public void initActions() {
        buttonOpenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset is 0 when the sheet is collapsed and 1 when it is expanded, so any
                // offset above 0.0001 counts as leaving the collapsed state. At 0.1, for example,
                // only the white rounded background is applied; the open button and the list keep
                // their current state until the offset passes 0.2.
                if (slideOffset > 0.0001) {
                    bottomSheet.setBackground(getResources().getDrawable(R.drawable.border_radius_top_white));

                    if (slideOffset > 0.2) {
                        lineAboveButtonFilter.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                        buttonOpenFilter.setVisibility(View.INVISIBLE);
                        buttonOpenFilter.setVisibility(View.GONE);

                        recyclerviewFilters.setVisibility(View.VISIBLE);
                    }

                } else {
                    // At or below 0.0001, which means nearly collapsed, the yellow background,
                    // black divider and open button come back and the list is hidden. While the
                    // sheet slides back down, the list therefore stays visible until the sheet is
                    // almost fully collapsed.
                    bottomSheet.setBackground(getResources().getDrawable(R.drawable.border_radius_top_yellow));

                    lineAboveButtonFilter.setBackgroundColor(getResources().getColor(android.R.color.black));

                    buttonOpenFilter.setVisibility(View.VISIBLE);

                    recyclerviewFilters.setVisibility(View.INVISIBLE);

                }

            }
        });
    }

    /**
     * true moves the sheet down by 100 pixels over 100 ms and false returns it to its laid-out
     * position; it is an animated move, not a visibility change.
     */
    public void visibilityFilter(boolean state) {
        if (state) {
            layoutFilter.animate().translationY(100).setDuration(100);
        } else {
            layoutFilter.animate().translationY(0).setDuration(100);
        }
    }

    /**
     * The flag is the reverse of visibility: true hides the progress bar and false shows it.
     */
    public void visibityLoadMore(boolean state) {
        if (state) {
            progressLoadMore.setVisibility(View.GONE);
        } else {
            progressLoadMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        searchItem = menu.findItem(R.id.mi_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        mSearchView = (SearchView) searchItem.getActionView();

        // Must run after mSearchView is assigned from the action view, because it looks up child
        // views inside it.
        cleanLineInSearchView();

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                toolbar.setBackground(getDrawable(R.drawable.bg_search_bar));
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                return true;
            }
        });

        // Queries from the search field go to SearchProductActivity, using the searchable
        // configuration the system SearchManager holds for it.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchProductActivity.class)));
        mSearchView.setIconifiedByDefault(false);

        ImageView searchIcon = mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchIcon.setVisibility(View.GONE);
        searchIcon.setImageDrawable(null);

        menu.findItem(R.id.action_bar_cod).setVisible(false);

        return (true);
    }

    private void cleanLineInSearchView() {
        mSearchView.findViewById(androidx.appcompat.R.id.search_plate).setBackgroundColor(Color.WHITE);

        // The submit area is found by its framework resource name; if no such view exists, the
        // null check below leaves it untouched.
        int searchViewSubmitAreaId = mSearchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
        View searchViewSubmitArea = mSearchView.findViewById(searchViewSubmitAreaId);

        if (searchViewSubmitArea != null) {
            searchViewSubmitArea.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void changeToolbarTitle(String name) {
        // toolbarTitle is assigned in initToolbar during onCreate, so this call only works after
        // onCreate has run.
        if (getSupportActionBar() != null) {
            toolbarTitle.setText(name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so coming back to the screen loads the
        // fragment again; without a connection the screen closes.
        if (Network.hasInternet(this)) {
            setFragmentProductsViewsItems();
        } else {
            onBackPressed();
        }
    }

    private void setFragmentProductsViewsItems() {
        Bundle args = new Bundle();
        // The fragment gets the same slug keys the activity read from its intent, plus a flag
        // marking an internal department.
        args.putBoolean("DEP_INTERN", true);
        args.putString("SLUG_DEP_PARENT", nameDepParent);
        args.putString("SLUG_DEP_INTERN", nameDepInter);

        goToFragment(ProductsViewsFragment.class, args, R.id.fragments_loader, false);
    }
}
