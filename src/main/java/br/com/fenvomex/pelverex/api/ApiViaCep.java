/*
 * Fetches the address data for a Brazilian postal code from the ViaCEP-style path {cep}/json,
 * without any authorization.
 */
package br.com.fenvomex.pelverex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ApiViaCep
{
    @GET("{cep}/json")
    @Headers("Content-type: application/json; charset=UTF-8")
    Call<JsonObject> get(@Path("cep") String cep);
}
