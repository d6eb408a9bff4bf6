/*
 * Hosts the address search, create and edit fragments in one container and switches between them.
 * onCreate reads the launch extras before choosing a fragment, so that choice can see them. An
 * ADDRESS_TO_UPDATE extra opens the edit fragment; otherwise the search fragment opens with the
 * title and slug extras, which stay null if they are absent. Unauthorized users are sent away, and
 * offline nothing loads. The fragments call the public methods to move on with a ViaCep result,
 * and setUpdateEditAddressFragment goes back to the edit fragment before passing it that result.
 */
package br.com.fenvomex.pelverex.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.address.AddressCreateFragment;
import br.com.fenvomex.pelverex.fragment.address.AddressEditFragment;
import br.com.fenvomex.pelverex.fragment.address.AddressSearchFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.model.viacep.ViaCep;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Network;

public class AddressSearchActivity extends BaseActivity implements View.OnClickListener {

    String titleAddress;
    String slugAddress;
    /**
     * Kept so that setUpdateEditAddressFragment can hand ViaCep results to the edit fragment added
     * at start.
     */
    AddressEditFragment addressEditFragment;
    ShippingAddresses shippingAddresses;
    TokenSingleton tokenSingleton;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        tokenSingleton = TokenSingleton.getInstance();

        initToolbar(getString(R.string.enderecos));
        getDataIntents();

        if(Network.hasInternet(this)) {
            if(tokenSingleton.isAuthorized()) {
                if (shippingAddresses == null) {
                    setFragmentSearchAddress(titleAddress, slugAddress);
                } else {
                    setFragmentEdit();
                }
            } else {
                finish();
            }
        }
    }


    /**
     * ADDRESS_TO_UPDATE wins: when it is present, TITLE_ADDRESS and SLUG_ADDRESS are not read even
     * if they are set. USER is read only together with the address to update.
     */
    public void getDataIntents() {
        if(getIntent() != null) {
            Intent intent = getIntent();
            if(intent.hasExtra("ADDRESS_TO_UPDATE")) {
                shippingAddresses = (ShippingAddresses) intent.getSerializableExtra("ADDRESS_TO_UPDATE");
                user = (User) intent.getSerializableExtra("USER");
            } else if(intent.hasExtra("TITLE_ADDRESS")) {
                titleAddress = intent.getStringExtra("TITLE_ADDRESS");
                slugAddress = intent.getStringExtra("SLUG_ADDRESS");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    public void setFragmentSearchAddress(String title, String slug) {
        addFragment(R.id.fragments_loader, AddressSearchFragment.newInstance(title, slug));
    }

    public void setFragmentSearchEditAddressViacep(ViaCep viaCep) {
        changeFragment(AddressSearchFragment.newInstance(viaCep), true, R.id.fragments_loader, Constants.ANIM_HORIZONTAL);
    }

    public void setFragmentCepFound(ViaCep viaCep) {
        changeFragment(AddressCreateFragment.newInstance(viaCep), true, R.id.fragments_loader, Constants.ANIM_HORIZONTAL);
    }

    public void setFragmentEdit() {
        addressEditFragment = AddressEditFragment.newInstance(this.shippingAddresses, user);
        addFragment(R.id.fragments_loader, addressEditFragment);
    }

    /**
     * onBackPressed runs first to leave the current fragment and play the closing animation.
     * addressEditFragment is set only by setFragmentEdit, so this path needs the screen to have
     * opened in edit mode; otherwise the field is still null when it is used.
     */
    public void setUpdateEditAddressFragment(ViaCep viaCep) {
        onBackPressed();
        addressEditFragment.setUpdateAddress(viaCep);
    }
}
