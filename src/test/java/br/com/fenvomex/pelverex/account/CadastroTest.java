/*
 * Tests the sign-up form, reached from home's header through the login screen's register button.
 * One test fills every field, saves and expects the success toast. It then logs in as the new
 * profile and reads it back from the server, where CPF, phone and birth date are stored without
 * the mask and gender as F. The other saves the form empty and then with each rule broken, checks
 * each field's error text, and expects the screen to stay open with no toast.
 */
package br.com.fenvomex.pelverex.account;

import static br.com.fenvomex.pelverex.account.Telas.clicar;
import static br.com.fenvomex.pelverex.account.Telas.erro;
import static br.com.fenvomex.pelverex.account.Telas.escrever;
import static br.com.fenvomex.pelverex.account.Telas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.my_datas.MyDatasActivity;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CadastroTest {

    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * The login screen under the form; abrirCadastro sets it, and the first test returns to it
     * after the form closes to log the new profile in.
     */
    private LoginActivity login;

    private MyDatasActivity abrirCadastro() {
        MainHomeActivity home = Telas.home(false).get();
        Telas.cabecalho(home);
        login = Telas.proxima(home, LoginActivity.class);
        // btn_goto on the login screen opens the form as a MyDatasActivity.
        clicar(login, R.id.btn_goto);
        return Telas.proxima(login, MyDatasActivity.class);
    }

    @Test
    public void cadastraEOPerfilNovoEntra() throws Exception {
        MyDatasActivity cadastro = abrirCadastro();
        assertEquals("Cadastrar", texto(cadastro, R.id.toolbar_title));
        escrever(cadastro, R.id.user_data_firstname, "João");
        escrever(cadastro, R.id.user_data_lastname, "Pereira");
        // Typed as eleven bare digits; the mod-11 check holds: the first nine weighted 10 down to
        // 2 sum to 295, 295 mod 11 is 9 and 11 - 9 gives 2, the tenth digit.
        escrever(cadastro, R.id.user_data_cpf, "52998224725");
        escrever(cadastro, R.id.user_data_email, "joao@exemplo.com.br");
        escrever(cadastro, R.id.user_data_phone, "83912345678");
        escrever(cadastro, R.id.user_data_borndate, "01021990");
        escrever(cadastro, R.id.user_data_password, "minhasenha1");
        escrever(cadastro, R.id.user_data_passwordc, "minhasenha1");
        clicar(cadastro, R.id.rb_female);
        assertEquals("529.982.247-25", texto(cadastro, R.id.user_data_cpf));
        clicar(cadastro, R.id.btn_save_datas);
        // The save goes to the test server and its answer arrives on the main looper, so the test
        // waits for the form to finish.
        ShopRule.idleUntil(cadastro::isFinishing);
        assertEquals("Dados cadastros com sucesso.", ShadowToast.getTextOfLatestToast());

        // Back on the login screen, the new profile logs in.
        escrever(login, R.id.user_cadastro, "joao@exemplo.com.br");
        escrever(login, R.id.password_cadastro, "minhasenha1");
        clicar(login, R.id.btn_login);
        ShopRule.idleUntil(login::isFinishing);
        // call sends the token now in TokenSingleton, so this reads the profile just logged in
        // through the screen, not the seeded one.
        JsonObject perfil = shop.call("GET", "/ccstoreui/v1/profiles/current", null);
        assertEquals("João", perfil.get("firstName").getAsString());
        // The field showed 529.982.247-25 and the phone was masked, but the server holds bare
        // digits; the date is typed as digits and kept with slashes.
        assertEquals("52998224725", perfil.get("document_number").getAsString());
        assertEquals("01/02/1990", perfil.get("day_of_birth").getAsString());
        assertEquals("83912345678", perfil.get("shopper_phoneNumber").getAsString());
        assertEquals("F", perfil.get("shopper_gender").getAsString());
    }

    @Test
    public void regrasDoFormulario() {
        MyDatasActivity cadastro = abrirCadastro();
        // With every field empty, each layout shows a single space as its error rather than a
        // message.
        clicar(cadastro, R.id.btn_save_datas);
        for (int layout : new int[]{R.id.user_data_firstname_layout, R.id.user_data_lastname_layout,
                R.id.user_data_cpf_layout, R.id.user_data_borndate_layout, R.id.user_data_phone_layout,
                R.id.user_data_email_layout, R.id.user_data_password_layout, R.id.user_data_passwordc_layout}) {
            assertEquals(" ", erro(cadastro, layout));
        }

        escrever(cadastro, R.id.user_data_firstname, "J");
        // Forty-one characters, one over the last name's limit of 40.
        escrever(cadastro, R.id.user_data_lastname, "S".repeat(41));
        // The same CPF with its last digit changed from 5 to 4, so the second check digit no
        // longer matches.
        escrever(cadastro, R.id.user_data_cpf, "52998224724");
        // The 31st of February does not exist, so the date is refused as invalid before any age
        // check.
        escrever(cadastro, R.id.user_data_borndate, "31022000");
        // Ten digits take the landline mask (##)####-####, which turns 8332211234 into
        // (83)3221-1234.
        escrever(cadastro, R.id.user_data_phone, "8332211234");
        // Has no top-level part after the domain, so it is not a valid e-mail.
        escrever(cadastro, R.id.user_data_email, "joao@exemplo");
        // Seven characters, under the minimum of 8; the confirmation below differs as well.
        escrever(cadastro, R.id.user_data_password, "1234567");
        escrever(cadastro, R.id.user_data_passwordc, "12345678");
        clicar(cadastro, R.id.btn_save_datas);
        assertEquals("(83)3221-1234", texto(cadastro, R.id.user_data_phone));
        assertEquals("Tamanho mínimo 2.", erro(cadastro, R.id.user_data_firstname_layout));
        assertEquals("Tamanho máximo 40.", erro(cadastro, R.id.user_data_lastname_layout));
        assertEquals("Cpf inválido.", erro(cadastro, R.id.user_data_cpf_layout));
        assertEquals("Data inválida", erro(cadastro, R.id.user_data_borndate_layout));
        assertEquals("E-mail inválido", erro(cadastro, R.id.user_data_email_layout));
        assertEquals("Tamanho mínimo 8", erro(cadastro, R.id.user_data_password_layout));
        assertEquals("Senha não confere com a informada", erro(cadastro, R.id.user_data_passwordc_layout));

        // Eighteen years old tomorrow is still too young; a first name over 20 is too long.
        Calendar nascimento = Calendar.getInstance();
        nascimento.add(Calendar.YEAR, -18);
        nascimento.add(Calendar.DAY_OF_MONTH, 1);
        // This date is written already in dd/MM/yyyy, unlike the digit-only dates typed before.
        escrever(cadastro, R.id.user_data_borndate, new SimpleDateFormat("dd/MM/yyyy").format(nascimento.getTime()));
        escrever(cadastro, R.id.user_data_firstname, "J".repeat(21));
        clicar(cadastro, R.id.btn_save_datas);
        assertEquals("Idade mínima 18 anos", erro(cadastro, R.id.user_data_borndate_layout));
        assertEquals("Tamanho máximo 20.", erro(cadastro, R.id.user_data_firstname_layout));

        // Neither save may close the form; a null latest toast shows the success message never
        // appeared in this test.
        assertFalse(cadastro.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
