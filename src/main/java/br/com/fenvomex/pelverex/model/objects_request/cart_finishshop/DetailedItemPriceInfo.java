package br.com.fenvomex.pelverex.model.objects_request.cart_finishshop;

import java.io.Serializable;

/**
 * Detailed item price info.
 */
public class DetailedItemPriceInfo implements Serializable {
  /**
   * Changing this value makes instances serialized under the old value fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Money is held in float, so values are approximate: 0.1f is stored as about 0.100000001.
   * Compare amounts with a tolerance, not ==, and expect rounding drift when summing many items.
   */
  private float amount;
  private String currencyCode;
  private float detailedUnitPrice;
  private boolean discounted;
  private float orderDiscountShare;
  /**
   * quantity is not checked against amount or detailedUnitPrice. Setting it never recomputes
   * amount.
   */
  private int quantity;
  private float secondaryCurrencyTaxAmount;
  private float tax;

  /**
   * @return Total price of the commerce item.
   */
  public float getAmount() {
    return amount;
  }

  /**
   * @return Currency of order.
   */
  public String getCurrencyCode() {
    return currencyCode;
  }

  /**
   * @return Unit price of the item.
   */
  public float getDetailedUnitPrice() {
    return detailedUnitPrice;
  }

  /**
   * @return Whether the item is discounted.
   */
  public boolean getDiscounted() {
    return discounted;
  }

  /**
   * @return Share of the order-level discount.
   */
  public float getOrderDiscountShare() {
    return orderDiscountShare;
  }

  /**
   * @return Quantity of a commerce item.
   */
  public int getQuantity() {
    return quantity;
  }

  /**
   * @return Tax amount in the secondary currency.
   */
  public float getSecondaryCurrencyTaxAmount() {
    return secondaryCurrencyTaxAmount;
  }

  /**
   * @return Tax amount.
   */
  public float getTax() {
    return tax;
  }


  /**
   * @param amount Total price of the commerce item.
   */
  public void setAmount(final float amount) {
    this.amount = amount;
  }

  /**
   * @param currencyCode Currency of order.
   */
  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  /**
   * @param detailedUnitPrice Unit price of the item.
   */
  public void setDetailedUnitPrice(float detailedUnitPrice) {
    this.detailedUnitPrice = detailedUnitPrice;
  }

  /**
   * @param discounted Whether the item is discounted.
   */
  public void setDiscounted(boolean discounted) {
    this.discounted = discounted;
  }

  /**
   * @param orderDiscountShare Share of the order-level discount.
   */
  public void setOrderDiscountShare(float orderDiscountShare) {
    this.orderDiscountShare = orderDiscountShare;
  }

  /**
   * @param quantity Quantity of a commerce item.
   */
  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  /**
   * @param secondaryCurrencyTaxAmount Tax amount in the secondary currency.
   */
  public void setSecondaryCurrencyTaxAmount(float secondaryCurrencyTaxAmount) {
    this.secondaryCurrencyTaxAmount = secondaryCurrencyTaxAmount;
  }

  /**
   * @param tax Tax amount.
   */
  public void setTax(float tax) {
    this.tax = tax;
  }
}
