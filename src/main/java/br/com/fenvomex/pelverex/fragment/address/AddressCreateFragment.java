/*
 * Shows an address found by postal-code lookup (the ViaCep object), collects the number,
 * complement and reference, and saves a new shipping address by sending the user's whole address
 * list back. onCreate reads the ViaCep from the arguments, and onCreateView binds the views, shows
 * the loading overlay and asks UserService for the profile. The GET answer in onSuccessServer
 * stores the user and fills the labels. A Save click then goes through validateForm to
 * createObject, which sends a PUT whose answer closes the host activity. Once onDestroy has
 * cleared activity, every server callback does nothing.
 */
package br.com.fenvomex.pelverex.fragment.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import br.com.fenvomex.pelverex.model.user.DynamicProperties;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.model.viacep.ViaCep;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Functions;
import br.com.fenvomex.pelverex.util.Network;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as UserService's callback through IService, and as its own form handler through
 * IViewsActions and IViewsForm.
 */
public class AddressCreateFragment extends BaseFragmentUtil implements IService,
                                                                                 IViewsActions,
                                                                                 IViewsForm {
    View view, loading;
    AddressSearchActivity activity;
    TokenSingleton tokenSingleton;
    /**
     * Static, so every instance shares the same viaCep, and the last onCreate that has arguments
     * sets it. user is this screen's own and stays null until its request answers.
     */
    static ViaCep viaCep;
    User user;

    TextView titleFragment, txtCep, txtStreet, txtDistrict, txtCity;
    TextInputLayout layoutNumberAddress,  layoutComplementAddress, layoutReferenceAddress;
    EditText inputNumberAddress, inputComplementAddress, inputReferenceAddress;
    Button buttonSave;

    /**
     * Set by validateForm from the inputs and read by createObject, so createObject only makes
     * sense after a validation pass.
     */
    String strNumber, strComplement, strReference;

    UserService service;

    public AddressCreateFragment(){}

    /**
     * The ViaCep travels as a Serializable under "VIACEP", the same key that onCreate reads back.
     */
    public static AddressCreateFragment newInstance(ViaCep viaCep ){
        AddressCreateFragment fragment = new AddressCreateFragment();
        Bundle args = new Bundle();
        args.putSerializable("VIACEP", viaCep);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, for example after the empty constructor, the static viaCep keeps
        // whatever an earlier instance stored.
        if (getArguments() != null) {
            viaCep = (ViaCep) getArguments().getSerializable("VIACEP");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address_editing, container, false);

        initViews();

        // The service calls back into this fragment; get() answers through onSuccessServer with
        // Constants.GET, which fills user.
        service = new UserService(this);
        service.get();

        // Actions are wired before the profile arrives, so the click handler has to check user
        // itself.
        initActions();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null activity tells late server callbacks that the screen is gone.
        activity = null;
    }

    @Override
    public void initViews() {
        // Assumes the host is an AddressSearchActivity; any other host fails this cast.
        activity=(AddressSearchActivity) getActivity();
        tokenSingleton = TokenSingleton.getInstance();

        titleFragment = view.findViewById(R.id.title_fragment);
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
        // The overlay stays up until a server callback hides it.
        loading.setVisibility(View.VISIBLE);

        buttonSave = view.findViewById(R.id.btn_save_address);
    }

    void setDatasCep(){
        if(viaCep != null){
            // The title becomes "Cadastrar " plus the lowercased titulo, so "Casa" gives
            // "Cadastrar casa".
            String slug = viaCep.getTitulo().toLowerCase();
            slug = "Cadastrar "+slug;

            // Joins city and state, for example "Campinas" and "SP" give "Campinas/SP".
            String city_uf = viaCep.getLocalidade()+"/"+viaCep.getUf();

            titleFragment.setText(slug);
            txtCep.setText(viaCep.getCep());
            txtStreet.setText(viaCep.getLogradouro());
            txtDistrict.setText(viaCep.getBairro());
            txtCity.setText(city_uf);
        }

    }

    private void createObject() {

        // Copies known dynamic properties into user fields by id. Other ids are ignored, and a
        // repeated id overwrites the earlier value.
        for(int c =0;c< user.getDynamicProperties().size();c++){
            switch (user.getDynamicProperties().get(c).getId()){
                case "shopper_phoneNumber":
                    user.setPhoneNumber(user.getDynamicProperties().get(c).getValue());
                    break;

                case "document_number":
                    user.setCpf(user.getDynamicProperties().get(c).getValue());
                    break;

                case "shopper_gender":
                    user.setGender(user.getDynamicProperties().get(c).getValue());
                    break;

                case "day_of_birth":
                    user.setDayOfBirth(user.getDynamicProperties().get(c).getValue());
                    break;

            }

        }

        ShippingAddresses shippingAddresses = new ShippingAddresses();
        shippingAddresses.setFirstName(user.getFirstName());
        shippingAddresses.setLastName(user.getLastName());
        shippingAddresses.setCountry("Brasil");
        shippingAddresses.setPostalCode(viaCep.getCep());

        // Street, number and complement are joined with commas, for example "Rua A", "12" and
        // "apto 3" give "Rua A,12,apto 3".
        String address = viaCep.getLogradouro()+","+strNumber+","+strComplement;
        shippingAddresses.setAddress1(address);
        shippingAddresses.setAddress2(strReference);

        shippingAddresses.setCounty(viaCep.getBairro());
        shippingAddresses.setCity(viaCep.getLocalidade());
        shippingAddresses.setState(viaCep.getUf());

        shippingAddresses.setPhoneNumber(user.getPhoneNumber());
        shippingAddresses.setIsDefaultBillingAddress(false);
        shippingAddresses.setIsDefaultShippingAddress(false);
        shippingAddresses.setComputedDefaultBilling(false);
        shippingAddresses.setComputedDefaultShipping(false);

        shippingAddresses.setSelectedCountry("BR");
        shippingAddresses.setSelectedState(viaCep.getUf());
        // The ISO code is "BR-" plus the state, for example "BR-SP".
        String state = "BR-"+viaCep.getUf();
        shippingAddresses.setState_ISOCode(state);

        shippingAddresses.setDefaultCountryCode("BR");

        // Every dynamic property is normalised in place. This one list is then attached to the new
        // address and to each existing address, so they all share it.
        for(int c =0;c< user.getDynamicProperties().size();c++){
            user.getDynamicProperties().get(c).setDefault(null);
            user.getDynamicProperties().get(c).setLength(245);
            user.getDynamicProperties().get(c).setInternalOnly(false);
            user.getDynamicProperties().get(c).setExternalShopperContext("false");
            user.getDynamicProperties().get(c).setValues(new ArrayList<>());
        }
        shippingAddresses.setDynamicProperties(user.getDynamicProperties());

        ArrayList<String> computeCountry = new ArrayList<>();
        computeCountry.add("BR");
        shippingAddresses.setComputedCountry(computeCountry);

        ArrayList<String> computeState = new ArrayList<>();
        computeState.add(viaCep.getUf());
        shippingAddresses.setComputedState(computeState);

        shippingAddresses.setDay_of_birth(user.getDayOfBirth());
        shippingAddresses.setDocument_number(user.getCpf());
        shippingAddresses.setClient_gender(user.getGender());

        ArrayList<ShippingAddresses>listShippingAddresses = new ArrayList<>();
        // A user with no addresses gets this one as the default.
        if(user.getShippingAddresses().size() != 0){
            listShippingAddresses = user.getShippingAddresses();
            for(int c=0;c<listShippingAddresses.size();c++) {

                listShippingAddresses.get(c).setDynamicProperties(user.getDynamicProperties());
            }

            // Only the "cobranca" slug makes the new address the default, moving the flag off the
            // first existing default. Any other slug leaves existing defaults alone.
            if(!viaCep.getSlug().equals("cobranca")){
                shippingAddresses.setIsDefaultAddress(false);
            }else{
                // The first address marked default is cleared; it stays in the list, once.
                for(int c=0;c<listShippingAddresses.size();c++){
                    if(listShippingAddresses.get(c).getIsDefaultAddress()){
                        listShippingAddresses.get(c).setIsDefaultAddress(false);
                        break;
                    }
                }

                shippingAddresses.setIsDefaultAddress(true);
            }
        }else{
            shippingAddresses.setIsDefaultAddress(true);
        }

        // The new address goes first, ahead of the existing ones.
        listShippingAddresses.add(0, shippingAddresses);

        // The whole list is sent under the "shippingAddresses" key, and its answer comes back as
        // Constants.PUT.
        JsonObject object = Functions.converterObjectToJson(listShippingAddresses, "shippingAddresses");

        service.put(object);
    }

    @Override
    public void initActions() {
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard closes even when the check below stops the save.
                activity.closeKeyBoard();
                // With no connection, or while the profile has not loaded, the form is neither
                // validated nor sent.
                if (Network.hasInternet(activity) && user != null) {
                    validateForm();
                }

            }
        });
    }

    @Override
    public void validateForm() {

        List<Boolean> listVerifyFields = new ArrayList<>();

        boolean isError = false;

        strNumber = inputNumberAddress.getText().toString();
        // Spaces are removed before checking, so "1 2" is saved as "12" and "0 0" becomes "00" and
        // is rejected.
        strNumber = strNumber.replace(" ", "");
        strComplement = inputComplementAddress.getText().toString();
        strReference = inputReferenceAddress.getText().toString();

        if (strNumber.isEmpty()) {

            // An empty field is flagged with a null message. Only the zero and length checks pass
            // their own text.
            setErrorInput(inputNumberAddress, layoutNumberAddress, null);
            listVerifyFields.add(true);

        } else {
            // Rejects numbers made only of zeros, one to six digits long. "0000000" and "01" pass.
            switch (strNumber) {
                case "0":
                case "00":
                case "000":
                case "0000":
                case "00000":
                case "000000":
                    setErrorInput(inputNumberAddress, layoutNumberAddress, "Número inválido.");
                    listVerifyFields.add(true);

                    break;

            }

        }

        // Complement and reference are both required and must have at least three characters, so
        // "ab" fails and "abc" passes. The text is not trimmed, so three spaces pass.
        if (strComplement.isEmpty()) {
            setErrorInput(inputComplementAddress, layoutComplementAddress, null);
            listVerifyFields.add(true);

        } else {

            if (strComplement.length() < 3) {
                setErrorInput(inputComplementAddress, layoutComplementAddress, "3 caracteres no mínimo.");
                listVerifyFields.add(true);

            }

        }

        if (strReference.isEmpty()) {
            setErrorInput(inputReferenceAddress, layoutReferenceAddress, null);
            listVerifyFields.add(true);

        } else {

            if (strReference.length() < 3) {
                setErrorInput(inputReferenceAddress, layoutReferenceAddress, "3 caracteres no mínimo.");
                listVerifyFields.add(true);


            }
        }

        // Only true is ever added, so isError ends true exactly when at least one field failed.
        for (boolean field : listVerifyFields) {

            if (field) {
                isError = true;

                break;

            } else {

                isError = false;
            }
        }

        if (!isError) {
            // The overlay blocks the screen until the PUT answers or fails.
            loading.setVisibility(View.VISIBLE);
            createObject();
        }
    }

    @Override
    public void clearFields() {

    }

    @Override
    public void clearErrorsFields() {

    }

    @Override
    public void onSuccessServer(JsonObject jsonObject, int codePost) {

        if(activity != null) {

            if (codePost == Constants.GET) {
                // The profile is parsed here, and the address labels are filled only once it has
                // arrived.
                user = new Gson().fromJson(jsonObject, User.class);
                setDatasCep();

            } else if (codePost == Constants.PUT) {

                // A successful save closes the host activity and shows the success message.
                activity.finish();
                Toast.makeText(getContext(), activity.getResources().getString(R.string.success_msg_anddress), Toast.LENGTH_LONG).show();
            }

            // Runs for both GET and PUT answers.
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorServer(String title, String message) {
       if(activity != null) {
           // On an error the overlay is hidden and the typed values stay in the form, so the user
           // can save again.
           loading.setVisibility(View.GONE);
           activity.showAlert(activity, title, message);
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
    public void onSessionExpired() {

    }
}
