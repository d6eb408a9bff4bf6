package br.com.fenvomex.pelverex.model.objects_request.cart_finishshop;

import java.io.Serializable;
import java.util.List;

/**
 * Price Info Object.
 */
public class PriceInfo implements Serializable {
  /**
   * Changing this value makes instances serialized under the old value fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  private float amount;
  /**
   * The declared type List is not itself Serializable. Java serialization succeeds only if the
   * list set here and its elements are serializable, as an ArrayList of String is. Otherwise
   * writeObject throws NotSerializableException.
   */
  private List<String> coupons;
  private String currencyCode;
  private float orderDiscount;
  private float shipping;
  private float shippingSurchargeValue;
  private float subTotal;
  private float tax;
  /**
   * total, subTotal, shipping, tax, orderDiscount and totalWithoutTax are stored exactly as given.
   * No setter recomputes another, so keeping them consistent is up to the caller.
   */
  private float total;
  private float totalWithoutTax;

  /**
   * @return Order amount.
   */
  public float getAmount() {
    return amount;
  }

  /**
   * @return Coupons applied to the order.
   */
  public List<String> getCoupons() {
    return coupons;
  }

  /**
   * @return Currency of order.
   */
  public String getCurrencyCode() {
    return currencyCode;
  }

  /**
   * @return Order-level discount.
   */
  public float getOrderDiscount() {
    return orderDiscount;
  }

  /***
   * @return Shipping price.
   */
  public float getShipping() {
    return shipping;
  }

  /***
   * @return Shipping surcharge value.
   */
  public float getShippingSurchargeValue() {
    return shippingSurchargeValue;
  }

  /**
   * @return Sub Total Amount
   */
  public float getSubTotal() {
    return subTotal;
  }

  /**
   * @return Valor de imposto.
   */
  public float getTax() {
    return tax;
  }

  /**
   * @return Valor total do pedido.
   */
  public float getTotal() {
    return total;
  }

  /***
   * @return Order total (without tax).
   */
  public float getTotalWithoutTax() {
    return totalWithoutTax;
  }

  /**
   * @param amount Order amount.
   */
  public void setAmount(float amount) {
    this.amount = amount;
  }

  /**
   * @param coupons Coupons applied to the order.
   */
  public void setCoupons(List<String> coupons) {
    this.coupons = coupons;
  }

  /**
   * @param currencyCode Currency of order.
   */
  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  /**
   * @param orderDiscount Order-level discount.
   */
  public void setOrderDiscount(float orderDiscount) {
    this.orderDiscount = orderDiscount;
  }

  /**
   * @param shipping Shipping price.
   */
  public void setShipping(float shipping) {
    this.shipping = shipping;
  }

  /**
   * @param shippingSurchargeValue Shipping surcharge value.
   */
  public void setShippingSurchargeValue(float shippingSurchargeValue) {
    this.shippingSurchargeValue = shippingSurchargeValue;
  }

  /**
   * @param subTotal Sub Total Amount.
   */
  public void setSubTotal(float subTotal) {
    this.subTotal = subTotal;
  }

  /**
   * @param tax Valor de imposto.
   */
  public void setTax(float tax){
    this.tax = tax;
  }

  /**
   * @param total Valor total do pedido.
   */
  public void setTotal(float total) {
    this.total = total;
  }

  /**
   * @param totalWithoutTax Order total (without tax).
   */
  public void setTotalWithoutTax(float totalWithoutTax) {
    this.totalWithoutTax = totalWithoutTax;
  }
}
