/*
 * Searches stores and queries stock against the ccstoreui base URL, reporting every outcome to the
 * IService given at construction. get builds a text filter from the user's term and needs no
 * token, while getStock and getStockAllStores read the token from TokenSingleton and throw before
 * sending if none is stored. Each method builds its own client per call. Any non-200 reply shows a
 * fixed error message through onErrorServer, and only transport errors reach onFailureServer. The
 * Constants tags GET, GET_STOCK and GET_STOCK_ALL_STORES tell the receiver which request answered.
 */
package br.com.fenvomex.pelverex.service.store;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiStores;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SyntheticAccessor")
public class StoreService {

    /**
     * Token source used only by the two stock methods.
     */
    private TokenSingleton tokenSingleton;
    private IService view;

    public StoreService(IService view){
        this.tokenSingleton = TokenSingleton.getInstance();

        this.view = view;
    }

    public void get(String query){
        ApiStores serviceApi = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiStores.class);

        // Stays null if encoding fails, and concatenation would then put the text null into the
        // filter; UTF-8 is supported on every Java platform, so that branch is not expected to
        // run.
        String queryEncode = null;

        try {
            // The term is percent-encoded to match the encoded filter around it; for example, Rua
            // A becomes Rua+A. A null query makes URLEncoder throw NullPointerException here,
            // before any request is sent.
            queryEncode = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The same encoded term is inserted three times, once for each field compared in the OR
        // group.
        String url = "sites%20EQ%20%22siteUS%22%20AND%20type%20EQ%20%22store%22%20AND%20pickUp%20EQ%20true%20" +
                "AND%20(city%20CO%20%22"+queryEncode+"%22%20OR%20postalCode%20CO%20%22"+queryEncode+"%22%20OR%20name%20CO%20%22"+queryEncode+"%22)";

        serviceApi.search(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Every non-200 status, not only server errors, shows the store search message.
                if(response.code() == 200){
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                }else{
                    view.onErrorServer("ERRO LOJA", "Ocorreu um erro na pesquisa  da loja.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });

    }

    public void getStock(String productId, String storeId){

        ApiStores serviceApi = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiStores.class);

        // Only the product and store ids vary; the catalog name and the boolean flag are fixed.
        serviceApi.getStock(Objects.requireNonNull(this.tokenSingleton.getToken()), productId, "cloudCatalog", storeId, true).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200){
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET_STOCK);
                }else {
                    view.onErrorServer("ERRO ESTOQUE", "Ocorreu um erro ao pesquisar o estoque.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void getStockAllStores(String storeId){

        ApiStores serviceApi = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiStores.class);

        // Fixed comma-separated list of 65 store ids sent in the store position of getStock.
        String storesIds = "loja1,loja2,loja3,loja4,loja5,loja6,loja7,loja8,loja9,loja10,loja11,loja12,loja13,loja14,loja15,loja16,loja17,loja18,loja19,loja20,loja21,loja22,loja23,loja24,loja25,loja26,loja27,loja28,loja29,loja30,loja31,loja32,loja33,loja34,loja35,loja36,loja37,loja38,loja39,loja40,loja41,loja42,loja43,loja44,loja45,loja46,loja47,loja48,loja49,loja50,loja51,loja52,loja53,loja54,loja55,loja56,loja57,loja58,loja59,loja60,loja61,loja62,loja63,loja64,loja65";

        // The storeId argument is passed in the position that getStock uses for productId, and the
        // fixed list fills the store position.
        serviceApi.getStock(Objects.requireNonNull(this.tokenSingleton.getToken()), storeId, "cloudCatalog", storesIds, true).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200){
                    // A separate tag lets the receiver tell this reply apart from a single-store
                    // stock reply.
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET_STOCK_ALL_STORES);
                }else {
                    view.onErrorServer("ERRO ESTOQUE", "Ocorreu um erro ao pesquisar o estoque.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

}
