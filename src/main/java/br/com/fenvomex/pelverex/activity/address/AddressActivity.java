/*
 * Hosts the address list screen for a signed-in user and hands a chosen address back to the screen
 * that started it. Each time the screen resumes, it checks connectivity and then authorization.
 * With a network and a valid token it adds the address list fragment; without authorization it
 * closes, and offline it does nothing. A chosen address goes back as a serializable result under
 * the key ADDRESS.
 */
package br.com.fenvomex.pelverex.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.fragment.address.AddressesFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Network;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    TokenSingleton tokenSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        tokenSingleton = TokenSingleton.getInstance();
        initToolbar(getResources().getString(R.string.enderecos));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Network.hasInternet(this)) {
            if(tokenSingleton.isAuthorized()) {
                setFragmentMyAddress();
            } else {
                finish();
            }
        } 


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up,
                                  R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    public void setFragmentMyAddress() {
        addFragment(R.id.fragments_loader, new AddressesFragment());
    }

    /**
     * The caller that started this screen for a result gets RESULT_OK with the ADDRESS extra once
     * finish() returns control to it.
     */
    public void returnToFinishShoppingActivity(ShippingAddresses shippingAddresses) {
        Intent intent = new Intent(this, FinishShoppingActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ADDRESS", shippingAddresses);

        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }
}
