package br.com.fenvomex.pelverex.service.user;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiUser;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile endpoints. Every answer reaches the IService view: 200 as onSuccessServer(body,
 * code), 401 as onSessionExpired (login aside, see there), 400 as onErrorServer with the server's
 * message, anything else or no answer as onFailureServer.
 */
@SuppressLint("SyntheticAccessor")
public class UserService {

    private Call<JsonObject> call;
    private TokenSingleton tokenSingleton;
    private ApiUser apiUser;
    private IService view;

    public UserService(IService view){
        this.tokenSingleton = TokenSingleton.getInstance();
        this.apiUser = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiUser.class);
        this.view = view;
    }

    /**
     * The caller keeps the token: code 1 carries access_token and expires_in. Wrong credentials
     * answer 401 or 400, and both show the server's message, since there is no session to expire
     * yet.
     */
    public void login(String email, String password){
        call = apiUser.login("password", email, password);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.POST);
                else if(response.code() == 400 || response.code() == 401)
                    showErrorMessage(response);
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    /**
     * The profile of the token's owner (code 2).
     */
    public void get(){
        call = apiUser.get(Objects.requireNonNull(tokenSingleton.getToken()));
        call.enqueue(callback(Constants.GET));
    }

    /**
     * Creates a profile (code 1). Sent without a token.
     */
    public void post(JsonObject object){
        call = apiUser.post(object);
        call.enqueue(callback(Constants.POST));
    }

    /**
     * Updates the profile of the token's owner: its data or its address list (code 3).
     */
    public void put(JsonObject object){
        call = apiUser.put(Objects.requireNonNull(tokenSingleton.getToken()), object);
        call.enqueue(callback(Constants.PUT));
    }

    /**
     * The object holds oldPassword, newPassword and newConfirmPassword; it goes to profiles/current
     * like put (code 3).
     */
    public void changePassword(JsonObject object){
        call = apiUser.put(Objects.requireNonNull(tokenSingleton.getToken()), object);
        call.enqueue(callback(Constants.PUT));
    }

    /**
     * Asks the server to send a password reset to the e-mail (code 1). Sent without a token.
     */
    public void recoverPassword(String email){
        JsonObject object = new JsonObject();
        object.addProperty("email", email);
        call = apiUser.recoveryPassword(object);
        call.enqueue(callback(Constants.POST));
    }

    private Callback<JsonObject> callback(final int code){
        return new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), code);
                else if(response.code() == 401)
                    view.onSessionExpired();
                else if(response.code() == 400)
                    showErrorMessage(response);
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        };
    }

    /**
     * The error body can be read only once. A body that isn't JSON or has no "message" key ends in
     * onFailureServer.
     */
    private void showErrorMessage(Response<JsonObject> response){
        try {
            JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
            view.onErrorServer("ERRO", jObjError.get("message").toString());
        }catch (JSONException | IOException | NullPointerException e){
            e.printStackTrace();
            view.onFailureServer();
        }
    }
}
