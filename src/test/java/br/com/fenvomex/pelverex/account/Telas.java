package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the account and address tests share: the way a user moves between screens. */
public final class Telas {

    private Telas() {
    }

    /** Home, with the header showing the profile's name once logged in. */
    public static ActivityController<MainHomeActivity> home(boolean logado) {
        ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        if (logado) {
            ShopRule.idleUntil(() -> "Maria Silva".equals(texto(home.get(), R.id.text_well_come)));
        }
        return home;
    }

    /** The screen the last tap started, built from the intent the app sent. */
    public static <T extends Activity> T proxima(Activity de, Class<T> tipo) {
        return controlador(de, tipo).get();
    }

    public static <T extends Activity> ActivityController<T> controlador(Activity de, Class<T> tipo) {
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(tipo.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tipo, intent).setup();
    }

    /** Taps the drawer's header (the login entry while logged out). */
    public static void cabecalho(MainHomeActivity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).performClick();
    }

    public static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void escrever(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    public static void clicar(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The error a TextInputLayout shows (" " when the code marks the field without a text). */
    public static String erro(Activity a, int layoutId) {
        CharSequence erro = ((TextInputLayout) a.findViewById(layoutId)).getError();
        return erro == null ? null : erro.toString();
    }

    /** The message of the dialog on screen (the code's dialogs are AppCompat ones), null if none. */
    public static String dialogo() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView mensagem = d.findViewById(android.R.id.message);
        return mensagem.getText().toString();
    }

    /** Taps the item at this position of the popup menu on screen (its list is the popup's content). */
    public static void itemDoPopup(int posicao) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, posicao, posicao);
    }

    /** The server's answer code to a login with these credentials. */
    public static int login(ShopRule shop, String email, String senha) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(shop.server.url() + "/ccstoreui/v1/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("grant_type=password&username=" + email + "&password=" + senha).getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }
}
