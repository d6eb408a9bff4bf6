/*
 * Holds a cart's line items together with a separately stored item count.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart;

import java.io.Serializable;
import java.util.List;

public class ShoppingCart implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Items> items;
    /**
     * Stored independently of items and never recomputed, so it can differ from items.size(), and
     * it reads 0 when never set.
     */
    private int numberOfItems;

    public ShoppingCart() {
    }

    public List<Items> getItems() {
        return items;
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
    }
}
