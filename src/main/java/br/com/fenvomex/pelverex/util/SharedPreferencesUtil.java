package br.com.fenvomex.pelverex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences file of the given name.
 */
public class SharedPreferencesUtil {

    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtil(String name, Context context) {
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
