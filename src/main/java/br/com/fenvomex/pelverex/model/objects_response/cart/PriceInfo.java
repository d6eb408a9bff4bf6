package br.com.fenvomex.pelverex.model.objects_response.cart;

import java.io.Serializable;

/**
 * The cart's prices as the server answers them. Field names are the JSON keys; a missing amount
 * reads as 0.
 */
public class PriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private float amount;
    private String currencyCode;
    private float shipping;
    private float subTotal;
    private float tax;
    private float total;
    private float totalWithoutTax;

    public float getAmount() {
        return amount;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public float getTotal() {
        return total;
    }

    public float getTotalWithoutTax() {
        return totalWithoutTax;
    }
}
