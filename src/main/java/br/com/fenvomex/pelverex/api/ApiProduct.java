/*
 * Declares unauthenticated Retrofit calls for product data: a category listing by path, a text
 * search, a category query paged by offset and limit, and a single-product lookup. All responses
 * are Gson JsonObject.
 */
package br.com.fenvomex.pelverex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiProduct
{
    /**
     * The category value is placed in the URL path, and offset pages through the results.
     */
    @Headers("content-type: application/json; charset=UTF-8")
    @GET("app/api/produto/categoria/{category}")
    Call<JsonObject> getCategoryBanner(@Path("category") String category, @Query("offset") int offset);

    /**
     * Searches by the free text q. offset and limit select the page; for example offset 20 with
     * limit 20 asks for the second page of 20.
     */
    @Headers("content-type: application/json; charset=UTF-8")
    @GET("products")
    Call<JsonObject> search(@Query("q") String word, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * includeChildren asks for products from subcategories too. storePriceListGroupId chooses
     * which price list the prices come from.
     */
    @Headers("content-type: application/json; charset=UTF-8")
    @GET("products")
    Call<JsonObject> get(@Query("categoryId") String id, @Query("offset") int offset, @Query("limit") int limit, @Query("includeChildren") boolean includeChirldren, @Query("storePriceListGroupId")String storePriceListGroupId);

    /**
     * Overloads get: with a single path id it fetches one product from a different path than the
     * listing calls.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("app/api/produto/{id}")
    Call<JsonObject> get(@Path("id") String productId);
}
