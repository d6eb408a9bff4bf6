/*
 * Robolectric tests of the profile screen and the password change screen, driven from the home
 * drawer the way a user moves. Each test logs in through the rule and builds the home with
 * Telas.home(true). It taps a drawer row and builds the next activity from the intent that tap
 * started, then waits with ShopRule.idleUntil for loads, toasts or dialogs before asserting. Saved
 * changes are checked by reopening the screen and, where it matters, by reading the profile back
 * with shop.call, so a save that only changed the form would not pass.
 */
package br.com.fenvomex.pelverex.account;

import static br.com.fenvomex.pelverex.account.Telas.clicar;
import static br.com.fenvomex.pelverex.account.Telas.erro;
import static br.com.fenvomex.pelverex.account.Telas.escrever;
import static br.com.fenvomex.pelverex.account.Telas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.my_datas.MyDatasActivity;
import br.com.fenvomex.pelverex.activity.password.ChangePasswordActivity;
import br.com.fenvomex.pelverex.model.TokenSingleton;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeusDadosTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Opens Meus dados from the drawer and returns once the first-name field is non-empty, the
     * sign that the profile load has filled the form; asserting earlier would read blank fields.
     * Telas.proxima takes the next started intent, so each call builds a new activity from the
     * same home.
     */
    private MyDatasActivity abrirMeusDados(MainHomeActivity home) {
        ShopRule.clickDrawerRow(home, "Meus dados");
        MyDatasActivity dados = Telas.proxima(home, MyDatasActivity.class);
        ShopRule.idleUntil(() -> !texto(dados, R.id.user_data_firstname).isEmpty());
        return dados;
    }

    @Test
    public void carregaEditaESalvaOsDados() throws Exception {
        // Login has to come before Telas.home(true), which waits for the header to show the
        // profile name "Maria Silva".
        shop.login();
        MainHomeActivity home = Telas.home(true).get();
        MyDatasActivity dados = abrirMeusDados(home);
        assertEquals("Meus dados", texto(dados, R.id.toolbar_title));
        assertEquals("Maria", texto(dados, R.id.user_data_firstname));
        assertEquals("714.602.380-01", texto(dados, R.id.user_data_cpf));
        // CPF and e-mail are shown but disabled, so the form cannot change them.
        assertFalse(dados.findViewById(R.id.user_data_cpf).isEnabled());
        assertFalse(dados.findViewById(R.id.user_data_email).isEnabled());
        // Date and phone arrive already formatted; the stored phone shows with its mask,
        // (83)98765-4321.
        assertEquals("15/03/1988", texto(dados, R.id.user_data_borndate));
        assertEquals("(83)98765-4321", texto(dados, R.id.user_data_phone));
        assertTrue(((RadioButton) dados.findViewById(R.id.rb_female)).isChecked());
        // The password fields stay hidden on this screen; passwords change through the Alterar
        // senha screen tested below.
        assertEquals(View.GONE, dados.findViewById(R.id.user_data_password_layout).getVisibility());
        assertEquals("Salvar", texto(dados, R.id.btn_save_datas));

        escrever(dados, R.id.user_data_lastname, "Souza");
        // Bare digits are typed here; after the save and reopen they must come back masked as
        // (83)91234-5678.
        escrever(dados, R.id.user_data_phone, "83912345678");
        clicar(dados, R.id.btn_save_datas);
        // Reopening before the success toast could read the profile as it was before the save.
        ShopRule.idleUntil(() -> "Dados atualizados com sucesso.".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening proves the values came back from the server rather than staying in the edited
        // form.
        MyDatasActivity deNovo = abrirMeusDados(home);
        assertEquals("Souza", texto(deNovo, R.id.user_data_lastname));
        assertEquals("(83)91234-5678", texto(deNovo, R.id.user_data_phone));
        assertTrue(((RadioButton) deNovo.findViewById(R.id.rb_female)).isChecked());
        // The checked female radio button is stored on the profile as shopper_gender "F".
        assertEquals("F", shop.call("GET", "/ccstoreui/v1/profiles/current", null).get("shopper_gender").getAsString());
    }

    /** Promotions and notifications load into their switches and go back with a save. */
    @Test
    public void preferenciasCarregamESalvam() throws Exception {
        shop.login();
        // receiveEmail is set to "no" on the server before the screen opens, so the promotions
        // switch must load unchecked while notifications loads checked.
        shop.call("PUT", "/ccstoreui/v1/profiles/current", "{\"receiveEmail\":\"no\"}");
        MainHomeActivity home = Telas.home(true).get();
        MyDatasActivity dados = abrirMeusDados(home);
        assertFalse(((SwitchCompat) dados.findViewById(R.id.receive_promotions)).isChecked());
        assertTrue(((SwitchCompat) dados.findViewById(R.id.receive_notifications)).isChecked());
        // Tapping the label flips the notifications switch off, so after the save both preferences
        // read "no" on the server.
        clicar(dados, R.id.txt_receive_notifications);
        clicar(dados, R.id.btn_save_datas);
        ShopRule.idleUntil(() -> "Dados atualizados com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject perfil = shop.call("GET", "/ccstoreui/v1/profiles/current", null);
        assertEquals("no", perfil.get("receiveEmail").getAsString());
        assertEquals("no", perfil.get("shopper_receiveNotifications").getAsString());
        // A fresh screen must load the notifications switch off, read back from the server.
        assertFalse(((SwitchCompat) abrirMeusDados(home).findViewById(R.id.receive_notifications)).isChecked());
    }

    /** A save that fails keeps the form, so the next save goes through. */
    @Test
    public void salvaDepoisDeUmaFalha() throws Exception {
        shop.login();
        MyDatasActivity dados = abrirMeusDados(Telas.home(true).get());
        // The first save runs inside shop.whileDown and must end in a dialog; the second, on the
        // same activity outside that block, must reach the success toast, so the failure leaves
        // the form and button usable.
        shop.whileDown(() -> {
            clicar(dados, R.id.btn_save_datas);
            ShopRule.idleUntil(() -> Telas.dialogo() != null);
        });
        clicar(dados, R.id.btn_save_datas);
        ShopRule.idleUntil(() -> "Dados atualizados com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A session that expired while loading shows its message and ends the loading overlay. */
    @Test
    public void sessaoExpiradaTiraOCarregando() throws Exception {
        shop.login();
        MainHomeActivity home = Telas.home(true).get();
        // An invalid token is set before the screen opens, so the profile load is refused; once
        // its dialog shows, the loading overlay must be gone.
        TokenSingleton.getInstance().setToken("vencido");
        ShopRule.clickDrawerRow(home, "Meus dados");
        MyDatasActivity dados = Telas.proxima(home, MyDatasActivity.class);
        ShopRule.idleUntil(() -> Telas.dialogo() != null);
        assertEquals(View.GONE, dados.findViewById(R.id.progress_overlay).getVisibility());
    }

    @Test
    public void alteraASenha() throws Exception {
        shop.login();
        MainHomeActivity home = Telas.home(true).get();
        ShopRule.clickDrawerRow(home, "Alterar senha");
        ChangePasswordActivity senha = Telas.proxima(home, ChangePasswordActivity.class);

        escrever(senha, R.id.input_password_current, "1234");
        escrever(senha, R.id.input_password_new, "novasenha9");
        // "1234" is under eight characters and the confirmation differs from the new password, so
        // one tap must show both errors before anything is sent.
        escrever(senha, R.id.input_password_confirm, "novasenha8");
        clicar(senha, R.id.btn_update_password);
        assertEquals("No mínimo 8 caracteres.", erro(senha, R.id.layout_password_current));
        assertEquals("Confirmação da senha inválida.", erro(senha, R.id.layout_password_confirm));

        // A well-formed but wrong current password passes local checks and is refused by the
        // server, whose message shows in a dialog.
        escrever(senha, R.id.input_password_current, "errada123");
        escrever(senha, R.id.input_password_confirm, "novasenha9");
        clicar(senha, R.id.btn_update_password);
        ShopRule.idleUntil(() -> "A senha atual não confere".equals(Telas.dialogo()));

        escrever(senha, R.id.input_password_current, ShopRule.PASSWORD);
        clicar(senha, R.id.btn_update_password);
        // On success the toast shows and the new-password field is cleared.
        ShopRule.idleUntil(() -> "Senha alterada com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", texto(senha, R.id.input_password_new));
        // Checked with a direct HTTP login: the new password gets 200 and the old one 400.
        assertEquals(200, Telas.login(shop, ShopRule.EMAIL, "novasenha9"));
        assertEquals(400, Telas.login(shop, ShopRule.EMAIL, ShopRule.PASSWORD));
    }
}
