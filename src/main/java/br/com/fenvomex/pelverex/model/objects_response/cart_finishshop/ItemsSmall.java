/*
 * Carries one cart line's catalog reference, commerce item and product identifiers, plus its
 * quantity, as an entry of the finished-shop item list. The strings start null and quantity starts
 * at 0 until set, and no value is checked.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart_finishshop;

import java.io.Serializable;

public class ItemsSmall implements Serializable {

    private static final long serialVersionUID = 1L;

    private String catRefId;
    private String commerceItemId;
    private String productId;
    /**
     * A plain int, so an absent value reads as 0 rather than null.
     */
    private int quantity;

    public String getCatRefId() {
        return catRefId;
    }

    public String getCommerceItemId() {
        return commerceItemId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setCatRefId(String catRefId) {
        this.catRefId = catRefId;
    }

    public void setCommerceItemId(String commerceItemId) {
        this.commerceItemId = commerceItemId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
