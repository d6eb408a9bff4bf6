package br.com.fenvomex.pelverex.model.objects_response.orders;

import java.io.Serializable;

/**
 * An order's prices. Field names are the JSON keys; a missing amount reads as 0.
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
}
