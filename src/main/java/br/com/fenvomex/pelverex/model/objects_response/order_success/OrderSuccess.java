/*
 * Maps an order-completion response onto fields through Gson annotations whose JSON keys differ
 * from the field names. Renaming a Java field keeps the mapping, but changing an annotation value
 * breaks it.
 */
package br.com.fenvomex.pelverex.model.objects_response.order_success;

import com.google.gson.annotations.SerializedName;

public class OrderSuccess {

    @SerializedName("codigoBarras") private String barCodes;
    @SerializedName("mensagem") private String message;
    /**
     * A primitive boolean, so a response without this key reads as false.
     */
    @SerializedName("fechouPedido") private boolean successOrder;
    @SerializedName("urlBoleto") private String urlBillet;

    public String getBarCodes() {
        return barCodes;
    }

    public String getMessage() {
        return message;
    }

    public String getUrlBillet() {
        return urlBillet;
    }

    public boolean isSuccessOrder() {
        return successOrder;
    }

    public void setBarCodes(String barCodes) {
        this.barCodes = barCodes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccessOrder(boolean successOrder) {
        this.successOrder = successOrder;
    }

    public void setUrlBillet(String url) {
        this.urlBillet = url;
    }
}
