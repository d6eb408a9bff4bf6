package br.com.fenvomex.pelverex.model.objects_response.orders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile's order list: the number of orders and one summary per order. Field names are the
 * JSON keys.
 */
public class Requests implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a reply without "items" gives an empty list rather than null.
     */
    private List<Items> items = new ArrayList<>();
    private int total;

    public List<Items> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
