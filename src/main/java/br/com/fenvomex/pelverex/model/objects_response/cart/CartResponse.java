/*
 * Holds a cart reply: its name, an order identifier, a PriceInfo and a ShoppingCart carrying the
 * line items. All four fields start null after the no-argument constructor, so readers must check
 * the nested objects before reaching into them.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart;

import java.io.Serializable;

public class CartResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cartName;
    private String orderId;
    private PriceInfo priceInfo;
    private ShoppingCart shoppingCart;

    public CartResponse() {
    }

    public String getCartName() {
        return cartName;
    }

    public String getOrderId() {
        return orderId;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setShoppingCart(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
    }
}
