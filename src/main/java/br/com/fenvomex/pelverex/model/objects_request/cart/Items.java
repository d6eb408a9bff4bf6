/*
 * Describes one cart line item: product and SKU identifiers, display name, several quantities,
 * options, price details and stock information. It is a plain mutable bean whose accessors read
 * and write fields directly. Each of the four boolean fields has both a getX and an isX accessor
 * returning the same field, so the two forms can never disagree.
 */
package br.com.fenvomex.pelverex.model.objects_request.cart;

import java.util.List;

public class Items {

    private boolean addOnItem;
    private String availabilityDate;
    private String catRefId;
    /**
     * Three separate int quantities (this, orderableQuantity and quantity) default to 0 and are
     * not related or bounded by any code here; negatives are accepted.
     */
    private int commerceItemQuantity;
    private List<String> detailedItemPriceInfo;
    private String displayName;
    private boolean expanded;
    private List<String> externalData;
    private boolean invalid;
    private int orderableQuantity;
    private String priceListGroupId;
    private String productId;
    private int quantity;
    private String repositoryId;
    private List<String> selectedOptions;
    /**
     * A text stock state and the boolean stockStatus are stored independently; setting one does
     * not update the other.
     */
    private String stockState;
    private boolean stockStatus;

    /**
     * Duplicates isAddOnItem; both read addOnItem, so removing either form changes the accessor
     * names visible to bean-style tools.
     */
    public boolean getAddOnItem() {
        return addOnItem;
    }

    public String getAvailabilityDate() {
        return availabilityDate;
    }

    public String getCatRefId() {
        return catRefId;
    }

    public int getCommerceItemQuantity() {
        return commerceItemQuantity;
    }

    /**
     * Returns the stored list reference, so callers can modify the item's price detail list in
     * place.
     */
    public List<String> getDetailedItemPriceInfo() {
        return detailedItemPriceInfo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public List<String> getExternalData() {
        return externalData;
    }

    public boolean getInvalid() {
        return invalid;
    }

    public int getOrderableQuantity() {
        return orderableQuantity;
    }

    public String getPriceListGroupId() {
        return priceListGroupId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public List<String> getSelectedOptions() {
        return selectedOptions;
    }

    public String getStockState() {
        return stockState;
    }

    public boolean getStockStatus() {
        return stockStatus;
    }

    /**
     * Conventional boolean accessor alongside getAddOnItem above.
     */
    public boolean isAddOnItem() {
        return addOnItem;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isStockStatus() {
        return stockStatus;
    }

    public void setAddOnItem(boolean addOnItem) {
        this.addOnItem = addOnItem;
    }

    public void setAvailabilityDate(String availabilityDate) {
        this.availabilityDate = availabilityDate;
    }

    public void setCatRefId(String catRefId) {
        this.catRefId = catRefId;
    }

    /**
     * No check ties this value to quantity or orderableQuantity.
     */
    public void setCommerceItemQuantity(int commerceItemQuantity) {
        this.commerceItemQuantity = commerceItemQuantity;
    }

    public void setDetailedItemPriceInfo(List<String> detailedItemPriceInfo) {
        this.detailedItemPriceInfo = detailedItemPriceInfo;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setExternalData(List<String> externalData) {
        this.externalData = externalData;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setOrderableQuantity(int orderableQuantity) {
        this.orderableQuantity = orderableQuantity;
    }

    public void setPriceListGroupId(String priceListGroupId) {
        this.priceListGroupId = priceListGroupId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Accepts any int, including 0 or negative numbers.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * Stores the given list reference as is; null is allowed.
     */
    public void setSelectedOptions(List<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }
}
