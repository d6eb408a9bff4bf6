/*
 * Describes one line of an installments request: product and catalog reference identifiers, an int
 * quantity, and float amount and discount, all set through setters with no checks.
 */
package br.com.fenvomex.pelverex.model.objects_request.installments;

public class Items {

    private float amount;
    private String catRefId;
    private float discount;
    private String productId;
    /**
     * Primitive int, so a quantity that is never set reads as 0 rather than null; negative values
     * are accepted.
     */
    private int quantity;

    public Items() {
    }

    public float getAmount() {
        return amount;
    }

    public String getCatRefId() {
        return catRefId;
    }

    public float getDiscount() {
        return discount;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCatRefId(String catRefId) {
        this.catRefId = catRefId;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
