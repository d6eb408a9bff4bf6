/*
 * Shows the signed-in user's orders. onCreate requests the list through RequestService and shows a
 * loading overlay. The service answers through the IService callbacks, which fill the container
 * with either the empty-state fragment or the orders list. A details fragment for a single order
 * can later replace the list.
 */
package br.com.fenvomex.pelverex.activity.requests;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.requests.RequestsDetailsFragment;
import br.com.fenvomex.pelverex.fragment.requests.RequestsEmptyFragment;
import br.com.fenvomex.pelverex.fragment.requests.RequestsFragment;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_response.orders.Request;
import br.com.fenvomex.pelverex.model.objects_response.orders.Requests;
import br.com.fenvomex.pelverex.service.request.RequestService;
import br.com.fenvomex.pelverex.util.BaseActivity;
import br.com.fenvomex.pelverex.util.Network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class RequestsActivity extends BaseActivity implements View.OnClickListener, IService {

    RequestService service;
    View loading;

    TokenSingleton tokenSingleton = TokenSingleton.getInstance();

    Requests requests;
    /**
     * Set true in onCreate and false in onDestroy; every server callback checks it, so responses
     * that arrive after the activity is destroyed don't touch its views or show dialogs.
     */
    boolean alive;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        alive = true;

        initToolbar(getResources().getString(R.string.meus_pedidos));

        loading = findViewById(R.id.progress_overlay);

        // Without internet no request is made, while a user who is not authorized has the screen
        // closed instead.
        if (Network.hasInternet(this)) {
            if (tokenSingleton.isAuthorized()) {
                service = new RequestService(this);
                service.get();
                // The overlay is hidden by the error and failure callbacks and by the empty-result
                // path.
                setLoading(true);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    @Override
    public void onErrorServer(String title, String msg) {
        if (alive) {
            showAlert(this, title, msg);
            setLoading(false);
        }
    }

    @Override
    public void onFailureServer() {
        if (alive) {
            showFailureServer(this);
            setLoading(false);
        }
    }

    @Override
    public void onSessionExpired() {
        if (alive) {
            // Unlike the error and failure callbacks, this one leaves the loading overlay as it
            // is.
            showAlertEndSession(this, getBaseContext().getResources().getString(R.string.error_title_expired), getBaseContext().getResources().getString(R.string.error_msg_expired));
        }
    }

    @Override
    public void onSuccessServer(JsonObject response, int serviceId) {
        if (alive) {
            switch (serviceId) {
                case Constants.GET: {

                    Gson gson = new Gson();
                    requests = gson.fromJson(response, Requests.class);

                    // A total of 0 adds the empty-state fragment and hides the overlay; any other
                    // total adds the list fragment and leaves the overlay visible.
                    if (requests.getTotal() == 0) {
                        setFragmentRequestsEmpty();
                        setLoading(false);
                    } else {
                        setFragmentRequests(requests);
                    }
                    break;
                }
            }
        }
    }

    public void setFragmentRequests(Requests requests) {
        addFragment(R.id.fragments_loader, RequestsFragment.newInstance(requests));
    }

    /**
     * Replaces the current fragment in the same container with the details of one order.
     */
    public void setFragmentRequestsDetails(Request request) {
        changeFragment(RequestsDetailsFragment.newInstance(request), false, R.id.fragments_loader);
    }

    public void setFragmentRequestsEmpty() {
        addFragment(R.id.fragments_loader, new RequestsEmptyFragment());
    }

    public void setLoading(boolean state) {
        if (state)
            loading.setVisibility(View.VISIBLE);
        else loading.setVisibility(View.GONE);
    }
}
