/*
 * Issues asynchronous product requests through Retrofit and reports every outcome to the IService
 * given at construction. getList and search reuse the client built once in the constructor for the
 * ccstoreui base URL, while getProduct and getCategoryBanner build a fresh client for a second
 * host on every call. In each callback a 200 reply goes to onSuccessServer with a Constants tag
 * naming the kind of request, and transport errors go to onFailureServer. Results reach the view
 * only after the calling method has returned, so callers must wait for the callback rather than
 * for the return.
 */
package br.com.fenvomex.pelverex.service.product;

import android.annotation.SuppressLint;

import br.com.fenvomex.pelverex.api.ApiProduct;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.JsonObject;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SyntheticAccessor")
public class ProductService {
    /**
     * Shared client for the ccstoreui base URL, used only by getList and search.
     */
    private ApiProduct serviceApi;

    /**
     * Receiver for every outcome of every request made by this service.
     */
    private IService view;

    public ProductService(IService view){
        // Built once here so that repeated list and search calls do not rebuild the Retrofit
        // client.
        this.serviceApi = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiProduct.class);
        this.view = view;
    }

    public void getList(String query, int offset, int limit){

        // The last two arguments are the same for every list request; only query, offset and limit
        // vary per call.
        this.serviceApi.get(query, offset, limit, true, "reais").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.code() == 200){
                    // requireNonNull throws inside the callback if a 200 reply has no body, so
                    // onSuccessServer never receives null.
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                    // Returning here keeps a success from also being reported as a failure below.
                    return;
                }

                view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void getProduct(String query){

        // This local client shadows the field, so the product lookup goes to the second host and
        // not to the ccstoreui base URL.
        ApiProduct serviceApi = new ClientService().start("https://wt.shop.example/").create(ApiProduct.class);

        serviceApi.get(query).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Only 400, 404 and 500 map to the product error. Any other non-200 status
                // is a failure.
                if(response.code() == 200){
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                }else if (response.code() == 400 || response.code() == 404 || response.code() == 500){
                    view.onErrorServer("ERRO DE PRODUTO", "Desculpe, mas não conseguimos encontrar as informações do produto");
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

    public void search(String query, int offset, int limit){

        // Escape the term so it stays inside the quoted filter literal
        if (query != null) {
            // Backslashes are doubled before quotes are escaped, so the backslash added in front
            // of a quote is not doubled again; for the input a"b\ the result is a\"b\\, while the
            // reverse order would turn the quote into \\" and close the literal early.
            query = query.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        // A null query skips escaping and becomes the text null, giving displayName co "null"; the
        // term shoes gives displayName co "shoes".
        query = "displayName co \"" + query + "\"";

        this.serviceApi.search(query, offset, limit).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.code() == 200){
                    // SEARCH instead of GET lets the receiver tell search results apart from list
                    // and product results.
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.SEARCH);
                    return;
                }

                view.onFailureServer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                view.onFailureServer();
            }
        });
    }

    public void getCategoryBanner(String id, int type){
        // A new client for the second host is built on each call, as in getProduct.
        ApiProduct serverApi = new ClientService().start("https://wt.shop.example/").create(ApiProduct.class);

        serverApi.getCategoryBanner(id, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in getProduct, statuses other than 200, 400, 404 and 500 are a failure.
                if(response.code() == 200){
                    // Category results carry the same GET tag as list and product results.
                    view.onSuccessServer(Objects.requireNonNull(response.body()), Constants.GET);
                }else if (response.code() == 400 || response.code() == 404 || response.code() == 500){
                    view.onErrorServer("ERRO DE CATEGORIA", "Desculpe, mas não conseguimos encontrar as informações da categoria");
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
