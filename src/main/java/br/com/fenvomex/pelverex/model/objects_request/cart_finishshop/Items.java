package br.com.fenvomex.pelverex.model.objects_request.cart_finishshop;

import java.util.List;

/**
 * Line item of the shopping cart. Every field is set independently. quantity, commerceItemQuantity
 * and orderableQuantity are never reconciled, and rawTotalPrice is not derived from
 * detailedItemPriceInfo. Int fields default to 0, booleans to false, and strings and lists to
 * null.
 */
public class Items {
  /**
   * addOnItem, expanded, invalid and stockStatus each have both a getX and an isX accessor that
   * read the same field. Any change must keep each pair returning that one field, or callers using
   * different styles will see different values.
   */
  private boolean addOnItem;
  private String availabilityDate;
  private String catRefId;
  private String commerceItemId;
  private int commerceItemQuantity;
  /**
   * Every list here is shared with the caller. Getters return the stored list, and setters keep
   * the list passed in, including null. Editing a returned list changes this item.
   */
  private List<DetailedItemPriceInfo> detailedItemPriceInfo;
  private List<String> discountInfo;
  private String displayName;
  private boolean expanded;
  private List<String> externalData;
  private List<String> giftWithPurchaseCommerceItemMarkers;
  private boolean invalid;
  private int orderableQuantity;
  private String priceListGroupId;
  private String productId;
  private int quantity;
  /**
   * rawTotalPrice is a float, so it is held approximately. The same tolerance rule as for
   * DetailedItemPriceInfo amounts applies.
   */
  private float rawTotalPrice;
  private String repositoryId;
  private List<String> selectedOptions;
  private List<String> selectedSkuProperties;
  /**
   * stockState and stockStatus are separate fields. Setting one never updates the other.
   */
  private String stockState;
  private boolean stockStatus;

  /**
   * @return True for add-on items.
   */
  public boolean getAddOnItem() {
    return addOnItem;
  }

  /**
   * @return Date when the item is available for purchase.
   */
  public String getAvailabilityDate() {
    return availabilityDate;
  }

  /**
   * @return Id do produto, relacionado a lista de preço
   */
  public String getCatRefId() {
    return catRefId;
  }

  /**
   * @return Id of the line item.
   */
  public String getCommerceItemId() {
    return commerceItemId;
  }

  /**
   * @return Quantity of a line item.
   */
  public int getCommerceItemQuantity() {
    return commerceItemQuantity;
  }

  /**
   * @return Detailed price information about the commerce item.
   */
  public List<DetailedItemPriceInfo> getDetailedItemPriceInfo() {
    return detailedItemPriceInfo;
  }

  /**
   * @return Descontos aplicados.
   */
  public List<String> getDiscountInfo() {
    return discountInfo;
  }

  /**
   * @return Nome do produto
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return Whether the item is displayed expanded or not.
   */
  public boolean getExpanded() {
    return expanded;
  }

  /**
   * @return Extra data of the item.
   */
  public List<String> getExternalData() {
    return externalData;
  }

  /**
   * @return Markers of the gift items.
   */
  public List<String> getGiftWithPurchaseCommerceItemMarkers(){
    return giftWithPurchaseCommerceItemMarkers;
  }

  /**
   * @return Whether the item is invalid or not.
   */
  public boolean getInvalid() {
    return invalid;
  }

  /**
   * @return Orderable quantity of an item.
   */
  public int getOrderableQuantity() {
    return orderableQuantity;
  }

  /**
   * @return Id of list price
   */
  public String getPriceListGroupId() {
    return priceListGroupId;
  }

  /**
   * @return Id do produto
   */
  public String getProductId() {
    return productId;
  }

  /**
   * @return Quantidade total de produtos
   */
  public int getQuantity() {
    return quantity;
  }

  /**
   * @return Item raw total price.
   */
  public float getRawTotalPrice() {
    return rawTotalPrice;
  }

  /**
   * @return Id do repositório
   */
  public String getRepositoryId() {
    return repositoryId;
  }

  /**
   * @return Selected options of an item.
   */
  public List<String> getSelectedOptions() {
    return selectedOptions;
  }

  /**
   * @return Selected sku properties.
   */
  public List<String> getSelectedSkuProperties() {
    return selectedSkuProperties;
  }

