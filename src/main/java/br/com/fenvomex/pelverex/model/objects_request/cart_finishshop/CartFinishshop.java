package br.com.fenvomex.pelverex.model.objects_request.cart_finishshop;

import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingGroups;

import java.util.List;

/**
 * Holder for the finish-shop request. No field is validated, and nothing ties the fields to each
 * other. Booleans start false and references start null until set. Unlike PriceInfo and
 * DetailedItemPriceInfo, this class does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class CartFinishshop {
    private String cartName;
    private boolean checkout;
    private boolean clearCoupons;
    private String combineLineItems;
    private String id;
    private boolean merge;
    /**
     * nfe_link and nfe_links are separate fields, and setting one leaves the other unchanged. The
     * underscore is part of the accessor names, so renaming a field or its accessors changes the
     * bean property name derived from them.
     */
    private String nfe_link;
    private String nfe_links;
    private String op;
    /**
     * The list reference is shared, not copied. getPayments returns the stored list and
     * setPayments keeps the caller's list, so a change on either side shows through. The same
     * holds for shippingGroups. Null is stored as given.
     */
    private List<String> payments;
    private boolean populateShippingMethods;
    /**
     * priceInfo and shoppingCart are held by reference. Changing the PriceInfo or ShoppingCart
     * object after setting it changes what this request carries.
     */
    private PriceInfo priceInfo;
    private List<ShippingGroups> shippingGroups;
    private ShoppingCart shoppingCart;

    /**
     * @return Name of the cart the order belongs to.
     */
    public String getCartName() {
        return cartName;
    }

    /**
     * @return Determines how commerce items in an order are combined.
     */
    public String getCombineLineItems() {
        return combineLineItems;
    }

    public String getId() {
        return id;
    }

    /**
     * @return Link da nota fiscal
     */
    public String getNfe_link() {
        return nfe_link;
    }

    /**
     * @return Link da nota fiscal
     */
    public String getNfe_links() {
        return nfe_links;
    }

    /***
     * @return Operation requested on the order.
     */
    public String getOp() {
        return op;
    }

    /**
     * @return Payments (Método de pagamento).
     */
    public List<String> getPayments() {
        return payments;
    }

    /**
     * @return Valores referente ao total do carrinho
     */
    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /**
     * @return Shipping groups of the commerce items
     */
    public List<ShippingGroups> getShippingGroups() {
        return shippingGroups;
    }

    /**
     * @return Detailed information about the shopping cart
     */
    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    public boolean isCheckout() {
        return checkout;
    }

    /**
     * @return Clear coupons from the order.
     */
    public boolean isClearCoupons() {
        return clearCoupons;
    }

    /**
     * @return Whether to merge the items of an order if an item is already present in the cart.
     */
    public boolean isMerge() {
        return merge;
    }

    /***
     * @return Whether to populate available shipping methods in the response.
     */
    public boolean isPopulateShippingMethods() {
        return populateShippingMethods;
    }

    /**
     * @param cartName Name of the cart the order belongs to.
     */

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public void setCheckout(boolean checkout) {
        this.checkout = checkout;
    }

    /**
     * @param clearCoupons Clear coupons from the order.
     */
    public void setClearCoupons(boolean clearCoupons) {
        this.clearCoupons = clearCoupons;
    }

    /**
     * @param combineLineItems Determines how commerce items in an order are combined.
     */
    public void setCombineLineItems(String combineLineItems) {
        this.combineLineItems = combineLineItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param merge Whether to merge the items of an order if an item is already present in the cart
     */
    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    /**
     * @param nfe_link Link da Nota fiscal
     */
    public void setNfe_link(String nfe_link) {
        this.nfe_link = nfe_link;
    }

    /**
     * @param nfe_links Link da Nota fiscal
     */
    public void setNfe_links(String nfe_links) {
        this.nfe_links = nfe_links;
    }

    /***
     * @param op Operation requested on the order.
     */
    public void setOp(String op) {
        this.op = op;
    }

    /**
     * @param payments Payments (Método de pagamento).
     */
    public void setPayments(List<String> payments) {
        this.payments = payments;
    }

    /***
     * @param populateShippingMethods Whether to populate available shipping methods in the response.
     */
    public void setPopulateShippingMethods(boolean populateShippingMethods) {
        this.populateShippingMethods = populateShippingMethods;
    }

    /**
     * @param priceInfo Valores referente ao total do carrinho
     */
    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    /**
     * @param shippingGroups Shipping groups of the commerce items
     */
    public void setShippingGroups(List<ShippingGroups> shippingGroups) {
        this.shippingGroups = shippingGroups;
    }

    /**
     * @param shoppingCart Detailed information about the shopping cart
     */
    public void setShoppingCart(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
    }
}
