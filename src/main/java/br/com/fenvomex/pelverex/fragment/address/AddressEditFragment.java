/*
 * Lets the user edit a saved address. onCreate reads the address and the user from the arguments.
 * onCreateView binds the views, wires the buttons and fills the fields by splitting address1 into
 * street, number and complement. Saving validates the number, complement and reference fields,
 * builds a new ShippingAddresses from the edited text and the user's data, swaps it into a copy of
 * the user's address list and sends the whole list through UserService.put. The edit-address
 * button hands the current CEP to the activity for a new lookup, and setUpdateAddress writes that
 * lookup's result into addressesToUpdate and the labels so the next save uses it.
 */
package br.com.fenvomex.pelverex.fragment.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressSearchActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.IViewsForm;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.model.viacep.ViaCep;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Functions;
import br.com.fenvomex.pelverex.util.Network;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

public class AddressEditFragment extends BaseFragmentUtil implements IService, IViewsActions, IViewsForm {

    // REFERENCE VIEWS
    EditText inputNumberAddress, inputComplementAddress, inputReferenceAddress;
    TextInputLayout layoutNumberAddress, layoutComplementAddress, layoutReferenceAddress;
    TextView txtTitlefragment, txtCep, txtStreet, txtDistrict, txtCity;
    Button buttonSave;
    View view, loading;
    ImageButton buttonEditAddress;

    // ACTIONS REFERENCE
    AddressSearchActivity activity;

    // INSTANCE DATA
    User user;
    /**
     * The user's full list of saved addresses. A save replaces one entry of a copy of it and sends
     * every entry, so addresses that were not edited must also be present here.
     */
    ArrayList<ShippingAddresses> listAddress;
    /**
     * The address being edited. Its position string indexes listAddress, and setUpdateAddress
     * overwrites its CEP, city, state and county in place, so validateForm reads the latest lookup
     * from it.
     */
    ShippingAddresses addressesToUpdate;

    // SERVICES REFERENCE
    TokenSingleton tokenSingleton;
    UserService service;

    /**
     * Chosen in fillFields from whether the edited address is the default one.
     */
    String title;

    /**
     * Needs initViews to have run, since it uses activity and the bound views. A null address
     * leaves every field empty. If getAddress1 returns null, split throws NullPointerException,
     * and the catch shows the same format alert as a one-part address.
     */
    private void fillFields() {
        if (addressesToUpdate != null) {
            String addressParts[];

            try {
                // For example, "Rua A,12,Apto 3" gives three parts. At most three: a comma inside
                // the complement stays in it.
                addressParts = addressesToUpdate.getAddress1().split(",", 3);


                if (addressesToUpdate.getIsDefaultAddress())
                    title = "Editar endereço de cobrança";
                else
                    title = "Editar endereço de entrega";

                // For example, city "Campinas" and state "SP" show as "Campinas/SP".
                String cityState = addressesToUpdate.getCity() + "/" + addressesToUpdate.getState();
                txtTitlefragment.setText(title);
                txtCep.setText(addressesToUpdate.getPostalCode());
                txtDistrict.setText(addressesToUpdate.getCounty());
                txtCity.setText(cityState);

                // One part means no number can be read, so the format alert is shown.
                switch (addressParts.length) {
                    case 1:
                        activity.showAlert(activity,
                                activity.getResources().getString(R.string.error_title_format),
                                activity.getResources().getString(R.string.error_msg_format));
                        break;
                    case 2:
                        txtStreet.setText(addressParts[0]);
                        inputNumberAddress.setText(addressParts[1]);
                        break;
                    case 3:
                        txtStreet.setText(addressParts[0]);
                        inputNumberAddress.setText(addressParts[1]);
                        inputComplementAddress.setText(addressParts[2]);
                        break;
                    default:
                        break;
                }

                // address2 holds the reference text, and validateForm writes the reference field
                // back into address2 unchanged.
                inputReferenceAddress.setText(addressesToUpdate.getAddress2());
            } catch (NullPointerException e) {
                activity.showAlert(activity,
                        activity.getResources().getString(R.string.error_title_format),
                        activity.getResources().getString(R.string.error_msg_format));
            }
        }
    }

    /**
     * The address and user travel as Serializable arguments so the fragment can be recreated with
     * them. onCreate reads them back under the same "ADDRESS" and "USER" keys.
     */
    public static AddressEditFragment newInstance(ShippingAddresses address, User user) {
        AddressEditFragment updateFragment = new AddressEditFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ADDRESS", address);
        bundle.putSerializable("USER", user);
        updateFragment.setArguments(bundle);

        return updateFragment;
    }

    @Override
    public void clearErrorsFields() {

    }

    @Override
    public void clearFields() {

    }

