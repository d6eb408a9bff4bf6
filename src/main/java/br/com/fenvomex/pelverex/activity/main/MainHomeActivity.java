/*
 * Runs the home screen: a toolbar with product search and a barcode-scan action, a navigation
 * drawer whose header and entries follow the login state, a stack of section fragments with a
 * promotional banner, and a SellsMan panel. onCreate finds the views and attaches listeners once.
 * Each onResume registers the network receiver on its first run, marks the screen alive, starts
 * the user lookup, reloads the sections and redraws the SellsMan panel. The user lookup answers
 * through the IService callbacks, which either fill the drawer header or fall back to the
 * logged-out state. Login state is held in the shared TokenSingleton and the chosen SellsMan in
 * SellsManSingleton.
 */
package br.com.fenvomex.pelverex.activity.main;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.barcode_scanner.ScannedBarcodeActivity;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.adapter.navigation_drawer_adpter.NavigationDrawerAdapter;
import br.com.fenvomex.pelverex.fragment.banners.SlideShowHomeFragment;
import br.com.fenvomex.pelverex.fragment.section_eletro.SectionEletroFragment;
import br.com.fenvomex.pelverex.fragment.section_furniture.SectionFurnitureFragment;
import br.com.fenvomex.pelverex.fragment.section_news_for_you.NewsForYouSectionFragment;
import br.com.fenvomex.pelverex.fragment.section_tv_and_audio.SectionTvAudioFragment;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.NavigationDrawerModel;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Fonts;
import br.com.fenvomex.pelverex.util.Functions;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("GoogleAppIndexingApiWarning")
public class MainHomeActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, IService, IViewsActions {

    /**
     * Set to true in onCreate and read through isActive; being static, it is shared by every
     * instance of this activity.
     */
    public static boolean active;

    Toolbar toolbar;

    NavigationView navigationView;

    TextView userName;

    TextView userEmail;

    ImageView userPhoto;

    DrawerLayout drawer;

    RecyclerView navRecyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    ImageView imgSellsManActive;

    TextView nameSellsManActive;

    View layoutSellsMan;

    View layoutSellsManActive;

    AppCompatButton mBtnEditSm;

    AppCompatButton mBtnSearchSm;

    AppCompatButton mBtnTalkSm;

    View headerProfile;

    /**
     * Drawer entries, emptied by verifyUserLogged and then passed to navigationDrawer and to a new
     * adapter in setAdapterDrawer.
     */
    ArrayList<NavigationDrawerModel> listMenu = new ArrayList<>();

    ActionBarDrawerToggle toggle;
    NavigationDrawerAdapter.NavigationAdapter adapter;
    TokenSingleton tokenSingleton;
    SellsManSingleton sellsManSingleton;
    /**
     * True from onResume until onDestroy; the server callbacks check it, so a reply that arrives
     * after the screen is destroyed leaves the views alone.
     */
    boolean alive;
    SearchView mSearchView;
    MenuItem searchItem, scanBarcodItem;

    /**
     * Null until the first onResume creates and registers it; onDestroy unregisters it.
     */
    NetworkChangedReceiver mNetworkReceiver;

    public static boolean isActive() {
        return active;
    }

