package br.com.fenvomex.pelverex.model.protuct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product listing or search: the page's items, the total over all pages and the
 * category listed. Field names are the JSON keys.
 */
public class Products implements Serializable {

    private static final long serialVersionUID = 1L;

    private Category category;
    /**
     * Starts empty, so a reply without "items" gives an empty page rather than null.
     */
    private List<Items> items = new ArrayList<>();
    private int limit;
    private int offset;
    private int totalResults;

    public Category getCategory() {
        return category;
    }

    public List<Items> getItems() {
        return items;
    }

    public int getTotalResults() {
        return totalResults;
    }

    /**
     * The category of a listing; searches have none.
     */
    public static class Category implements Serializable {

        private static final long serialVersionUID = 1L;

        private String displayName;
        private String repositoryId;

        public String getDisplayName() {
            return displayName;
        }
    }
}
