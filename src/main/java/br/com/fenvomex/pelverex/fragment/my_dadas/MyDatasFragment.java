/*
 * Drives a personal-data form that registers a new user when the token singleton is not authorized
 * and edits the stored profile when it is. onCreateView creates a UserService that reports back to
 * this fragment, binds the views and input masks, and, for an authorized user with internet,
 * fetches the profile. initActions then keeps the gender and opt-in flags in step with the
 * controls. Save runs validateForm, which marks every invalid field and, only if none fail, sends
 * a POST (register) or PUT (update) body. Results arrive through the IService callbacks, which
 * fill the form after a GET, finish the activity after a POST and hide the shared loading overlay;
 * each callback checks the activity reference that onDestroy nulls.
 */
package br.com.fenvomex.pelverex.fragment.my_dadas;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.my_datas.MyDatasActivity;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.IViewsForm;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Functions;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;
import br.com.fenvomex.pelverex.util.Network;
import br.com.fenvomex.pelverex.util.TelefoneMask;
import br.com.fenvomex.pelverex.util.Validador;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as its own service callback (IService) and form controller (IViewsActions, IViewsForm), so
 * the UserService created in onCreateView calls straight back into the methods below.
 */
public class MyDatasFragment extends BaseFragmentUtil implements IService, IViewsActions, IViewsForm {

    /**
     * These flags mirror the radio group and switches and are read when the request body is built.
     * The defaults apply until a control changes or loaded data sets it.
     */
    boolean isMale = true;
    boolean isReceivePromotions = true;
    boolean isReceiveInformations = true;


    /**
     * Set in initViews and nulled in onDestroy; every server callback checks it first, so a
     * response that arrives after destruction touches no views.
     */
    MyDatasActivity activity;
    TokenSingleton tokenSingleton;
    View view;
    /**
     * The progress overlay belongs to the activity's layout, not this fragment's, so showing and
     * hiding it affects the whole screen.
     */
    View loading;

    UserService service;

    EditText mUserFirstName, mUserLastName, mUserCpf, mUserEmail, mUserBirthday,
            mUserPhone, mUserPassword, mUserConfirmPassword;

    TextView avisoNotificacao, avisoPromocao;

    TextInputLayout layoutUserName, layoutUserLastName, layoutUserCpf,
            layoutUserEmail, layoutUserBirthday, layoutUserPassword,
            layoutUserConfirmPassword, layoutUserPhone;

    RadioGroup radioGroupGenre;
    RadioButton mRbMale, mRbFemale;
    SwitchCompat mConfirmaReceiveNotification, mConfirmaReceivePromotion;

    Button saveButton;

    public static MyDatasFragment newInstance() {
        return new MyDatasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_datas, container, false);

        // The service must exist before initViews, because initViews may call service.get() right
        // away.
        service = new UserService(this);

