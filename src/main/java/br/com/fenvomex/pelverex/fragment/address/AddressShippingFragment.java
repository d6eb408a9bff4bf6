/*
 * Lists the user's shipping addresses and lets each one be edited or deleted. onCreateView
 * inflates the layout, shows the loading overlay and asks UserService for the user. The GET reply
 * in onSuccessServer fills listAddress and the adapter, or shows the empty-state text. A delete
 * sends the remaining addresses as a PUT, and that reply clears the list and starts a fresh GET,
 * so the screen is rebuilt from what the server returns. Server callbacks do nothing once
 * onDestroy has cleared activity.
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
import br.com.fenvomex.pelverex.util.Functions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

public class AddressShippingFragment extends BaseFragmentUtil implements IService, IViewsActions, PopUpMenuListener {

    /**
     * The inflated root that initViews searches, and the progress overlay that is shown while a
     * request is pending and hidden by the success, error and failure callbacks.
     */
    View view, loading;
    AddressActivity activity;
    RecyclerView recyclerView;
    TextView txtAddressEmpty;
    LinearLayoutManager layoutManager;
    AddressAdapter adapterAddress;
    /**
     * Shipping addresses from the last GET. The delete action works on a copy, so this list is
     * left as it is until the reload.
     */
    ArrayList<ShippingAddresses> listAddress;
    UserService service;
    /**
     * User parsed from the last GET and null until that reply arrives. The edit action passes it
     * on, and the delete action copies its dynamic properties.
     */
    User user;
    TokenSingleton tokenSingleton;
    /**
     * Taken from the hosting activity's intent in onCreate and passed to the adapter; it stays
     * false when the extra is absent.
     */
    boolean isFinishshop;


    @Override
    public void initViews() {
        activity = (AddressActivity) getActivity();
        tokenSingleton = TokenSingleton.getInstance();

        txtAddressEmpty = view.findViewById(R.id.txt_address_empty);

        recyclerView = view.findViewById(R.id.enderecos_recycleview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        //Indicador de Carregando
        loading = view.findViewById(R.id.progress_overlay);
        // Visible from the start because onCreateView issues the GET right after initViews
        // returns.
        loading.setVisibility(View.VISIBLE);


    }

    /**
     * Runs before onCreateView, so isFinishshop is already set when the first GET reply builds the
     * adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("IS_FINISHSHOP")) {
                Bundle bundle = intent.getExtras();
                isFinishshop = bundle.getBoolean("IS_FINISHSHOP");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address_shipping, container, false);
        // initViews reads the view assigned above, and it must run before the request so the
        // overlay and RecyclerView exist when a reply is handled.
        initViews();
        // The fragment itself is given to the service as its IService callback.
        service = new UserService(this);
        service.get();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The server callbacks test this field, so a reply that arrives after destruction touches
        // no views or dialogs.
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String message) {
        if (activity != null) {
            loading.setVisibility(View.GONE);
            activity.showAlert(activity, title, message);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            loading.setVisibility(View.GONE);
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void initActions() {

    }

    /**
     * Gets the anchor view and the row's address object, then shows a popup with the edit and
     * delete entries anchored to that view.
     */
    @Override
    public void onPopupMenuClick(final View v, int position, final Object object) {
        PopupMenu popupMenu = new PopupMenu(Objects.requireNonNull(getContext()), v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_cards_address, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.popup_edit:
                        ShippingAddresses address = (ShippingAddresses) object;

                        Intent intent = new Intent(getContext(), AddressSearchActivity.class);
                        Bundle bundle = new Bundle();

                        // The address and the loaded user go to the search screen as serializable
                        // extras; user is still null if the GET has not answered.
                        bundle.putSerializable("ADDRESS_TO_UPDATE", address);
                        bundle.putSerializable("USER", user);

                        intent.putExtras(bundle);

                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);

                        return true;
                    case R.id.popup_delete:
                        ShippingAddresses addrShipping = (ShippingAddresses) object;
                        // Copies the loaded user's dynamic properties onto this address object,
                        // which needs the GET reply to have arrived first.
                        addrShipping.setDynamicProperties(user.getDynamicProperties());

                        // The default address is never sent for deletion: no request is made and
                        // only a short toast is shown.
                        if (addrShipping.getIsDefaultAddress() == false) {
                            loading.setVisibility(View.VISIBLE);

                            // The whole list less this item is sent under "shippingAddresses"; the
                            // loaded list changes only with the reload after a success.
                            ArrayList<ShippingAddresses> listRemaining = new ArrayList<>(listAddress);
                            listRemaining.remove(addrShipping);

                            JsonObject jsonObject = Functions.converterObjectToJson(listRemaining, "shippingAddresses");
                            // Sends the PUT; its success case in onSuccessServer clears
                            // listAddress and reloads, and the overlay stays up until one of the
                            // callbacks hides it.
                            service.put(jsonObject);

                        } else {
                            Toast.makeText(getContext(), "Endereço de cobrança não pode ser excluído, apenas editado.", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    @Override
    public void onSessionExpired() {
        if (activity != null) {
            activity.showAlertEndSession(activity,
                    activity.getResources().getString(R.string.error_title_expired),
                    activity.getResources().getString(R.string.error_msg_expired)
            );
        }
    }

    /**
     * Runs only while activity is set. requestCode separates the GET (the first one or the reload)
     * from the delete PUT, and the overlay is hidden afterwards in every case.
     */
    @Override
    public void onSuccessServer(JsonObject jsonObject, int requestCode) {
        if (activity != null) {
            Gson gson = new Gson();
            switch (requestCode) {
                case Constants.GET:
                    user = gson.fromJson(jsonObject, User.class);
                    listAddress = user.getShippingAddresses();

                    if (listAddress.size() > 0) {
                        // Each entry gets its index as a string, so three addresses get the
                        // positions "0", "1" and "2".
                        for (int i = 0; i < listAddress.size(); i++) {
                            listAddress.get(i).setPosition(String.valueOf(i));
                        }

                        // A new adapter is built for every GET, including the reload after a
                        // delete.
                        adapterAddress = new AddressAdapter(listAddress, this, isFinishshop);
                        recyclerView.setAdapter(adapterAddress);

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txtAddressEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
                case Constants.PUT:
                    // The list is refetched rather than edited in place, so the screen reflects
                    // the addresses the server returns.
                    listAddress.clear();

                    service.get();
                    Toast.makeText(getContext(), "Endereço excluído com sucesso.", Toast.LENGTH_LONG).show();
                    break;
            }
            loading.setVisibility(View.GONE);
        }
    }
}
