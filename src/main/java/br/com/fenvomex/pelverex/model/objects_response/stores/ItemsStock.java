/*
 * Holds one stock record for a product at a location: counts of backorderable, in-stock, orderable
 * and pre-orderable units, an order limit, identifiers and a status string. It has no logic, and
 * each field is read and written only through its getter and setter. Stock.items and Stores.stock
 * both hold lists of these records, and it implements Serializable so it can be written with Java
 * object serialization.
 */
package br.com.fenvomex.pelverex.model.objects_response.stores;

import java.io.Serializable;

public class ItemsStock implements Serializable{

    /**
     * A fixed serialVersionUID keeps older serialized forms readable after fields are added or
     * removed, and added fields then come back as 0 or null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The four quantity fields and orderLimit are ints that default to 0, so a count that was
     * never set reads the same as a real zero.
     */
    private int backOrderableQuantity;
    private String catRefId;
    private String catalogId;
    private int inStockQuantity;
    private String locationId;
    private int orderLimit;
    private int orderableQuantity;
    private int preOrderableQuantity;
    private String productId;
    /**
     * stockStatus is a free string, and nothing here checks it against a set of values.
     */
    private String stockStatus;

    public int getBackOrderableQuantity() {
        return backOrderableQuantity;
    }

    public String getCatRefId() {
        return catRefId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getInStockQuantity() {
        return inStockQuantity;
    }

    public String getLocationId() {
        return locationId;
    }

    public int getOrderLimit() {
        return orderLimit;
    }

    public int getOrderableQuantity() {
        return orderableQuantity;
    }

    public int getPreOrderableQuantity() {
        return preOrderableQuantity;
    }

    public String getProductId() {
        return productId;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setBackOrderableQuantity(int backOrderableQuantity) {
        this.backOrderableQuantity = backOrderableQuantity;
    }

    public void setCatRefId(String catRefId) {
        this.catRefId = catRefId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setInStockQuantity(int inStockQuantity) {
        this.inStockQuantity = inStockQuantity;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    public void setOrderableQuantity(int orderableQuantity) {
        this.orderableQuantity = orderableQuantity;
    }

    public void setPreOrderableQuantity(int preOrderableQuantity) {
        this.preOrderableQuantity = preOrderableQuantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

}
