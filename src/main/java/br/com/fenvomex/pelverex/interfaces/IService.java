package br.com.fenvomex.pelverex.interfaces;

import com.google.gson.JsonObject;

public interface IService {

    /**
     * Interface responsável pelas chamadas de servidor
     */

    void onSuccessServer(JsonObject data, int code);
    void onSessionExpired();
    /**
     * A title for the alert (e.g. "ERRO") and the message to show under it.
     */
    void onErrorServer(String title, String message);
    void onFailureServer();
}
