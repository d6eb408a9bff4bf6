package br.com.fenvomex.pelverex.model.objects_response.address;

import java.io.Serializable;

/**
 * An address as the server answers it (the profile's default address, an order's delivery
 * address). Field names are the JSON keys; address1 holds "street,number,complement".
 */
public class ShippingAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address1;
    private String address2;
    private String city;
    private String country;
    private String phoneNumber;
    private String postalCode;
    private String repositoryId;
    private String state;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public String getState() {
        return state;
    }
}
