/*
 * Looks up the address of a CEP for an IService view. The constructor builds the Retrofit API on
 * the lookup service's base address, and get enqueues one asynchronous call whose answer is routed
 * by status code to the view's callbacks. The call field holds only the latest request, so a
 * second get replaces the reference without cancelling the first.
 */
package br.com.fenvomex.pelverex.service.viacep;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiViaCep;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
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
 * The address of a CEP. An unknown CEP still answers 200, with {"erro": true} and no localidade,
 * which the caller treats as not found.
 */
@SuppressLint("SyntheticAccessor")
public class ViaCepService {

    private Call<JsonObject> call;
    private ApiViaCep apiViaCep;
    private IService view;

    public ViaCepService(IService view){
        this.apiViaCep = new ClientService().start("https://viacep.com.br/ws/").create(ApiViaCep.class);
        this.view = view;
    }

    /**
     * The CEP may come masked (12345-678): the lookup takes its eight digits (code 2).
     */
    public void get(String cep){
        // Only hyphens are removed, so "12345-678" becomes "12345678" while any other character is
        // kept; a null cep throws here before any request is made.
        call = apiViaCep.get(cep.replace("-", ""));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is required to be non-null outside any try, so a 200 with an empty body
                // throws inside the callback instead of reaching the view.
                if(response.code() == 200)
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                else if(response.code() == 401)
                    view.onSessionExpired();
                else if(response.code() == 400){
                    try {
                        // An error body that is absent, isn't JSON or lacks "message" lands in the
                        // catch, and the view gets onFailureServer instead of a message.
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
                // No answer at all, or one that could not be converted to JSON, ends the same way
                // as an unexpected status.
                view.onFailureServer();
            }
        });
    }
}
