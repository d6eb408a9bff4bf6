/*
 * Identifies a card brand from the leading digits of a card number and checks the number with the
 * Luhn checksum. getCardID maps a digit string to one of the integer brand constants, and
 * getCardName turns such a constant into a display name. validCC accepts a number only when a
 * brand is found and the checksum passes. The brand constants double as indexes into cardNames, so
 * their order must match that array.
 */
package br.com.fenvomex.pelverex.util;

public class CreditCardUtils {

    public static final int VISA = 0;
    public static final int MASTERCARD = 1;
    public static final int AMERICAN_EXPRESS = 2;
    public static final int HIPERCARD = 3;
    public static final int ELO = 4;
    public static final int INVALID = -1;

    private static final String[] cardNames = {"Visa", "Mastercard", "American Express", "Hipercard", "Elo"};

    public static int getCardID(String number) {
        int length = number.length();

        // At least six characters are needed because num6 reads the first six; shorter input,
        // including an empty string, falls through to INVALID. A null number throws at length().
        if (length > 5) {
            String num1 = number.substring(0, 1),
                    num2 = number.substring(0, 2),
                    num3 = number.substring(0, 3),
                    num4 = number.substring(0, 4),
                    num5 = number.substring(0, 5),
                    num6 = number.substring(0, 6);

            if (isNumber(number)) {

                // Brands are tried in order and the first match wins. These prefixes start with 4
                // but are listed under ELO below, so they are excluded here or they would come
                // back as VISA. Example: 4111111111111111 has num1 4 and num6 411111, so it
                // returns VISA.
                if (num1.equals("4")
                        && !num6.equals("438935")
                        && !num6.equals("451416")
                        && !num4.equals("4576")
                        && !num4.equals("4011")) {
                    return VISA;
                } else if ((num2.compareTo("51") >= 0) && (num2.compareTo("55") <= 0)) {
                    return MASTERCARD;
                } else if (num2.equals("34") || num2.equals("37")) {
                    return AMERICAN_EXPRESS;
                } else if (num2.equals("60") || num2.equals("38")) {
                    return HIPERCARD;
                } else if (num6.equals("636368")
                        || num6.equals("636369")
                        || num6.equals("636297")
                        || num6.equals("438935")
                        || num6.equals("504175")
                        || num6.equals("451416")
                        || num6.equals("509048")
                        || num6.equals("509067")
                        || num6.equals("509049")
                        || num6.equals("509069")
                        || num6.equals("509050")
                        || num6.equals("509074")
                        || num6.equals("509068")
                        || num6.equals("509040")
                        || num6.equals("509051")
                        || num6.equals("509046")
                        || num6.equals("509066")
                        || num6.equals("509047")
                        || num6.equals("509042")
                        || num6.equals("509052")
                        || num6.equals("506699")
                        || num6.equals("509043")
                        || num6.equals("509064")
                        || num6.equals("509045")
                        || num5.equals("36297")
                        || num4.equals("5067")
                        || num4.equals("4576")
                        || num4.equals("4011")) {
                    return ELO;
                }
            }
        }

        return INVALID;
    }

    public static String getCardName(int id) {
        // Returns an empty string for INVALID (-1) and for any other id outside cardNames.
        return (id > -1 && id < cardNames.length) ? cardNames[id] : "";
    }

    public static boolean isNumber(String number) {
        try {
            // Double.valueOf also accepts forms such as a decimal point or an exponent, so passing
            // here does not prove the string is digits only; validCCNumber rejects non-digits
            // later when it parses each character.
            Double.valueOf(number);
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean validCC(String number)
            throws Exception {
        int cardID = getCardID(number);

        if (cardID != INVALID) {
            return validCCNumber(number);
        } else {
            return false;
        }
    }

    public static boolean validCCNumber(String cardNumber) {
        boolean isValid = false;
        try {
            // Reverse the string
            String reverse = "";
            // Reversing puts the rightmost digit, the check digit, at index 0, so every odd index
            // is a digit the Luhn rule doubles.
            for (int i = 0; i < cardNumber.length(); i++) {
                reverse = cardNumber.charAt(i) + reverse;
            }

            // Convert to integer array
            int[] reversedInts = new int[reverse.length()];
            for (int i = 0; i < reverse.length(); i++) {
                // Any non-digit character makes parseInt throw, and the catch at the end then
                // leaves isValid false.
                reversedInts[i] = Integer.parseInt(reverse.substring(i, i + 1));
            }

            // Get sum
            int sum = 0;
            for (int i = 0; i < reversedInts.length; i++) {
                // Every 2nd number multiply with 2
                if (i % 2 == 1) {
                    // A doubled digit is at most 18; above 9 its two digits are added, so 7
                    // doubles to 14 and becomes 1 + 4 = 5.
                    reversedInts[i] *= 2;
                    if (reversedInts[i] > 9) {
                        String temp = reversedInts[i] + "";
                        int temp1 = Integer.parseInt(temp.substring(0, 1));
                        int temp2 = Integer.parseInt(temp.substring(1));

                        reversedInts[i] = temp1 + temp2;
                    }
                }

                // add to sum
                sum += reversedInts[i];
            }

            // Example: 4111111111111111 reversed has seven 1s and the final 4 at odd indexes,
            // doubled to 14 + 8, plus eight 1s at even indexes, for 30 in all, a multiple of 10,
            // so it is valid.
            if (sum % 10 == 0) {
                isValid = true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return isValid;
    }
}
