/*
 * Describes one shipping group in a cart reply: its line items, price information, destination
 * address, shipping method, a store, and string id, status and type. It ties this package's cart
 * Items to shared address and cart types and to a Store from the orders response package. Values
 * are stored as set, and all fields start null.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart;

import br.com.fenvomex.pelverex.model.objects_common.address.ShippingAddress;
import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingMethod;
import br.com.fenvomex.pelverex.model.objects_response.orders.Store;

import java.io.Serializable;
import java.util.List;

public class ShippingGroups implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are this package's response cart Items; setItems keeps the given list reference rather
     * than copying it.
     */
    private List<Items> items;
    private PriceInfo priceInfo;
    private ShippingAddress shippingAddress;
    private ShippingMethod shippingMethod;
    /**
     * store and shippingAddress are independent fields; nothing here requires either one to be
     * set, or only one of them.
     */
    private Store store;
    private String shippingGroupId;
    private String status;
    private String type;

    public ShippingGroups() {
    }

    public List<Items> getItems() {
        return items;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingGroupId() {
        return shippingGroupId;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public String getStatus() {
        return status;
    }

    public Store getStore() {
        return store;
    }

    public String getType() {
        return type;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingGroupId(String shippingGroupId) {
        this.shippingGroupId = shippingGroupId;
    }

    public void setShippingMethod(ShippingMethod shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setType(String type) {
        this.type = type;
    }
}
