/*
 * Lets the user type a CEP and look it up. Arguments give a title, a slug and, in edit mode, a CEP
 * to prefill. initViews reads them, so onCreate must run before onCreateView. Searching checks the
 * masked input, starts a spinning loader and calls ViaCepService.get. onSuccessServer parses the
 * reply into ViaCep and, two seconds later, hands it to the activity: to setFragmentCepFound for a
 * new address, or to setUpdateEditAddressFragment when a CEP to edit was given. A lookup with no
 * locality shows a not-found alert instead.
 */
package br.com.fenvomex.pelverex.fragment.address;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressSearchActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.IViewsForm;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.viacep.ViaCep;
import br.com.fenvomex.pelverex.service.viacep.ViaCepService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Objects;

public class AddressSearchFragment extends BaseFragmentUtil implements IService, IViewsActions, IViewsForm {

    // REFERENCE VIEWS
    EditText inputCep;
    TextView titleAddress, txtCep;
    TextInputLayout layoutInputCep;
    ImageView imageLoading;
    Button buttonSend;
    View view;

    // ACTIONS REFERENCE
    AddressSearchActivity activity;

    // SERVICES REFERENCE
    TokenSingleton tokenSingleton;
    ViaCepService service;

    // INSTANCE DATA
    ViaCep viaCep;
    /**
     * slug and title are stamped onto each lookup result before it is handed on. A non-null
     * cepToEdit selects edit mode.
     */
    String title, slug, cepToEdit;

    // ANIMATION REFERENCE
    RotateAnimation anim;

    private void getArgumentsData() {
        if (getArguments() != null) {
            title = getArguments().getString("TITLE_ADDRESS");
            slug = getArguments().getString("SLUG_ADDRESS");
            cepToEdit = getArguments().getString("CEP_TO_EDIT");
        }
    }

    /**
     * Edit-mode factory: the CEP in the ViaCep becomes CEP_TO_EDIT.
     */
    public static AddressSearchFragment newInstance(ViaCep viaCep) {
        final AddressSearchFragment searchFragment = new AddressSearchFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE_ADDRESS", viaCep.getTitulo());
        bundle.putString("SLUG_ADDRESS", viaCep.getSlug());
        bundle.putString("CEP_TO_EDIT", viaCep.getCep());
        searchFragment.setArguments(bundle);

        return searchFragment;
    }

    /**
     * New-address factory: no CEP_TO_EDIT is stored, so cepToEdit stays null and a found CEP goes
     * to setFragmentCepFound.
     */
    public static AddressSearchFragment newInstance(String title, String slug) {
        final AddressSearchFragment searchFragment = new AddressSearchFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE_ADDRESS", title);
        bundle.putString("SLUG_ADDRESS", slug);
        searchFragment.setArguments(bundle);

        return searchFragment;
    }

    @Override
    public void clearErrorsFields() {

    }

    @Override
    public void clearFields() {

    }

    @Override
    public void initActions() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeKeyBoard();
                validateForm();
            }
        });
    }

    @Override
    public void initViews() {
        titleAddress = view.findViewById(R.id.title_address);
        titleAddress.setText(title);
        txtCep = view.findViewById(R.id.txt_cep);

        layoutInputCep = view.findViewById(R.id.layout_cep);

        inputCep = view.findViewById(R.id.input_cep);
        // The mask is nine characters long with its hyphen, which is the length validateForm
        // requires.
        inputCep.addTextChangedListener(new MaskEditTextChangedListener("#####-###", inputCep));

        if (cepToEdit != null) {
            // Prefilled text passes through the mask listener like typed text.
            inputCep.setText(cepToEdit);
        }

        buttonSend = view.findViewById(R.id.button_submit_default);
        buttonSend.setText(R.string.buscar);

        imageLoading = view.findViewById(R.id.image_loading_circle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArgumentsData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_address_search, container, false);

        tokenSingleton = TokenSingleton.getInstance();
        activity = (AddressSearchActivity) getActivity();
        initViews();
        initActions();
        service = new ViaCepService(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    /**
     * A server error only stops the loader and shows no alert here.
     */
    @Override
    public void onErrorServer(String error, String errorMessage) {
        if (activity != null) {
            stopAnimation();
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            stopAnimation();
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(final JsonObject jsonObject, final int id) {
        if (activity != null) {
            if (id == Constants.GET) {
                // Gson maps the reply's JSON keys onto ViaCep fields, and fields missing from the
                // reply stay null.
                final ViaCep viaCep = new Gson().fromJson(jsonObject, ViaCep.class);

                // Handler() posts to the calling thread's looper, and the result is handled 2000
                // ms later, so the loader spins for at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left during the delay.
                        if (activity == null) return;
                        // A missing or empty locality counts as "not found". If Gson returned
                        // null, requireNonNull throws here.
                        if (Objects.requireNonNull(viaCep).getLocalidade() != null && !viaCep.getLocalidade().isEmpty()) {
                            viaCep.setSlug(slug);
                            viaCep.setTitulo(title);

                            if (cepToEdit == null) {
                                activity.setFragmentCepFound(viaCep);
                            } else {
                                activity.setUpdateEditAddressFragment(viaCep);
                            }
                        } else {
                            activity.showAlert(activity,
                                    getString(R.string.error_title_information),
                                    "Desculpe, seu cep não foi encontrado.");
                        }

                        // The loader is stopped in both branches.
                        stopAnimation();
                    }
                }, 2000);
            }
        }
    }

    /**
     * Hides the CEP label and shrinks the button away, then spins the image four turns every 3000
     * ms, repeating until stopAnimation cancels it.
     */
    void startAnimation() {
        txtCep.setVisibility(View.INVISIBLE);
        buttonSend.animate().scaleX(0.0F).alpha(0.0F).setDuration(200).start();
        imageLoading.setVisibility(View.VISIBLE);
        imageLoading.setImageAlpha(1000);
        anim = new RotateAnimation(0, 360 * 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(3000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        imageLoading.startAnimation(anim);

    }

    /**
     * Needs startAnimation to have run first, because anim is only created there.
     */
    void stopAnimation() {
        anim.setDuration(0);
        anim.cancel();
        imageLoading.setVisibility(View.INVISIBLE);
        imageLoading.setImageAlpha(0);
        buttonSend.animate().scaleX(1.0F).alpha(1000.0F).setDuration(200).start();
        txtCep.setVisibility(View.VISIBLE);
    }

    /**
     * An empty field is marked with no message of its own. Fewer than nine trimmed characters
     * gives "Cep inválido.", for example "01310-10" fails and "01310-100" passes. A valid CEP is
     * sent as typed, hyphen included.
     */
    @Override
    public void validateForm() {
        String cep = inputCep.getText().toString();
        String msgError = null;
        boolean error = false;

        if (TextUtils.isEmpty(cep)) {
            error = true;
        } else {
            if (TextUtils.getTrimmedLength(cep) >= 9) {
                startAnimation();
                service.get(cep);
            } else {
                msgError = "Cep inválido.";
                error = true;
            }
        }

        if (error) {
            setErrorInput(inputCep, layoutInputCep, msgError);
        }
    }
}
