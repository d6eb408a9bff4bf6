/*
 * Holds one range as a Serializable bean: a float amount plus double high and low values. They are
 * stored as given, with no check that low is below high.
 */
package br.com.fenvomex.pelverex.model.objects_common.cart;

import java.io.Serializable;

public class Ranges implements Serializable {

    private static final long serialVersionUID = 1L;
    private float amount;
    private double high;
    private double low;

    public float getAmount() {
        return amount;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setLow(double low) {
        this.low = low;
    }
}