  /**
   * @return Stock state of the line item.
   */
  public String getStockState(){
    return stockState;
  }

  /**
   * @return StockStatus of the line item.
   */
  public boolean getStockStatus(){
    return stockStatus;
  }

  /**
   * @return True for add-on items.
   */
  public boolean isAddOnItem() {
    return addOnItem;
  }

  /**
   * @return Whether the item is displayed expanded or not.
   */
  public boolean isExpanded() {
    return expanded;
  }

  /**
   * @return Whether the item is invalid or not.
   */
  public boolean isInvalid() {
    return invalid;
  }

  /**
   * @return StockStatus of the line item.
   */
  public boolean isStockStatus() {
    return stockStatus;
  }

  /**
   * @param addOnItem True for add-on items.
   */
  public void setAddOnItem(boolean addOnItem) {
    this.addOnItem = addOnItem;
  }

  /**
   * @param availabilityDate Date when the item is available for purchase.
   */
  public void setAvailabilityDate(String availabilityDate) {
    this.availabilityDate = availabilityDate;
  }

  /**
   * @param catRefId Id do produto, relacionado a lista de preço
   */
  public void setCatRefId(String catRefId) {
    this.catRefId = catRefId;
  }

  /**
   * @param commerceItemId Id of the line item.
   */
  public void setCommerceItemId(String commerceItemId) {
    this.commerceItemId = commerceItemId;
  }

  /**
   * @param commerceItemQuantity Quantity of a line item.
   */
  public void setCommerceItemQuantity(int commerceItemQuantity) {
    this.commerceItemQuantity = commerceItemQuantity;
  }

  public void setDetailedItemPriceInfo(List<DetailedItemPriceInfo> detailedItemPriceInfo) {
    this.detailedItemPriceInfo = detailedItemPriceInfo;
  }

  /**
   * @param discountInfo Descontos aplicados.
   */
  public void setDiscountInfo(List<String> discountInfo) {
    this.discountInfo = discountInfo;
  }

  /**
   * @param displayName Nome do produto
   */
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * @param expanded Whether the item is displayed expanded or not.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  /**
   * @param externalData Extra data of the item.
   */
  public void setExternalData(List<String> externalData) {
    this.externalData = externalData;
  }

  /**
   * @param giftWithPurchaseCommerceItemMarkers Markers of the gift items.
   */
  public void setGiftWithPurchaseCommerceItemMarkers(List<String> giftWithPurchaseCommerceItemMarkers) {
    this.giftWithPurchaseCommerceItemMarkers = giftWithPurchaseCommerceItemMarkers;
  }

  /***
   * @param invalid Whether the item is invalid or not.
   */
  public void setInvalid(boolean invalid) {
    this.invalid = invalid;
  }

  /***
   * @param orderableQuantity Orderable quantity of an item.
   */
  public void setOrderableQuantity(int orderableQuantity) {
    this.orderableQuantity = orderableQuantity;
  }

  /**
   * @param priceListGroupId Id of list price
   */
  public void setPriceListGroupId(String priceListGroupId) {
    this.priceListGroupId = priceListGroupId;
  }

  /**
   * @param productId Id do produto
   */
  public void setProductId(String productId) {
    this.productId = productId;
  }

  /**
   * @param quantity Quantidade total de produtos
   */
  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  /**
   * @param rawTotalPrice Item raw total price.
   */
  public void setRawTotalPrice(float rawTotalPrice) {
    this.rawTotalPrice = rawTotalPrice;
  }

  /**
   * @param repositoryId Id do repositório
   */
  public void setRepositoryId(String repositoryId) {
    this.repositoryId = repositoryId;
  }

  /**
   * @param selectedOptions Selected options of an item.
   */
  public void setSelectedOptions(List<String> selectedOptions) {
    this.selectedOptions = selectedOptions;
  }

  /**
   * @param selectedSkuProperties Selected sku properties.
   */
  public void setSelectedSkuProperties(List<String> selectedSkuProperties) {
    this.selectedSkuProperties = selectedSkuProperties;
  }

  /***
   * @param stockState Stock state of the line item.
   */
  public void setStockState(String stockState) {
    this.stockState = stockState;
  }

  /**
   * @param stockStatus StockStatus of the line item
   */
  public void setStockStatus(boolean stockStatus) {
    this.stockStatus = stockStatus;
  }
}