    /**
     * Needs mSearchView to be set, so it runs only from onCreateOptionsMenu after the action view
     * is taken from the menu item.
     */
    private void cleanLineInSearchView() {

        mSearchView.findViewById(R.id.search_plate).setBackgroundColor(
                Color.WHITE);

        // remover a parte da linha ativa no editText
        int submit_area = mSearchView.getContext().getResources().
                getIdentifier("android:id/submit_area", null, null);
        View viewById = mSearchView.findViewById(submit_area);
        // getIdentifier returns 0 when no id of that name exists, and this check skips the view
        // when the lookup finds nothing.
        if (viewById != null) {
            // An alpha of zero makes the area fully transparent.
            viewById.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * The slideshow goes through goToFragment with a bundle; each section gets a fresh fragment
     * instance in its own container, so a refresh replaces the earlier fragments rather than
     * reusing them.
     */
    private void loadSections() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HOME", true);
        goToFragment(SlideShowHomeFragment.class, bundle, R.id.content_main_banner, false);

        changeFragment(new SectionEletroFragment(), false, R.id.content_week_offer);

        setBannerPromotion();

        changeFragment(new SectionTvAudioFragment(), false, R.id.content_tv_and_audio);

        changeFragment(new NewsForYouSectionFragment(), false, R.id.content_news_for_you);

        changeFragment(new SectionFurnitureFragment(), false, R.id.content_more_offers);

    }

    private void setBannerPromotion() {
        ImageView mBannerPromotion = findViewById(R.id.banner_promotions);
        CardView mCardBanner = findViewById(R.id.card_banner);

        // Picasso shows the placeholder while loading and the same logo when the download fails.
        Picasso.with(this)
                .load("https://media-bucket.example/banner2.png")
                .placeholder(R.drawable.armazem_logo_pb) // optional
                .error(R.drawable.armazem_logo_pb)         // optional
                .into(mBannerPromotion);

        mCardBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sectionDetailsIntent = new Intent(MainHomeActivity.this, ProductsViewsActivity.class);
                Bundle bundle = new Bundle();
                // The products screen is opened with this slug as its SLUG_DEP_INTERN extra.
                bundle.putString("SLUG_DEP_INTERN", "secundaria");
                sectionDetailsIntent.putExtras(bundle);
                MainHomeActivity.this.startActivity(sectionDetailsIntent);
                MainHomeActivity.this.overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    /**
     * Shows exactly one of the two SellsMan layouts, depending on whether SellsManSingleton
     * reports a chosen SellsMan.
     */
    private void verifySellsManActive() {
        if (sellsManSingleton.isActive()) {
            layoutSellsManActive.setVisibility(View.VISIBLE);
            layoutSellsMan.setVisibility(View.GONE);

            // oval(false) with a 10 dp radius gives a rounded rectangle, and the border is
            // transparent, so only the corners are visible.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.TRANSPARENT)
                    .borderWidthDp(1)
                    .cornerRadiusDp(10)
                    .oval(false)
                    .build();

            // fit() scales the photo to the bounds of the ImageView before the corner
            // transformation is applied.
            Picasso.with(getBaseContext())
                    .load(sellsManSingleton.getPhoto())
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.armazem_logo)         // optional
                    .error(R.drawable.armazem_logo)         // optional
                    .into(imgSellsManActive);


            nameSellsManActive.setText(Functions.capitalize(sellsManSingleton.getName(), true));
        } else {
            layoutSellsManActive.setVisibility(View.GONE);
            layoutSellsMan.setVisibility(View.VISIBLE);
        }

    }


    private void verifyUserLogged() {
        // Emptied first so the drawer is rebuilt for the current login state on every call,
        // whichever branch runs.
        listMenu.clear();
        if (tokenSingleton.isAuthorized()) {
            // The activity is passed as the IService listener, and the callbacks below rebuild the
            // drawer: onSuccessServer for the logged-in state, the others for the logged-out
            // state.
            new UserService(this).get();
        } else {
            setUserUnlogged();
        }
    }

    public void closeDrawer() {

        // Looks the drawer up again by the same id that initViews stored in the drawer field.
        DrawerLayout drawer = findViewById(R.id.menu_drawer);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void initActions() {
        // initViews turns off the toggle's drawer indicator, so this listener is what opens the
        // drawer when the custom menu icon is tapped.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        headerProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps on the header do nothing once a user is logged in.
                if (!tokenSingleton.isAuthorized()) {
                    startActivity(new Intent(MainHomeActivity.this, LoginActivity.class));
                    MainHomeActivity.this.overridePendingTransition(R.anim.to_up, R.anim.to_down);
                }
            }
        });
        mBtnSearchSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search and edit buttons both lead to the same SellsMan screen.
                startActivity(new Intent(MainHomeActivity.this, SellsManActivity.class));
                MainHomeActivity.this.overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
        mBtnEditSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainHomeActivity.this, SellsManActivity.class));
                MainHomeActivity.this.overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });

        mBtnTalkSm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // abre a conversa no WhatsApp com o vendedor ativo
                String phoneNumberWithCountryCode = "https://api.whatsapp.com/send?phone=+55 " + sellsManSingleton.getPhone();
                try {
                    PackageManager packageManager = getBaseContext().getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which skips the intent below and shows the toast instead.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The SellsMan phone is appended to the chat link, after the country code
                    // prefix.
                    i.setData(Uri.parse(phoneNumberWithCountryCode));
                    startActivity(i);


                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(MainHomeActivity.this, "Você não tem o whatsapp instalado.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViews() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if the theme provides no action bar, because every later
        // step here assumes the toolbar was installed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigationView = findViewById(R.id.nav_view);
        headerProfile = navigationView.inflateHeaderView(R.layout.header_drawer);

        userName = headerProfile.findViewById(R.id.text_well_come);
        userEmail = headerProfile.findViewById(R.id.text_signin_signup);
        userPhoto = headerProfile.findViewById(R.id.image_view);
        drawer = findViewById(R.id.menu_drawer);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the indicator off, the toggle shows the icon set below in place of the hamburger,
        // and the click handling moves to initActions.
        toggle.setDrawerIndicatorEnabled(false);
        drawer.addDrawerListener(toggle);
        toggle.setHomeAsUpIndicator(R.drawable.ic_new_menu);
        // Runs after the indicator settings so that the toolbar shows the custom icon from the
        // start.
        toggle.syncState();
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        navRecyclerView = findViewById(R.id.navigation_recycleview);
        // The drawer list keeps a fixed size, so adapter changes do not resize the RecyclerView.
        navRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainHomeActivity.this);
        navRecyclerView.setLayoutManager(mLayoutManager);

        layoutSellsMan = findViewById(R.id.layout_sellsman);
        layoutSellsManActive = findViewById(R.id.layout_sellsman_active);
        imgSellsManActive = findViewById(R.id.photo_sellsman_active);
        nameSellsManActive = findViewById(R.id.name_sellsman_active);

        TextView mTxtBuyHelp = findViewById(R.id.txt_help_toshop);
        mTxtBuyHelp.setTypeface(Fonts.getSemiBold(getAssets()));

        mBtnEditSm = findViewById(R.id.btn_edit_sellsman_active);
        // OR-ing the flag keeps the existing paint flags and adds only the underline.
        mBtnEditSm.setPaintFlags(mBtnEditSm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBtnSearchSm = findViewById(R.id.btn_search_sellsman);
        mBtnSearchSm.setPaintFlags(mBtnSearchSm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBtnTalkSm = findViewById(R.id.btn_talk_sellsman);

    }

    /**
     * Passes listMenu to the inherited navigationDrawer with the login flag, then gives the same
     * list to a fresh adapter that replaces the previous one.
     */
    void setAdapterDrawer(boolean userLogged) {
        navigationDrawer(listMenu, userLogged);
        adapter = new NavigationDrawerAdapter.NavigationAdapter(getBaseContext(), listMenu, this);
        navRecyclerView.setAdapter(adapter);
    }

    public void logOut() {
        closeDrawer();
        // With token and expiry cleared, verifyUserLogged reaches setUserUnlogged as long as
        // isAuthorized reports false.
        tokenSingleton.setToken(null);
        tokenSingleton.setExpires(null);
        verifyUserLogged();
    }

    @Override
    public void onBackPressed() {
        // The first Back press closes an open drawer; the activity finishes only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        tokenSingleton = TokenSingleton.getInstance();
        sellsManSingleton = SellsManSingleton.getInstance();
        MainHomeActivity.active = true;
        super.setHomeActivity(MainHomeActivity.this);
        // initViews must run first, because initActions attaches listeners to the views it finds.
        initViews();
        initActions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.mi_search);
        scanBarcodItem = menu.findItem(R.id.action_bar_cod);

        final SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // The search view exists only after the menu is inflated, so all search setup happens here
        // and not in initViews.
        mSearchView = (SearchView) searchItem.getActionView();

        cleanLineInSearchView();

        // The barcode item is hidden while the search is expanded and shown again on collapse.
        // Returning true lets the expand or collapse go ahead.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                scanBarcodItem.setVisible(true);
                return true;  // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                toolbar.setBackground(getDrawable(R.drawable.bg_search_bar));
                scanBarcodItem.setVisible(false);
                return true; // Return true to expand action view
            }
        });

        // Submitted queries go to SearchProductActivity through its searchable configuration.
        mSearchView.setSearchableInfo(manager.getSearchableInfo(new ComponentName(MainHomeActivity.this, SearchProductActivity.class)));
        // With iconified-by-default off, the query field shows as soon as the item is expanded.
        mSearchView.setIconifiedByDefault(false);

        ImageView magImage = mSearchView.findViewById(R.id.search_mag_icon);
        // Clearing the drawable as well as hiding the view keeps the magnifier icon out of the
        // search field.
        magImage.setVisibility(View.GONE);
        magImage.setImageDrawable(null);

        scanBarcodItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MainHomeActivity.this.startActivity(new Intent(getApplicationContext(), ScannedBarcodeActivity.class));
                MainHomeActivity.this.overridePendingTransition(R.anim.to_up, R.anim.to_down);
                // Returning false does not consume the click, so the normal menu handling still
                // runs after the scanner is opened.
                return false;
            }
        });
        return true;
    }

    /**
     * Every failure callback leads to the same logged-out drawer, and nothing happens once alive
     * is false.
     */
    @Override
    public void onFailureServer() {
        if (alive) {
            setAdapterDrawer(false);
            setUserUnlogged();
        }
    }

    @Override
    public void onErrorServer(String title, String message) {
        if (alive) {
            setAdapterDrawer(false);
            setUserUnlogged();
        }
    }

    @Override
    public void onSessionExpired() {
        if (alive) {
            setAdapterDrawer(false);
            setUserUnlogged();
        }
    }

    @Override
    public void onSuccessServer(JsonObject json, int requestCode) {
        if (alive) {
            // The reply is mapped directly onto User; the header shows first and last name joined
            // by one space, for example "Ana" and "Lima" become "Ana Lima".
            User user = new Gson().fromJson(json, User.class);
            String fullName = user.getFirstName() + " " + user.getLastName();
            userName.setText(fullName);
            userEmail.setText(user.getEmail());
            setAdapterDrawer(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the receiver is unregistered, so server replies that arrive later are
        // ignored.
        alive = false;
        unregisterNetworkChanges(mNetworkReceiver);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once; the section reload and the login check carry on without
        // it.
        swipeRefreshLayout.setRefreshing(false);
        loadSections();
        verifyUserLogged();
    }

    /**
     * The receiver is created and registered on the first resume only, and onDestroy unregisters
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkChangedReceiver();
            registerNetworkBroadcastForNougat(mNetworkReceiver);
        }
        // Set before verifyUserLogged, because a lookup reply that arrives while alive is false
        // would be ignored.
        alive = true;
        verifyUserLogged();
        loadSections();
        verifySellsManActive();
    }

    /**
     * Besides resetting the header texts, this clears the stored token and expiry, so a failed
     * lookup also ends the session.
     */
    public void setUserUnlogged() {
        userName.setText(getResources().getString(R.string.wellcome_header));
        userEmail.setText(getResources().getString(R.string.enter_singup_header));
        tokenSingleton.setToken(null);
        tokenSingleton.setExpires(null);
        setAdapterDrawer(false);
    }


}