    @Override
    public void initActions() {
        // The form is validated and sent only when Network.hasInternet returns true.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeKeyBoard();
                if (Network.hasInternet(activity))
                    validateForm();
            }
        });

        // Builds a ViaCep that carries the CEP now shown and passes it to the activity.
        // AddressSearchFragment.newInstance(ViaCep) treats a non-null CEP as edit mode and then
        // reports its result through setUpdateEditAddressFragment rather than setFragmentCepFound.
        buttonEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViaCep viaCep = new ViaCep();

                addressesToUpdate.getIsDefaultAddress();
                viaCep.setTitulo("Endereço de cobrança");
                viaCep.setSlug("cobranca");
                viaCep.setCep(txtCep.getText().toString());
                activity.setFragmentSearchEditAddressViacep(viaCep);
            }
        });
    }

    @Override
    public void initViews() {
        // The host must be an AddressSearchActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AddressSearchActivity) getActivity();

        tokenSingleton = TokenSingleton.getInstance();

        txtTitlefragment = view.findViewById(R.id.title_fragment);
        txtCep = view.findViewById(R.id.title_cep);
        txtStreet = view.findViewById(R.id.title_address);
        txtDistrict = view.findViewById(R.id.title_district);
        txtCity = view.findViewById(R.id.title_city);

        layoutNumberAddress = view.findViewById(R.id.layout_number_address);
        layoutComplementAddress = view.findViewById(R.id.layout_complement_address);
        layoutReferenceAddress = view.findViewById(R.id.layout_reference_address);

        inputNumberAddress = view.findViewById(R.id.input_number_address);
        inputComplementAddress = view.findViewById(R.id.input_complement_address);
        inputReferenceAddress = view.findViewById(R.id.input_reference_address);

        loading = view.findViewById(R.id.progress_overlay);

        buttonEditAddress = view.findViewById(R.id.btn_edit_address);
        buttonSave = view.findViewById(R.id.btn_save_address);
        buttonSave.setText(R.string.atualizar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // requireNonNull makes creation fail with NullPointerException when no "USER" argument
            // was given, because listAddress must come from the user.
            addressesToUpdate = (ShippingAddresses) getArguments().getSerializable("ADDRESS");
            user = (User) getArguments().getSerializable("USER");
            listAddress = Objects.requireNonNull(user).getShippingAddresses();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address_editing, container, false);

        // Order matters. initViews sets activity and the view fields that initActions and
        // fillFields use. The service is created before any click can reach validateForm.
        initViews();
        initActions();
        fillFields();
        service = new UserService(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing activity makes the server callbacks below skip their UI work once the fragment
        // is gone.
        activity = null;
    }

    @Override
    public void onErrorServer(String error, String errorMessage) {
        if (activity != null) {
            activity.showAlert(activity, error, errorMessage);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            activity.showFailureServer(activity);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSessionExpired() {
        if (activity != null) {
            activity.showAlertEndSession(activity,
                    activity.getResources().getString(R.string.error_title_expired),
                    activity.getResources().getString(R.string.error_msg_expired));
        }
    }

    /**
     * Only a PUT result closes the screen. Any other id just hides the loading overlay.
     */
    @Override
    public void onSuccessServer(JsonObject jsonObject, int id) {
        if (getActivity() != null) {
            if (id == Constants.PUT) {
                activity.finish();
                // getContext is still valid during this call, because finish only schedules the
                // activity to close.
                Toast.makeText(getContext(), "Endereço atualizado com sucesso.", Toast.LENGTH_LONG).show();
            }

            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a CEP lookup into addressesToUpdate, where validateForm reads CEP, city, state and
     * county. The new street is kept only in txtStreet, which validateForm also reads. For
     * example, uf "SP" gives state "SP" and ISO code "BR-SP".
     */
    public void setUpdateAddress(ViaCep viaCep) {
        addressesToUpdate.setPostalCode(viaCep.getCep());
        addressesToUpdate.setCity(viaCep.getLocalidade());
        addressesToUpdate.setState(viaCep.getUf());
        addressesToUpdate.setSelectedState(viaCep.getUf());
        addressesToUpdate.setState_ISOCode("BR-" + viaCep.getUf());
        addressesToUpdate.setCounty(viaCep.getBairro());

        String cityState = addressesToUpdate.getCity() + "/" + addressesToUpdate.getState();

        txtCep.setText(addressesToUpdate.getPostalCode());
        txtStreet.setText(viaCep.getLogradouro());
        txtDistrict.setText(addressesToUpdate.getCounty());
        txtCity.setText(cityState);
    }

    /**
     * Checks all three fields without returning early, so every bad field is marked at once. The
     * request is built and sent only if none failed.
     */
    @Override
    public void validateForm() {
        boolean error = false;
        String msgError = null, number, complement, reference;

        number = inputNumberAddress.getText().toString();
        complement = inputComplementAddress.getText().toString();
        reference = inputReferenceAddress.getText().toString();

        if (number.isEmpty()) {
            setErrorInput(inputNumberAddress, layoutNumberAddress, null);
            error = true;
        } else {
            // Only the listed strings of one to six zeros are rejected. For example, "000" fails
            // and "12" passes.
            switch (number) {
                case "000000":
                case "00000":
                case "0000":
                case "000":
                case "00":
                case "0":
                    msgError = "Número inválido.";
                    setErrorInput(inputNumberAddress, layoutNumberAddress, msgError);
                    error = true;
                    break;
            }
        }

        if (complement.isEmpty()) {
            setErrorInput(inputComplementAddress, layoutComplementAddress, null);
            error = true;
        } else {
            // For example, "Ap" fails and "Apto" passes. The reference field below uses the same
            // rule.
            if (complement.length() < 3) {
                msgError = "3 caracteres no mínimo.";
                setErrorInput(inputComplementAddress, layoutComplementAddress, msgError);
                error = true;
            }
        }

        if (reference.isEmpty()) {
            setErrorInput(inputReferenceAddress, layoutReferenceAddress, null);
            error = true;
        } else {
            if (reference.length() < 3) {
                msgError = "3 caracteres no mínimo.";
                setErrorInput(inputReferenceAddress, layoutReferenceAddress, msgError);
                error = true;
            }
        }

        if (!error) {
            // The overlay stays visible until one of the server callbacks hides it.
            loading.setVisibility(View.VISIBLE);

            ShippingAddresses shippingAddresses = new ShippingAddresses();

            shippingAddresses.setRepositoryId(addressesToUpdate.getRepositoryId());
            shippingAddresses.setFirstName(user.getFirstName());
            shippingAddresses.setLastName(user.getLastName());
            shippingAddresses.setCountry("Brasil");
            shippingAddresses.setPostalCode(addressesToUpdate.getPostalCode());
            // Rebuilds address1 in the comma format that fillFields splits, for example "Rua A" +
            // "12" + "Apto 3" gives "Rua A,12,Apto 3".
            shippingAddresses.setAddress1(txtStreet.getText().toString() + "," + number + "," + complement);
            shippingAddresses.setAddress2(reference);
            shippingAddresses.setCounty(addressesToUpdate.getCounty());
            shippingAddresses.setCity(addressesToUpdate.getCity());
            shippingAddresses.setState(addressesToUpdate.getState());
            shippingAddresses.setPhoneNumber(user.getPhoneNumber());
            // All four default flags are sent as false. isDefaultAddress is carried over from the
            // edited address below.
            shippingAddresses.setIsDefaultBillingAddress(false);
            shippingAddresses.setIsDefaultShippingAddress(false);
            shippingAddresses.setComputedDefaultBilling(false);
            shippingAddresses.setComputedDefaultShipping(false);
            shippingAddresses.setSelectedCountry("BR");
            shippingAddresses.setSelectedState(addressesToUpdate.getState());
            shippingAddresses.setState_ISOCode("BR-" + addressesToUpdate.getState());
            shippingAddresses.setDefaultCountryCode("BR");

            if (addressesToUpdate.getIsDefaultAddress())
                shippingAddresses.setIsDefaultAddress(true);
            else
                shippingAddresses.setIsDefaultAddress(false);

            // The user's profile data, such as dynamic properties, birth day, CPF and gender, is
            // copied onto the address entry.
            shippingAddresses.setDynamicProperties(user.getDynamicProperties());

            ArrayList<String> listCountries = new ArrayList<>();
            listCountries.add("BR");

            shippingAddresses.setComputedCountry(listCountries);

            ArrayList<String> listStates = new ArrayList<>();
            listStates.add(addressesToUpdate.getState());

            shippingAddresses.setComputedState(listStates);

            shippingAddresses.setDay_of_birth(user.getDayOfBirth());
            shippingAddresses.setDocument_number(user.getCpf());
            shippingAddresses.setClient_gender(user.getGender());

            // position is parsed from a string. A non-numeric value throws NumberFormatException,
            // and an index outside the list throws IndexOutOfBoundsException. In a copy of the
            // list, so a failed save can be sent again, the old entry is removed and the new one is
            // inserted at index 0, so the list size stays the same. The full list is sent under the
            // key "shippingAddresses".
            if (listAddress.size() > 0) {
                ArrayList<ShippingAddresses> listSend = new ArrayList<>(listAddress);
                listSend.remove(
                        Integer.parseInt(
                                addressesToUpdate.getPosition()
                        )
                );

                listSend.add(0, shippingAddresses);
                JsonObject json = Functions.converterObjectToJson(listSend, "shippingAddresses");

                service.put(json);
            } else {
                // An empty address list means there is no entry to replace, so an alert is shown
                // and the overlay is hidden again.
                activity.showAlert(activity, "ERRO DE EDIÇÃO", "Ocorreu um erro. Por favor, tente de novo.");
                loading.setVisibility(View.GONE);
            }
        }
    }
}
