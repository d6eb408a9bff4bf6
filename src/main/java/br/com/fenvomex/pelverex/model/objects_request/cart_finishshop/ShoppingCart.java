package br.com.fenvomex.pelverex.model.objects_request.cart_finishshop;

import java.util.List;

/**
 * These coupons and PriceInfo's coupons are separate lists. Setting one never changes the other.
 */
public class ShoppingCart {
  private List<String> coupons;
  private List<Items> items;

  /**
   * @return Coupons applied to the order.
   */
  public List<String> getCoupons() {
    return coupons;
  }

  /**
   * @return List of items (Itens do carrinho).
   */
  public List<Items> getItems() {
    return items;
  }

  /***
   * @param coupons Coupons applied to the order.
   */
  public void setCoupons(final List<String> coupons) {
    this.coupons = coupons;
  }

  /**
   * @param items List of items (Itens do carrinho).
   */
  public void setItems(List<Items> items) {
    this.items = items;
  }
}
