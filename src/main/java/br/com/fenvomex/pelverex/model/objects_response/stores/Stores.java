/*
 * Holds one store location as a serializable data object: address lines, city, country, contact
 * numbers, email, opening hours, start and end dates, coordinates, inventory and pick-up flags,
 * and the stock records for that location. It carries no logic, since every field is read and
 * written through a getter and setter pair, and getStock hands back the same list it was given.
 * The dates and distance are kept as plain strings, so any parsing or formatting of them happens
 * outside this class.
 */
package br.com.fenvomex.pelverex.model.objects_response.stores;

import java.io.Serializable;
import java.util.List;

public class Stores implements Serializable {

    /**
     * serialVersionUID is fixed at 1, so Java serialization still matches older forms after fields
     * change, and fields missing from the stream read as null, 0 or false.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The explicit null on distance, address2, county, externalLocationId, endDate and startDate
     * is the same as Java's default for an object field, and the other String fields are also null
     * until set.
     */
    private String distance = null;
    private String address1;
    private String address2 = null;
    private String address3;
    private String city;
    private String country;
    private String county = null;
    private String email;
    private String externalLocationId = null;
    private String faxNumber;
    private String endDate = null;
    private String phoneNumber;
    private String postalCode;
    private String startDate = null;
    private String repositoryId;
    private String type;

    private String stateAddress;

    private String nameResponsible;

    private String hours;
    private String name;

    private String locationId;

    /**
     * Coordinates are floats that default to 0.0, so a store whose coordinates were never set
     * reports latitude 0 and longitude 0.
     */
    private float longitude;
    private float latitude;

    /**
     * Both flags default to false, and their getters are named getInventory and getPickUp rather
     * than isInventory and isPickUp.
     */
    private boolean inventory;

    private boolean pickUp;

    /**
     * Holds ItemsStock entries, the same record type as Stock.items, but it is typed as List
     * rather than ArrayList, so any List implementation can be set.
     */
    private List<ItemsStock> stock;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCounty() {
        return county;
    }

    public String getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExternalLocationId() {
        return externalLocationId;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getHours() {
        return hours;
    }

    public boolean getInventory() {
        return inventory;
    }

    public float getLatitude() {
        return latitude;
    }

    public String getLocationId() {
        return locationId;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNameResponsible() {
        return nameResponsible;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean getPickUp() {
        return pickUp;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStateAddress() {
        return stateAddress;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this Stores object;
     * it is null until setStock is called.
     */
    public List<ItemsStock> getStock() {
        return stock;
    }

    public String getType() {
        return type;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExternalLocationId(String externalLocationId) {
        this.externalLocationId = externalLocationId;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setInventory(boolean inventory) {
        this.inventory = inventory;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameResponsible(String nameResponsible) {
        this.nameResponsible = nameResponsible;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPickUp(boolean pickUp) {
        this.pickUp = pickUp;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStateAddress(String stateAddress) {
        this.stateAddress = stateAddress;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list show up here.
     */
    public void setStock(List<ItemsStock> stock) {
        this.stock = stock;
    }

    public void setType(String type) {
        this.type = type;
    }
}
