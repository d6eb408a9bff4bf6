/*
 * Shows one chosen store's details and its position on a map, with an optional form for a
 * responsible person's name and a CPF field, then hands the store back to the hosting activity.
 * The store arrives as a serialized "STORE" argument set by newInstance and read in onCreate.
 * onCreateView wires the widgets, then the listeners, then fills the data. The switch shows or
 * hides the form. The go-on button either validates the form or returns the store at once,
 * depending on whether the form is visible.
 */
package br.com.fenvomex.pelverex.fragment.take_out_from_store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.take_out_from_store.TakeOutFromStoreActivity;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;

@SuppressLint("SyntheticAccessor")
public class StoreSelectedFragment extends BaseFragmentUtil implements IViewsActions {

    EditText inputName;
    EditText inputCpf;

    TextInputLayout layoutInputName;
    TextInputLayout layoutInputCpf;

    TextView txtCep;
    TextView txtInfo;
    TextView txtAddress;
    TextView txtDiscription;
    TextView txtDistrict;
    TextView txtHours1;

    MapView mapView;

    SwitchCompat btnSwitch;

    Button btnGoOn;

    View layoutForm;

    ProgressBar progressBar;

    TakeOutFromStoreActivity activity;

    /**
     * Read from the "STORE" argument in onCreate; stays null when the fragment was built without
     * arguments, and then initViewsData fills neither the text views nor the map.
     */
    Stores store;
    /**
     * Root of the inflated layout; initViews looks up every widget through it, so it must be
     * assigned before initViews runs.
     */
    View view;


    public StoreSelectedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            store = (Stores) getArguments().getSerializable("STORE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store_selected, container, false);
        // The order matters: initViews finds the widgets that initActions attaches listeners to
        // and that initViewsData fills.
        initViews();
        initActions();
        initViewsData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view gets the fragment's lifecycle calls forwarded by hand; onPause and
        // onDestroy forward the matching ones.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initViewsData() {
        if (store != null) {
            txtInfo.setText(store.getFaxNumber());
            txtDistrict.setText(store.getName());
            // Joins street, city and state with a space and a slash, e.g. address1 "Rua A 10",
            // city "Campinas", state "SP" gives "Rua A 10 Campinas/SP".
            String info = store.getAddress1() + " " + store.getCity() + "/" + store.getStateAddress();
            txtAddress.setText(info);
            txtCep.setText(store.getPostalCode());
            txtHours1.setText(store.getHours());

            // The map is created with no saved state, so it starts fresh each time the view is
            // built; getMapAsync then delivers the map later through onMapReady.
            mapView.onCreate(null);
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    double latitude = store.getLatitude();
                    double longitude = store.getLongitude();
                    LatLng coordinate = new LatLng(latitude, longitude);
                    googleMap.addMarker(new MarkerOptions().position(coordinate)
                            .title("Loja Modelo").draggable(true).snippet(store.getCity() + "-" + store.getStateAddress()));
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // Moves the camera to the store's coordinates at zoom level 18, a close view
                    // around the marker just added.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 18));
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                }
            });
            mapView.postInvalidate();
        }
    }

    /**
     * Puts the store under the same "STORE" key that onCreate reads, so the store is kept in the
     * fragment's arguments when the system recreates it.
     */
    public static StoreSelectedFragment newInstance(Stores store) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("STORE", store);
        StoreSelectedFragment fragment = new StoreSelectedFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initActions() {
        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutForm.setVisibility(View.VISIBLE);
                    // resetForm disabled them when the form was last switched off.
                    layoutInputName.setEnabled(true);
                    layoutInputCpf.setEnabled(true);
                } else {
                    layoutForm.setVisibility(View.GONE);
                    // Hiding the form also clears and disables both fields, so a name typed
                    // earlier is not sent once the form is turned off.
                    resetForm();
                }
            }
        });

        btnGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAhead();
            }
        });
    }

    @Override
    public void initViews() {
        // The host must be a TakeOutFromStoreActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (TakeOutFromStoreActivity) getActivity();

        // Store
        mapView = view.findViewById(R.id.card_mapview);
        txtInfo = view.findViewById(R.id.card_info);
        txtDiscription = view.findViewById(R.id.card_description);
        txtDistrict = view.findViewById(R.id.card_district);
        txtAddress = view.findViewById(R.id.card_address);
        txtCep = view.findViewById(R.id.card_cep);
        txtHours1 = view.findViewById(R.id.card_hours1);

        // Form
        inputName = view.findViewById(R.id.input_name);
        layoutInputName = view.findViewById(R.id.layout_input_name);
        inputCpf = view.findViewById(R.id.input_cpf);
        layoutInputCpf = view.findViewById(R.id.layout_input_cpf);
        // The watcher is added once per inflated view and reformats the CPF text against this
        // pattern as it changes.
        inputCpf.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", inputCpf));

        btnSwitch = view.findViewById(R.id.switch_status_store);
        btnGoOn = view.findViewById(R.id.btn_goon_store);

        layoutForm = view.findViewById(R.id.form_take_out_store);
    }

    /**
     * A visible form must pass validateForm first; with the form hidden, the store is returned
     * straight away.
     */
    private void goAhead() {
        if (layoutForm.getVisibility() == View.VISIBLE) {
            validateForm();
        } else {
            storeSelected();
        }
    }

    /**
     * Sets the responsible name from the name field on the same store object, then passes that
     * object to the activity; after the form has been switched off, resetForm has emptied the
     * field, so an empty string is stored.
     */
    private void storeSelected() {
        String nameResponsible = inputName.getText().toString();
        store.setNameResponsible(nameResponsible);
        activity.returnToFinishShoppingActivity(store);
    }

    private void resetForm() {
        layoutInputName.setEnabled(false);
        layoutInputCpf.setEnabled(false);

        inputName.setText("");
        inputCpf.setText("");
    }

    /**
     * Only the name decides success. Empty text marks the field with no message. Fewer than 2 or
     * more than 55 characters marks it with the matching message; for example "A" has length 1 and
     * gets "Tamanho mínimo 2.". Any length from 2 to 55 goes on to storeSelected.
     */
    private void validateForm() {
        String name = inputName.getText().toString();
        String cpf = inputCpf.getText().toString();

        boolean error = false;

        if (TextUtils.isEmpty(name)) {
            setErrorInput(inputName, layoutInputName, null);
            error = true;
        } else if (name.length() < 2) {
            setErrorInput(inputName, layoutInputName, "Tamanho mínimo 2.");
            error = true;
        } else if (name.length() > 55) {
            setErrorInput(inputName, layoutInputName, "Tamanho máximo 55.");
            error = true;
        }

        if (!error) {
            storeSelected();
        }
    }
}
