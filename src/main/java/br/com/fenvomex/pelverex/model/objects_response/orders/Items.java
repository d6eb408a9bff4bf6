/*
 * Describes one order summary as a serializable bean of identifiers, state strings, date strings
 * and float amounts. Nothing here parses dates, converts currency or relates the amounts to each
 * other. Each setter stores its argument and each getter returns it unchanged.
 */
package br.com.fenvomex.pelverex.model.objects_response.orders;

import java.io.Serializable;

public class Items implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cartName;
    /**
     * Dates stay as the raw strings received, so comparing or sorting them is lexical, not
     * chronological, unless their format happens to sort that way.
     */
    private String creationDate;
    /**
     * The currency code is stored apart from the amounts and is never applied to them here.
     */
    private String currencyCode;
    private String lastModifiedDate;
    private String orderId;
    /**
     * state, stateDetailsAsUser and status are independent strings, and no code here checks one
     * against another.
     */
    private String state;
    private String stateDetailsAsUser;
    private String status;
    /**
     * Amounts are binary floats, so a value like 0.10 is stored approximately and sums of such
     * values can drift in the last digits. A missing amount reads as 0, not null.
     */
    private float subTotal;
    private String submittedDate;
    private float tax;
    private float total;
    private float totalWithoutTax;

    public String getCartName() {
        return cartName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public String getStateDetailsAsUser() {
        return stateDetailsAsUser;
    }

    public String getStatus() {
        return status;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public float getTax() {
        return tax;
    }

    public float getTotal() {
        return total;
    }

    public float getTotalWithoutTax() {
        return totalWithoutTax;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateDetailsAsUser(String stateDetailsAsUser) {
        this.stateDetailsAsUser = stateDetailsAsUser;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTotalWithoutTax(float totalWithoutTax) {
        this.totalWithoutTax = totalWithoutTax;
    }

}
