package br.com.fenvomex.pelverex.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

public class Functions {

    /**
     * The JSON object Gson makes of the object: fields keep their names (or their @SerializedName)
     * and null fields are left out.
     */
    public static JsonObject converterObjectToJson(Object object) {
        return new Gson().toJsonTree(object).getAsJsonObject();
    }

    /**
     * Wraps a list under one key, e.g. a list of addresses and "shippingAddresses" give
     * {"shippingAddresses": [...]}.
     */
    public static JsonObject converterObjectToJson(Object list, String key) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(key, new Gson().toJsonTree(list));
        return jsonObject;
    }

    /**
     * Wraps an object under one key, e.g. "shoppingCart" and a cart give {"shoppingCart": {...}}.
     */
    public static JsonObject converterObjectToJson(String key, Object object) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(key, new Gson().toJsonTree(object));
        return jsonObject;
    }

    /**
     * With firstLetterOnly true only the first letter of the text is upper-cased and the rest is
     * kept as given ("tipo de tela LED" gives "Tipo de tela LED"). With false every word starts
     * with a capital and the rest of it is lower-cased ("MARIA DA SILVA" gives "Maria Da Silva").
     * A null or blank text comes back as it is.
     */
    public static String capitalize(String text, boolean firstLetterOnly) {
        if (text == null || text.trim().isEmpty()) {
            return text;
        }

        Locale ptBr = new Locale("pt", "BR");

        if (firstLetterOnly) {
            return text.substring(0, 1).toUpperCase(ptBr) + text.substring(1);
        }

        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(String.valueOf(c).toUpperCase(ptBr));
                startOfWord = false;
            } else {
                builder.append(String.valueOf(c).toLowerCase(ptBr));
            }
        }
        return builder.toString();
    }

    /**
     * Density-independent pixels to pixels for the screen of the context, rounded.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
