/*
 * Mutable, serializable bean holding one shipping or billing address together with the customer's
 * name, contact, document and birth-day fields, plus several default-address flags. Every field is
 * reached only through a plain getter and setter pair that stores or returns the value as is, with
 * no validation, trimming or cross-field checks. Related values are kept separately and never
 * synchronised: country, selectedCountry and computedCountry, for example, can each hold something
 * different. Code that needs one consistent value has to pick and maintain it itself.
 */
package br.com.fenvomex.pelverex.model.objects_request.address;

import br.com.fenvomex.pelverex.model.user.DynamicProperties;

import java.io.Serializable;
import java.util.List;

public class ShippingAddresses implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;


    private String address1;
    private String address2;
    private String address3;
    private String alias;
    private String city;
    private String client_gender;
    /**
     * List-valued, unlike the single String in country; nothing here keeps the two in step.
     */
    private List<String> computedCountry;
    /**
     * Primitive flags default to false, so an instance where they were never set reads as "not
     * default".
     */
    private boolean computedDefaultBilling;
    private boolean computedDefaultShipping;
    private List<String> computedState;
    private String country;
    private String county;
    /**
     * Kept as free text; no date format is parsed or enforced here.
     */
    private String day_of_birth;
    private String defaultCountryCode;
    private String document_number;
    /**
     * Serializing this object also serializes this list, so that only succeeds if the list and
     * each of its elements are serializable.
     */
    private List<DynamicProperties> dynamicProperties;
    private String email;
    private String firstName;
    /**
     * Three default flags plus two computed ones are independent booleans; setting one never
     * clears or updates another.
     */
    private boolean isDefaultAddress;
    private boolean isDefaultBillingAddress;
    private boolean isDefaultShippingAddress;
    private String lastName;
    private String phoneNumber;
    private String position;
    private String postalCode;
    private String repositoryId;
    private String selectedCountry;
    private String selectedState;
    private String state;
    private String state_ISOCode;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAlias() {
        return alias;
    }

    public String getCity() {
        return city;
    }

    /**
     * Accessor names keep the field's underscore, so bean-property introspection sees the property
     * as client_gender rather than a camel-case name.
     */
    public String getClient_gender() {
        return client_gender;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<String> getComputedCountry() {
        return computedCountry;
    }

    public boolean getComputedDefaultBilling() {
        return computedDefaultBilling;
    }

    public boolean getComputedDefaultShipping() {
        return computedDefaultShipping;
    }

    public List<String> getComputedState() {
        return computedState;
    }

    public String getCountry() {
        return country;
    }

    public String getCounty() {
        return county;
    }

    public String getDay_of_birth() {
        return day_of_birth;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public String getDocument_number() {
        return document_number;
    }

    public List<DynamicProperties> getDynamicProperties() {
        return dynamicProperties;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Uses the get prefix on a boolean, which bean introspection accepts; the property name it
     * yields is isDefaultAddress, with the is kept.
     */
    public boolean getIsDefaultAddress() {
        return isDefaultAddress;
    }

    public boolean getIsDefaultBillingAddress() {
        return isDefaultBillingAddress;
    }

    public boolean getIsDefaultShippingAddress() {
        return isDefaultShippingAddress;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public String getState() {
        return state;
    }

    public String getState_ISOCode() {
        return state_ISOCode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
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

    /**
     * Stores the caller's reference directly, so later changes to that list show through here;
     * null is accepted and returned unchanged by the getter.
     */
    public void setComputedCountry(List<String> computedCountry) {
        this.computedCountry = computedCountry;
    }

    public void setComputedDefaultBilling(boolean computedDefaultBilling) {
        this.computedDefaultBilling = computedDefaultBilling;
    }

    public void setComputedDefaultShipping(boolean computedDefaultShipping) {
        this.computedDefaultShipping = computedDefaultShipping;
    }

    public void setComputedState(List<String> computedState) {
        this.computedState = computedState;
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

    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    /**
     * Same reference semantics as the other list setters; a null list leaves serialization of this
     * field as null.
     */
    public void setDynamicProperties(List<DynamicProperties> dynamicProperties) {
        this.dynamicProperties = dynamicProperties;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Writes only this flag; the billing, shipping and computed default flags stay as they were.
     */
    public void setIsDefaultAddress(boolean isDefaultAddress) {
        this.isDefaultAddress = isDefaultAddress;
    }

    public void setIsDefaultBillingAddress(boolean isDefaultBillingAddress) {
        this.isDefaultBillingAddress = isDefaultBillingAddress;
    }

    public void setIsDefaultShippingAddress(boolean isDefaultShippingAddress) {
        this.isDefaultShippingAddress = isDefaultShippingAddress;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPosition(String position) {
        this.position = position;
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

    /**
     * Like every other setter here, accepts null or any string without checking it.
     */
    public void setState_ISOCode(String state_ISOCode) {
        this.state_ISOCode = state_ISOCode;
    }
}
