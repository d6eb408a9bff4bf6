/*
 * Gives every screen that extends it shared helpers: toolbar setup, fragment transactions on a
 * container, alert dialogs, the drawer menu and its navigation, and a connectivity receiver.
 * navigationDrawer fills the caller's list from MenuEnum; navigatingStartActivities then maps a
 * tapped row's title back to an enum entry and starts the matching screen. The activity fields are
 * set by those screens through their setters and are read only when the logout entry is picked.
 * The receiver works only while the screen has registered it through
 * registerNetworkBroadcastForNougat and until it calls unregisterNetworkChanges.
 */
package br.com.fenvomex.pelverex.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.activity.faq.FaqActivity;
import br.com.fenvomex.pelverex.activity.favorites.FavoritesActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.messages.MessagesActivity;
import br.com.fenvomex.pelverex.activity.my_datas.MyDatasActivity;
import br.com.fenvomex.pelverex.activity.no_connection.NoConnectionActivity;
import br.com.fenvomex.pelverex.activity.notifications.NotificationsActivity;
import br.com.fenvomex.pelverex.activity.password.ChangePasswordActivity;
import br.com.fenvomex.pelverex.activity.payments.PaymentsActivity;
import br.com.fenvomex.pelverex.activity.privacity_policy.PrivacityPolicyActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.activity.stores.OurStoresActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.enums.MenuEnum;
import br.com.fenvomex.pelverex.model.NavigationDrawerModel;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Base of the app's screens: toolbar, fragment swapping, dialogs, the drawer rows and the network
 * watcher.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * SAIR asks the first non-null of homeActivity and sellsManActivity, in that order, to log
     * out.
     */
    MainHomeActivity homeActivity;
    SellsManActivity sellsManActivity;
    ProductsViewsActivity productsViewsActivity;

    public void setHomeActivity(MainHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void setSellsManActivity(SellsManActivity sellsManActivity) {
        this.sellsManActivity = sellsManActivity;
    }

    public void setProductsViewsActivity(ProductsViewsActivity productsViewsActivity) {
        this.productsViewsActivity = productsViewsActivity;
    }

    /*********************************************************************************************
     * TOOLBAR
     *********************************************************************************************/

    public void initToolbar(String title) {
        // The layout must contain R.id.toolbar; there is no null check before setToolbar uses it.
        setToolbar(findViewById(R.id.toolbar), title);
    }

    /**
     * Same as initToolbar, on the layout's search toolbar, which is shown while the plain one is
     * hidden.
     */
    public void initToolbarSearch(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_search);
        toolbar.setVisibility(View.VISIBLE);
        View toolbarDefault = findViewById(R.id.toolbar);
        // The plain toolbar may be missing from the layout; when it is present it is hidden so
        // only one toolbar shows.
        if (toolbarDefault != null && toolbarDefault != toolbar) {
            toolbarDefault.setVisibility(View.GONE);
        }
        setToolbar(toolbar, title);
    }

    /**
     * The title goes into the toolbar's own toolbar_title. The back arrow calls the screen's
     * onClick when it has one, otherwise it acts as back.
     */
    private void setToolbar(Toolbar toolbar, String title) {
        // The colour is forced to colorPrimary on every call, overriding whatever the layout set.
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // The default title is switched off so only the custom toolbar_title text shows;
        // requireNonNull turns a missing action bar into an immediate exception.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // Enables the up arrow, whose drawable is then replaced with the app's own icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listener is set after setSupportActionBar, which installs its own.
        toolbar.setNavigationIcon(R.drawable.ic_new_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screen that implements View.OnClickListener gets the arrow tap in its general
                // onClick, so that method must tell the arrow apart from its other clicks.
                if (BaseActivity.this instanceof View.OnClickListener) {
                    ((View.OnClickListener) BaseActivity.this).onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });

        // The toolbar layout must include a TextView with id toolbar_title, which gets the text in
        // the semi-bold font from Fonts.
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Fonts.getSemiBold(getAssets()));
        toolbarTitle.setText(title);
    }

    /*********************************************************************************************
     * FRAGMENTS
     *********************************************************************************************/

    public void addFragment(int container, Fragment fragment) {
        // No back stack entry and no animation, so back does not return to the fragment this one
        // replaced.
        changeFragment(fragment, false, container, 0);
    }

    public void addFragment(int container, Fragment fragment, int anim) {
        changeFragment(fragment, false, container, anim);
    }

    public void changeFragment(Fragment fragment, boolean addToBackStack, int container) {
        changeFragment(fragment, addToBackStack, container, 0);
    }

    /**
     * The container shows the fragment in place of what it showed. anim is
     * Constants.ANIM_HORIZONTAL or ANIM_VERTICAL; any other value means no animation.
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, int container, int anim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Horizontal: the new fragment enters from the right and the old one leaves to the left;
        // the platform's slide_in_left and slide_out_right play only when a back stack entry is
        // popped.
        if (anim == Constants.ANIM_HORIZONTAL) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (anim == Constants.ANIM_VERTICAL) {
            // Vertical uses the same to_up/to_down pair both for entering and for popping.
            transaction.setCustomAnimations(R.anim.to_up, R.anim.to_down, R.anim.to_up, R.anim.to_down);
        }
        // replace removes every fragment currently added to this container before adding the new
        // one.
        transaction.replace(container, fragment);
        if (addToBackStack) {
            // With a null name, one back press pops just this transaction and restores the
            // previous fragment.
            transaction.addToBackStack(null);
        }
        // Server callbacks may swap fragments after the screen saved its state.
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        // Also commits allowing state loss, so it can run from a server callback after the state
        // was saved without throwing.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * The fragment is created from its class, with the bundle as its arguments.
     */
    public void goToFragment(Class<? extends Fragment> fragmentClass, Bundle args, int container,
                             boolean addToBackStack) {
        // The default FragmentFactory needs a public no-argument constructor on the class; args
        // may be null, leaving the fragment without arguments.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        // Never animated, because this overload passes anim 0.
        changeFragment(fragment, addToBackStack, container);
    }

    /*********************************************************************************************
     * KEYBOARD AND DIALOGS
     *********************************************************************************************/

    public void closeKeyBoard() {
        // Hiding the keyboard needs the focused view's window token; with nothing focused the call
        // is skipped and the keyboard stays open.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The given activity, not this one, is the dialog's context; the null listener means OK only
     * dismisses.
     */
    public void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    public void showFailureServer(Activity activity) {
        // One fixed title and message from string resources cover every server failure.
        showAlert(activity, activity.getString(R.string.error_title_failure_server),
                activity.getString(R.string.error_msg_failure_server));
    }

    /**
     * The session is over: OK closes the screen.
     */
    public void showAlertEndSession(final Activity activity, String title, String message) {
        // setCancelable(false) leaves OK as the only way out, so back or an outside tap cannot
        // skip finishing the activity.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Back to the home screen; the screens above it are finished.
     */
    public void gotoHome() {
        Intent intent = new Intent(this, MainHomeActivity.class);
        // SINGLE_TOP hands the intent to an existing home instance instead of creating a new one;
        // the finish below also closes this screen when it is not above home in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Must follow startActivity to apply to this transition.
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
        finish();
    }

    /*********************************************************************************************
     * NAVIGATION DRAWER
     *********************************************************************************************/

    /**
     * Logged out the list holds the entries MenuEnum marks visible; logged in, all of them.
     */
    public void navigationDrawer(ArrayList<NavigationDrawerModel> listMenu, boolean userLogged) {
        // Cleared first, so repeated calls rebuild the list instead of appending duplicate rows.
        listMenu.clear();
        // Rows keep MenuEnum's declaration order.
        for (MenuEnum menu : MenuEnum.values()) {
            if (userLogged || menu.isVisible()) {
                NavigationDrawerModel item = new NavigationDrawerModel();
                // The title is the enum's toString, which navigatingStartActivities turns back
                // into an entry through MenuEnum.fromString, so the two must stay in step.
                item.setTitle(menu.toString());
                item.setIcon(menu.getIcon());
                item.setShowLineBottom(menu.hasLineBottom());
                item.setLogoutButton(menu.isLogoutButton());
                // Only rows with a bottom line get the gray border drawable; no drawable is set on
                // the others.
                if (menu.hasLineBottom()) {
                    item.setDrawable(ContextCompat.getDrawable(this, R.drawable.border_bottom_gray));
                }
                listMenu.add(item);
            }
        }
    }

    public void navigatingStartActivities(int position, NavigationDrawerModel item) {
        // The drawer is closed first, even when the row leads nowhere; layouts without menu_drawer
        // skip this step.
        DrawerLayout drawer = findViewById(R.id.menu_drawer);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }

        // A title that matches no entry makes the tap do nothing.
        MenuEnum menu = MenuEnum.fromString(item.getTitle());
        if (menu == null) {
            return;
        }
        switch (menu) {
            case INICIO:
                // Tapping INICIO while already on the home screen only closes the drawer.
                if (!(this instanceof MainHomeActivity)) {
                    gotoHome();
                }
                break;
            case DEPARTAMENTOS:
                startMenuActivity(DepartamentsActivity.class);
                break;
            case PEDIDOS:
                startMenuActivity(RequestsActivity.class);
                break;
            case CARRINHO:
                startMenuActivity(CartActivity.class);
                break;
            case FAVORITOS:
                startMenuActivity(FavoritesActivity.class);
                break;
            case MENSAGENS:
                startMenuActivity(MessagesActivity.class);
                break;
            case MEUS_DADOS:
                startMenuActivity(MyDatasActivity.class);
                break;
            case ENDERECOS:
                startMenuActivity(AddressActivity.class);
                break;
            case PAGAMENTOS:
                startMenuActivity(PaymentsActivity.class);
                break;
            case ALTERAR_SENHA:
                startMenuActivity(ChangePasswordActivity.class);
                break;
            case NOTIFICACOES:
                startMenuActivity(NotificationsActivity.class);
                break;
            case PERGUNTAS_FREQUENTES:
                startMenuActivity(FaqActivity.class);
                break;
            case NOSSAS_LOJAS:
                startMenuActivity(OurStoresActivity.class);
                break;
            case POLITICA_PRIVACIDADE:
                startMenuActivity(PrivacityPolicyActivity.class);
                break;
            case SAIR:
                // A DepartamentsActivity logs itself out; any other screen with neither reference
                // set ignores SAIR.
                if (homeActivity != null) {
                    homeActivity.logOut();
                } else if (sellsManActivity != null) {
                    sellsManActivity.logOut();
                } else if (this instanceof DepartamentsActivity) {
                    ((DepartamentsActivity) this).logOut();
                }
                break;
        }
    }

    private void startMenuActivity(Class<? extends Activity> activityClass) {
        // Started without flags, so the current screen stays below the new one and back returns to
        // it.
        startActivity(new Intent(this, activityClass));
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    /*********************************************************************************************
     * NETWORK
     *********************************************************************************************/

    public boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null when no network is active, which counts as offline; a
        // network that is still connecting also counts as offline.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Registered at runtime: from Android 7.0 this broadcast no longer reaches receivers declared
     * in the manifest.
     */
    public void registerNetworkBroadcastForNougat(NetworkChangedReceiver networkReceiver) {
        // The receiver stays registered until unregisterNetworkChanges is called with the same
        // instance.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * A receiver that is not registered is no error.
     */
    public void unregisterNetworkChanges(NetworkChangedReceiver networkReceiver) {
        try {
            // Calling this twice, or before registering, only logs a stack trace.
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the no-connection screen when the network is gone; that screen closes itself when it
     * comes back.
     */
    public class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast is checked against the live state rather than the
            // intent's extras, so only losing the active network opens the screen.
            if (!isNetworkAvailable(context)) {
                // Started from the outer activity, which needs this inner, non-static class's link
                // to BaseActivity.this.
                Intent noConnection = new Intent(BaseActivity.this, NoConnectionActivity.class);
                // SINGLE_TOP keeps repeated broadcasts from stacking several no-connection screens
                // while one is already on top.
                noConnection.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(noConnection);
            }
        }
    }
}
