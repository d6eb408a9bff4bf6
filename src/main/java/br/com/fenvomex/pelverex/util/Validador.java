package br.com.fenvomex.pelverex.util;

import java.util.regex.Pattern;

public class Validador {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * name@domain.tld, with no spaces.
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Eleven digits once the mask's dots and hyphen are removed, the last two being the mod-11
     * check digits of the first nine and ten. Eleven equal digits (000.000.000-00 ...) are refused
     * though their check digits add up.
     */
    public static boolean isCPF(String cpf) {
        if (cpf == null) {
            return false;
        }

        cpf = cpf.replace(".", "").replace("-", "");

        if (!cpf.matches("\\d{11}")) {
            return false;
        }

        if (cpf.matches("(\\d)\\1{10}")) {
            return false;
        }

        return checkDigit(cpf, 9) == cpf.charAt(9) - '0'
                && checkDigit(cpf, 10) == cpf.charAt(10) - '0';
    }

    /**
     * The check digit of the first length digits: weights length+1 down to 2, then 11 minus the
     * remainder by 11, where 10 and 11 give 0.
     */
    private static int checkDigit(String cpf, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (cpf.charAt(i) - '0') * (length + 1 - i);
        }
        int digit = 11 - (sum % 11);
        return digit >= 10 ? 0 : digit;
    }
}
