/*
 * Holds the item list, shipping address and shipping methods of a finished-shop cart response as a
 * serializable bean. Gson maps the "items" and "shippingMethods" keys through their annotations
 * and shippingAddress through its field name. No field is initialized, so each getter returns null
 * until it is set or filled.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart_finishshop;

import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingMethod;
import br.com.fenvomex.pelverex.model.objects_response.address.ShippingAddress;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Items implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("items") private List<ItemsSmall> items;
    private ShippingAddress shippingAddress;
    @SerializedName("shippingMethods") private List<ShippingMethod> shippingMethods;

    public List<ItemsSmall> getItems() {
        return items;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    /**
     * Returns the whole shippingMethods list despite the singular name, and the matching setter
     * replaces that list in the same way.
     */
    public List<ShippingMethod> getShippingMethod() {
        return shippingMethods;
    }

    public void setItems(List<ItemsSmall> items) {
        this.items = items;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingMethod(List<ShippingMethod> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }
}
