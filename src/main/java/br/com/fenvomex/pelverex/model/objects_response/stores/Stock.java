/*
 * Wraps a list of ItemsStock records in a serializable holder, and items stays null until setItems
 * is called.
 */
package br.com.fenvomex.pelverex.model.objects_response.stores;

import java.io.Serializable;
import java.util.ArrayList;

public class Stock implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<ItemsStock> items;

    public ArrayList<ItemsStock> getItems() {
        return items;
    }

    public void setItems(ArrayList<ItemsStock> items) {
        this.items = items;
    }
}
