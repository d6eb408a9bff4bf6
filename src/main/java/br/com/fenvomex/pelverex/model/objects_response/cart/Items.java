/*
 * Describes one cart line returned inside a ShoppingCart or ShippingGroups: identifiers, display
 * data, stock information and several float prices. Each value is stored as set, and no price is
 * derived from another here, so rawTotalPrice need not equal unitPrice times quantity. It shares
 * its simple name with the installments request Items in another package, so the imports decide
 * which one a file gets.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart;

import java.io.Serializable;

public class Items implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive flag, false until set; it is read through isShipping.
     */
    private boolean shipping;
    /**
     * Float prices hold binary fractions, so a cent value such as 0.1 is not exact, and sums over
     * many items can drift by small amounts.
     */
    private float amount;
    private float listPrice;
    private float rawTotalPrice;
    private float salePrice;
    private float unitPrice;
    /**
     * quantity and quantityStock are separate ints that default to 0; nothing here compares them,
     * so a quantity above quantityStock is accepted.
     */
    private int quantity;
    private int quantityStock;
    private String catRefId;
    private String commerceItemId;
    private String displayName;
    /**
     * id, commerceItemId, productId and catRefId are four distinct identifier strings, with no
     * relation enforced between them.
     */
    private String id;
    private String primaryThumbImageURL;
    private String productId;
    /**
     * state, stateKey and stockStatus are free strings; no set of allowed values is defined here.
     */
    private String state;
    private String stateKey;
    private String stockStatus;

    public Items() {
    }

    public float getAmount() {
        return amount;
    }

    public String getCatRefId() {
        return catRefId;
    }

    public String getCommerceItemId() {
        return commerceItemId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public float getListPrice() {
        return listPrice;
    }

    public String getPrimaryThumbImageURL() {
        return primaryThumbImageURL;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantityStock() {
        return quantityStock;
    }

    public float getRawTotalPrice() {
        return rawTotalPrice;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public String getState() {
        return state;
    }

    public String getStateKey() {
        return stateKey;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public boolean isShipping() {
        return shipping;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCatRefId(String catRefId) {
        this.catRefId = catRefId;
    }

    public void setCommerceItemId(String commerceItemId) {
        this.commerceItemId = commerceItemId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListPrice(float listPrice) {
        this.listPrice = listPrice;
    }

    public void setPrimaryThumbImageURL(String primaryThumbImageURL) {
        this.primaryThumbImageURL = primaryThumbImageURL;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityStock(int quantityStock) {
        this.quantityStock = quantityStock;
    }

    public void setRawTotalPrice(float rawTotalPrice) {
        this.rawTotalPrice = rawTotalPrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setShipping(boolean shipping) {
        this.shipping = shipping;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
