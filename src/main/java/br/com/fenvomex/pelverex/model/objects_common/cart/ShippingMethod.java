/*
 * Describes one shipping method as a flat Serializable bean. It holds carrier and repository ids,
 * a display name and description, cost and tax amounts, delivery days and an estimated date,
 * several boolean flags and a list of Ranges. No field is checked or derived from another, and
 * each accessor returns what its setter stored, or the Java default when never set. Within
 * ShippingGroups this name is shadowed by a nested class, so a ShippingGroups object does not hold
 * this type.
 */
package br.com.fenvomex.pelverex.model.objects_common.cart;

import java.io.Serializable;
import java.util.List;

public class ShippingMethod implements Serializable{

    /**
     * Fixed at 1 so that serialized objects keep deserializing across compatible edits. The Ranges
     * objects in the list carry their own fixed version.
     */
    private static final long serialVersionUID = 1L;
    private String carrierId;
    /**
     * cost, shippingTax and secondaryCurrencyTaxAmount are whole ints, while
     * internationalDutiesTaxesFees is a float. Values are kept exactly as set, with no rounding or
     * conversion between them.
     */
    private int cost;
    private int deliveryDays;
    private String displayName;
    private boolean eligibleForProductWithSurcharges;
    /**
     * Defaults to false, so a method whose enabled flag was never set reads as disabled.
     */
    private boolean enabled;
    private float internationalDutiesTaxesFees;
    /**
     * Serializing this object also writes the list, so its implementation must be serializable
     * when written. A null list is written as null.
     */
    private List<Ranges> ranges;
    private String repositoryId;
    private int secondaryCurrencyTaxAmount;
    private String shippingCalculator;
    private int shippingTax;
    private String shippingGroupType;
    private String shippingMethodDescription;
    private String taxCode;
    private String value;
    private boolean taxIncluded;
    /**
     * Kept as raw text; nothing here parses it or relates it to deliveryDays.
     */
    private String estimatedDeliveryDate;
    private boolean estimatedDeliveryDateGuaranteed;

    public String getCarrierId() {
        return carrierId;
    }

    public int getCost() {
        return cost;
    }

    public int getDeliveryDays() {
        return deliveryDays;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEstimatedDeliveryDate() {
        return estimatedDeliveryDate;
    }

    public float getInternationalDutiesTaxesFees() {
        return internationalDutiesTaxesFees;
    }

    public List<Ranges> getRanges() {
        return ranges;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public int getSecondaryCurrencyTaxAmount() {
        return secondaryCurrencyTaxAmount;
    }

    public String getShippingCalculator() {
        return shippingCalculator;
    }

    public String getShippingGroupType() {
        return shippingGroupType;
    }

    public String getShippingMethodDescription() {
        return shippingMethodDescription;
    }

    public int getShippingTax() {
        return shippingTax;
    }

    public String getTaxCode() {
        return taxCode;
    }

    /**
     * Reads the same field as isTaxIncluded below, so both getters always return the same value.
     */
    public boolean getTaxIncluded() {
        return taxIncluded;
    }
    public String getValue() {
        return value;
    }

    public boolean isEligibleForProductWithSurcharges() {
        return eligibleForProductWithSurcharges;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public boolean isEstimatedDeliveryDateGuaranteed() {
        return estimatedDeliveryDateGuaranteed;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }
    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDeliveryDays(int deliveryDays) {
        this.deliveryDays = deliveryDays;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEligibleForProductWithSurcharges(boolean eligibleForProductWithSurcharges) {
        this.eligibleForProductWithSurcharges = eligibleForProductWithSurcharges;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEstimatedDeliveryDate(String estimatedDeliveryDate) {
        this.estimatedDeliveryDate = estimatedDeliveryDate;
    }

    public void setEstimatedDeliveryDateGuaranteed(boolean estimatedDeliveryDateGuaranteed) {
        this.estimatedDeliveryDateGuaranteed = estimatedDeliveryDateGuaranteed;
    }

    public void setInternationalDutiesTaxesFees(float internationalDutiesTaxesFees) {
        this.internationalDutiesTaxesFees = internationalDutiesTaxesFees;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getRanges.
     */
    public void setRanges(List<Ranges> ranges) {
        this.ranges = ranges;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setSecondaryCurrencyTaxAmount(int secondaryCurrencyTaxAmount) {
        this.secondaryCurrencyTaxAmount = secondaryCurrencyTaxAmount;
    }

    public void setShippingCalculator(String shippingCalculator) {
        this.shippingCalculator = shippingCalculator;
    }

    public void setShippingGroupType(String shippingGroupType) {
        this.shippingGroupType = shippingGroupType;
    }

    public void setShippingMethodDescription(String shippingMethodDescription) {
        this.shippingMethodDescription = shippingMethodDescription;
    }

    public void setShippingTax(int shippingTax) {
        this.shippingTax = shippingTax;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
