/*
 * Sends post, get and delete cart requests, plus freight calculation and freight submission, to
 * the store API asynchronously. Each HTTP outcome is routed to the IService view or, for an empty
 * cart, to ICartEmpty. Every call reads the current token from TokenSingleton at request time, so
 * a token replaced between calls is picked up. Responses are mapped by status code: 200 passes the
 * body with a Constants tag naming the operation, 400 extracts the server's message, and 401
 * usually signals an expired session. Any other status or a transport error reports a generic
 * failure.
 */
package br.com.fenvomex.pelverex.service.cart;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiCart;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.ICartEmpty;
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

@SuppressLint("SyntheticAccessor")
public class CartService {

    /**
     * Holds only the most recent Call; each method overwrites it, and earlier requests keep
     * running independently.
     */
    private Call<JsonObject> call;
    private TokenSingleton tokenSingleton;
    private ApiCart apiCart;
    private IService view;
    private ICartEmpty cartEmpty;

    public CartService(IService view, ICartEmpty cartEmpty){
        tokenSingleton = TokenSingleton.getInstance();
        // Built once with the fixed base URL (or the pelverex.server redirect) and reused by post,
        // get and delete.
        this.apiCart = new ClientService().start("https://shop.example/ccstoreui/v1/").create(ApiCart.class);
        this.view = view;
        this.cartEmpty = cartEmpty;
    }

    public void post(JsonObject object){
        // requireNonNull throws NullPointerException here, on the caller's thread and before
        // anything is enqueued, when no token is stored.
        call = apiCart.post(
                Objects.requireNonNull(tokenSingleton.getToken()),
                object
            );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Callbacks run on Retrofit's callback executor, which on Android is the main
                // thread, so the view may touch UI directly. A 200 with an empty body throws from
                // requireNonNull inside this callback instead of reaching the view.
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.POST);
                else if(response.code() == 401)
                    view.onSessionExpired();
                else if(response.code() == 400){
                    try {
                        // The error body must be a JSON object with a message key:
                        // {"message":"Invalid item"} becomes onErrorServer("ERRO", "Invalid
                        // item"), while a missing key, non-JSON text or an empty body falls to the
                        // catch and onFailureServer.
                        JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        view.onErrorServer("ERRO", jObjError.get("message").toString());
                    }catch (JSONException | IOException | NullPointerException e){
                        e.printStackTrace();
                        view.onFailureServer();
                    }
                }
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and cancellation land here; the Throwable is dropped and the view
                // only learns that the request failed.
                view.onFailureServer();
            }
        });
    }

    public void get(){
        call = apiCart.get(
                Objects.requireNonNull(tokenSingleton.getToken())
        );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                else if(response.code() == 204)
                    cartEmpty.onCartEmpty();
                else if(response.code() == 401)
                    view.onErrorServer("ATENÇÃO", "Faça o login para visualizar seu carrinho");
                else if(response.code() == 400){
                    try {
                        JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        view.onErrorServer("ERRO", jObjError.get("message").toString());
                    }catch (JSONException | IOException | NullPointerException e){
                        e.printStackTrace();
                        view.onFailureServer();
                    }
                }
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void delete(){
        call = apiCart.delete(
                Objects.requireNonNull(tokenSingleton.getToken())
        );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Same dispatch as post, tagged Constants.DELETE so the view can tell which
                // request succeeded.
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.DELETE);
                else if(response.code() == 401)
                    view.onSessionExpired();
                else if(response.code() == 400){
                    try {
                        JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        view.onErrorServer("ERRO", jObjError.get("message").toString());
                    }catch (JSONException | IOException | NullPointerException e){
                        e.printStackTrace();
                        view.onFailureServer();
                    }
                }
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void calculateFreight(JsonObject object){
        // Creates a fresh Retrofit client and ApiCart for each call instead of reusing apiCart;
        // the base URL and 90-second timeouts are the same.
        call = new ClientService().start("https://shop.example/ccstoreui/v1/")
                .create(ApiCart.class)
                .caculateFreight(
                        Objects.requireNonNull(tokenSingleton.getToken()),
                        object
                );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.CALCULATE_FREIGHT);
                else if(response.code() == 401)
                    view.onSessionExpired();
                else if(response.code() == 400){
                    try {
                        JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        view.onErrorServer("ERRO", jObjError.get("message").toString());
                    }catch (JSONException | IOException | NullPointerException e){
                        e.printStackTrace();
                        view.onFailureServer();
                    }
                }
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void sendFreight(JsonObject object){
        // Same per-call client construction as calculateFreight, with success tagged
        // Constants.SEND_FREIGHT.
        call = new ClientService().start("https://shop.example/ccstoreui/v1/")
                .create(ApiCart.class)
                .sendFreight(
                        Objects.requireNonNull(tokenSingleton.getToken()),
                        object
                );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.SEND_FREIGHT);
                else if(response.code() == 401)
                    view.onSessionExpired();
                else if(response.code() == 400){
                    try {
                        JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                        view.onErrorServer("ERRO", jObjError.get("message").toString());
                    }catch (JSONException | IOException | NullPointerException e){
                        e.printStackTrace();
                        view.onFailureServer();
                    }
                }
                else
                    view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // As in every method, transport failures and unhandled status codes reach the same
                // onFailureServer callback.
                view.onFailureServer();
            }
        });
    }


}
