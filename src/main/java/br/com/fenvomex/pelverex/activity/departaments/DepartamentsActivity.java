/*
 * Drives the departments screen: a drawer menu that follows the login state, and a fragment
 * container that starts on the department list. A chosen department swaps in its sub-departments
 * through changeFragment. A chosen sub-department opens ProductsViewsActivity with both slugs.
 * Back first closes the drawer, then pops the back stack and restores the title, and only then
 * leaves. The drawer list is rebuilt from TokenSingleton's state on each resume and on logout, so
 * it shows the current user's options.
 */
package br.com.fenvomex.pelverex.activity.departaments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.adapter.navigation_drawer_adpter.NavigationDrawerAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.departaments.DepartamentsFragment;
import br.com.fenvomex.pelverex.fragment.departaments.SubDepartamentsFragment;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.NavigationDrawerModel;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Fonts;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Drawer screen listing the departments; a department opens its sub-departments, and a
 * sub-department opens its products.
 */
public class DepartamentsActivity extends BaseActivity implements IViewsActions {

    Toolbar toolbar;
    TextView toolbarTitle;
    DrawerLayout drawer;
    RecyclerView navRecyclerView;
    ActionBarDrawerToggle toggle;
    /**
     * Refilled by navigationDrawer on each setAdapterDrawer call and handed to a new adapter.
     */
    ArrayList<NavigationDrawerModel> listMenu = new ArrayList<>();
    NavigationDrawerAdapter.NavigationAdapter adapter;
    /**
     * Shared login state. isAuthorized chooses the drawer items, and logOut clears its token and
     * expiry.
     */
    TokenSingleton tokenSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departaments);
        tokenSingleton = TokenSingleton.getInstance();
        initViews();
        initActions();
        setFragmentDepartaments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer follows the login state, which may change on the screens opened from here.
        setAdapterDrawer(tokenSingleton.isAuthorized());
    }

    @Override
    public void onBackPressed() {
        // The drawer closes first, then the sub-departments go back to the departments.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // After the pop the title is set back to the departments name shown at start.
            changeToolbarTitle(getString(R.string.departamentos));
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.to_up, R.anim.to_down);
        }
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // The toolbar_title view shows the title instead of the action bar's own. requireNonNull
        // fails at once if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Fonts.getSemiBold(getAssets()));
        toolbarTitle.setText(getString(R.string.departamentos));

        drawer = findViewById(R.id.menu_drawer);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As in the home screen: the toggle's indicator is off, so initActions opens the drawer.
        toggle.setDrawerIndicatorEnabled(false);
        drawer.addDrawerListener(toggle);
        // The menu icon stands in as the home-as-up button, and syncState applies it.
        toggle.setHomeAsUpIndicator(R.drawable.ic_new_menu);
        toggle.syncState();

        navRecyclerView = findViewById(R.id.navigation_recycleview);
        navRecyclerView.setHasFixedSize(true);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initActions() {
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    void setAdapterDrawer(boolean userLogged) {
        navigationDrawer(listMenu, userLogged);
        // Builds a new adapter each time over the same list that navigationDrawer has just
        // refilled, with this activity as its actions callback.
        adapter = new NavigationDrawerAdapter.NavigationAdapter(getBaseContext(), listMenu, this);
        navRecyclerView.setAdapter(adapter);
    }

    public void logOut() {
        drawer.closeDrawer(GravityCompat.START);
        // Clearing token and expiry logs the user out on this side. The drawer is then rebuilt for
        // a logged-out user at once, without waiting for a resume.
        tokenSingleton.setToken(null);
        tokenSingleton.setExpires(null);
        setAdapterDrawer(false);
    }

    public void changeToolbarTitle(String name) {
        toolbarTitle.setText(name);
    }

    private void setFragmentDepartaments() {
        addFragment(R.id.fragments_loader, DepartamentsFragment.newInstance());
    }

    public void setFragmentSubDepartaments(String slug) {
        // The sub-department list replaces the departments with the horizontal animation. When it
        // sits on the back stack, onBackPressed pops it.
        changeFragment(SubDepartamentsFragment.newInstance(slug), true, R.id.fragments_loader, Constants.ANIM_HORIZONTAL);
    }

    /**
     * Both slugs go out as extras under SLUG_DEP_PARENT and SLUG_DEP_INTERN, and the screen opens
     * with the to_up/to_down animation.
     */
    public void startDepartamentsInternActivity(String slugParent, String slugIntern) {
        Intent intent = new Intent(this, ProductsViewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SLUG_DEP_PARENT", slugParent);
        bundle.putString("SLUG_DEP_INTERN", slugIntern);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }
}
