/*
 * Hosts the seller screens inside a navigation drawer: a seller search fragment is added on
 * creation, and setFragmentSellsManList swaps in a seller list for given results and query. On
 * every resume it checks the shared TokenSingleton: when authorized it asks UserService for the
 * user, and the reply fills the drawer header and rebuilds the menu for a logged-in user. An
 * error, failure or expired session instead resets the header to guest text and clears the token.
 * The toolbar search view sends its queries to SearchProductActivity. Back presses close an open
 * drawer first, then pop a fragment, then finish.
 */
package br.com.fenvomex.pelverex.activity.sellsman;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;
import br.com.fenvomex.pelverex.adapter.navigation_drawer_adpter.NavigationDrawerAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.sellsman.SellsManFragment;
import br.com.fenvomex.pelverex.fragment.sellsman.SellsManSearchFragment;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.NavigationDrawerModel;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_response.sellsman.Results;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

public class SellsManActivity extends BaseActivity implements IService, IViewsActions {

    /**
     * Drawer entries; the same list is cleared and refilled by navigationDrawer on each rebuild.
     */
    ArrayList<NavigationDrawerModel> arrayList = new ArrayList<>();
    NavigationDrawerAdapter.NavigationAdapter adapter;
    androidx.appcompat.app.ActionBarDrawerToggle toggle;
    TokenSingleton tokenSingleton;
    NavigationView navigationView;
    RecyclerView navRecyclerView;
    TextView userName;
    TextView userEmail;
    ImageView userPhoto;
    View headerProfile;
    DrawerLayout drawer;
    /**
     * Set true in onResume and false in onDestroy; the server callbacks touch the views only while
     * it is true.
     */
    boolean alive;
    Toolbar toolbar;
    MenuItem searchItem;
    SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        tokenSingleton = TokenSingleton.getInstance();
        setSellsManActivity(this);
        initViews();
        initActions();
        setFragmentSellsManSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // alive is set before verifyUserLogged so that a reply to the request started there can
        // update the views.
        alive = true;
        verifyUserLogged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Associate searchable configuration with the SearchView
        searchItem = menu.findItem(R.id.mi_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) searchItem.getActionView();
        // Expanding the search item switches the toolbar to the search bar background and
        // collapsing restores the primary color set in initViews; returning true lets each expand
        // or collapse go ahead.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                toolbar.setBackground(getDrawable(R.drawable.bg_search_bar));
                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                return true; // Return true to collapse action view
            }
        });

        // This view has no query listener, so a submitted query is sent as a search intent to
        // SearchProductActivity, whose searchable configuration is bound here.
        mSearchView.setSearchableInfo(
                searchManager.getSearchableInfo(
                        new ComponentName(this, SearchProductActivity.class )));

        mSearchView.setIconifiedByDefault(false);
        // Hides the magnifier image inside the field, which would otherwise show because the view
        // is not iconified by default.
        ImageView close = mSearchView.findViewById(R.id.search_mag_icon);
        close.setVisibility(View.GONE);
        close.setImageDrawable(null);
        return true;
    }

    @Override
    public void initViews() {
        // activity_drawer holds both the home and seller layouts; only the seller layout is shown
        // here.
        findViewById(R.id.layout_activity_home).setVisibility(View.GONE);
        findViewById(R.id.layout_activity_sellsman).setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawer = findViewById(R.id.menu_drawer);
        navigationView = findViewById(R.id.nav_view);
        headerProfile = navigationView.inflateHeaderView(R.layout.header_drawer);

        userName = headerProfile.findViewById(R.id.text_well_come);
        userEmail = headerProfile.findViewById(R.id.text_signin_signup);
        userPhoto = headerProfile.findViewById(R.id.image_view);

        toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this,drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, the toolbar shows ic_new_menu as its home icon, and
        // taps on it go to the listener set with setToolbarNavigationClickListener in initActions.
        toggle.setDrawerIndicatorEnabled(false);

        drawer.addDrawerListener(toggle);
        toggle.setHomeAsUpIndicator(R.drawable.ic_new_menu);
        toggle.syncState();
        navRecyclerView = findViewById(R.id.navigation_recycleview);
        navRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        navRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initActions() {

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // The header opens the login screen only for a user without authorization; for a logged-in
        // user a tap does nothing.
        headerProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tokenSingleton.isAuthorized()){
                    startActivity(new Intent(SellsManActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.to_up, R.anim.to_down);
                }
            }
        });
    }

    @Override
    public void onSuccessServer(JsonObject response, int serviceKey) {
        if( alive) {
            Gson gson = new Gson();
            User user;
            user = gson.fromJson(response, User.class);
            userName.setText(user.getFirstName() + " " + user.getLastName());
            userEmail.setText(user.getEmail());
            setAdapterDrawer(true);
        }
    }

    @Override
    public void onErrorServer(String title, String message) {
        // Any error from the user request is treated as logged out: the drawer is rebuilt for a
        // guest and setUserUnlogged clears the token.
        if(alive) {
            setAdapterDrawer(false);
            setUserUnlogged();
        }

    }

    @Override
    public void onFailureServer() {
        if(alive){
            setAdapterDrawer(false);
            setUserUnlogged();
        }

    }

    @Override
    public void onSessionExpired() {
        if(alive) {
            setAdapterDrawer(false);
            setUserUnlogged();
        }
    }

    /*********************************************************************************************************************************************************
     ***********************************************************FUNCTION METHODS******************************************************************************
     *********************************************************************************************************************************************************/

    private void verifyUserLogged(){
        // An authorized token starts a network fetch whose callbacks update the header and drawer;
        // otherwise the guest state is applied at once with no request.
        if(tokenSingleton.isAuthorized()){
            UserService accessService = new UserService(this);
            accessService.get();
        }else{
            setUserUnlogged();
        }
    }

    /**
     * Rebuilds the drawer from scratch: the list is cleared, refilled by navigationDrawer for the
     * given login state and wrapped in a new adapter.
     */
    void setAdapterDrawer(boolean isUserLogged) {
        arrayList.clear();
        navigationDrawer(arrayList, isUserLogged);
        adapter = new NavigationDrawerAdapter.NavigationAdapter(getBaseContext(), arrayList, this);
        navRecyclerView.setAdapter(adapter);
    }

    /**
     * Resets the header to the welcome and sign-up strings and clears the token and expiry held by
     * the shared TokenSingleton, then shows the guest drawer.
     */
    public void setUserUnlogged() {
        userName.setText(getBaseContext().getResources().getString(R.string.wellcome_header));
        userEmail.setText(getBaseContext().getResources().getString(R.string.enter_singup_header));
        tokenSingleton.setToken(null);
        tokenSingleton.setExpires(null);
        setAdapterDrawer(false);
    }

    /**
     * Closes the drawer, clears the token and expiry, then reruns the login check to refresh the
     * header and drawer.
     */
    public void logOut() {
        closeDrawer();
        tokenSingleton.setToken(null);
        tokenSingleton.setExpires(null);
        verifyUserLogged();
    }

    public void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.menu_drawer);
        drawer.closeDrawer(GravityCompat.START);
    }

    private void setFragmentSellsManSearch(){

        // The search fragment is the first content of fragments_loader; setFragmentSellsManList
        // later replaces it with the list fragment using the horizontal animation.
        addFragment(R.id.fragments_loader, SellsManSearchFragment.newInstance());
    }

    public void setFragmentSellsManList(Results results, String query){
        changeFragment(SellsManFragment.newInstance(results, query), true, R.id.fragments_loader, Constants.ANIM_HORIZONTAL);
    }

}
