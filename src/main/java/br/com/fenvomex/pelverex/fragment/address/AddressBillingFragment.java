/*
 * Shows the user's billing address in a list. onCreateView inflates the layout, sets up the views
 * with the loading overlay showing, and asks UserService for the user. onSuccessServer then keeps
 * only the addresses flagged as default and binds them to AddressAdapter, or shows an empty
 * message. Each row's popup menu refuses deletion with a toast and sends edits to
 * AddressSearchActivity together with the address and the user. Every server callback first checks
 * the activity reference, which onDestroy clears, so results that arrive after the fragment is
 * destroyed are ignored.
 */
package br.com.fenvomex.pelverex.fragment.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.address.AddressSearchActivity;
import br.com.fenvomex.pelverex.adapter.address_adapter.AddressAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.PopUpMenuListener;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

public class AddressBillingFragment extends BaseFragmentUtil implements IService,
        IViewsActions, PopUpMenuListener {

    AddressAdapter adapterEnderecos;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    AddressActivity activity;
    TextView txtAddressEmpty;
    /**
     * The full address list from the last user load; positions stored on the default addresses are
     * indexes into it.
     */
    ArrayList<ShippingAddresses> listAddress;
    User user;
    View loading;
    /**
     * Read from the activity intent's IS_FINISHSHOP extra in onCreate and passed on to the
     * adapter; it stays false when the extra is missing.
     */
    boolean isFinishshop;
    TokenSingleton tokenSingleton;
    /**
     * Root view set in onCreateView; initViews finds its children through it, so initViews must
     * run only after the inflate.
     */
    View view;

    @Override
    public void initViews() {
        this.activity = (AddressActivity) getActivity();
        this.tokenSingleton = TokenSingleton.getInstance();
        this.txtAddressEmpty = view.findViewById(R.id.txt_address_empty);
        this.recyclerView = view.findViewById(R.id.enderecos_recycleview);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.loading = view.findViewById(R.id.progress_overlay);
        // Stays visible until onSuccessServer, onErrorServer or onFailureServer hides it;
        // onSessionExpired leaves it showing.
        this.loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void initActions() {
        // Não adiciona ações na tela
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Reads the host activity's intent, not the fragment arguments; the fragment is already
        // attached during onCreate, so getActivity() returns the activity here.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("IS_FINISHSHOP")) {
            this.isFinishshop = intent.getExtras().getBoolean("IS_FINISHSHOP");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_address_billing, container, false);
        // Runs before the request, so the overlay, list and empty-message views exist by the time
        // a callback touches them.
        initViews();
        // Results come back through the IService callbacks this fragment implements.
        new UserService(this).get();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity = null;
    }

    @Override
    public void onErrorServer(String title, String message) {
        if (this.activity != null) {
            this.loading.setVisibility(View.GONE);
            this.activity.showAlert(this.activity, title, message);
        }
    }

    @Override
    public void onFailureServer() {
        if (this.activity != null) {
            this.loading.setVisibility(View.GONE);
            this.activity.showFailureServer(this.activity);
        }
    }

    @Override
    public void onPopupMenuClick(View view, int itemPosition, final Object object) {
        // requireNonNull throws a NullPointerException if the fragment has no context when a row
        // is tapped.
        PopupMenu popup = new PopupMenu(Objects.requireNonNull(getContext()), view);
        popup.getMenuInflater().inflate(R.menu.popup_menu_cards_address, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popup_delete:
                        Toast.makeText(getContext(), "Endereço de cobrança não pode ser excluído, apenas editado.", Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.popup_edit:
                        // The cast assumes the adapter passes a ShippingAddresses; user is still
                        // null if no user load has succeeded yet.
                        ShippingAddresses shippingAddresses = (ShippingAddresses) object;
                        Intent intent = new Intent(getContext(), AddressSearchActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ADDRESS_TO_UPDATE", shippingAddresses);
                        bundle.putSerializable("USER", user);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);
                        break;
                    default:
                        // Returning false leaves unknown items unhandled, so the click event can
                        // propagate.
                        return false;
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onSessionExpired() {
        if (this.activity != null) {
            // Only shows the expired-session alert; the loading overlay is not hidden on this
            // path.
            this.activity.showAlertEndSession(this.activity,
                    this.activity.getResources().getString(R.string.error_title_expired),
                    this.activity.getResources().getString(R.string.error_msg_expired));
        }
    }

    @Override
    public void onSuccessServer(JsonObject jsonObject, int type) {
        if (this.activity != null) {
            // Stays null when the user has no addresses, because it is only built once listAddress
            // is known to be non-empty.
            ArrayList<ShippingAddresses> shippingAdressList = null;
            switch (type) {
                // The user load; any other type only hides the loading view.
                case Constants.GET:
                    // Kept in a field so the edit action can later pass it to
                    // AddressSearchActivity.
                    user = new Gson().fromJson(jsonObject, User.class);
                    listAddress = user.getShippingAddresses();
                    if (listAddress.size() != 0) {
                        shippingAdressList = new ArrayList<>();
                        for (int i = 0; i < listAddress.size(); i++) {
                            // Only default addresses are shown here; each one records its index in
                            // the full list as a string, e.g. a default at index 2 gets "2".
                            if (listAddress.get(i).getIsDefaultAddress()) {
                                listAddress.get(i).setPosition(String.valueOf(i));
                                shippingAdressList.add(listAddress.get(i));
                            }
                        }
                        if (shippingAdressList.size() != 0) {
                            this.adapterEnderecos = new AddressAdapter(shippingAdressList, this, isFinishshop);
                            this.recyclerView.setAdapter(this.adapterEnderecos);
                        } else {
                            // Reached when addresses exist but none is marked default; the branch
                            // below covers a user with no addresses at all, and both show the same
                            // empty message.
                            this.recyclerView.setVisibility(View.GONE);
                            this.txtAddressEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.recyclerView.setVisibility(View.GONE);
                        this.txtAddressEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            this.loading.setVisibility(View.GONE);
        }
    }
}
