/*
 * Request body for a cart operation: an operation string, payments, shipping groups and a nested
 * ShoppingCart whose items list carries the line items. Getters and setters pass values straight
 * through without copying or validation. Unlike ShippingAddresses it does not implement
 * Serializable.
 */
package br.com.fenvomex.pelverex.model.objects_request.cart;

import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingGroups;

import java.util.List;

public class CartRequest {

    private String combineLineItems;
    /**
     * Both nfe_link and nfe_links are plain strings, held independently of each other.
     */
    private String nfe_link;
    private String nfe_links;
    private String op;
    private List<String> payments;
    private List<ShippingGroups> shippingGroups;
    /**
     * The line items live here, under ShoppingCart, rather than directly on the request.
     */
    private ShoppingCart shoppingCart;

    public String getCombineLineItems() {
        return combineLineItems;
    }

    public String getNfe_link() {
        return nfe_link;
    }

    public String getNfe_links() {
        return nfe_links;
    }

    public String getOp() {
        return op;
    }

    public List<String> getPayments() {
        return payments;
    }

    public List<ShippingGroups> getShippingGroups() {
        return shippingGroups;
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    public void setCombineLineItems(String combineLineItems) {
        this.combineLineItems = combineLineItems;
    }

    public void setNfe_link(String nfe_link) {
        this.nfe_link = nfe_link;
    }

    public void setNfe_links(String nfe_links) {
        this.nfe_links = nfe_links;
    }

    public void setOp(String op) {
        this.op = op;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this request.
     */
    public void setPayments(List<String> payments) {
        this.payments = payments;
    }

    public void setShippingGroups(List<ShippingGroups> shippingGroups) {
        this.shippingGroups = shippingGroups;
    }

    public void setShoppingCart(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
    }
}
