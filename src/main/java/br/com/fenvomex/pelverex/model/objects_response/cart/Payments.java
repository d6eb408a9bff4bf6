/*
 * Describes one payment entry of a cart reply: an int amount, a remaining-amount flag, and string
 * details for card, currency, gateway and state. Values are stored as set, with no checks or
 * conversions.
 */
package br.com.fenvomex.pelverex.model.objects_response.cart;

import java.io.Serializable;

public class Payments implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the float prices in Items, amount is an int, so it cannot hold a fractional value
     * such as 10.5.
     */
    private int amount;
    /**
     * The field keeps its is prefix, so its accessors are getIsAmountRemaining and
     * setIsAmountRemaining rather than isAmountRemaining.
     */
    private boolean isAmountRemaining;
    /**
     * The card number is held as a plain string and is not transient, so it is part of the
     * serialized form.
     */
    private String cardNumber;
    private String cardType;
    private String currencyCode;
    /**
     * The underscore name is used as it stands, and its accessors getDefault_initial and
     * setDefault_initial mirror it, unlike the camel case used elsewhere.
     */
    private String default_initial;
    private String gatewayName;
    /**
     * Upper-case field name; setIIN takes a lower-case parameter and assigns it through this.IIN.
     */
    private String IIN;
    private String paymentGroupId;
    private String paymentMethod;
    private String paymentState;
    private String type;
    private String uiIntervention;

    public Payments() {
    }

    public int getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDefault_initial() {
        return default_initial;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public String getIIN() {
        return IIN;
    }

    public boolean getIsAmountRemaining() {
        return isAmountRemaining;
    }

    public String getPaymentGroupId() {
        return paymentGroupId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public String getType() {
        return type;
    }

    public String getUiIntervention() {
        return uiIntervention;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDefault_initial(String default_initial) {
        this.default_initial = default_initial;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void setIIN(String iin) {
        this.IIN = iin;
    }

    public void setIsAmountRemaining(boolean isAmountRemaining) {
        this.isAmountRemaining = isAmountRemaining;
    }

    public void setPaymentGroupId(String paymentGroupId) {
        this.paymentGroupId = paymentGroupId;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUiIntervention(String uiIntervention) {
        this.uiIntervention = uiIntervention;
    }
}
