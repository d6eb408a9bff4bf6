/*
 * Wraps an order's line items and item count as a serializable bean. The constructor starts items
 * as an empty list, so getItems returns a list until setItems replaces it.
 */
package br.com.fenvomex.pelverex.model.objects_response.orders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Fully qualified because the element type is the cart package's Items, not this package's own
     * Items.
     */
    private List<br.com.fenvomex.pelverex.model.objects_response.cart.Items> items;
    private float numberOfItems;

    public Order() {
        this.items = new ArrayList<>();
    }

    public List<br.com.fenvomex.pelverex.model.objects_response.cart.Items> getItems() {
        return items;
    }

    public float getNumberOfItems() {
        return numberOfItems;
    }

    public void setItems(List<br.com.fenvomex.pelverex.model.objects_response.cart.Items> items) {
        this.items = items;
    }

    public void setNumberOfItems(float numberOfItems) {
        this.numberOfItems = numberOfItems;
    }
}
