/*
 * Holds an installments request of float money values and a list of line items, filled through the
 * no-argument constructor and setters. Nothing here computes total from amount, discount and
 * shipping, so each value is stored exactly as set.
 */
package br.com.fenvomex.pelverex.model.objects_request.installments;

import java.util.List;

public class Installments {

    private float amount;
    private float discount;
    /**
     * Stays null until setItems is called; the getter returns the same list reference, so changes
     * made through it alter this object's items.
     */
    private List<Items> items;
    private float shipping;
    private float total;

    public Installments() {
    }

    public float getAmount() {
        return amount;
    }

    public float getDiscount() {
        return discount;
    }

    public List<Items> getItems() {
        return items;
    }

    public float getShipping() {
        return shipping;
    }

    public float getTotal() {
        return total;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setShipping(float shipping) {
        this.shipping = shipping;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
