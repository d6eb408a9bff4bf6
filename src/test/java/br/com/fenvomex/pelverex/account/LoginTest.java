/*
 * Tests the login screen opened from home's header. The first test logs in with the seeded profile
 * and checks the token, its 3600 expiry and the e-mail kept encrypted in the LD preferences. It
 * then checks the name and e-mail on home's header after a resume, the e-mail filled in again
 * after Sair, and the Facebook row. The second test checks that empty or malformed fields block
 * the call, and that a wrong password shows a dialog and leaves the user logged out. The third
 * asks for password recovery and waits for the confirmation toast.
 */
package br.com.fenvomex.pelverex.account;

import static br.com.fenvomex.pelverex.account.Telas.clicar;
import static br.com.fenvomex.pelverex.account.Telas.erro;
import static br.com.fenvomex.pelverex.account.Telas.escrever;
import static br.com.fenvomex.pelverex.account.Telas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.util.CryptoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public ShopRule shop = new ShopRule();

    private LoginActivity abrirLogin(MainHomeActivity home) {
        Telas.cabecalho(home);
        return Telas.proxima(home, LoginActivity.class);
    }

    @Test
    public void entraPeloCabecalhoELembraOEmail() {
        ActivityController<MainHomeActivity> home = Telas.home(false);
        LoginActivity login = abrirLogin(home.get());
        escrever(login, R.id.user_cadastro, ShopRule.EMAIL);
        escrever(login, R.id.password_cadastro, ShopRule.PASSWORD);
        clicar(login, R.id.btn_login);
        ShopRule.idleUntil(login::isFinishing);

        assertTrue(TokenSingleton.getInstance().isAuthorized());
        assertEquals("3600", TokenSingleton.getInstance().getExpires());
        // Mode 0 is the private mode; the stored value is ciphertext, so it is decrypted with
        // CryptoUtil.secret() before comparing.
        String guardado = login.getSharedPreferences("LD", 0).getString("email", "");
        assertEquals(ShopRule.EMAIL, CryptoUtil.decrypt(guardado, CryptoUtil.secret()));

        // Pausing and resuming home makes its header show the logged-in profile; the update is
        // asynchronous, hence idleUntil.
        home.pause().resume();
        ShopRule.idleUntil(() -> "Maria Silva".equals(texto(home.get(), R.id.text_well_come)));
        assertEquals(ShopRule.EMAIL, texto(home.get(), R.id.text_signin_signup));

        // Logged out again, the login screen comes back with the e-mail filled in.
        ShopRule.clickDrawerRow(home.get(), "Sair");
        LoginActivity deNovo = abrirLogin(home.get());
        assertEquals(ShopRule.EMAIL, texto(deNovo, R.id.user_cadastro));

        // The Facebook row hands the tap to the SDK's button, which opens the SDK's screen.
        clicar(deNovo, R.id.mfb_connect);
        Intent facebook = shadowOf(deNovo).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    @Test
    public void validaOsCamposEMostraAMensagemDoServidor() {
        LoginActivity login = abrirLogin(Telas.home(false).get());

        clicar(login, R.id.btn_login);
        // With both fields empty, each layout shows a single space as its error.
        assertEquals(" ", erro(login, R.id.user_cadastro_layout));
        assertEquals(" ", erro(login, R.id.password_cadastro_layout));

        // No top-level part after the domain, and a seven-character password, one under the
        // minimum.
        escrever(login, R.id.user_cadastro, "maria@exemplo");
        escrever(login, R.id.password_cadastro, "1234567");
        clicar(login, R.id.btn_login);
        assertEquals("E-mail inválido", erro(login, R.id.user_cadastro_layout));
        assertEquals("A senha deve ter ao menos 8 caracteres", erro(login, R.id.password_cadastro_layout));
        // No dialog appears, because the field checks fail before any request is sent.
        assertNull(Telas.dialogo());

        escrever(login, R.id.user_cadastro, ShopRule.EMAIL);
        escrever(login, R.id.password_cadastro, "senhaerrada");
        clicar(login, R.id.btn_login);
        // The dialog follows the server's refusal of the wrong password, so the test waits for it
        // on the looper.
        ShopRule.idleUntil(() -> "E-mail ou senha inválidos".equals(Telas.dialogo()));
        assertFalse(login.isFinishing());
        // A refused login must leave the token as the rule's before() cleared it.
        assertFalse(TokenSingleton.getInstance().isAuthorized());
    }

    @Test
    public void esqueciASenhaPedeONovoAcesso() {
        LoginActivity login = abrirLogin(Telas.home(false).get());
        clicar(login, R.id.forgot_password);
        // The recovery form replaces the login form inside the same activity; its e-mail field
        // exists only once that is shown.
        ShopRule.idleUntil(() -> login.findViewById(R.id.user_dados_email) != null);
        assertEquals("Recuperar senha", texto(login, R.id.toolbar_title));

        escrever(login, R.id.user_dados_email, ShopRule.EMAIL);
        clicar(login, R.id.btn_recover_password);
        // The toast shows only after the server has answered the recovery request.
        ShopRule.idleUntil(() -> "Verifique seu e-mail".equals(ShadowToast.getTextOfLatestToast()));
    }
}
