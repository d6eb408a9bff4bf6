/*
 * Declares Retrofit calls for user accounts: login, reading and updating the current profile,
 * creating a profile, and requesting a password reset. Only the profiles/current calls send an
 * Authorization header, because login, signup and reset run before a token exists.
 */
package br.com.fenvomex.pelverex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ApiUser {

    /**
     * Sends the grant_type, username and password form fields as a form-urlencoded body rather
     * than JSON, as in an OAuth2 password grant. The response is expected to hold the token used
     * by the other calls.
     */
    @FormUrlEncoded
    @Headers("Content-type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("login")
    Call<JsonObject> login(@Field("grant_type")String grantType,@Field("username")String email,@Field("password")String password);

    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("profiles/current")
    Call<JsonObject> get(@Header("Authorization") String token);

    /**
     * Creates a new profile from a JSON body. No token is sent.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("profiles")
    Call<JsonObject> post(@Body JsonObject object);

    /**
     * Updates the signed-in user's profile with the JSON body, authorized by the token.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @PUT("profiles/current")
    Call<JsonObject> put(@Header("Authorization") String token, @Body JsonObject object);

    /**
     * Asks the server to reset a password using the JSON body, without a token.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("profiles/resetPassword")
    Call<JsonObject> recoveryPassword(@Body JsonObject object);
}
