/*
 * Declares Retrofit calls for store locations and stock. The locations endpoint is declared twice
 * so the same query can come back either as raw JSON or as a typed GeoLocation.
 */
package br.com.fenvomex.pelverex.api;

import br.com.fenvomex.pelverex.model.objects_response.stores.GeoLocation;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiStores
{
    /**
     * encoded = true makes Retrofit send the query string unchanged, so the caller must
     * percent-encode it first.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("locations")
    Call<JsonObject> search(@Query(value = "q",encoded = true) String query);

    /**
     * Same endpoint as search, but the configured converter maps the body into a GeoLocation.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("locations")
    Call<GeoLocation> get(@Query(value = "q",encoded = true) String query);

    /**
     * Checks stock for the listed products at the given location ids within a catalog. All values
     * are sent unencoded, and the boolean is sent as the text true or false.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("stockStatus")
    Call<JsonObject> getStock(@Header("Authorization") String token, @Query(value = "products", encoded = true)String query, @Query(value = "catalogId",encoded = true)String catalogId, @Query(value = "locationIds",encoded = true)String locationId, @Query(value="actualStockStatus",encoded = true)boolean actualStockStatus);

}
