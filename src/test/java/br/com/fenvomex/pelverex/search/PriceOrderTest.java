/*
 * A plain JUnit test that the price orders of Items.Comparators rank each item by the price it
 * shows: the sale price when it is non-zero and the list price when the sale price is 0. The four
 * items mix both cases, so a comparator using list price alone or sale price alone would give a
 * different order.
 */
package br.com.fenvomex.pelverex.search;

import static org.junit.Assert.assertEquals;

import br.com.fenvomex.pelverex.model.protuct.Items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The price orders of the search and the listings: each item by the price it shows. */
public class PriceOrderTest {

    @Test
    public void mixedOffersSortByThePriceEachItemShows() {
        List<Items> list = new ArrayList<>(Arrays.asList(
                item("sem oferta 100", 100, 0), item("oferta 50", 200, 50),
                item("sem oferta 30", 30, 0), item("oferta 150", 160, 150)));

        // Shown prices are 100, 50, 30 and 150; list prices alone would give 30, 100, 160, 200 and
        // put "oferta 150" before "oferta 50".
        list.sort(Items.Comparators.LOWEST_PRICE);
        assertEquals(Arrays.asList("sem oferta 30", "oferta 50", "sem oferta 100", "oferta 150"), names(list));

        // The biggest price order must be the exact reverse of the lowest one.
        list.sort(Items.Comparators.BIGGEST_PRICE);
        assertEquals(Arrays.asList("oferta 150", "sem oferta 100", "oferta 50", "sem oferta 30"), names(list));
    }

    /**
     * A sale price of 0 is how these items mark that they have no offer.
     */
    private static Items item(String name, float listPrice, float salePrice) {
        Items item = new Items();
        item.setDisplayName(name);
        item.setListPrice(listPrice);
        item.setSalePrice(salePrice);
        return item;
    }

    private static List<String> names(List<Items> list) {
        List<String> names = new ArrayList<>();
        for (Items item : list) {
            names.add(item.getDisplayName());
        }
        return names;
    }
}
