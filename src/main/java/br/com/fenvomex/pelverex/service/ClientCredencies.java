/*
 * OkHttp interceptor that stamps a fixed HTTP Basic Authorization header onto requests passing
 * through it.
 */
package br.com.fenvomex.pelverex.service;

import okhttp3.Response;
import okhttp3.Credentials;
import okhttp3.Interceptor;

import java.io.IOException;

public class ClientCredencies implements Interceptor {

    private String credentials;

    public ClientCredencies(String user, String password){
        // Encoded once: Credentials.basic Base64-encodes user:password and prefixes it with Basic,
        // and header() later replaces any Authorization already on the request.
        credentials = Credentials.basic( user,  password );
    }


    // Adds the Authorization header to every outgoing request
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }

}
