/*
 * Looks up one record by id and store id on the second host and reports the outcome to the
 * IService given at construction, building a new client for each call. A 200 goes to
 * onSuccessServer tagged GET, 400 and 404 show a not-found message, 500 shows a retry message, and
 * every other status or transport error goes to onFailureServer.
 */
package br.com.fenvomex.pelverex.service.sellsman;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiSellsMan;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.JsonObject;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SyntheticAccessor")
public class SellsManService {
    private IService view;

    public SellsManService(IService view){
        this.view = view;
    }

    public void get(String id, String storeId){

        ApiSellsMan serviceApi = new ClientService()
                                    .start("https://wt.shop.example/")
                                    .create(ApiSellsMan.class);

        // The id argument fills both of the first two parameters of ApiSellsMan.get, so they
        // always receive the same value.
        serviceApi.get(id, id, storeId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Statuses other than 200, 400, 404 and 500 are a failure.
                if(response.code() == 200){

                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);

                }else if(response.code() == 400 || response.code() == 404){

                    // 400 and 404 share one not-found message, kept apart from the retry message
                    // used for 500.
                    view.onErrorServer("ERRO", "Desculpe, mas não conseguimos encontrar as informações solicitadas");

                }else if (response.code() == 500){

                    view.onErrorServer("ERRO", "Desculpe, ocorreu um erro. Por favor, tente mais uma vez.");
                }else{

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
