/*
 * Holds a cart's coupon codes and its list of Items, each stored and returned by reference with
 * null allowed.
 */
package br.com.fenvomex.pelverex.model.objects_request.cart;

import java.util.List;

public class ShoppingCart {

    private List<String> coupons;
    private List<Items> items;


    public List<String> getCoupons() {
        return coupons;
    }

    public List<Items> getItems() {
        return items;
    }


    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }
}
