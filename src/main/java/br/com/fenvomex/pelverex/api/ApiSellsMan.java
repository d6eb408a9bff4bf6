/*
 * Searches promoters by name, code and cidade query parameters, with no authorization header.
 */
package br.com.fenvomex.pelverex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiSellsMan
{
    @Headers("content-type: application/json; charset=UTF-8")
    @GET("promoter/api/search")
    Call<JsonObject> get(@Query("name")String name,@Query("code")String code, @Query("cidade") String cidade);
}
