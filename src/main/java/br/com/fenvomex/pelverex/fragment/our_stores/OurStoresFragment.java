/*
 * Lets the user pick a state and then a city, and lists the stores returned for that city.
 * onCreateView inflates the layout, then initViews finds the views, creates the three lists and
 * fills both spinners, and then initActions attaches the selection listeners. That order matters
 * because the listeners use lists and adapters that are built first. Choosing a state refills
 * listCities from that state's resource array and rebuilds the city spinner. Choosing a city sends
 * its name to StoreService, whose reply arrives through the IService callbacks and fills the
 * RecyclerView.
 */
package br.com.fenvomex.pelverex.fragment.our_stores;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.stores.OurStoresActivity;
import br.com.fenvomex.pelverex.adapter.our_stores.OurStoresAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.StoresAddressModel;
import br.com.fenvomex.pelverex.model.objects_response.stores.GeoLocation;
import br.com.fenvomex.pelverex.service.store.StoreService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class OurStoresFragment extends BaseFragmentUtil implements IService, IViewsActions {
    View view;

    Spinner spinnerState, spinnerCities;
    RecyclerView recyclerView;
    ProgressBar loading;

    /**
     * listStates and listCities are the same list objects the spinner adapters wrap, so they are
     * changed in place and never reassigned after initViews.
     */
    ArrayList<String> listStates, listCities;
    List<StoresAddressModel> listLocale;
    OurStoresActivity activity;
    /**
     * Replaced on each spinnerCity call. The state listener's position 0 branch notifies whichever
     * adapter was set last.
     */
    ArrayAdapter<String> adapterCity;
    OurStoresAdapter ourStoresAdapter;

    /**
     * Seeds the city list with the choose-city entry so the city spinner has a row before any
     * state is picked, then builds the state spinner before the city spinner.
     */
    private void initAdapters() {
        listCities.add(activity.getResources().getString(R.string.choice_city));
        spinnerStates();
        spinnerCity();
    }

    /**
     * Each of the four state loaders empties listCities in place and refills it from one
     * string-array resource. They differ only in which array they read.
     */
    private void listCitiesBA() {
        listCities.clear();
        listCities.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.list_cities_ba)));
    }

    private void listCitiesCE() {
        listCities.clear();
        listCities.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.list_cities_ce)));
    }

    private void listCitiesPB() {
        listCities.clear();
        listCities.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.list_cities_pb)));
    }

    private void listCitiesPE() {
        listCities.clear();
        listCities.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.list_cities_pe)));
    }

    /**
     * Refills listStates in place and returns that same object, so the state adapter and
     * listStates.get(position) in the state listener read one list in resource order.
     */
    private ArrayList<String> listStates() {
        listStates.clear();
        listStates.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.list_states)));
        return listStates;
    }

    public static OurStoresFragment newInstance() {
        return new OurStoresFragment();
    }

    /**
     * Sorts the cities first and inserts the prompt afterwards, so the prompt always lands at
     * position 0. Both the grey hint colour and the city listener's position > 0 test depend on
     * that.
     */
    private void spinnerCity() {
        Collections.sort(listCities, Sorting.ORDER);
        listCities.add(0, "Escolha a loja");
        // ArrayAdapter keeps the listCities object it is given, so later clear and add calls show
        // up after notifyDataSetChanged.
        adapterCity = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, listCities) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Rows are recycled through convertView, so both branches must set a colour;
                // otherwise a reused grey prompt row would leave a city grey.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerCities.setAdapter(adapterCity);
    }

    private void spinnerStates() {
        // requireNonNull throws at once if the fragment has no context. Position 0 of the state
        // array gets the same grey colouring as the city prompt.
        ArrayAdapter<String> adapterState = new ArrayAdapter<String>(Objects.requireNonNull(getContext()), android.R.layout.simple_spinner_dropdown_item, listStates()) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerState.setAdapter(adapterState);
    }

    public static class Sorting {
        /**
         * Plain String.compareTo, so ordering is case-sensitive and by UTF-16 code unit. For
         * example, "Recife" sorts before "natal", and a name starting with "Á" sorts after one
         * starting with "Z".
         */
        public static Comparator<String> ORDER = (first, second) -> first.compareTo(second);
    }

    @Override
    public void initActions() {
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the hint row. Only other rows load cities; picking the
                // hint puts the city list back to the single choose-city entry.
                if(position > 0) {
                    loaderCities(listStates.get(position));
                } else {
                    listCities.clear();
                    listCities.add(activity.getResources().getString(R.string.choice_city));
                    adapterCity.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position > 0 skips the prompt that spinnerCity inserted at index 0.
                if(position > 0) {
                    // The city name is passed on as the store query.
                    listLocalesArmazem(listCities.get(position));
                } else {
                    // The stores shown are in ourStoresAdapter, not in listLocale, so the list is
                    // emptied by taking its adapter away.
                    listLocale.clear();
                    recyclerView.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void initViews() {
        // The cast requires an OurStoresActivity host, whose resources and failure dialog are used
        // throughout.
        activity = (OurStoresActivity) getActivity();

        TextView textView = view.findViewById(R.id.title_our_stores);
        textView.setText(Html.fromHtml(activity.getResources().getString(R.string.loja_mais_perto)));

        spinnerState = view.findViewById(R.id.select_states);
        spinnerCities = view.findViewById(R.id.select_cities);
        recyclerView = view.findViewById(R.id.recyclerView_stores);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        loading = view.findViewById(R.id.progress_bar);

        listStates = new ArrayList<>();
        listCities = new ArrayList<>();
        listLocale = new ArrayList<>();

        // Must run after the lists are created, because initAdapters adds to listCities and
        // listStates() clears listStates.
        initAdapters();
    }

    void listLocalesArmazem(String city) {
        // The progress bar stays visible until one of the IService callbacks hides it.
        loading.setVisibility(View.VISIBLE);
        new StoreService(this).get(city);
    }

    void loaderCities(String state) {
        // Only the four case labels have city arrays. For example, "PB" reads
        // R.array.list_cities_pb, while any other code clears the cities and the shown stores.
        switch (state) {
            case "PB" :
                listCitiesPB();
                break;
            case "BA" :
                listCitiesBA();
                break;
            case "PE" :
                listCitiesPE();
                break;
            case "CE" :
                listCitiesCE();
                break;
            default:
                listCities.clear();
                listCities.add(activity.getResources().getString(R.string.choice_city));
                listLocale.clear();
                recyclerView.setAdapter(null);
                break;
        }
        // Runs after every branch, so a freshly sorted adapter with the prompt on top always
        // replaces the old one.
        spinnerCity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout. fragment_stores,container,false);
        initViews();
        initActions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that service replies arriving after destruction hit the null checks and do
        // nothing.
        activity = null;
    }


    @Override
    public void onErrorServer(String title, String msg) {
        if(activity != null) {
            loading.setVisibility(View.GONE);
            // Shows the same failure dialog as onFailureServer; title and msg are not used.
            activity.showFailureServer(activity);
        }
    }


    @Override
    public void onFailureServer() {
        if(activity != null) {
            loading.setVisibility(View.GONE);
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() { }

    @Override
    public void onSuccessServer(JsonObject body, int reqCode) {
        // Only Constants.GET is handled, but the progress bar is hidden whatever the reqCode.
        if(activity != null) {
            switch (reqCode) {
                case Constants.GET:
                    Gson gson = new Gson();
                    GeoLocation geoLocation = gson.fromJson(body, GeoLocation.class);
                    // An empty result is reported as a server failure, and the previous city's
                    // stores are taken off the list.
                    if(geoLocation.getItems().size() > 0) {
                        // A new adapter per response replaces the previous city's stores entirely.
                        ourStoresAdapter = new OurStoresAdapter(Objects.requireNonNull(getActivity()), geoLocation.getItems());
                        recyclerView.setAdapter(ourStoresAdapter);
                    } else {
                        recyclerView.setAdapter(null);
                        activity.showFailureServer(activity);
                    }
                    break;
            }
            loading.setVisibility(View.GONE);
        }
    }
}
