package br.com.fenvomex.pelverex.interfaces;

import com.google.gson.JsonObject;

public interface IService {

    /**
     * Interface responsável pelas chamadas de servidor
     */

    void onSuccessServer(JsonObject data, int code);
    void onSessionExpired();
    /**
     * The error code arrives as a String, unlike the int code given to onSuccessServer.
     */
    void onErrorServer(String message, String code);
    void onFailureServer();
}
