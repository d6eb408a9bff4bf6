package br.com.fenvomex.pelverex.model.objects_response.stores;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stores a location search found.
 */
public class GeoLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a reply without "items" gives an empty list rather than null.
     */
    private List<Stores> items = new ArrayList<>();

    public List<Stores> getItems() {
        return items;
    }
}
