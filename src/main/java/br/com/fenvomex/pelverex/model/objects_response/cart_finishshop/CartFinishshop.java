package br.com.fenvomex.pelverex.model.objects_response.cart_finishshop;

import java.io.Serializable;
import java.util.List;

/**
 * The freight answer: one entry per shipping group, each with its address, items and the
 * shipping methods on offer.
 */
public class CartFinishshop implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }
}
