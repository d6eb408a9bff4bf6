/*
 * Declares Retrofit calls for the signed-in user's current order: reading it, updating it,
 * deleting it and quoting shipping methods. Every call sends the caller's token in the
 * Authorization header, and requests and responses are untyped Gson JsonObject trees.
 */
package br.com.fenvomex.pelverex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiCart
{
    /**
     * Posts changes to the current order. The query flag asks for shipping groups to be included
     * in the returned order.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("orders/current?includeShippingGroups=true")
    Call<JsonObject> post(@Header("Authorization") String token, @Body JsonObject object);

    /**
     * Posts to the same current-order endpoint without the shipping-groups flag. This is the call
     * used to attach the chosen freight.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("orders/current")
    Call<JsonObject> sendFreight(@Header("Authorization") String token, @Body JsonObject object);

    /**
     * Sends the order or destination data to shippingMethods to get freight options back.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("shippingMethods")
    Call<JsonObject> caculateFreight(@Header("Authorization") String token, @Body JsonObject object);

    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("orders/current")
    Call<JsonObject> get(@Header("Authorization") String token);

    /**
     * Deletes the current order as a whole.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @DELETE("orders/current")
    Call<JsonObject> delete(@Header("Authorization") String token);
}
