/*
 * Accepted card brands, each pairing a display name with two drawable resource ids that are read
 * through getIconColor and getIconBlack.
 */
package br.com.fenvomex.pelverex.enums;

import br.com.fenvomex.pelverex.R;

public enum CreditCards {

    VISA("Visa", R.drawable.ic_new_cc_visa_cl, R.drawable.ic_new_cc_visa_pb),
    MASTERCARD("Mastercard", R.drawable.ic_new_cc_master_cl, R.drawable.ic_new_cc_master_pb),
    HIPERCARD("Hipercard", R.drawable.ic_new_cc_hipercard_cl, R.drawable.ic_new_cc_hipercard_pb),
    ELO("Elo", R.drawable.ic_new_cc_elo_cl, R.drawable.ic_new_cc_elo_pb),
    AMERICAN_EXPRESS("American Express", R.drawable.ic_new_cc_american_express_cl, R.drawable.ic_new_cc_american_express_pb);

    private String name;
    private int iconColor;
    private int iconBlack;

    CreditCards(String name, int iconColor, int iconBlack) {
        this.name = name;
        this.iconColor = iconColor;
        this.iconBlack = iconBlack;
    }

    public int getIconBlack() {
        return this.iconBlack;
    }

    public int getIconColor() {
        return iconColor;
    }

    /**
     * Returns the display text such as "American Express", not the constant name that Enum.name()
     * gives.
     */
    public String getName() {
        return name;
    }
}
