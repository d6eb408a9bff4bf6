/*
 * Describes one shipping group as a Serializable bean. It holds first and last name, phone number,
 * a location id, a type, a group id, an address, a list of ItemsSmall, a list of product ids for
 * surcharge and a shipping method. That method uses the nested ShippingMethod class, which holds
 * only a value string, not the larger top-level ShippingMethod of this package. Nothing is
 * validated, and each getter returns the stored reference as is.
 */
package br.com.fenvomex.pelverex.model.objects_common.cart;

import br.com.fenvomex.pelverex.model.objects_common.address.ShippingAddress;
import br.com.fenvomex.pelverex.model.objects_response.cart_finishshop.ItemsSmall;

import java.io.Serializable;
import java.util.List;

public class ShippingGroups implements Serializable {

    private static final long serialVersionUID = 1L;
    private String firstName;
    private String lastName;
    private String locationId;
    private String phoneNumber;
    /**
     * Inside this class the simple name ShippingMethod resolves to the nested class declared
     * below, because a member type shadows the same-named class in the package.
     */
    private ShippingMethod shippingMethod;
    private ShippingAddress shippingAddress;
    private String type;
    /**
     * Serializing a group also writes this list. Its implementation and each ItemsSmall in it must
     * therefore be serializable at that moment, or writing fails with NotSerializableException.
     */
    private List<ItemsSmall> items;
    private String shippingGroupId;
    private List<String> productIdForShippingSurcharge;

    public String getFirstName() {
        return firstName;
    }

    public List<ItemsSmall> getItems() {
        return items;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<String> getProductIdForShippingSurcharge() {
        return productIdForShippingSurcharge;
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

    public String getType() {
        return type;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setItems(List<ItemsSmall> items) {
        this.items = items;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProductIdForShippingSurcharge(List<String> productIdForShippingSurcharge) {
        this.productIdForShippingSurcharge = productIdForShippingSurcharge;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Holds only a value string. It declares no serialVersionUID, so Java derives one from its
     * structure.
     */
    public static class ShippingMethod implements Serializable{

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
