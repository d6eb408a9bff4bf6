/*
 * Holds a delivery address plus the shopper's own data for a shipping group. It is filled through
 * setters, and only the street line, city, state, postal code and repository id are read back. It
 * is Serializable, so it can travel in a Bundle or Intent.
 */
package br.com.fenvomex.pelverex.model.objects_common.address;

import java.io.Serializable;

/**
 * The delivery address sent in a shipping group, carrying the shopper's own data beside the
 * address. Field names are the JSON keys, underscores included; the boolean flags go out as
 * isDefaultAddress, isDefaultBillingAddress and isDefaultShippingAddress.
 */
public class ShippingAddress implements Serializable {

    /**
     * Fixed serial version, so serialized instances read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String address1;
    private String address2;
    private String alias;
    private String city;
    private String client_gender;
    private String country;
    private String county;
    private String day_of_birth;
    private String document_number;
    private String email;
    private String firstName;
    /**
     * The setters drop the "is" from these names, so setDefaultAddress, setDefaultBillingAddress
     * and setDefaultShippingAddress write them; nothing in this class reads them back.
     */
    private boolean isDefaultAddress;
    private boolean isDefaultBillingAddress;
    private boolean isDefaultShippingAddress;
    private String lastName;
    private String phoneNumber;
    private String postalCode;
    private String repositoryId;
    private String selectedCountry;
    private String selectedState;
    private String state;
    private String state_ISOCode;

    /**
     * Only address1, city, postalCode, repositoryId and state have getters; every other field is
     * write-only in this class.
     */
    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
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

    /**
     * Each setter stores its argument as given, with no checks, and a null is kept as null.
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClient_gender(String client_gender) {
        this.client_gender = client_gender;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDay_of_birth(String day_of_birth) {
        this.day_of_birth = day_of_birth;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.isDefaultAddress = defaultAddress;
    }

    public void setDefaultBillingAddress(boolean defaultBillingAddress) {
        this.isDefaultBillingAddress = defaultBillingAddress;
    }

    public void setDefaultShippingAddress(boolean defaultShippingAddress) {
        this.isDefaultShippingAddress = defaultShippingAddress;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setState_ISOCode(String state_ISOCode) {
        this.state_ISOCode = state_ISOCode;
    }
}
