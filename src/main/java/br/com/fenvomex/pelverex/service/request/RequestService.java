/*
 * Sends token-bearing requests asynchronously and reports their outcomes to the IService given at
 * construction. Every method reads the token from TokenSingleton at call time, so a token must be
 * stored before any method runs. Both get overloads use the client built in the constructor, while
 * finish and getParcelsOrder build a new client for their own host on each call. Each method
 * stores its request in the shared call field before enqueueing it. Status handling differs per
 * method: 401 means session expiry in get() but shows a message elsewhere, and the error-body
 * message is shown for 400 in the get overloads and for 500 in finish and getParcelsOrder.
 */
package br.com.fenvomex.pelverex.service.request;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiRequest;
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
public class RequestService {

    private IService view;
    private ICartEmpty cartEmpty;
    /**
     * Token source, asked for the token on every request, so a token replaced between calls is
     * picked up by the next one.
     */
    private TokenSingleton tokenSingleton;
    private ApiRequest apiRequest;
    /**
     * Holds only the request started most recently, since every method overwrites it.
     */
    private Call<JsonObject> call;

    public RequestService(IService view){
        this.tokenSingleton = TokenSingleton.getInstance();
        // Client for the ccstoreui base URL, used only by the two get overloads.
        this.apiRequest = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiRequest.class);
        this.view = view;
    }

    public void get(){
        // With no stored token, requireNonNull throws here, before anything is enqueued, and the
        // view is never told.
        this.call = this.apiRequest.get(Objects.requireNonNull(this.tokenSingleton.getToken()));

        this.call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.code() == 200){
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                }else if(response.code() == 401){
                    // Only this overload reports 401 through onSessionExpired.
                    view.onSessionExpired();
                }else{
                    if(response.code() == 400){
                        try{
                            // The error body is parsed as JSON and its message field is shown; a
                            // missing body, invalid JSON or a missing message field lands in the
                            // catch and falls through to onFailureServer.
                            JSONObject errorMessage = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                            view.onErrorServer("ERRO", errorMessage.get("message").toString());
                            // Returning keeps a 400 whose message was shown from also being
                            // reported as a failure.
                            return;
                        }catch (JSONException | IOException |  NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    view.onFailureServer();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void get(String query){
        this.call = this.apiRequest.get(Objects.requireNonNull(this.tokenSingleton.getToken()), query);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.code() == 200){
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                }else if(response.code() == 401){
                    // Unlike get(), a 401 here shows a session message instead of calling
                    // onSessionExpired.
                    view.onErrorServer("ERRO DE SESSÃO", "Sua sessão expirou. Por favor, faça o login para continuar");
                }else{
                    if(response.code() == 400){
                        try{
                            JSONObject errorMessage = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                            view.onErrorServer("ERRO", errorMessage.get("message").toString());
                            return;
                        }catch (JSONException | IOException |  NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    view.onFailureServer();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void finish(String query, JsonObject body){
        // Sends the body to the second host with a client built for this call alone.
        this.call = new ClientService().start("https://wt.shop.example/").create(ApiRequest.class).finish(Objects.requireNonNull(this.tokenSingleton.getToken()), query, body);

        this.call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.code() == 200) {
                    // The FINISH tag separates this result from the GET results of the two get
                    // overloads.
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.FINISH);
                }else if(response.code() == 401){
                    view.onErrorServer("TOKEN NÃO INFORMADO", "Por favor, informe o token");
                }else{
                    // Only 500 has its error-body message shown here; a 400 falls through to
                    // onFailureServer.
                    if (response.code() == 500){
                        try{
                            JSONObject errorMessage = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                            view.onErrorServer("ERRO", errorMessage.get("message").toString());
                            return;
                        }catch (JSONException | IOException | NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    view.onFailureServer();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void getParcelsOrder(JsonObject body){
        // Posts the body to a third host, again with a client built for this call, and tags
        // success as POST.
        this.call = new ClientService().start("https://api.partner.example/occ/api/").create(ApiRequest.class).getParcelsOrder(Objects.requireNonNull(this.tokenSingleton.getToken()), body);

        this.call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200){
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.POST);
                }else if(response.code() == 401){
                    view.onErrorServer("TOKEN NÃO INFORMADO", "Por favor, informe o token");
                }else{
                    if(response.code() == 500){
                        try{
                            // Same parsing as in the other methods: any parse or read failure
                            // falls through to onFailureServer.
                            JSONObject errorMessage = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                            view.onErrorServer("ERRO", errorMessage.get("message").toString());
                            return;
                        }catch (JSONException | IOException | NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    view.onFailureServer();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

}