        // Views must be bound before initActions attaches listeners to them.
        initViews();
        initActions();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference here is what makes late server callbacks fall through their null
        // checks.
        activity = null;
    }

    @Override
    public void initViews() {
        // Throws NullPointerException if the fragment is not attached, and ClassCastException if
        // the host is not a MyDatasActivity.
        activity = (MyDatasActivity) Objects.requireNonNull(getActivity());
        tokenSingleton = TokenSingleton.getInstance();

        loading = activity.findViewById(R.id.progress_overlay);

        mUserFirstName = view.findViewById(R.id.user_data_firstname);
        layoutUserName = view.findViewById(R.id.user_data_firstname_layout);
        mUserLastName = view.findViewById(R.id.user_data_lastname);
        layoutUserLastName = view.findViewById(R.id.user_data_lastname_layout);
        mUserCpf = view.findViewById(R.id.user_data_cpf);
        // Formats typed digits as a CPF, 11 digits with dots and a hyphen, e.g. 12345678909
        // becomes 123.456.789-09; validateForm strips these characters again.
        mUserCpf.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", mUserCpf));
        layoutUserCpf = view.findViewById(R.id.user_data_cpf_layout);
        mUserEmail = view.findViewById(R.id.user_data_email);
        layoutUserEmail = view.findViewById(R.id.user_data_email_layout);
        mUserPhone = view.findViewById(R.id.user_data_phone);
        mUserPhone.addTextChangedListener(TelefoneMask.insert(mUserPhone));
        layoutUserPhone = view.findViewById(R.id.user_data_phone_layout);
        mUserBirthday = view.findViewById(R.id.user_data_borndate);
        layoutUserBirthday = view.findViewById(R.id.user_data_borndate_layout);
        // The mask's dd/mm/yyyy shape matches the "dd/MM/yyyy" pattern validateForm parses, so a
        // fully typed date is parseable.
        mUserBirthday.addTextChangedListener(new MaskEditTextChangedListener("##/##/####", mUserBirthday));
        mUserPassword = view.findViewById(R.id.user_data_password);
        layoutUserPassword = view.findViewById(R.id.user_data_password_layout);
        mUserConfirmPassword = view.findViewById(R.id.user_data_passwordc);
        layoutUserConfirmPassword = view.findViewById(R.id.user_data_passwordc_layout);
        radioGroupGenre = view.findViewById(R.id.group_radio_genre);
        mRbMale = view.findViewById(R.id.rb_male);
        mRbFemale = view.findViewById(R.id.rb_female);
        avisoNotificacao = view.findViewById(R.id.txt_receive_notifications);
        mConfirmaReceiveNotification = view.findViewById(R.id.receive_notifications);
        mConfirmaReceivePromotion = view.findViewById(R.id.receive_promotions);
        avisoPromocao = view.findViewById(R.id.txt_receive_promotion);
        saveButton = view.findViewById(R.id.btn_save_datas);

        // For a logged-in user, CPF and e-mail cannot be changed, and the button label switches to
        // the save text used for editing.
        if (tokenSingleton.isAuthorized()) {
            mUserCpf.setEnabled(false);
            mUserEmail.setEnabled(false);
            saveButton.setText(R.string.salvar);
        }

        // Get user datas
        if (Network.hasInternet(activity) && tokenSingleton.isAuthorized()) {
            // The overlay is shown before the request and hidden in each server callback.
            loading.setVisibility(View.VISIBLE);
            service.get();
        }
    }

    @Override
    public void initActions() {
        // Maps the checked radio id to isMale; any other id leaves the flag as it was.
        radioGroupGenre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        isMale = true;
                        break;
                    case R.id.rb_female:
                        isMale = false;
                        break;
                }
            }
        });

        mConfirmaReceivePromotion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean receive) {
                isReceivePromotions = receive;
            }
        });

        // Tapping the label text toggles the switch next to it, and the flag is then read back
        // from the switch.
        avisoPromocao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = mConfirmaReceivePromotion.isChecked();
                mConfirmaReceivePromotion.setChecked(!flag);
                isReceivePromotions = mConfirmaReceivePromotion.isChecked();
            }
        });

        mConfirmaReceiveNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReceiveInformations = isChecked;
            }
        });

        // Same label-toggles-switch behaviour as the promotions text, for the notifications
        // switch.
        avisoNotificacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = mConfirmaReceiveNotification.isChecked();
                mConfirmaReceiveNotification.setChecked(!flag);
                isReceiveInformations = mConfirmaReceiveNotification.isChecked();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without internet the tap does nothing at all: no validation and no message.
                if (Network.hasInternet(activity)) {
                    activity.closeKeyBoard();
                    validateForm();

                    // Clears focus after validation so the current field stops showing its cursor.
                    View v = activity.getCurrentFocus();
                    if (v != null)
                        v.clearFocus();

                }
            }
        });
    }

    @Override
    public void clearFields() {
        // Resets the typed values; the masks' text watchers see the empty text as well.
        mUserCpf.setText("");
        mUserFirstName.setText("");
        mUserEmail.setText("");
        mUserPhone.setText("");
        mUserBirthday.setText("");
        mUserPassword.setText("");
        mUserConfirmPassword.setText("");
        clearFocus();
    }

    @Override
    public void clearErrorsFields() {
        mUserFirstName.setError(null);
        mUserLastName.setError(null);
        mUserCpf.setError(null);
        mUserBirthday.setError(null);
        mUserEmail.setError(null);
        mUserPhone.setError(null);
        mUserPassword.setError(null);
        mUserConfirmPassword.setError(null);
        clearFocus();
    }

    @Override
    public void validateForm() {

        // Errors from the previous attempt are removed first, so only the current attempt's
        // problems remain marked.
        clearErrorsFields();

        // Every check below runs, not just until the first failure, so all invalid fields are
        // marked in one pass; cancel only records that at least one failed.
        boolean cancel = false;

        // Store values at the time of the save attempt.
        String name = mUserFirstName.getText().toString();
        String lastName = mUserLastName.getText().toString();
        String cpf = mUserCpf.getText().toString();
        String dtNascimento = mUserBirthday.getText().toString();
        String telefone = mUserPhone.getText().toString();

        // Strips parentheses and hyphens but keeps any spaces, e.g. "(11)91234-5678" becomes
        // "11912345678", 11 characters, which passes the 12-character limit below.
        telefone = telefone.replace("(", "");
        telefone = telefone.replace(")", "");
        telefone = telefone.replace("-", "");

        String emailStr = mUserEmail.getText().toString();
        String passwordStr = mUserPassword.getText().toString();
        String confirmPasswordStr = mUserConfirmPassword.getText().toString();

        // Check for a valid Nome.
        if (TextUtils.isEmpty(name)) {
            setErrorInput(mUserFirstName, layoutUserName, null);
            cancel = true;
        } else if (name.length() < 2) {
            setErrorInput(mUserFirstName, layoutUserName, "Tamanho mínimo 2.");
            cancel = true;
        } else if (name.length() > 20) {
            setErrorInput(mUserFirstName, layoutUserName, "Tamanho máximo 20.");
            cancel = true;
        }

        // Check for a valid lastName.
        if (TextUtils.isEmpty(lastName)) {
            setErrorInput(mUserLastName, layoutUserLastName, null);
            cancel = true;
        } else if (lastName.length() < 2) {
            setErrorInput(mUserLastName, layoutUserLastName, "Tamanho mínimo 2.");
            cancel = true;
        } else if (lastName.length() > 40) {
            setErrorInput(mUserLastName, layoutUserLastName, "Tamanho máximo 40.");
            cancel = true;
        }

        // Check for a valid cpf.
        if (TextUtils.isEmpty(cpf)) {
            setErrorInput(mUserCpf, layoutUserCpf, null);
            cancel = true;
        } else if (!Validador.isCPF(cpf.replace(".", "")
                .replace("-", ""))) {
            setErrorInput(mUserCpf, layoutUserCpf, "Cpf inválido.");
            cancel = true;
        }

        if (TextUtils.isEmpty(dtNascimento)) {
            setErrorInput(mUserBirthday, layoutUserBirthday, null);
            cancel = true;
        } else {
            // With lenient off, impossible dates such as 31/02/2000 and partly typed ones such as
            // "12/05" throw ParseException and are marked invalid instead of rolling over.
            Locale ptBr = new Locale("pt", "BR");
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", ptBr);
            format.setLenient(false);
            try {
                Date data = format.parse(dtNascimento);
                Date hoje = new Date();
                // A future date is marked, and the age check still runs on it afterwards.
                if (data.after(hoje)) {
                    setErrorInput(mUserBirthday, layoutUserBirthday, "Data inválida");
                    cancel = true;
                }

                int idade = calculaIdade(data);
                // calculaIdade returns whole years, so the user must have reached their 18th
                // birthday by today.
                if (idade < 18) {
                    setErrorInput(mUserBirthday, layoutUserBirthday, "Idade mínima 18 anos");
                    cancel = true;
                }
            } catch (ParseException e) {
                Log.e("TAG", e.getMessage());
                setErrorInput(mUserBirthday, layoutUserBirthday, "Data inválida");
                cancel = true;
            }
        }


        // An empty phone, or one longer than 12 characters after stripping, is rejected; there is
        // no minimum length.
        if (TextUtils.isEmpty(telefone)) {
            setErrorInput(mUserPhone, layoutUserPhone, null);
            cancel = true;
        } else if (telefone.length() > 12) {
            setErrorInput(mUserPhone, layoutUserPhone, "Telefone inválido");
            cancel = true;
        }


        // Check for a valid email address.
        if (TextUtils.isEmpty(emailStr)) {
            setErrorInput(mUserEmail, layoutUserEmail, null);
            cancel = true;
        } else if (!Validador.isEmail(emailStr)) {
            setErrorInput(mUserEmail, layoutUserEmail, "E-mail inválido");
            cancel = true;
        }


        // Passwords are checked only when registering; when editing, the password fields are
        // hidden after the profile loads and the PUT body carries no password.
        if (!tokenSingleton.isAuthorized()) {
            // Check for a valid password.
            if (TextUtils.isEmpty(passwordStr)) {
                setErrorInput(mUserPassword, layoutUserPassword, null);
                cancel = true;
            } else if (passwordStr.length() < 8) {
                setErrorInput(mUserPassword, layoutUserPassword, "Tamanho mínimo 8");
                cancel = true;
            }

            // Check for a valid password confirmation.
            if (TextUtils.isEmpty(confirmPasswordStr)) {
                setErrorInput(mUserConfirmPassword, layoutUserConfirmPassword, null);
                cancel = true;
            }

            // This comparison also runs when the confirmation is empty, so an empty confirmation
            // next to a typed password is marked twice and the mismatch message is the one set
            // last.
            if (!confirmPasswordStr.equals(passwordStr)) {
                setErrorInput(mUserConfirmPassword, layoutUserConfirmPassword, "Senha não confere com a informada");
                cancel = true;
            }
        }


        // Reached only when every check above passed.
        if (!cancel) {
            loading.setVisibility(View.VISIBLE);
            clearErrorsFields();

            User user = new User();
            ArrayList<ShippingAddresses> shippingAddressesList = new ArrayList<ShippingAddresses>();
            JsonObject userObject;

            // Keeps digits only, e.g. "123.456.789-09" becomes "12345678909".
            String cpfClean = cpf.replaceAll("[^0-9]", "");

            user.setEmail(emailStr);
            user.setPassword(passwordStr);
            user.setFirstName(name);
            user.setLastName(lastName);
            // The promotions opt-in is sent as the strings "yes" or "no", not a boolean.
            user.setReceiveEmail(getReceivePromotions());
            user.setGDPRProfileP13nConsentGranted(false);
            user.setShippingAddresses(shippingAddressesList);
            user.setLocale("pt_BR");
            user.setCpf(cpfClean);
            user.setDayOfBirth(dtNascimento);
            user.setPhoneNumber(telefone);
            user.setGender(getGenre());

            // Registration sends the whole User, including password, CPF and birth date, as JSON
            // and adds the notifications opt-in, which is not a User field.
            if (!tokenSingleton.isAuthorized()) {
                userObject = Functions.converterObjectToJson(user);
                userObject.addProperty("shopper_receiveNotifications", isReceiveInformations ? "yes" : "no");
                service.post(userObject);
            }
            else {
                // An update sends a hand-built subset with no CPF, birth date or password, so
                // those values on the server are left as they were.
                userObject = new JsonObject();
                userObject.addProperty("email", emailStr);
                userObject.addProperty("firstName", name);
                userObject.addProperty("lastName", lastName);
                userObject.addProperty("receiveEmail", getReceivePromotions());
                userObject.addProperty("locale", "pt_BR");
                userObject.addProperty("shopper_gender", getGenre());
                userObject.addProperty("shopper_phoneNumber", telefone);
                userObject.addProperty("shopper_receiveNotifications", isReceiveInformations ? "yes" : "no");

                service.put(userObject);
            }

        }
    }

    @Override
    public void onSessionExpired() {
        // Shows the expiry alert, then wipes the typed values and field errors and hides the
        // overlay.
        if (activity != null) {
            activity.showAlert(activity,
                    activity.getResources().getString(R.string.error_title_expired),
                    activity.getResources().getString(R.string.error_msg_expired)
            );
            clearFields();
            clearErrorsFields();
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            // A logged-in user keeps the form: CPF and e-mail cannot be typed again.
            if (!tokenSingleton.isAuthorized()) clearFields();
            clearErrorsFields();

            activity.showFailureServer(activity);
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * The fields are kept so the user can correct the input and save again.
     */
    @Override
    public void onErrorServer(String titulo, String msg) {
        if (activity != null) {
            activity.showAlert(activity, titulo, msg);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessServer(JsonObject json, int typeRequest) {

        if (activity != null) {
            // 2: user data loaded, 1: user registered, 3: user data updated
            if (typeRequest == Constants.GET) {
                // CPF, birth date, gender, phone and the notifications flag arrive in the
                // dynamic-properties list rather than as plain fields, so the loop copies them
                // into the User before the form is filled.
                User user = new Gson().fromJson(json, User.class);

                for (int i = 0; i < user.getDynamicProperties().size(); i++) {
                    // Ids not listed here are ignored. The notifications value goes straight to
                    // the switch, whose listener updates isReceiveInformations.
                    switch (user.getDynamicProperties().get(i).getId()) {
                        case "document_number":
                            user.setCpf(user.getDynamicProperties().get(i).getValue());
                            break;
                        case "day_of_birth":
                            user.setDayOfBirth(user.getDynamicProperties().get(i).getValue());
                            break;
                        case "shopper_gender":
                            user.setGender(user.getDynamicProperties().get(i).getValue());
                            break;
                        case "shopper_phoneNumber":
                            user.setPhoneNumber(user.getDynamicProperties().get(i).getValue());
                            break;
                        case "shopper_receiveNotifications":
                            mConfirmaReceiveNotification.setChecked("yes".equals(user.getDynamicProperties().get(i).getValue()));
                            break;
                    }
                }

                mUserCpf.setText(user.getCpf());
                mUserBirthday.setText(user.getDayOfBirth());
                mUserPhone.setText(user.getPhoneNumber());

                // Only "M" checks the male button; any other value, including "F", checks female.
                // The radio group listener then updates isMale.
                if (user.getGender().equals("M")) {
                    mRbMale.setChecked(true);
                }
                else {
                    mRbFemale.setChecked(true);
                }

                mUserFirstName.setText(user.getFirstName());
                mUserLastName.setText(user.getLastName());
                mUserEmail.setText(user.getEmail());
                // Only the exact string "yes" turns the promotions switch on, matching what
                // getReceivePromotions sends.
                mConfirmaReceivePromotion.setChecked("yes".equals(user.getReceiveEmail()));
                // The password fields are hidden when the profile loads, which matches the
                // password check in validateForm being skipped for authorized users.
                layoutUserPassword.setVisibility(View.GONE);
                layoutUserConfirmPassword.setVisibility(View.GONE);

                loading.setVisibility(View.GONE);
            } else if (typeRequest == Constants.POST) {
                // A successful registration clears the form and closes the activity.
                clearFields();

                Toast.makeText(getContext(), "Dados cadastros com sucesso.", Toast.LENGTH_SHORT)
                     .show();

                activity.finish();
            } else if (typeRequest == Constants.PUT) {
                // A successful update leaves the user on the filled form.
                Toast.makeText(getContext(), "Dados atualizados com sucesso.", Toast.LENGTH_SHORT)
                     .show();
            }

            // Runs for every request type, so the overlay is also hidden after a POST and a PUT.
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Produces the same "M"/"F" codes that the GET handler reads back into the radio buttons.
     */
    private String getGenre() {
        if (isMale)
            return "M";
        else
            return "F";
    }

    private String getReceivePromotions() {
        if (isReceivePromotions)
            return "yes";
        else
            return "no";
    }

    /**
     * Subtracts the birth year from the current year, then takes one off if this year's birthday
     * has not come yet. For example, with a year difference of 18 and a birth month later than the
     * current month, the result is 17 and the 18-year check fails. Months are compared as Calendar
     * values, which are 0-based on both sides, so the comparison stays consistent.
     */
    private int calculaIdade(Date dataNasc) {
        Calendar dataNascimento = Calendar.getInstance();
        dataNascimento.setTime(dataNasc);
        Calendar hoje = Calendar.getInstance();

        int idade = hoje.get(Calendar.YEAR) - dataNascimento.get(Calendar.YEAR);

        if (hoje.get(Calendar.MONTH) < dataNascimento.get(Calendar.MONTH)) {
            idade--;
        }
        else {
            // In the birth month itself, the decrement depends on the day: with a birth day of 20
            // and today the 15th, the birthday is still ahead, so one year is taken off.
            if (hoje.get(Calendar.MONTH) == dataNascimento.get(Calendar.MONTH)
                    && hoje.get(Calendar.DAY_OF_MONTH) < dataNascimento.get(Calendar.DAY_OF_MONTH)) {
                idade--;
            }
        }
        return idade;
    }
}
