/*
 * Lists the stores found by a city search, sorted by name, and passes the one the user taps to the
 * hosting activity. searchStore clears the previous result, shows a progress bar and asks
 * StoreService for stores. The reply comes back through the IService callbacks. A successful reply
 * is parsed into a GeoLocation, and either fills the list or shows the empty-result image with an
 * alert. The parsed result is kept so that onResume can rebuild the list, and the activity
 * reference is cleared in onDestroy so late replies are ignored.
 */
package br.com.fenvomex.pelverex.fragment.take_out_from_store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.take_out_from_store.TakeOutFromStoreActivity;
import br.com.fenvomex.pelverex.adapter.take_out_from_store_adapter.TakeOutFromStoreAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.objects_response.stores.GeoLocation;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;
import br.com.fenvomex.pelverex.service.store.StoreService;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class TakeOutFromStoreFragment extends Fragment implements IService, ItemClick {
    private RecyclerView recyclerView;
    private TakeOutFromStoreAdapter adapter;
    private ProgressBar loading;

    private String strSearch;
    private ImageView imgStore;
    private View layoutMain;
    private int heightDisplay;
    private String strIdsProduct;
    private TakeOutFromStoreActivity activity;

    private GeoLocation geoLocation;
    /**
     * Created with this fragment as its listener, so results of serviceStore.get arrive in
     * onSuccessServer, onErrorServer or onFailureServer.
     */
    private StoreService serviceStore = new StoreService(this);

    public static TakeOutFromStoreFragment newInstance() {
        return new TakeOutFromStoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_out_from_store, container, false);
        activity = (TakeOutFromStoreActivity) getActivity();

        heightDisplay = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        imgStore = view.findViewById(R.id.img_stores);
        recyclerView = view.findViewById(R.id.recyclerview);
        loading = view.findViewById(R.id.progressbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        layoutMain = view.findViewById(R.id.layout_take_out_from_store_list);
        // The minimum height is the screen height in pixels minus 130; on a display 1920 pixels
        // tall that gives 1790.
        layoutMain.setMinimumHeight(heightDisplay - 130);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference lets the server callbacks, which all check activity first, ignore
        // replies that arrive after the fragment is destroyed.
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
    public void onItemClick(Object entity) {
        // The clicked entity is cast to Stores; any other type makes the cast throw
        // ClassCastException.
        Stores store = (Stores) entity;
        activity.setFragmentStoreSelected(store);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment returns, rebuilds the list from the last loaded result with a new
        // adapter over the same items list.
        if (geoLocation != null) {
            if (geoLocation.getItems().size() > 0) {
                imgStore.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new TakeOutFromStoreAdapter(Objects.requireNonNull(getActivity()), this);
                adapter.setList(geoLocation.getItems());
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onSuccessServer(JsonObject response, int id) {
        if (activity != null) {
            Gson gson = new Gson();

            // Only Constants.GET replies are parsed; for any other id the switch does nothing and
            // only the progress bar is hidden below.
            switch (id) {
                case Constants.GET:
                    geoLocation = gson.fromJson(response, GeoLocation.class);

                    if ((geoLocation.getItems() != null) && (geoLocation.getItems().size() > 0)) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Items are sorted in place before the adapter receives them, so the
                        // adapter and the cached geoLocation share the same name order.
                        Collections.sort(geoLocation.getItems(), Sorting.ORDER);

                        adapter = new TakeOutFromStoreAdapter(Objects.requireNonNull(getActivity()), this);
                        adapter.setList(geoLocation.getItems());
                        recyclerView.setAdapter(adapter);
                    } else {
                        imgStore.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        activity.showAlert(activity, "INFORMAÇÃO",
                                "Nenhuma loja foi encontrada neste cidade. Informe outro nome de cidade.");
                    }
                break;
            }
            // Runs for both branches and for unknown ids, ending the loading state that
            // searchStore started.
            loading.setVisibility(View.GONE);
         }
    }

    public static class Sorting {
        /**
         * Compares names with String.compareTo, which is case-sensitive: "Zona" sorts before
         * "centro" because uppercase letters come before lowercase ones; a null name throws
         * NullPointerException.
         */
        public static Comparator<Stores> ORDER = (o1, o2) -> o1.getName().compareTo(o2.getName());
    }

    public void searchStore(String search) {
        if (geoLocation != null) {
            // The old items are cleared in place, so onResume does not show them while the new
            // search is running; the list that shows them is told of it.
            geoLocation.getItems().clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Closes the keyboard, hides the empty-result image and shows the progress bar before the
        // request; the reply then goes to onSuccessServer or one of the error callbacks.
        activity.closeKeyBoard();
        imgStore.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        serviceStore.get(search);
    }
}
