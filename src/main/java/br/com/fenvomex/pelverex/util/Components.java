/*
 * Static helpers shared by screens: hiding the soft keyboard, building a progress dialog that
 * cannot be cancelled, starting activities with a fixed transition, and showing simple OK dialogs
 * and snackbars. Each helper works only on the Activity, Context or View passed in and keeps no
 * state of its own. showAlertEndSession is the one instance method, so it needs a Components
 * object.
 */
package br.com.fenvomex.pelverex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import br.com.fenvomex.pelverex.R;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class Components {

    public static void closeKeyBoard(Activity context) {
        // Close keyBoard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            try {
                // requireNonNull throws when no view in the window has focus; the catch below
                // makes that case do nothing.
                imm.hideSoftInputFromWindow(Objects.requireNonNull(context.getCurrentFocus()).getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.fillInStackTrace();
            }
        }
    }

    public static ProgressDialog createDefaultProgressDialog(Context ctx, int theme, String titulo, String mensagem) {
        ProgressDialog pDialog = new ProgressDialog(ctx, theme);
        pDialog.setTitle(titulo);
        pDialog.setCancelable(false);
        pDialog.setMessage(mensagem);
        // Makes the dialog window's own background transparent so only the themed content shows.
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return pDialog;
    }

    public static void goToActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // With CLEAR_TOP, if cls is already in this task, the activities above it are finished and
        // cls comes back to the top instead of being stacked on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly for these enter and exit
        // animations to apply to this transition.
        activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    public static void goToActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the calling activity's onActivityResult, tagged with
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    public static void showAlertDialog(Context context, String message_title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(message_title)
                .setMessage(message);

        builder.setPositiveButton(context.getString(R.string.button_ok), (dialog, id) -> dialog.dismiss());
        final AlertDialog alerta = builder.create();
        alerta.show();
    }

    public static void snackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showAlertEndSession(Activity activity, String message_title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(message_title)
                .setMessage(message);

        builder.setPositiveButton(activity.getString(R.string.button_ok), (dialog, id) -> {
            if (activity != null) {
                // OK finishes the given activity, which closes the whole screen and not just the
                // dialog.
                activity.finish();
            } else {
                dialog.dismiss();
            }
        });
        final AlertDialog alerta = builder.create();
        alerta.show();
    }
}
