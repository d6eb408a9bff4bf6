/*
 * Declares Retrofit calls for placed orders: listing them, fetching one by id, submitting an order
 * for processing, and asking for installment options. Each call carries an Authorization header.
 */
package br.com.fenvomex.pelverex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiRequest
{
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("orders")
    Call<JsonObject> get(@Header("Authorization") String token);

    /**
     * This overload adds the order id to the path to fetch a single order. The header value is the
     * same Authorization string as in the listing call.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("orders/{orderId}")
    Call<JsonObject> get(@Header("Authorization") String apikey, @Path("orderId")String orderId);

    /**
     * Posts the JSON body to the processing path for the given order id.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("pedido/processa/{orderId}")
    Call<JsonObject> finish(@Header("Authorization") String token, @Path("orderId")String orderId , @Body JsonObject object);

    /**
     * Posts order data and gets back the installment options for that order as JSON.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("parcelasnc")
    Call<JsonObject> getParcelsOrder(@Header("Authorization") String token , @Body JsonObject object);

}
