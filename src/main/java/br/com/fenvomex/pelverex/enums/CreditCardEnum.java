/*
 * Credit card form fields with a visibility flag that starts false and is shared app-wide, since
 * each constant is a singleton.
 */
package br.com.fenvomex.pelverex.enums;

public enum CreditCardEnum {

    NUMBER(false),
    NAME(false),
    DATE(false);

    private boolean isVisible;

    CreditCardEnum(boolean isVisible) {

    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }
}
